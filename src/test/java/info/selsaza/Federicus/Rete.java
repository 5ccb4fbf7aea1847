package info.selsaza.Federicus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import info.selsaza.Federicus.app.AppController;
import info.selsaza.Federicus.model.NavetteItem;
import info.selsaza.Federicus.model.ProgramItem;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.FeedServer;

/**
 * Test helper: the feed server stand-in around each test, the app's static state as a new
 * process has it, and waiting on the main looper for what the network delivers.
 */
public class Rete extends ExternalResource {

    HttpServer server;

    @Override
    protected void before() throws Exception {
        processoNuovo();
        server = FeedServer.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** The static state of MainActivity and Picasso as a new process starts with it. */
    static void processoNuovo() throws Exception {
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        MainActivity.listaArticoli = null;
        MainActivity.cachedItem = new ArrayList<ProgramItem>();
        MainActivity.cachedItem2 = new ArrayList<ProgramItem>();
        MainActivity.cachedItem3 = new ArrayList<ProgramItem>();
        MainActivity.cachedItem4 = new ArrayList<ProgramItem>();
        MainActivity.cachedItem5 = new ArrayList<ProgramItem>();
        MainActivity.cachedNavette = new ArrayList<NavetteItem>();
        MainActivity.marcatori = "VUOTO";
        MainActivity.imgZoom = false;
        MainActivity.doubleBackToExitPressedOnce = false;
    }

    static void online(boolean connesso) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connesso ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Chooses a section in the drawer of MainActivity and lets its fragment show. */
    static void scegli(MainActivity main, int sezione) {
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, sezione, sezione);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls to refresh, as the user's drag ends: the spinner turns on and the listener is called. */
    static void tira(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The requests of the app's Volley queue whose answers are not delivered yet. */
    static Set<?> inCorso() throws Exception {
        Field coda = AppController.class.getDeclaredField("requestQueue");
        coda.setAccessible(true);
        Field richieste = RequestQueue.class.getDeclaredField("mCurrentRequests");
        richieste.setAccessible(true);
        return (Set<?>) richieste.get(coda.get(AppController.getInstance()));
    }

    /** The picture the feed server serves at that URL. */
    static Bitmap scarica(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    static void aspetta(BooleanSupplier condizione) throws InterruptedException {
        for (int i = 0; i < 500 && !condizione.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condizione.getAsBoolean());
    }
}
