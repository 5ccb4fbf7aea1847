/*
 * Sends asynchronous GET requests through one shared AsyncHttpClient, with each path appended to
 * BASE_URL; the results go to the handler the caller passes.
 */
package info.selsaza.Federicus.feedreader;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Asynchronous GET requests to the news site, by path relative to it.
 */
public class ConnectionHelper {

    private static final String BASE_URL = "http://www.festival-news.example/";

    private static ConnectionHelper instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The single instance is created lazily on the first call, and synchronized keeps two threads
     * from creating two instances.
     */
    public static synchronized ConnectionHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    /**
     * For example, get("feed", null, handler) requests BASE_URL + "feed"; the handler receives the
     * response when the request finishes.
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(BASE_URL + url, params, responseHandler);
    }
}
