/*
 * Tests the news list that MainActivity shows on start. It checks that three served articles are
 * listed, and that a tapped article is greyed and opened in ArticleFragment, which is started as
 * an activity with share and browser buttons. It also covers the list offline, during a failing
 * refresh, and when a second activity is built after the feed has loaded. The static
 * MainActivity.listaArticoli holds loaded articles across activities, which the last test depends
 * on.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Rule
    public Rete rete = new Rete();

    /**
     * Link of the first served article; both the share text and the browser intent must carry it.
     */
    private static final String LINK = "http://www.festival-news.example/apre-il-festival";

    @Test
    public void feedIsListedAndATappedArticleIsReadAndOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listViewArticoli);
        // getCount checks the adapter and getChildCount checks the laid-out rows; both must be 3
        // before getChildAt is used.
        Rete.aspetta(() -> list.getCount() == 3 && list.getChildCount() == 3);
        assertEquals("Navette gratuite", ((TextView) list.getChildAt(2)).getText().toString());

        // Tapping row 0 should mark it read. Its text turns gray once the list redraws, while
        // unread row 1 stays black.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Rete.aspetta(() -> list.getChildCount() == 3
                && ((TextView) list.getChildAt(0)).getCurrentTextColor() == Color.GRAY);
        assertEquals(Color.BLACK, ((TextView) list.getChildAt(1)).getCurrentTextColor());

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleFragment.class.getName(), started.getComponent().getClassName());
        // ArticleFragment is an activity despite its name, so Robolectric builds it from the
        // started intent.
        ArticleFragment article = Robolectric.buildActivity(ArticleFragment.class, started).setup().get();
        assertEquals("Apre il festival", ((TextView) article.findViewById(R.id.title_news)).getText().toString());
        Spanned body = (Spanned) ((TextView) article.findViewById(R.id.description_news)).getText();
        assertEquals("Tre giorni di musica e cortei.", body.toString().trim());
        // The body is rendered from markup and must carry exactly one bold or italic StyleSpan.
        assertEquals(1, body.getSpans(0, body.length(), StyleSpan.class).length);
        final ImageView image = (ImageView) article.findViewById(R.id.image_news);
        Rete.aspetta(() -> image.getDrawable() != null);

        article.findViewById(R.id.shareButon).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared text is the link, a blank line, then the sharedby string resource.
        assertEquals(LINK + "\n\n" + article.getText(R.string.sharedby), send.getStringExtra(Intent.EXTRA_TEXT));

        article.findViewById(R.id.linkWeb).performClick();
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
    }

    @Test
    public void anArticleWithoutImageOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listViewArticoli);
        Rete.aspetta(() -> list.getCount() == 3);
        // Row 1 is the article with no image, so image_news must stay without a drawable.
        list.performItemClick(null, 1, 1);
        ArticleFragment article = Robolectric.buildActivity(ArticleFragment.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Il programma dei tornei", ((TextView) article.findViewById(R.id.title_news)).getText().toString());
        assertNull(((ImageView) article.findViewById(R.id.image_news)).getDrawable());
    }

    @Test
    public void offlineWithNothingLoadedShowsTheOfflineImageUntilARefreshOnline() throws Exception {
        Rete.online(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View offline = main.findViewById(R.id.offline);
        final ListView list = (ListView) main.findViewById(R.id.listViewArticoli);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Offline with nothing loaded, the list gets no adapter at all.
        assertNull(list.getAdapter());

        Rete.online(true);
        Rete.tira((SwipeRefreshLayout) main.findViewById(R.id.container));
        // Offline is hidden as soon as the pull starts, before the list fills.
        assertEquals(View.GONE, offline.getVisibility());
        Rete.aspetta(() -> list.getAdapter() != null && list.getCount() == 3);
        assertNotNull(MainActivity.listaArticoli);
    }

    @Test
    public void aRefreshEmptiesTheShownListAndOneThatFailsStopsAndShowsTheOfflineImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listViewArticoli);
        final SwipeRefreshLayout container = (SwipeRefreshLayout) main.findViewById(R.id.container);
        final View offline = main.findViewById(R.id.offline);
        Rete.aspetta(() -> list.getCount() == 3);
        // after() follows a successful load, so the pull below empties the list at once and is
        // expected to end with offline visible. A new server then lets the next pull restore 3
        // rows and hide offline.
        rete.after();
        Rete.tira(container);
        assertEquals(0, list.getCount());
        Rete.aspetta(() -> !container.isRefreshing() && offline.getVisibility() == View.VISIBLE);

        rete.server = FeedServer.start();
        Rete.tira(container);
        Rete.aspetta(() -> list.getCount() == 3 && !container.isRefreshing());
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void aLoadedFeedIsShownAgainWithoutARequest() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) first.findViewById(R.id.listViewArticoli);
        Rete.aspetta(() -> list.getCount() == 3);
        // With after() called, the second activity shows 3 rows immediately, from listaArticoli
        // kept by the first.
        rete.after();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, ((ListView) second.findViewById(R.id.listViewArticoli)).getCount());
        assertTrue(MainActivity.listaArticoli.size() == 3);
    }
}
