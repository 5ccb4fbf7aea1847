/*
 * Exercises ImageShow, the full-screen viewer opened from a grid section of MainActivity. A test
 * taps a cell, compares the shown picture with the one served for its URL, and sends synthetic
 * one-finger swipes and two-finger pinches through dispatchTouchEvent. apri assigns the image
 * field that mostra, swipe, scala and pinch all read, so apri must run before them in every test.
 * The current set and picture are read from static fields: MainActivity.gallerySet,
 * PictureFragment.posizione and SponsorFragment.posizione.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ImageShowTest {

    @Rule
    public Rete rete = new Rete();

    private MainActivity main;
    /**
     * Replaced on every apri call, so after reopening, the helpers act on the new viewer.
     */
    private ImageView image;

    /** Chooses the section, taps cell n of its grid and opens the viewer that starts. */
    private ImageShow apri(int sezione, int cells, int n) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, sezione);
        Rete.aspetta(() -> main.findViewById(R.id.grid) != null);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // Checking the cell count first makes a wrong section fail here, before any click.
        assertEquals(cells, grid.getCount());
        grid.performItemClick(null, n, n);
        // Built from the very intent the grid click started, so that its extras choose the
        // picture.
        ImageShow show = Robolectric.buildActivity(ImageShow.class, shadowOf(main).getNextStartedActivity()).setup().get();
        image = (ImageView) show.findViewById(R.id.fullscreen_image);
        return show;
    }

    /** Waits until the viewer shows the served picture of that URL. */
    private void mostra(String url) throws Exception {
        // Only a BitmapDrawable counts as loaded; any other drawable keeps the wait going.
        Rete.aspetta(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The expected bitmap is fetched through Rete.scarica for the same URL the viewer was
        // given.
        Bitmap served = Rete.scarica(url);
        assertEquals(served.getPixel(0, 0), shown.getPixel(0, 0));
    }

    /**
     * A horizontal drag at y = 200 made of down, move and up events 10 ms apart, with the move at
     * the midpoint. For example, swipe(250, 50) passes through 150 and is the leftward drag the
     * tests expect to advance one picture; swipe(50, 250) goes back. Idling the main looper runs
     * work posted by the gesture before posizione is read.
     */
    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedPictureOpensAndSwipesStepThroughTheGallery() throws Exception {
        // Section 3 is the gallery, with 48 cells; cell 5 is opened.
        ImageShow show = apri(3, 48, 5);
        // gallerySet is 0 for the gallery and 1 for the sponsor set, as this test and the next one
        // assert.
        assertEquals(0, MainActivity.gallerySet);
        assertEquals("Gallery", show.getSupportActionBar().getTitle());
        mostra(MainActivity.pictures[5]);
        swipe(250, 50);
        assertEquals(6, PictureFragment.posizione);
        mostra(MainActivity.pictures[6]);
        swipe(50, 250);
        assertEquals(5, PictureFragment.posizione);
        // The home menu item is expected to finish the viewer.
        show.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(show.isFinishing());
    }

    @Test
    public void swipesStopAtTheFirstAndLastPicture() throws Exception {
        // At the edges, a rightward swipe on picture 0 and a leftward swipe on picture 47 must
        // leave the position unchanged.
        apri(3, 48, 0);
        swipe(50, 250);
        assertEquals(0, PictureFragment.posizione);
        apri(3, 48, 47);
        swipe(250, 50);
        assertEquals(47, PictureFragment.posizione);

        // Section 6 holds the 24 sponsor pictures, tracked by SponsorFragment.posizione instead.
        ImageShow show = apri(6, 24, 5);
        assertEquals(1, MainActivity.gallerySet);
        assertEquals("Sponsor", show.getSupportActionBar().getTitle());
        mostra(MainActivity.SponsorPictures[5]);
        swipe(250, 50);
        assertEquals(6, SponsorFragment.posizione);
        // From 6, two rightward swipes step back to 5 and then 4.
        swipe(50, 250);
        swipe(50, 250);
        assertEquals(4, SponsorFragment.posizione);
        apri(6, 24, 23);
        swipe(250, 50);
        assertEquals(23, SponsorFragment.posizione);
    }

    @Test
    public void aPinchZoomsThePictureAndASwipeStillSteps() throws Exception {
        apri(3, 48, 10);
        mostra(MainActivity.pictures[10]);
        float before = scala();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] dita = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        dita[1].id = 1;
        // Finger 0 goes down at x 60, then finger 1 is added at x 260; its index goes in the
        // action's pointer-index bits. Eight moves then spread the fingers 15 px each way per
        // step, ending at -60 and 380. The gap grows from 200 to 440, a factor of 2.2, and the
        // assert only needs more than 1.3.
        pinch(t, t, MotionEvent.ACTION_DOWN, 1, dita, 60, 260);
        pinch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, dita, 60, 260);
        for (int step = 1; step <= 8; step++) {
            pinch(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, 2, dita, 60 - 15 * step, 260 + 15 * step);
        }
        pinch(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, dita, -60, 380);
        pinch(t, t + 210, MotionEvent.ACTION_UP, 1, dita, -60, 380);
        assertTrue(scala() > before * 1.3f);
        // The pinch must not change the picture, and a swipe afterwards must still step from 10 to
        // 11.
        assertEquals(10, PictureFragment.posizione);

        swipe(250, 50);
        assertEquals(11, PictureFragment.posizione);
    }

    /**
     * Reads the horizontal scale from the nine values of the image matrix.
     */
    private float scala() {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Both pointers are placed at y = 200. count is how many pointers the event carries: 1 for the
     * first down and last up, 2 otherwise. The remaining obtain arguments set precision 1 and zero
     * for the meta, button, device, edge, source and flag values.
     */
    private void pinch(long down, long time, int action, int count, MotionEvent.PointerProperties[] dita, float x0, float x1) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = 200;
        image.dispatchTouchEvent(MotionEvent.obtain(down, time, action, count, dita, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
