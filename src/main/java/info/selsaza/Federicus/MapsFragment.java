/*
 * Shows a Google map with a ground-overlay image pinned to a fixed latitude/longitude box, and
 * places one marker per entry of a JSON array of places. When the activity is created, it checks
 * connectivity once. If offline and MainActivity.marcatori is not "VUOTO", markers are rebuilt
 * from that string. Otherwise a background thread downloads the JSON from SERVICE_URL and posts
 * the marker work to the UI thread. createMarkersFromJson keeps the parsed array, saves the raw
 * JSON to shared preferences and records each marker id against its array index, which the
 * info-window click handler uses to open that entry's "link". myContext is set in onAttach and is
 * needed by every background path to reach the UI thread and preferences.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import info.selsaza.Federicus.util.ConnectionDetector;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsFragment extends Fragment {

    // Log tag
    private static final String LOG_TAG = "Federicus";

    // Service endpoint
    private static final String SERVICE_URL = "http://www.festival-data.example/appfedericus/mappa/federicus_mappa.json";

    /**
     * Taken from mapView in onActivityCreated; the overlay, camera move and all markers are added
     * through it.
     */
    protected GoogleMap map;

    private MapView mapView;

    /**
     * legenda opens the legend panel and legendaHide closes it; after either click exactly one of
     * the two buttons is visible.
     */
    private Button legenda, legendaHide;

    /**
     * Last parsed array of places, replaced on every createMarkersFromJson call; the indices
     * stored in mMarkers point into it, so it is null until markers have been created.
     */
    private JSONArray jsonArray;

    /**
     * Stored in onAttach; used for runOnUiThread, shared preferences and convertLayout's Activity
     * cast.
     */
    private FragmentActivity myContext;

    /**
     * Snapshot of connectivity taken once; it decides between the cached markers and a fresh
     * download.
     */
    private Boolean internetOK;

    private ConnectionDetector cd;

    // Maps marker ids to their index in the JSON array
    HashMap<String, Integer> mMarkers = new HashMap<String, Integer>();
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // attachToRoot is false because the framework attaches the returned view itself.
    View rootView = inflater.inflate(R.layout.map_fragment, container, false);



    return rootView;

}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Linking MapView
        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked only here; it is not re-read later in the fragment's life.
        internetOK = cd.isConnectingToInternet();

        mapView = (MapView) getView().findViewById(R.id.mapview);

        legenda = (Button) getView().findViewById(R.id.buttone);
        legendaHide = (Button) getView().findViewById(R.id.butttwo);
        // The same reverse animation is started on the legend and both buttons before their
        // visibility is switched, so the hide transition plays on each of them.
        legendaHide.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ScrollView leg = (ScrollView) getView().findViewById(R.id.legenda);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.accelerate_decelerate_reverse);
                leg.startAnimation(animation);
                leg.setVisibility(View.GONE);
                legendaHide.startAnimation(animation);
                legendaHide.setVisibility(View.GONE);
                legenda.startAnimation(animation);
                legenda.setVisibility(View.VISIBLE);
            }
        });

        // The show animation runs on the legend and the hide button; legenda itself is simply
        // hidden.
        legenda.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ScrollView leg = (ScrollView) getView().findViewById(R.id.legenda);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.accelerate_decelerate);
                leg.startAnimation(animation);
                legendaHide.startAnimation(animation);
                leg.setVisibility(View.VISIBLE);
                legendaHide.setVisibility(View.VISIBLE);
                legenda.setVisibility(View.GONE);
            }
        });

        // Creating the MapView
        mapView.onCreate(savedInstanceState);
        // Requires mapView.onCreate to have run first, as on the previous line.
        map = mapView.getMap();
        // Cached markers are used only when offline and the cached string is not the literal
        // "VUOTO". Online, the markers are always downloaded. Offline with no cache also goes to
        // setUpMap, where a failed connection is only logged.
        if (MainActivity.marcatori != "VUOTO" && internetOK != true) {

            // The thread only posts back to the UI thread through restoreMarker, so JSON parsing
            // and marker creation still run on the UI thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        restoreMarker(MainActivity.marcatori);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }else {
            // Setting up the MapView
            setUpMap();
        }
        // The fragment drives the MapView lifecycle itself, so resume is forwarded right after
        // onCreate for the map to render.
        mapView.onResume();
        try {
            // Initializes the maps API so BitmapDescriptorFactory can be used for the overlay and
            // markers; a failure is only printed.
            MapsInitializer.initialize(getActivity());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }



        // Looks up the array index of the tapped marker and opens that entry's "link" URL with an
        // ACTION_VIEW intent; a JSON error is printed and nothing is opened.
        map.setOnInfoWindowClickListener( new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {

                    // Unboxes the index stored when the marker was added; every marker added by
                    // createMarkersFromJson has an entry here.
                    int  id = mMarkers.get(marker.getId());

                    Intent i = null;
                    try {
                        JSONObject jsonObj = jsonArray.getJSONObject(id);
                        i =  new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObj.getString("link")));
                        startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        // The overlay image is stretched to fill this box between the two corners.
        LatLngBounds festivalBounds = new LatLngBounds(
                new LatLng(40.825191, 16.549833),       // South west corner
                new LatLng(40.8296, 16.5566));      // North east corner

        GroundOverlayOptions festivalOverlay = new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromResource(R.drawable.map_overlay))
                .positionFromBounds(festivalBounds);
        map.addGroundOverlay(festivalOverlay);


        // Move the camera instantly to the overlay area with a zoom of 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.827221, 16.553142), 15));
    }

    /**
     * Starts a new thread to load the markers from the web service.
     */
    private void setUpMap() {

        // Network I/O must stay off the main thread; an IOException from the download is logged
        // here and no markers are created.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    retrieveAndAddMarker();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Cannot retrive data", e);
                }
            }
        });
        t.start();
    }

    /**
     * Retrieves the places from the web service and adds markers for them.
     */
    protected void retrieveAndAddMarker() throws IOException {


        // Declared outside the try so that finally can disconnect even when opening or reading
        // fails.
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        try {
            // Connect to the web service
            URL url = new URL(SERVICE_URL);
            conn = (HttpURLConnection) url.openConnection();
            // No charset is given, so the platform default decoding applies.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Read the JSON data into the StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads in 1024-char chunks until read returns -1, appending only the chars read. A
            // 2500-char body is read as 1024, 1024 and 452.
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to service", e);
            // Rethrown wrapped, so the caller in setUpMap logs it again and skips marker creation.
            throw new IOException("Error connecting to service", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Create markers for the places
        myContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    createMarkersFromJson(json.toString());
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error processing JSON", e);
                }
            }
        });


    }

    /**
     * Creates markers for a place response in JSON format and adds them to the map.
     */
    private void createMarkersFromJson(String json) throws JSONException {

        // Parsing comes before saveMarker, so invalid JSON throws here and is never written to the
        // cache.
        jsonArray = new JSONArray(json);

        //salvataggio dei marcatori presenti in localstorage
        saveMarker(json);
        // Loop through the places to create a MarkerOptions object for each
        // place and add a marker for the place to the map.
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObj = jsonArray.getJSONObject(i);
            // iconAsign returns 123321 for a "tipo" it does not know. Known types get their
            // drawable as the icon. Unknown types get a bitmap of the custom marker view showing
            // the type text.
            if (iconAsign(jsonObj.getString("tipo")) != 123321)
            {
            Marker marker =  map.addMarker(new MarkerOptions()
                    .title(jsonObj.getString("titolo"))
                    .snippet("Portami qui")
                    .position(
                            new LatLng(jsonObj.getDouble("latitudine"), jsonObj.getDouble("longitudine")))
                    .icon(BitmapDescriptorFactory.fromResource(iconAsign(jsonObj.getString("tipo")))));
                // Links the map's marker id to array index i so the info-window handler can find
                // the entry.
                mMarkers.put(marker.getId(), i);

            }
            else {
                // Unknown type: render the custom marker layout with the type as text
                MainActivity.numTxt.setText(jsonObj.getString("tipo"));
                // numTxt is updated before convertLayout renders MainActivity.custum_marker, so
                // each bitmap captures this entry's type text; the one view is reused for every
                // unknown entry.
                Marker marker =  map.addMarker(new MarkerOptions()
                        .title(jsonObj.getString("titolo"))
                        .snippet("Portami qui")
                        .position(
                                new LatLng(jsonObj.getDouble("latitudine"), jsonObj.getDouble("longitudine")))
                        .icon(BitmapDescriptorFactory.fromBitmap(convertLayout(myContext, MainActivity.custum_marker))));
                mMarkers.put(marker.getId(), i);
            }


        }
    }

    //Salva Marcatori
    public void saveMarker(String json ){
        // Saves the whole JSON text under the key marker_cache in a preferences file of the same
        // name; commit writes synchronously.
        MainActivity.marker = myContext.getSharedPreferences(MainActivity.marker_cache, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.marker.edit();
        editor.putString(MainActivity.marker_cache, json);
        editor.commit();
    }

    /**
     * Only posts the work to the UI thread; parse errors are caught and logged inside the
     * runnable, so the declared JSONException is not thrown from here.
     */
    public void restoreMarker(final String json) throws JSONException {
        myContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    createMarkersFromJson(json);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error processing JSON", e);
                }
            }
        });
    }

    //Asegna icone in base al tipo
    public int iconAsign(String iconFrom){
        // Matches the type string exactly and case-sensitively against the fixed cases below.
        int icona;
        switch (iconFrom)
        {
            case "accampamento":
                icona = R.drawable.accampamento;
                break;
            case "bus":
                icona = R.drawable.bus;
                break;
            case "caravan":
                icona = R.drawable.caravan;
                break;
            case "cattedrale":
                icona = R.drawable.cattedrale;
                break;
            case "croceazzurra":
                icona = R.drawable.croceazzurra;
                break;
            case "crocerossa":
                icona = R.drawable.crocerossa;
                break;
            case "giochi":
                icona = R.drawable.giochi;
                break;
            case "infopoint":
                icona = R.drawable.infopoint;
                break;
            case "navette":
                icona = R.drawable.navette;
                break;
            case "nutrici":
                icona = R.drawable.nutrici;
                break;
            case "parcheggi":
                icona = R.drawable.parcheggi;
                break;
            case "ristoro":
                icona = R.drawable.ristoro;
                break;
            case "tornei":
                icona = R.drawable.tornei;
                break;
            case "wc":
                icona = R.drawable.wc;
                break;
            case "wifi":
                icona = R.drawable.wifi;
                break;
            case "handicap":
                icona = R.drawable.handicap;
                break;
            case "ristoranti":
                icona = R.drawable.ristoranti;
                break;
            case "museo":
                icona = R.drawable.museo;
                break;

            default:
                // Sentinel that createMarkersFromJson checks to choose the custom bitmap marker.
                icona = 123321;

        }
    return icona;
    }

    /**
     * The context is cast to Activity to read screen metrics. The view is laid out over the full
     * screen size. The bitmap takes the measured width and height and the view is drawn into it.
     */
    public static Bitmap convertLayout(Context context, View view) {
        // Lay out the view at screen size and draw it into a Bitmap
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        view.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Assigned before super.onAttach; the cast needs the host to be a FragmentActivity, otherwise
     * a ClassCastException is thrown.
     */
    public void onAttach(Activity activity) {
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

}
