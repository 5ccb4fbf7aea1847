/*
 * Checks the section of MainActivity at drawer position 2, a pager whose page 0 is a map image
 * that opens ImageShow titled "Come Raggiungerci", and whose page 1 lists shuttles. It also covers
 * how that list behaves when a load fails, on two quick refreshes, and in an offline restart. Each
 * test first builds a fresh MainActivity into main. The helpers then read main: pagina selects and
 * returns a pager page, navette waits for shuttle rows, and immagine opens the activity that was
 * started.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class HowToMetFragmentTest {

    @Rule
    public Rete rete = new Rete();

    /**
     * Assigned at the start of every test; all three helpers read it, so calling one earlier
     * throws a NullPointerException.
     */
    private MainActivity main;

    /**
     * Returns page i's root view only after its fragment exists and has a view. The lookup uses
     * the tag FragmentPagerAdapter gives its pages, e.g. "android:switcher:<pager id>:1" for page
     * 1.
     */
    private View pagina(int i) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager_met)).setCurrentItem(i);
        String tag = "android:switcher:" + R.id.pager_met + ":" + i;
        // Both checks are needed because a fragment can be found before its view has been created.
        Rete.aspetta(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * getChildCount counts rows that have been laid out, so this waits for rows to be drawn, not
     * merely for the adapter to hold them.
     */
    private ListView navette(int rows) throws Exception {
        final ListView list = (ListView) pagina(1).findViewById(R.id.list_navette);
        Rete.aspetta(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Consumes one started intent, checks that it targets ImageShow, and builds that activity from
     * the same Intent so the intent's extras reach it.
     */
    private ImageShow immagine() {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShow.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImageShow.class, started).setup().get();
    }

    @Test
    public void theMapOpensZoomableAndTheShuttlesAreListed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 2);
        // Page 0's root view is itself the map ImageView, so it is cast directly.
        ImageView mappa = (ImageView) pagina(0);
        assertEquals(R.drawable.mappa_puglia, shadowOf(mappa.getDrawable()).getCreatedFromResId());
        mappa.performClick();
        // The click is expected to set the static imgZoom flag before the viewer is opened.
        assertTrue(MainActivity.imgZoom);
        ImageShow show = immagine();
        assertEquals("Come Raggiungerci", show.getSupportActionBar().getTitle());
        final ImageView zoom = (ImageView) show.findViewById(R.id.fullscreen_image);
        // The zoomed picture arrives after the viewer is built, so the test waits for a drawable.
        Rete.aspetta(() -> zoom.getDrawable() != null);

        // Row 2 is the third of three shuttles; its departure and arrival labels each join a place
        // and a time.
        View row = navette(3).getChildAt(2);
        assertEquals("Circolare C", ((TextView) row.findViewById(R.id.circolare)).getText().toString());
        assertEquals("Castello 23:00", ((TextView) row.findViewById(R.id.partenza)).getText().toString());
        assertEquals("Stazione 23:20", ((TextView) row.findViewById(R.id.arrivo)).getText().toString());
    }

    @Test
    public void afterTheMapAGalleryPictureShowsThatPicture() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 2);
        pagina(0).performClick();
        // Discards the map's intent so that immagine below reads the intent started by the gallery
        // click.
        shadowOf(main).getNextStartedActivity();
        Rete.scegli(main, 3);
        Rete.aspetta(() -> main.findViewById(R.id.grid) != null);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // Cell 4 must open with the title "Gallery", not the map's title, even though imgZoom was
        // set by the earlier map click.
        grid.performItemClick(null, 4, 4);
        assertEquals("Gallery", immagine().getSupportActionBar().getTitle());
    }

    @Test
    public void aFailedLoadShowsTheOfflineImageAndTwoQuickRefreshesListEachShuttleOnce() throws Exception {
        // after() is called before the activity exists, and the first load is then expected to
        // stop refreshing with offline_p visible.
        rete.after();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 2);
        final View page = pagina(1);
        final SwipeRefreshLayout container = (SwipeRefreshLayout) page.findViewById(R.id.container);
        Rete.aspetta(() -> !container.isRefreshing()
                && page.findViewById(R.id.offline_p).getVisibility() == View.VISIBLE);

        // Gives the rule a freshly started server so that the refreshes below can load.
        rete.server = FeedServer.start();
        // The set is taken before the two pulls. Once it empties, exactly 3 rows must remain, so
        // overlapping refreshes must not list the shuttles twice.
        Set<?> inCorso = Rete.inCorso();
        Rete.tira(container);
        Rete.tira(container);
        Rete.aspetta(() -> inCorso.isEmpty());
        assertEquals(3, ((ListView) page.findViewById(R.id.list_navette)).getCount());
    }

    @Test
    public void savedShuttlesShowOfflineAfterARestartAndNothingSavedShowsTheOfflineImage() throws Exception {
        // First run: offline with nothing saved, page 1 is expected to show the offline image.
        Rete.online(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 2);
        assertEquals(View.VISIBLE, pagina(1).findViewById(R.id.offline_p).getVisibility());

        Rete.online(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 2);
        // An online run that reaches 3 rows, so the third run has shuttles to fall back on.
        navette(3);

        // After processoNuovo and going offline, the third run still expects 3 rows starting with
        // "Circolare A", with offline_p hidden.
        Rete.processoNuovo();
        Rete.online(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 2);
        assertEquals("Circolare A", ((TextView) navette(3).getChildAt(0).findViewById(R.id.circolare)).getText().toString());
        assertEquals(View.GONE, pagina(1).findViewById(R.id.offline_p).getVisibility());
    }
}
