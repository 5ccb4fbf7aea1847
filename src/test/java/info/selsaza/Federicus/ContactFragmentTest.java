/*
 * Robolectric tests of the contact section and of the message broadcast. The first builds
 * MainActivity, switches to drawer position 5, waits until web0 is laid out, and checks that each
 * of five link texts holds exactly one URLSpan. It then taps the first and last links and checks
 * the intents they start. The second checks that the C2D_MESSAGE permission is declared, then that
 * CommonUtilities.displayMessage broadcasts the message with the expected action and extra.
 */
package info.selsaza.Federicus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /**
     * The Rete class also provides the static helpers scegli and aspetta used below.
     */
    @Rule
    public Rete rete = new Rete();

    private MainActivity main;

    /** Taps the middle of the text's first line, as a finger does. */
    private Intent tocca(int id) {
        // getLayout is non-null only once the text has been laid out, which the test waits for
        // before calling this.
        TextView text = (TextView) main.findViewById(id);
        Layout layout = text.getLayout();
        float x = text.getTotalPaddingLeft() + layout.getLineWidth(0) / 2;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by an UP at the same point, so the link's click is
        // triggered.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Returns null when the tap started nothing, which would make the assertions below fail on
        // a null intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tappedContactLinksOpen() throws Exception {
        // setup() takes the activity through create, start and resume, so displayView(0) has
        // already run.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 5 is the ContactFragment case of MainActivity.displayView.
        Rete.scegli(main, 5);
        // The view exists only after the fragment transaction runs, and it has a layout only after
        // measuring; tocca needs both.
        Rete.aspetta(() -> main.findViewById(R.id.web0) != null && ((TextView) main.findViewById(R.id.web0)).getLayout() != null);
        for (int id : new int[] {R.id.web0, R.id.web1, R.id.web2, R.id.web3, R.id.web4}) {
            Spanned text = (Spanned) ((TextView) main.findViewById(id)).getText();
            // Exactly one span per text, so each tap has a single link to hit.
            assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        }
        Intent sito = tocca(R.id.web0);
        assertEquals(Intent.ACTION_VIEW, sito.getAction());
        assertEquals("http://www.festival-site.example", sito.getDataString());
        assertEquals("mailto:info@festival-site.example", tocca(R.id.web4).getDataString());
    }

    @Test
    public void displayMessageBroadcastsTheMessage() throws Exception {
        // getPermissionInfo throws when the permission is not declared, which fails the test
        // before the broadcast check.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
        CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "Nuovo evento");
        // get(0) is the first broadcast the application sent during this test.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("info.selsaza.Federicus.DISPLAY_MESSAGE", sent.getAction());
        assertEquals("Nuovo evento", sent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
