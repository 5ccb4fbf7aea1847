/*
 * Tests the programme section at drawer position 1, a pager of five tabs each listing two events
 * from the feed. Rows open ExtendDescription with the event's place, dates, times, and web,
 * Facebook and map buttons. Further tests cover offline use, a failed load, double refreshes and
 * switching sections. tab selects a page, waits for it and checks its row titles; pagina finds a
 * page by its FragmentPagerAdapter tag. apri clicks a row and builds the detail activity. All
 * three read main, which every test assigns first.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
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
public class ProgramFragmentTest {

    @Rule
    public Rete rete = new Rete();

    private MainActivity main;

    /** The list of programme tab i, once it shows the titles given. */
    private ListView tab(int i, String... titoli) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(i);
        // The pager may not have created page i yet, so pagina is queried again inside the wait.
        Rete.aspetta(() -> pagina(i) != null && pagina(i).getView() != null);
        final ListView list = (ListView) pagina(i).getView().findViewById(R.id.list);
        // With no titles given, this waits for zero rows, which is how the offline tests call
        // tab(i).
        Rete.aspetta(() -> list.getChildCount() == titoli.length);
        for (int r = 0; r < titoli.length; r++) {
            assertEquals(titoli[r], ((TextView) list.getChildAt(r).findViewById(R.id.title)).getText().toString());
        }
        return list;
    }

    /**
     * Returns null until the pager has added page i.
     */
    private Fragment pagina(int i) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    /**
     * Returns null when the click starts no activity, which is how a row without a description
     * shows up.
     */
    private ExtendDescription apri(ListView list, int row) {
        list.performItemClick(null, row, row);
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : Robolectric.buildActivity(ExtendDescription.class, started).setup().get();
    }

    private static String testo(ExtendDescription detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsTipoAndARowOpensItsDetail() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        ListView primo = tab(0, "Evento 1", "Evento 2");
        tab(1, "Evento 3", "Evento 4");
        tab(2, "Evento 5", "Evento 6");
        // Tab 3 lists events 9 and 10 while tab 4 lists 7 and 8, so tab order does not follow the
        // event numbers.
        tab(3, "Evento 9", "Evento 10");
        tab(4, "Evento 7", "Evento 8");
        // Page title index 3 reads "Programma 4", one more than the index.
        assertEquals("Programma 4", ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getPageTitle(3));

        ExtendDescription detail = apri(primo, 0);
        assertEquals("Evento 1", testo(detail, R.id.title_extDe));
        assertEquals("Descrizione completa dell'evento 1.", testo(detail, R.id.description_extDe));
        assertEquals("Piazza 1", testo(detail, R.id.luogoJson));
        // Start and end values are joined with " - ".
        assertEquals("11/08 - 12/08", testo(detail, R.id.dataJson));
        assertEquals("18:00 - 20:30", testo(detail, R.id.orarioJson));
        detail.findViewById(R.id.buttWeb).performClick();
        assertEquals("http://www.festival-site.example/evento1", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.buttFb).performClick();
        assertEquals("https://www.facebook.example/evento1", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.buttMap).performClick();
        // The map button opens a geo: URI of latitude,longitude.
        assertEquals("geo:40.8272,16.5531", shadowOf(detail).getNextStartedActivity().getDataString());
        final View image = detail.findViewById(R.id.image_extDe);
        Rete.aspetta(() -> ((android.widget.ImageView) image).getDrawable() != null);
    }

    @Test
    public void emptyEndsShowTheStartAloneAndNullLinksAndDescriptionsOpenNothing() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        ExtendDescription detail = apri(tab(0, "Evento 1", "Evento 2"), 1);
        // Event 2 has empty end values, so only the start date and time are shown, without " - ".
        assertEquals("12/08", testo(detail, R.id.dataJson));
        assertEquals("19:00", testo(detail, R.id.orarioJson));

        ListView secondo = tab(1, "Evento 3", "Evento 4");
        // Event 3 has null links, so each button shows its _off drawable. performClick returns
        // false because no click listener is set, and nothing is started.
        detail = apri(secondo, 0);
        int[] buttons = {R.id.buttWeb, R.id.buttFb, R.id.buttMap};
        int[] off = {R.drawable.browser_off, R.drawable.fb_off, R.drawable.maps_off};
        for (int b = 0; b < buttons.length; b++) {
            ImageButton button = (ImageButton) detail.findViewById(buttons[b]);
            assertEquals(off[b], shadowOf(button.getDrawable()).getCreatedFromResId());
            assertFalse(button.performClick());
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Event 4 has no description, so its row opens nothing.
        assertNull(apri(secondo, 1));
    }

    @Test
    public void savedListsShowOfflineAfterARestartAndNothingSavedShowsTheOfflineImage() throws Exception {
        Rete.online(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        // Offline with nothing saved, tab 0 stays empty and shows offline_p.
        tab(0);
        assertEquals(View.VISIBLE, pagina(0).getView().findViewById(R.id.offline_p).getVisibility());

        Rete.online(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        tab(0, "Evento 1", "Evento 2");
        // Tabs 0 and 3 are both loaded online, so each has saved events for the offline run.
        tab(3, "Evento 9", "Evento 10");

        Rete.processoNuovo();
        Rete.online(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        // After processoNuovo and offline, saved rows must still list and open their details.
        assertNotNull(apri(tab(0, "Evento 1", "Evento 2"), 0));
        tab(3, "Evento 9", "Evento 10");
        assertEquals(View.GONE, pagina(0).getView().findViewById(R.id.offline_p).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheOfflineImageAndTwoQuickRefreshesListEachEventOnce() throws Exception {
        // after() is called before building, so every tab is expected to stop refreshing with
        // offline_p visible.
        rete.after();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        for (int i = 0; i < 5; i++) {
            tab(i);
            final View page = pagina(i).getView();
            Rete.aspetta(() -> !((SwipeRefreshLayout) page.findViewById(R.id.container)).isRefreshing()
                    && page.findViewById(R.id.offline_p).getVisibility() == View.VISIBLE);
        }

        String[][] eventi = {{"Evento 1", "Evento 2"}, {"Evento 3", "Evento 4"}, {"Evento 5", "Evento 6"},
                {"Evento 9", "Evento 10"}, {"Evento 7", "Evento 8"}};
        rete.server = FeedServer.start();
        for (int i = 0; i < 5; i++) {
            ListView list = tab(i, eventi[i]);
            SwipeRefreshLayout container = (SwipeRefreshLayout) pagina(i).getView().findViewById(R.id.container);
            // Each tab takes a new set before two quick pulls. Once it empties, exactly 2 rows
            // must remain, so the events must not be listed twice.
            Set<?> inCorso = Rete.inCorso();
            Rete.tira(container);
            Rete.tira(container);
            Rete.aspetta(() -> inCorso.isEmpty());
            assertEquals(2, list.getCount());
        }
    }

    @Test
    public void programmeThenGalleryThenProgrammeEachShowTheirOwnPages() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 1);
        tab(0, "Evento 1", "Evento 2");
        // Switching to the gallery must leave no programme list in the activity, and switching
        // back must leave no grid.
        Rete.scegli(main, 3);
        Rete.aspetta(() -> main.findViewById(R.id.grid) != null);
        assertNull(main.findViewById(R.id.list));
        Rete.scegli(main, 1);
        tab(0, "Evento 1", "Evento 2");
        assertNull(main.findViewById(R.id.grid));
    }
}
