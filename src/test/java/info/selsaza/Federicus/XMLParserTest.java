/*
 * Checks the shared XMLParser singleton: an Observer keeps whatever data it is notified with, RSS
 * text goes to parseXML, and the notified list of Articolo is read back. One test expects one
 * article per item, in feed order; the other expects a malformed feed to throw
 * XmlPullParserException with no notification. The observer is removed after each test because the
 * singleton outlives it.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import info.selsaza.Federicus.feedreader.Articolo;
import info.selsaza.Federicus.feedreader.XMLParser;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

    /**
     * Holds the last data passed to the observer; it stays null if no notification arrives.
     */
    private final AtomicReference<Object> notified = new AtomicReference<Object>();
    private final Observer observer = (observable, data) -> notified.set(data);

    @After
    public void removeObserver() {
        XMLParser.getInstance().deleteObserver(observer);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachItemBecomesAnArticleAndMissingFieldsStayEmpty() throws Exception {
        XMLParser.getInstance().addObserver(observer);
        XMLParser.getInstance().parseXML("<rss><channel><title>Canale</title><link>http://c.example/</link>"
                + "<item><title>Uno</title><link>http://a.example/1</link><description>&lt;b&gt;Corpo&lt;/b&gt;</description>"
                + "<enclosure url=\"http://a.example/1.png\" type=\"image/png\"/></item>"
                + "<item><title>Due</title><link>http://a.example/2</link></item></channel></rss>");
        List<Articolo> articoli = (List<Articolo>) notified.get();
        // Only the two item elements count; the channel's own title and link add no article.
        assertEquals(2, articoli.size());
        assertEquals("Uno", articoli.get(0).getTitolo());
        assertEquals("http://a.example/1", articoli.get(0).getLink());
        assertEquals("<b>Corpo</b>", articoli.get(0).getContenuto());
        assertEquals("http://a.example/1.png", articoli.get(0).getImmagine());
        assertEquals("Due", articoli.get(1).getTitolo());
        // The second item has neither description nor enclosure: its content is expected as empty
        // text and its image as null.
        assertEquals("", articoli.get(1).getContenuto());
        assertNull(articoli.get(1).getImmagine());
    }

    @Test
    public void aBrokenFeedThrowsAndNotifiesNobody() throws Exception {
        XMLParser.getInstance().addObserver(observer);
        try {
            // The title is closed by an item end tag, so the document is not well formed and
            // parsing throws.
            XMLParser.getInstance().parseXML("<rss><channel><item><title>Uno</item>");
            fail();
        } catch (XmlPullParserException expected) {
            assertNull(notified.get());
        }
    }
}
