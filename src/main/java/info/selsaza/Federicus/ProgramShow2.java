/*
 * Shows the entries of a shared program feed whose "tipo" is "2" in a pull-to-refresh list, and
 * opens a detail screen for a tapped entry. When the activity is created, onActivityCreated takes
 * one of three paths: it shows the list held in mainActivity.cachedItem2 when offline, starts
 * loaditem() when online, or shows the offline image. loaditem() fetches the JSON array through
 * AppController's Volley queue and keeps the matching entries in itemList. It then makes that list
 * the cache, writes it as Gson JSON to shared preferences and refreshes the adapter.
 * buttonListener() reads the tapped entry from the same cache and copies its fields into
 * mainActivity before starting ExtendDescription.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;

import info.selsaza.Federicus.adapter.CustomListAdapter;
import info.selsaza.Federicus.app.AppController;
import info.selsaza.Federicus.model.ProgramItem;
import info.selsaza.Federicus.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramShow2 extends Fragment {

    // Log tag
    private static final String TAG = MainActivity.class.getSimpleName();

    // Program json url
    private static final String url = "http://www.event-host.example/app/programma/programma.json";
    /**
     * Backing list of the adapter built for a fresh load. Each response of loaditem() refills it,
     * so two reloads in flight still list each entry once.
     */
    private List<ProgramItem> itemList = new ArrayList<ProgramItem>();
    private ListView listView;
    private ImageView internetCheck;
    /**
     * Replaced on every display path; the response in loaditem() calls notifyDataSetChanged on
     * whichever adapter is current, and on the paths that call loaditem() that adapter wraps
     * itemList.
     */
    private CustomListAdapter adapter;
    private SwipeRefreshLayout container;
    /**
     * Host activity kept from onAttach; the adapters, the preferences lookup and the detail Intent
     * all need it, and onAttach runs before onActivityCreated in the fragment lifecycle.
     */
    private FragmentActivity myContext;
    /**
     * Assigned at creation and again at the start of every pull, before any branch reads it.
     */
    private Boolean internetOK;
    private ConnectionDetector cd;
    /**
     * Only its fields are used here: the cached lists, the preference handles and the values for
     * the detail screen.
     */
    private MainActivity mainActivity = new MainActivity();

    public ProgramShow2() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Resets this static flag on MainActivity each time the view is inflated.
        MainActivity.articleFragment = false;
        return inflater.inflate(R.layout.program_listview2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        FragmentActivity context = getActivity();
        cd = new ConnectionDetector(context);
        // Read once for the startup choice below; onRefresh checks again on every pull.
        internetOK = cd.isConnectingToInternet();
        internetCheck = (ImageView) getView().findViewById(R.id.offline_p);
        container = (SwipeRefreshLayout) getView().findViewById(R.id.container);
        container.setColorScheme(R.color.colorPrimary);
        // A pull repeats the startup three-way choice with a fresh connectivity check, and when
        // online it also empties the list and the cache before reloading.
        container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                internetOK = cd.isConnectingToInternet();
                // Offline with something cached: the adapter is rebuilt over the cached list and
                // the offline image is hidden, so a pull without a network still shows the last
                // loaded program.
                if ((mainActivity.cachedItem2.size() != 0) && (internetOK == false)) {
                    container.setRefreshing(false);
                    adapter = new CustomListAdapter(myContext, mainActivity.cachedItem2);
                    listView = (ListView) getView().findViewById(R.id.list);
                    listView.setAdapter(adapter);
                    internetCheck.setVisibility(View.GONE);
                    buttonListener();
                }
                else if(internetOK == true){
                    // The list is emptied while the feed is fetched again.
                    itemList.clear();
                    internetCheck.setVisibility(View.GONE);
                    adapter = new CustomListAdapter(myContext, itemList);
                    listView = (ListView) getView().findViewById(R.id.list);
                    listView.setAdapter(adapter);
                    // The spinner stops at once although loaditem() is still running; the response
                    // and error callbacks also stop it.
                    container.setRefreshing(false);
                    // Emptied so the offline branch will not reuse stale entries before loaditem()
                    // fills the list again; after a successful load this is the same list object
                    // as itemList.
                    mainActivity.cachedItem2.clear();
                    loaditem();
                    buttonListener();
                }
                else {
                    // Offline with an empty cache leaves nothing to show, so only the offline
                    // image appears.
                    container.setRefreshing(false);
                    internetCheck.setVisibility(View.VISIBLE);
                }
            }
        });

        // Startup choice, e.g. offline with 5 cached entries shows those 5; online shows an empty
        // list that loaditem() fills later; offline with an empty cache shows the offline image.
        if ((mainActivity.cachedItem2.size() != 0) && (internetOK == false)) {
            container.setRefreshing(false);
            adapter = new CustomListAdapter(myContext, mainActivity.cachedItem2);
            listView = (ListView) getView().findViewById(R.id.list);
            listView.setAdapter(adapter);
            buttonListener();
        }
        else if (internetOK == true){
            // Posted to the view's message queue so the spinner is switched on after this callback
            // returns rather than during it.
            container.post(new Runnable() {
                @Override public void run() {
                    container.setRefreshing(true);
            }
            });

            // The adapter wraps itemList itself, so filling that list in the response and calling
            // notifyDataSetChanged is enough to show the rows.
            adapter = new CustomListAdapter(myContext, itemList);
            listView = (ListView) getView().findViewById(R.id.list);
            listView.setAdapter(adapter);
            loaditem();
            buttonListener();}

                else {
                container.setRefreshing(false);
                internetCheck.setVisibility(View.VISIBLE);
            }
    }


    /**
     * Queues one request for the program array and returns at once; Volley calls the listeners
     * below later on the main thread, which is why they can touch views directly. Two calls queue
     * two requests.
     */
    public void loaditem () {


            JsonArrayRequest itemReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            container.setRefreshing(false);
                            itemList.clear();


                            // Parsing json
                            for (int i = 0; i < response.length(); i++) {
                                // A JSONException for one element, such as a non-object or a
                                // missing key, skips only that element, and the loop goes on with
                                // the next index.
                                try {

                                    JSONObject p = response.getJSONObject(i);

                                    String value = p.getString("tipo");

                                    // Only entries whose tipo text is exactly "2" are kept; e.g. a
                                    // feed of 10 entries with 3 of type "2" leaves those 3 in feed
                                    // order.
                                    if (value.equals("2")) {
                                        ProgramItem item = new ProgramItem();
                                        item.setTitle(p.getString("title"));
                                        item.setDescription(p.getString("description"));
                                        item.setTime(p.getString("orario"));
                                        item.setLinkFB(p.getString("link_facebook"));
                                        item.setLinkImg(p.getString("image"));
                                        item.setLinkMap(p.getString("link_mappa"));
                                        item.setLinkWeb(p.getString("link_web"));
                                        item.setExtendedDescription(p.getString("descrizione_estesa"));
                                        item.setDatefrom(p.getString("datefrom"));
                                        item.setDateto(p.getString("dateto"));
                                        item.setHourfrom(p.getString("hourfrom"));
                                        item.setHourto(p.getString("hourto"));
                                        // Added only after all twelve fields were read, so an
                                        // entry missing any key is dropped whole rather than
                                        // listed half filled.
                                        itemList.add(item);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            // The cache now refers to the same list object as itemList, so later
                            // changes to either show in both, and tap positions in buttonListener
                            // match the adapter rows.
                            mainActivity.cachedItem2 = itemList;
                            // The preferences file and the key share the name in prog2_cache; the
                            // whole filtered list is stored as one JSON string, and commit writes
                            // it synchronously before the adapter is told.
                            mainActivity.prog2 = myContext.getSharedPreferences(mainActivity.prog2_cache, Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mainActivity.prog2.edit(); // initialise an editor
                            Gson gson = new Gson();
                            String json = gson.toJson(mainActivity.cachedItem2);
                            editor.putString(mainActivity.prog2_cache, json); // store the JSON string
                            editor.commit();

                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The list keeps whatever it held; the spinner stops and the offline
                            // image shows.
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                            container.setRefreshing(false);
                            internetCheck.setVisibility(View.VISIBLE);
                        }
                    });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(itemReq);

        }
    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Called on every path that sets an adapter; the handler reads rows by position from the cache
     * list, not from the adapter.
     */
    private void buttonListener(){

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // An entry whose extended description is the text "null", which is what getString
                // returns for a JSON null, opens nothing on tap.
                if (!(mainActivity.cachedItem2.get(position).getExtendedDescription().equals("null"))) {

                    // The tapped entry is handed over through fields of mainActivity; the Intent
                    // below carries no extras.
                    mainActivity.titoloEx = mainActivity.cachedItem2.get(position).getTitle();
                    mainActivity.desEx = mainActivity.cachedItem2.get(position).getExtendedDescription();
                    mainActivity.imageEx = mainActivity.cachedItem2.get(position).getLinkImg();
                    mainActivity.l_f_Ex = mainActivity.cachedItem2.get(position).getLinkFB();
                    mainActivity.l_w_Ex = mainActivity.cachedItem2.get(position).getLinkWeb();
                    mainActivity.l_m_Ex = mainActivity.cachedItem2.get(position).getLinkMap();
                    mainActivity.hourtoEx = mainActivity.cachedItem2.get(position).getHourto();
                    mainActivity.hourfromEx = mainActivity.cachedItem2.get(position).getHourfrom();
                    mainActivity.datefromEx = mainActivity.cachedItem2.get(position).getDatefrom();
                    mainActivity.datetoEx = mainActivity.cachedItem2.get(position).getDateto();
                    // luogoEx receives the short description field of the entry.
                    mainActivity.luogoEx = mainActivity.cachedItem2.get(position).getDescription();

                    Intent intent = new Intent(myContext, ExtendDescription.class);
                    startActivity(intent);
                }

            }
        });
    }
}
