/*
 * Shows shuttle entries, each with circolare, partenza and arrivo, in a swipe-to-refresh list. On
 * creation and on every swipe it makes a three-way choice. Offline with a non-empty
 * m.cachedNavette shows the cache. Online clears the list and calls loaditem. Otherwise the
 * offline image is shown. loaditem fetches the JSON array with Volley, fills itemList, makes it
 * m.cachedNavette, saves it as Gson JSON in shared preferences and refreshes the adapter. The
 * cache is read through m, a MainActivity instance the fragment creates itself.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;

import info.selsaza.Federicus.adapter.NavetteListAdapter;
import info.selsaza.Federicus.app.AppController;
import info.selsaza.Federicus.model.NavetteItem;
import info.selsaza.Federicus.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavetteFragment extends Fragment {
    /**
     * Logs under MainActivity's simple class name.
     */
    public static String TAG = MainActivity.class.getSimpleName();

    // Feed URL
    private static final String url = "http://www.festival-data.example/appfedericus/navette/federicus_navette.json";

    private ListView listView;

    private NavetteListAdapter adapter;

    /**
     * Backing list of the online adapter; after a load, m.cachedNavette refers to this same list
     * object.
     */
    private List<NavetteItem> itemList = new ArrayList<NavetteItem>();

    private SwipeRefreshLayout container;

    private ImageView internetCheck;

    private Boolean internetOK;

    private ConnectionDetector cd;

    private FragmentActivity myContext;

    /**
     * Created with new rather than taken from the host activity; all cache fields are read and
     * written through this instance.
     */
    private MainActivity m = new MainActivity();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MainActivity.articleFragment = false;


        return inflater.inflate(R.layout.navette_list, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        cd = new ConnectionDetector(activity);
        internetOK = cd.isConnectingToInternet();

        internetCheck = (ImageView) getView().findViewById(R.id.offline_p);
        container = (SwipeRefreshLayout) getView().findViewById(R.id.container);
        container.setColorScheme(R.color.colorPrimary);
        // Repeats the start-up choice with a fresh connectivity check on each swipe.
        container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {

                internetOK = cd.isConnectingToInternet();
                if (m.cachedNavette.size() != 0 && internetOK != true) {
                    container.setRefreshing(false);
                    adapter = new NavetteListAdapter(myContext, m.cachedNavette);
                    listView = (ListView) getView().findViewById(R.id.list_navette);
                    listView.setAdapter(adapter);
                    internetCheck.setVisibility(View.GONE);


                } else if (internetOK == true) {
                    // Rows are cleared and an empty adapter is bound before the request, so old
                    // entries vanish until the response arrives; the spinner stops right away.
                    itemList.clear();
                    internetCheck.setVisibility(View.GONE);
                    adapter = new NavetteListAdapter(myContext, itemList);
                    listView = (ListView) getView().findViewById(R.id.list_navette);
                    listView.setAdapter(adapter);
                    container.setRefreshing(false);


                    // After a previous load this is the same list as itemList, so both are already
                    // empty here.
                    m.cachedNavette.clear();
                    loaditem();
                } else {
                    container.setRefreshing(false);
                    internetCheck.setVisibility(View.VISIBLE);
                }

            }
        });



        if (m.cachedNavette.size() != 0 && internetOK != true) {
            container.setRefreshing(false);
            adapter = new NavetteListAdapter(myContext, m.cachedNavette);
            listView = (ListView) getView().findViewById(R.id.list_navette);
            listView.setAdapter(adapter);
        } else if (internetOK) {
            // setRefreshing(true) is posted to the view's queue so it runs after the current
            // layout pass.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setRefreshing(true);


                }
            });

            m.cachedNavette.clear();
            adapter = new NavetteListAdapter(myContext, itemList);
            listView = (ListView) getView().findViewById(R.id.list_navette);
            listView.setAdapter(adapter);
            loaditem();


        } else {
            container.setRefreshing(false);
            internetCheck.setVisibility(View.VISIBLE);


        }


    }

    /**
     * The response and error callbacks run on the main thread, so they update the list and views
     * directly.
     */
    public void loaditem() {
        JsonArrayRequest itemReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        // Parsing json
                        container.setRefreshing(false);
                        // Cleared again so repeated responses do not add duplicate rows.
                        itemList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // Each entry has its own try, so a malformed entry is skipped and the
                            // others are kept.
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                NavetteItem item = new NavetteItem();
                                item.setTime(obj.getString("circolare"));
                                item.setPartenza(obj.getString("partenza"));
                                item.setArrivo(obj.getString("arrivo"));

                                // Adding item to the itemList
                                itemList.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Shares the list rather than copying it, so later clears of either name
                        // empty both.
                        m.cachedNavette = itemList;
                        // creating offline data
                        m.navette = myContext.getSharedPreferences(m.navette_cache, Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = m.navette.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(m.cachedNavette);
                        editor.putString(m.navette_cache, json);
                        editor.commit();


                        // notify data changes to list adapater
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and the offline image appears; the list keeps its
                // current contents.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                container.setRefreshing(false);
                internetCheck.setVisibility(View.VISIBLE);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(itemReq);

    }

    public void onAttach(Activity activity) {
        // Needs a FragmentActivity host; used for adapters and shared preferences in loaditem.
        myContext = (FragmentActivity) activity;

        super.onAttach(activity);
    }


}
