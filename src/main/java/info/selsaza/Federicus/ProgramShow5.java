/*
 * Shows the program entries whose "tipo" is "4" in a pull-to-refresh list, drawn from the cache or
 * fetched from the network. At startup onActivityCreated makes a three-way choice. Cached rows
 * with no connection bind m.cachedItem5. A connection binds itemList and starts loaditem. Neither
 * shows the offline icon. loaditem's response handler rebuilds itemList, makes m.cachedItem5 the
 * same list, writes it as JSON to shared preferences and notifies the adapter. Clicks are looked
 * up by position in m.cachedItem5. A pull reruns the choice after checking connectivity again.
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

public class ProgramShow5 extends Fragment{
    
	/**
	 * Uses MainActivity's simple name as the log tag.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	private ListView listView;
	private CustomListAdapter adapter;
	private SwipeRefreshLayout container;
	/**
	 * The online adapter wraps this list. loaditem refills it in place, and
	 * notifyDataSetChanged then shows the new rows.
	 */
	private List<ProgramItem> itemList = new ArrayList<ProgramItem>();
	/**
	 * Only a holder for fields like cachedItem5, prog5, prog5_cache and the ...Ex detail fields;
	 * none of its methods are called here.
	 */
	private MainActivity m = new MainActivity();
	/**
	 * Assigned in onAttach and used for the adapters, shared preferences and the detail Intent, so
	 * all of these need an attached fragment.
	 */
	private FragmentActivity myContext;
	private ConnectionDetector cd;
	private Boolean internetOK;
	private ImageView internetCheck;
	
    /**
     * Same feed for every category; the filter by "tipo" in loaditem keeps the rows for this list.
     */
    private static final String url = "http://www.program-host.example/appfedericus/programma/federicus_programma.json";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
    	m.articleFragment = false;
        // The inflated view is not attached to container here; the fragment manager adds it.
        return inflater.inflate(R.layout.program_listview5,container,false);
    }
 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	
    	super.onActivityCreated(savedInstanceState);
    	
    	FragmentActivity activity = getActivity();
        cd=new ConnectionDetector(activity);
        // Only this value picks the startup branch; the pull handler checks again on its own.
        internetOK = cd.isConnectingToInternet();
    	
    	// The offline icon, made visible when nothing can be shown or a fetch fails.
    	internetCheck = (ImageView) getView().findViewById(R.id.offline_p);
    	
    	container = (SwipeRefreshLayout) getView().findViewById(R.id.container);
	    container.setColorScheme(R.color.colorPrimary);
	    container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener () {
	    	
	    	public void onRefresh() {
	    		
	    		// A fresh check, so a pull after the connection returns fetches again.
	    		internetOK = cd.isConnectingToInternet();
	    		
	    		// Example: 5 cached rows while offline are bound again and the offline icon is
	    		// hidden.
	    		if  (m.cachedItem5.size() != 0 && !internetOK)
	    		{	
	    			container.setRefreshing(false);
	    			adapter = new CustomListAdapter(myContext, m.cachedItem5);
	    	    	listView = (ListView) getView().findViewById(R.id.list);
	    	    	listView.setAdapter(adapter);
	    	    	internetCheck.setVisibility(View.GONE);
	    	    	buttonListener();
	    		}
	    		else if (internetOK)
	    		{
	    			// The list is emptied and rebound while loaditem fetches it again. After a
	    			// load, m.cachedItem5 refers to itemList itself, so either clear empties both.
	    			itemList.clear();
	    			internetCheck.setVisibility(View.GONE);
	    			adapter = new CustomListAdapter(myContext, itemList);
	    	    	listView = (ListView) getView().findViewById(R.id.list);
	    	    	listView.setAdapter(adapter);
	    	    	// Stopping the spinner here means no indicator shows while loaditem is
	    	    	// waiting.
	    	    	container.setRefreshing(false);
	    	    	m.cachedItem5.clear();
	    	    	loaditem();	
	    	    	// Must follow setAdapter, since it registers on the listView found just above.
	    	    	buttonListener();
	    		}
	    		else
	    		{
	    			// Offline with an empty cache: the list is not changed and only the icon is
	    			// shown.
	    			container.setRefreshing(false);
	    			internetCheck.setVisibility(View.VISIBLE);
	    		}
	    	}
	    });
	    
	    // A non-empty cache is used only offline; when online, the feed is always fetched.
	    if  (m.cachedItem5.size() != 0 && !internetOK)
		{	
			container.setRefreshing(false);
			adapter = new CustomListAdapter(myContext, m.cachedItem5);
	    	listView = (ListView) getView().findViewById(R.id.list);
	    	listView.setAdapter(adapter);
	    	buttonListener();
		}
	    else if (internetOK)
		{
	    	// Deferred through the view's queue, so setRefreshing(true) runs after this callback
	    	// returns.
	    	container.post(new Runnable() {
	    	    @Override
	    	    public void run() {
	    	        container.setRefreshing(true);
	    	    }
	    	});
			// Bound while empty; the response handler fills itemList and notifies this adapter.
			adapter = new CustomListAdapter(myContext, itemList);
	    	listView = (ListView) getView().findViewById(R.id.list);
	    	listView.setAdapter(adapter);
			loaditem();	
			buttonListener();
		}
		else
		{
			container.setRefreshing(false);
			internetCheck.setVisibility(View.VISIBLE);
		}	
    }
    
    /**
     * Downloads the whole feed and keeps only entries with "tipo" equal to "4". Each response
     * replaces the rows of itemList.
     */
    public void loaditem()
    {
	    // Volley runs the response and error listeners on the main thread, so views can be changed
	    // there.
	    JsonArrayRequest itemReq = new JsonArrayRequest(url,
	                new Response.Listener<JSONArray>() {
	                    @Override
	                    public void onResponse(JSONArray response) {
	                        Log.d(TAG, response.toString());
	                        container.setRefreshing(false);
	                        itemList.clear();
	                        // Parsing json
	                        for (int i = 0; i < response.length(); i++) {
	                            try {
	                            	
	                            	JSONObject obj = response.getJSONObject(i);
	                            	if (obj.getString("tipo").equals("4")) {
	                            		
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
		                                
		                                itemList.add(item);
	                            	}

	                            } catch (JSONException e) {
	                                e.printStackTrace();
	                            }
	 
	                        }
	                        
	                        // The assignment shares the list rather than copying it, so clicks
	                        // index exactly the rows on screen.
	                        m.cachedItem5 = itemList;
	                        m.prog5 = myContext.getSharedPreferences(m.prog5_cache, Context.MODE_PRIVATE);
	    					SharedPreferences.Editor editor = m.prog5.edit();
	    					
	    					Gson gson = new Gson();
	    					String json = gson.toJson(m.cachedItem5);
	    					// Saved under the key prog5_cache in a file of the same name; commit
	    					// finishes the write before the adapter is notified.
	    					editor.putString(m.prog5_cache, json);
	    					editor.commit();
	                        adapter.notifyDataSetChanged();
	                    }
	                }, new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                        VolleyLog.d(TAG, "Error: " + error.getMessage());
	                        // The error path stops the spinner and shows the offline icon; any
	                        // rows already in itemList stay.
	                        container.setRefreshing(false);
	                        internetCheck.setVisibility(View.VISIBLE);
	                    }
	                });
	        AppController.getInstance().addToRequestQueue(itemReq);
    }
    
    /**
     * Called after each new adapter is set, so clicks always go to the current listView.
     */
    private void buttonListener()
    {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// org.json returns "null" as text for a JSON null, so rows with that value ignore
				// clicks.
				if (!m.cachedItem5.get(position).getExtendedDescription().equals("null"))
				{
					// The details go through m's ...Ex fields, all set before ExtendDescription
					// starts; the Intent has no extras.
					m.titoloEx = m.cachedItem5.get(position).getTitle();
					m.desEx = m.cachedItem5.get(position).getExtendedDescription();
					m.imageEx = m.cachedItem5.get(position).getLinkImg();
					m.l_f_Ex = m.cachedItem5.get(position).getLinkFB();
					m.l_w_Ex = m.cachedItem5.get(position).getLinkWeb();
					m.l_m_Ex = m.cachedItem5.get(position).getLinkMap();
					m.hourtoEx = m.cachedItem5.get(position).getHourto();
					m.hourfromEx = m.cachedItem5.get(position).getHourfrom();
					m.datefromEx = m.cachedItem5.get(position).getDatefrom();
					m.datetoEx = m.cachedItem5.get(position).getDateto();
					m.luogoEx = m.cachedItem5.get(position).getDescription();
					Intent intent = new Intent(myContext,ExtendDescription.class);  
					startActivity(intent);  
				}
			}
		});
    }
    
    @Override
    public void onAttach(Activity activity) {
    	// Throws ClassCastException unless the host activity is a FragmentActivity.
    	myContext=(FragmentActivity) activity;
    	super.onAttach(activity);
    }
 
}
