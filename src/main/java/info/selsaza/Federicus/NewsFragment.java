/*
 * Shows the news feed in a pull-to-refresh list and keeps the loaded articles in
 * MainActivity.listaArticoli, so a rebuilt fragment can show them again without a request.
 * loadFeed registers this fragment with the XMLParser singleton and requests "feed" through
 * ConnectionHelper. The response text goes to parseXML, and the parsed list comes back through
 * update(), which installs it with a fresh adapter. Without a connection the offline image shows
 * instead. Tapping a row marks the article read, copies its fields into the static fields below
 * and opens the article screen.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import info.selsaza.Federicus.feedreader.ArticoloAdapter;
import info.selsaza.Federicus.feedreader.ConnectionHelper;
import info.selsaza.Federicus.feedreader.XMLParser;
import info.selsaza.Federicus.util.ConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParserException;

public class NewsFragment extends Fragment implements Observer {

    /**
     * Static so the screen started from buttonListener can read the chosen article's content,
     * title, link and image URL after this fragment hands over; each tap overwrites all four.
     */
    public static String contenuto;
    public static String titolo;
    public static String link;
    public static String url_immagine;
    ConnectionDetector cd;
    SwipeRefreshLayout container;
    /**
     * Both stay null until a load starts; every caller sets cHelper before calling loadFeed, which
     * relies on it.
     */
    ConnectionHelper cHelper = null;
    XMLParser xmlParser = null;
    Boolean internetOK;
    ImageView internetCheck;
    ListView listViewArticoli;
    ArticoloAdapter mArticoloAdapter;
    /**
     * Set in onAttach, which runs before onActivityCreated in the fragment lifecycle, so adapters
     * and intents built later have a context.
     */
    private FragmentActivity myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cd = new ConnectionDetector(getActivity());
        // Checked once here to choose the start-up branch; onRefresh checks again on every pull.
        internetOK = cd.isConnectingToInternet();
        internetCheck = (ImageView) getView().findViewById(R.id.offline);
        listViewArticoli = (ListView) getView().findViewById(R.id.listViewArticoli);


        // Set the color scheme of the SwipeRefreshLayout
        container = (SwipeRefreshLayout) getView().findViewById(R.id.container);
        container.setColorScheme(R.color.colorPrimary);
        container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                internetOK = cd.isConnectingToInternet();
                // Three cases on a pull: the network is up and a list exists, so it is emptied and
                // reloaded; no list yet but online, so it is just loaded; offline, so the spinner
                // stops and any current list stays while the offline image shows.
                if (MainActivity.listaArticoli != null && internetOK) {
                    // The shared list is emptied before reloading, and the list view told so;
                    // update() then replaces it with the parsed result.
                    MainActivity.listaArticoli.clear();
                    mArticoloAdapter.notifyDataSetChanged();
                    internetCheck.setVisibility(View.GONE);
                    cHelper = ConnectionHelper.getInstance();
                    loadFeed();
                } else if (internetOK) {
                    cHelper = ConnectionHelper.getInstance();
                    internetCheck.setVisibility(View.GONE);
                    loadFeed();
                } else {
                    container.setRefreshing(false);
                    internetCheck.setVisibility(View.VISIBLE);
                }
            }
        });

        // A list left from an earlier load is reused as it is, even when online, without
        // contacting the server.
        if (MainActivity.listaArticoli != null) {
            container.setRefreshing(false);
            mArticoloAdapter = new ArticoloAdapter(
                    myContext, MainActivity.listaArticoli);
            listViewArticoli.setAdapter(mArticoloAdapter);
            buttonListener();

        } else if (internetOK) {
            // Posting defers setRefreshing(true) until the layout has run, so the spinner shows on
            // the first load as well.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setRefreshing(true);
                }
            });
            cHelper = ConnectionHelper.getInstance();
            internetCheck.setVisibility(View.GONE);
            loadFeed();
        } else {
            container.setRefreshing(false);
            internetCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void update(Observable observable, Object data) {
        container.setRefreshing(false);
        // data is the parsed article list; it replaces the shared list rather than filling it, so
        // the list emptied in onRefresh is dropped, not reused.
        MainActivity.listaArticoli = (ArrayList) data;
        mArticoloAdapter = new ArticoloAdapter(
                myContext, MainActivity.listaArticoli);
        listViewArticoli.setAdapter(mArticoloAdapter);
        buttonListener();
    }

    public void loadFeed() {
        xmlParser = XMLParser.getInstance();
        // Registration has to happen before the request, because the parse runs in onSuccess and
        // its result reaches this fragment only through update().
        xmlParser.addObserver(NewsFragment.this);

        cHelper.get("feed", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("statusCode", "" + statusCode);
                // The bytes are decoded with the platform default charset.
                String xml = new String(responseBody);
                try {
                    // A parse error is passed on to onFailure, so it ends like a failed request:
                    // spinner stopped and offline image shown.
                    xmlParser.parseXML(xml);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // update() is not reached, so the list stays as it was; the spinner stops and the
                // offline image shows.
                Log.e("error", "" + statusCode);
                container.setRefreshing(false);
                internetCheck.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public void onDestroy() {
        // Unregistering stops the long-lived parser singleton from calling update() on a destroyed
        // fragment whose views are gone.
        XMLParser.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void buttonListener() {
        listViewArticoli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int i, long l) {

                // Position i indexes the shared list directly; this matches the rows because the
                // adapter was built from that same list.
                MainActivity.listaArticoli.get(i).setLetto(true);
                titolo = MainActivity.listaArticoli.get(i).getTitolo();
                contenuto = MainActivity.listaArticoli.get(i).getContenuto();
                url_immagine = MainActivity.listaArticoli.get(i).getImmagine();
                link = MainActivity.listaArticoli.get(i).getLink();

                // Called before the article screen opens, so the list is rebuilt with the article
                // just marked read.
                letto();

                Intent intent = new Intent(myContext, ArticleFragment.class);
                startActivity(intent);
            }
        });
    }

    public void letto() {
        container.setRefreshing(false);
        // A fresh adapter over the same list replaces the old one, and buttonListener attaches the
        // click handler again to the list view.
        mArticoloAdapter = new ArticoloAdapter(
                myContext, MainActivity.listaArticoli);
        listViewArticoli.setAdapter(mArticoloAdapter);
        buttonListener();
    }

}
