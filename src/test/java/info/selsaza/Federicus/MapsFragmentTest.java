/*
 * Tests the map section at drawer position 4. Places from a served JSON feed become markers, a
 * ground overlay and a camera position on the GoogleMap. Info windows open links, two buttons
 * toggle a legend, and places are saved in shared preferences for an offline restart. mappa builds
 * a fresh MainActivity into main and waits for a given marker count. The tests then read the map's
 * markers, groundOverlays, camera and onInfoWindowClickListener fields directly.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {

    @Rule
    public Rete rete = new Rete();

    /**
     * Each name should map to the drawable of the same name; iconAsign is expected to return that
     * drawable's resource id.
     */
    private static final String[] TIPI = {"accampamento", "bus", "caravan", "cattedrale", "croceazzurra",
            "crocerossa", "giochi", "infopoint", "navette", "nutrici", "parcheggi", "ristoro", "tornei", "wc",
            "wifi", "handicap", "ristoranti", "museo"};

    private MainActivity main;

    private GoogleMap mappa(int markers) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 4);
        Rete.aspetta(() -> main.findViewById(R.id.mapview) != null);
        final GoogleMap map = ((MapView) main.findViewById(R.id.mapview)).getMap();
        // Markers are added after the map view exists, so both waits are needed.
        Rete.aspetta(() -> map.markers.size() == markers);
        return map;
    }

    @Test
    public void placesBecomeMarkersOverTheOverlayAndTheirInfoWindowsOpenTheirLinks() throws Exception {
        GoogleMap map = mappa(5);
        MarkerOptions bus = map.markers.get(0).options;
        assertEquals("Fermata bus", bus.title);
        assertEquals(R.drawable.bus, bus.icon.resourceId);
        assertEquals(40.8261, bus.position.latitude, 1e-9);
        // A named type gets a resource icon, while "Palco 7" gets a bitmap icon, and the shared
        // numTxt view is left holding its number "7".
        MarkerOptions palco = map.markers.get(3).options;
        assertEquals("Palco 7", palco.title);
        assertNotNull(palco.icon.bitmap);
        assertEquals("7", MainActivity.numTxt.getText().toString());
        assertEquals(R.drawable.map_overlay, map.groundOverlays.get(0).image.resourceId);
        assertEquals(15f, map.camera.zoom, 0f);
        assertEquals(40.827221, map.camera.target.latitude, 1e-9);

        // Marker 2's info window opens its web link with ACTION_VIEW; marker 4's starts nothing.
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(2));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.festival-site.example/museo", link.getDataString());
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(4));
        assertNull(shadowOf(main).getNextStartedActivity());

        View legenda = main.findViewById(R.id.legenda);
        View mostra = main.findViewById(R.id.buttone);
        View nascondi = main.findViewById(R.id.butttwo);
        // The two buttons swap: showing the legend hides mostra and shows nascondi, and nascondi
        // reverses all three.
        mostra.performClick();
        assertEquals(View.VISIBLE, legenda.getVisibility());
        assertEquals(View.VISIBLE, nascondi.getVisibility());
        assertEquals(View.GONE, mostra.getVisibility());
        nascondi.performClick();
        assertEquals(View.GONE, legenda.getVisibility());
        assertEquals(View.GONE, nascondi.getVisibility());
        assertEquals(View.VISIBLE, mostra.getVisibility());
    }

    @Test
    public void eachNamedTipoHasItsIconAndAnyOtherTheTextMarker() {
        MapsFragment fragment = new MapsFragment();
        for (String tipo : TIPI) {
            assertEquals(tipo, RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(tipo, "drawable", "info.selsaza.Federicus"), fragment.iconAsign(tipo));
        }
        // Any name outside TIPI gets 123321, including "Museo", so the capitalised name does not
        // match "museo".
        assertEquals(123321, fragment.iconAsign("7"));
        assertEquals(123321, fragment.iconAsign("Museo"));
    }

    @Test
    public void savedPlacesAreRestoredOfflineAfterARestart() throws Exception {
        mappa(5);
        // assertSame checks identity, so after an online load marcatori must still be the interned
        // "VUOTO" literal itself.
        assertSame("VUOTO", MainActivity.marcatori);

        Rete.processoNuovo();
        Rete.online(false);
        // Offline, with after() called and after processoNuovo, the restored map must still show 5
        // markers and "Palco 7" at index 3.
        rete.after();
        GoogleMap restored = mappa(5);
        assertTrue(MainActivity.marcatori.contains("Museo civico"));
        assertEquals("Palco 7", restored.markers.get(3).options.title);
        restored.onInfoWindowClickListener.onInfoWindowClick(restored.markers.get(0));
        // In the restored run, the bus marker's info window opens a geo: URI built from its
        // coordinates.
        assertEquals("geo:40.8261,16.5512", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void placesDownloadedAfterLeavingTheMapAreStillSaved() throws Exception {
        // The handler for the map path blocks on the latch, so the reply is held until the test
        // has moved from section 4 to section 0. The place must still reach the marker_cache
        // preference after the map was left.
        CountDownLatch attesa = new CountDownLatch(1);
        rete.server.createContext("/appfedericus/mappa/", scambio -> {
            try {
                attesa.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Replies with the same JSON file under stubs/www, read relative to the working
            // directory.
            byte[] json = Files.readAllBytes(Paths.get("stubs/www/appfedericus/mappa/federicus_mappa.json"));
            scambio.sendResponseHeaders(200, json.length);
            scambio.getResponseBody().write(json);
            scambio.close();
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rete.scegli(main, 4);
        Rete.scegli(main, 0);
        attesa.countDown();
        Rete.aspetta(() -> main.getSharedPreferences(MainActivity.marker_cache, Context.MODE_PRIVATE)
                .getString(MainActivity.marker_cache, "").contains("Museo civico"));
    }
}
