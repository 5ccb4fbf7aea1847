/*
 * Covers MainActivity's navigation drawer, whose seven entries each put a framework fragment into
 * frame_container, and its exit rule. One back press only shows a toast, and a second press
 * finishes the activity.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public Rete rete = new Rete();

    @Test
    public void eachDrawerSectionShowsItsOwnView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are parallel: drawer position i must show sections[i] with views[i] in
        // its layout. The gallery and sponsor sections both use R.id.grid.
        Class<?>[] sections = {NewsFragment.class, ProgramFragment.class, HowToMetFragment.class,
                GalleryFragment.class, MapsFragment.class, ContactFragment.class, SponsorFragment.class};
        int[] views = {R.id.listViewArticoli, R.id.pager, R.id.pager_met, R.id.grid, R.id.mapview, R.id.web0, R.id.grid};
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        assertEquals(7, drawer.getCount());
        for (int i = 0; i < sections.length; i++) {
            drawer.performItemClick(null, i, i);
            // Idling the main looper lets the fragment transaction commit before frame_container
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.frame_container);
            assertEquals(sections[i], shown.getClass());
            // The class name is the assertion message, so a failure names the section that lacks
            // its view.
            assertNotNull(sections[i].getSimpleName(), shown.getView().findViewById(views[i]));
        }
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Premi ancora indietro per uscire", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
