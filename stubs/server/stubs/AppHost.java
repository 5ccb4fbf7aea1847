/*
 * Stand-in for the Android device: launches MainActivity under Robolectric, as Android launches
 * it, with the feed server stand-in running, optionally chooses a drawer section
 * (-Dsezione=Programma), and prints what the screen shows.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import info.selsaza.Federicus.MainActivity;
import info.selsaza.Federicus.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        HttpServer server = FeedServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            String sezione = System.getProperty("sezione");
            if (sezione != null) {
                ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
                int position = Arrays.asList(activity.getResources().getStringArray(R.array.sezioni)).indexOf(sezione);
                drawer.performItemClick(null, position, position);
            }
            // Under Robolectric, main-looper time moves only when idled, unlike a device: thirty
            // 100 ms steps give about 3 s of simulated time, and the real sleeps let background
            // network threads post their results.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getSupportActionBar().getTitle());
            print(activity.findViewById(R.id.frame_container), "");
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[image" + (view.getId() == View.NO_ID ? "" : " "
                    + view.getResources().getResourceEntryName(view.getId())) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
