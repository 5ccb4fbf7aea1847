package info.selsaza.Federicus;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

    /**
     * URL of the server endpoint used to register devices.
     */
    static final String SERVER_URL = "http://push.example/notifiche/register.php";

    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Prova della capocchia";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "info.selsaza.Federicus.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION read the text under EXTRA_MESSAGE. The
        // message is put as given, null included.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // sendBroadcast returns before any receiver runs.
        context.sendBroadcast(intent);
    }
}
