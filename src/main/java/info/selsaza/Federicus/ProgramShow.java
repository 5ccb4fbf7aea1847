/*
 * Lists programme events of type "1" from a remote JSON array, with pull-to-refresh and an offline
 * fallback. loaditem queues a Volley request on AppController. The response is parsed into
 * itemList, which also becomes m's cachedItem, is saved as Gson JSON in SharedPreferences under
 * m.prog1_cache, and is shown through the adapter already set on the list. When offline with items
 * in the cache, the cache is shown without a request. Tapping an item that has an extended
 * description copies its fields into m and opens ExtendDescription.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.content.Context;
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

public class ProgramShow extends Fragment {


    public static String TAG = MainActivity.class.getSimpleName();
    private static final String url = "http://www.events-host.example/appfedericus/programma/federicus_programma.json";
    private ConnectionDetector cd;
    private SwipeRefreshLayout container;
    private Boolean internetOK;
    private ImageView internetCheck;
    private FragmentActivity myContext;
    private ListView listView;
    private CustomListAdapter adapter;
    /**
     * The list the adapter shows while online; loaditem refills it in place, so
     * notifyDataSetChanged is enough to update the rows. After a load m.cachedItem refers to this
     * same list object.
     */
    private List<ProgramItem> itemList = new ArrayList<ProgramItem>();
    /**
     * Holds the cache and the fields that buttonListener fills before opening ExtendDescription;
     * it is created together with this fragment.
     */
    private MainActivity m = new MainActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears MainActivity's articleFragment flag whenever this view is created.
        MainActivity.articleFragment = false;
        return inflater.inflate(R.layout.program_listview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        FragmentActivity activity = getActivity();
        cd = new ConnectionDetector(activity);
        internetOK = cd.isConnectingToInternet();
        internetCheck = (ImageView) getView().findViewById(R.id.offline_p);

        // Set the color scheme of the SwipeRefreshLayout
        container = (SwipeRefreshLayout) getView().findViewById(R.id.container);
        container.setColorScheme(R.color.colorPrimary);

        container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                internetOK = cd.isConnectingToInternet();
                // On a pull: offline with cached items, the cache is shown again and the offline
                // image hidden; online, the cache is cleared and a new request runs; offline with
                // nothing cached, only the offline image shows.
                if (m.cachedItem.size() != 0 && !internetOK) {
                    container.setRefreshing(false);
                    adapter = new CustomListAdapter(myContext, m.cachedItem);
                    listView = (ListView) getView().findViewById(R.id.list);
                    listView.setAdapter(adapter);
                    internetCheck.setVisibility(View.GONE);
                    buttonListener();
                } else if (internetOK) {
                    // After an earlier load m.cachedItem is the same object as itemList, so this
                    // also empties the list shown until the response arrives.
                    m.cachedItem.clear();
                    internetCheck.setVisibility(View.GONE);
                    adapter = new CustomListAdapter(myContext, itemList);
                    listView = (ListView) getView().findViewById(R.id.list);
                    listView.setAdapter(adapter);
                    // The spinner stops at once here, not when the response arrives.
                    container.setRefreshing(false);
                    loaditem();
                    buttonListener();
                } else {
                    container.setRefreshing(false);
                    internetCheck.setVisibility(View.VISIBLE);
                }
            }
        });

        // Start-up follows the same cases as onRefresh, except that when online the spinner is
        // turned on while loading.
        if (m.cachedItem.size() != 0 && !internetOK) {
            container.setRefreshing(false);
            adapter = new CustomListAdapter(myContext, m.cachedItem);
            listView = (ListView) getView().findViewById(R.id.list);
            listView.setAdapter(adapter);
            buttonListener();

        } else if (internetOK) {

            // Posting defers setRefreshing(true) until after layout, so the spinner is visible on
            // the first load.
            container.post(new Runnable() {
                               @Override
                               public void run() {
                                   container.setRefreshing(true);
                               }
                           }
            );
            m.cachedItem.clear();
            // The adapter is set on the empty itemList before loaditem, since onResponse only
            // fills that list and notifies this adapter.
            adapter = new CustomListAdapter(myContext, itemList);
            listView = (ListView) getView().findViewById(R.id.list);
            listView.setAdapter(adapter);
            loaditem();
            buttonListener();
        } else {
            container.setRefreshing(false);
            internetCheck.setVisibility(View.VISIBLE);
        }
    }

    public void loaditem() {
        JsonArrayRequest itemReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        container.setRefreshing(false);
                        // Cleared before parsing so a repeated response does not append
                        // duplicates.
                        itemList.clear();
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                // Only items of type "1" are listed
                                if ((obj.getString("tipo").equals("1"))) {
                                    ProgramItem item = new ProgramItem();

                                    item.setTitle(obj.getString("title"));
                                    item.setDescription(obj.getString("description"));
                                    item.setTime(obj.getString("orario"));
                                    item.setLinkFB(obj.getString("link_facebook"));
                                    item.setLinkImg(obj.getString("image"));
                                    item.setLinkMap(obj.getString("link_mappa"));
                                    item.setLinkWeb(obj.getString("link_web"));
                                    item.setExtendedDescription(obj.getString("descrizione_estesa"));
                                    item.setDatefrom(obj.getString("datefrom"));
                                    item.setDateto(obj.getString("dateto"));
                                    item.setHourfrom(obj.getString("hourfrom"));
                                    item.setHourto(obj.getString("hourto"));

                                    // adding item to list
                                    itemList.add(item);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is shared, not copied, so later changes to itemList also show
                        // up in the cache.
                        m.cachedItem = itemList;
                        // The whole filtered list is stored as one JSON string, under the key
                        // m.prog1_cache, in a private preferences file of the same name; commit
                        // writes it synchronously before the adapter is notified.
                        m.prog1 = myContext.getSharedPreferences(m.prog1_cache,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = m.prog1.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(m.cachedItem);
                        editor.putString(m.prog1_cache, json);
                        editor.commit();
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is added to the list or saved; the spinner stops and the offline image shows.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Any list already shown stays as it was.
                container.setRefreshing(false);
                internetCheck.setVisibility(View.VISIBLE);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(itemReq);


    }

    /**
     * method to capture single ListView items
     */
    private void buttonListener() {
        // Single menuitem on selected
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View view, int i, long l) {
                // getString turns a JSON null into the text "null", so an item whose
                // descrizione_estesa was null does nothing when tapped. Positions index
                // m.cachedItem, which after a load is the same list the adapter shows.
                if (!m.cachedItem.get(i).getExtendedDescription().equals("null")) {
                    m.titoloEx = m.cachedItem.get(i).getTitle();
                    m.desEx = m.cachedItem.get(i).getExtendedDescription();
                    m.imageEx = m.cachedItem.get(i).getLinkImg();
                    m.l_f_Ex = m.cachedItem.get(i).getLinkFB();
                    m.l_w_Ex = m.cachedItem.get(i).getLinkWeb();
                    m.l_m_Ex = m.cachedItem.get(i).getLinkMap();
                    m.hourtoEx = m.cachedItem.get(i).getHourto();
                    m.hourfromEx = m.cachedItem.get(i).getHourfrom();
                    m.datefromEx = m.cachedItem.get(i).getDatefrom();
                    m.datetoEx = m.cachedItem.get(i).getDateto();
                    m.luogoEx = m.cachedItem.get(i).getDescription();

                    Intent intent = new Intent(myContext, ExtendDescription.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity; myContext feeds the adapters, the preferences
        // lookup and the intent.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
