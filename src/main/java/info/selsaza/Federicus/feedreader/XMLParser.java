/*
 * Pulls through a whole RSS string in one pass, building one Articolo for each item element and
 * filling it from that item's child tags. At the end of the document it notifies its observers
 * once, passing them the whole list. Tags outside an item are skipped.
 */
package info.selsaza.Federicus.feedreader;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Observable;

/**
 * Reads the items of an RSS feed and hands the list of articles to its observers: title, link,
 * description as the body and the enclosure's url as the image.
 */
public class XMLParser extends Observable {

    /**
     * Created lazily by getInstance, so every caller shares the same observers.
     */
    private static XMLParser instance;

    public static synchronized XMLParser getInstance() {
        if (instance == null) {
            instance = new XMLParser();
        }
        return instance;
    }

    /**
     * Parsing is synchronous. Malformed XML throws before notifyObservers runs, so in that case
     * the observers receive nothing.
     */
    public void parseXML(String xml) throws XmlPullParserException, IOException {
        ArrayList<Articolo> articoli = new ArrayList<Articolo>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Null outside an item, which is how channel-level title and link tags get skipped by the
        // continue below.
        Articolo articolo = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals("item")) {
                    articolo = new Articolo();
                } else if (articolo == null) {
                    continue;
                } else if (tag.equals("title")) {
                    // nextText reads the element's text and moves on to its end tag.
                    articolo.setTitolo(parser.nextText());
                } else if (tag.equals("link")) {
                    articolo.setLink(parser.nextText());
                } else if (tag.equals("description")) {
                    articolo.setContenuto(parser.nextText());
                } else if (tag.equals("enclosure")) {
                    // Takes the url attribute with no namespace; an enclosure without one leaves
                    // the image null.
                    articolo.setImmagine(parser.getAttributeValue(null, "url"));
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                // Example: a feed with a channel title and two items yields a list of two
                // articles, and the channel title is ignored.
                articoli.add(articolo);
                articolo = null;
            }
        }
        // notifyObservers notifies nobody unless setChanged is called first.
        setChanged();
        notifyObservers(articoli);
    }
}
