/*
 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
 * the user returns to it instead of getting a second copy stacked on top.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;

/**
 * "Remove ads": takes the user to the home screen, whose pro-version row starts the subscription.
 */
public class AdsRemoveHelper {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
