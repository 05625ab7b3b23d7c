/*
 * Runs the whole start of the app for a new user against the test backend and prints the visible
 * text of each screen along the way. Each next screen is taken from the intent the previous one
 * started and is built by follow. The steps must therefore run in the order the app starts the
 * screens: splash, intro, permission, language, then main.
 */
package com.fenvofen.whatsappstatusvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.ui.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Backend;

/**
 * README "Start the app": launches the launcher against the backend stand-in, acts as a new user (skips the intro,
 * picks a language, allows storage), follows each started screen to the main one and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + Backend.start().baseUrl());
        // The splash starts the intro screen, which is laid out and printed before its skip button
        // is tapped.
        Activity slide = follow(show(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        show(slide).findViewById(R.id.linear_layout_skip).performClick();
        Activity permission = show(follow(slide));
        // The permission screen starts the language screen first and stays held, so it can ask for
        // storage later.
        Activity language = follow(permission);
        shadowOf(language).setIsTaskRoot(false);
        RecyclerView languages = language.findViewById(R.id.recycler_view_language);
        Backend.waitFor(() -> languages.getAdapter().getItemCount() > 0);
        show(language);
        languages.getChildAt(0).performClick();
        permission.findViewById(R.id.card_view_allow_permission).performClick();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The request callback is called directly with request code 786 and one GRANTED result for
        // each of the two permissions asked.
        permission.onRequestPermissionsResult(786, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Activity main = follow(permission);
        RecyclerView feed = main.findViewById(R.id.recycler_view_status_fragment);
        // More than three rows means the feed has content beyond its three section rows.
        Backend.waitFor(() -> feed.getAdapter().getItemCount() > 3);
        show(main);
    }

    /** The screen the activity started, created and shown as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException {
        // Peeking leaves the intent queued. The wait covers screens that start their next screen
        // only after an asynchronous step.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume with the started intent, as a launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Activity show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed layout pass gives every view a size before its text is gathered.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
        return activity;
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden or gone view ends the walk for its whole subtree, so only text the user could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
