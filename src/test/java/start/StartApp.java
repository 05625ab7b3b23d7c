package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.LanguageActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.PermissionActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.SlideActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashSet;
import java.util.Set;

import testing.Backend;

/**
 * Starts the app with Robolectric as the host (README, "Start the app"): the backend stand-in on 127.0.0.1, then the
 * launcher; it does what a new user does on each screen (skip the intro, choose a language, allow storage) and
 * prints what each screen shows, up to the main screen. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Backend.start().baseUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(activity instanceof MainActivity)) {
            show(activity);
            if (activity instanceof SlideActivity) {
                activity.findViewById(R.id.linear_layout_skip).performClick();
            } else if (activity instanceof PermissionActivity) {
                Intent language = shadowOf(activity).getNextStartedActivity();
                if (language != null) {
                    Activity languages = open(language);
                    show(languages);
                    RecyclerView list = firstList(languages.getWindow().getDecorView());
                    list.getChildAt(0).performClick();
                    System.out.println("  (chose the first language)");
                }
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
                activity.findViewById(R.id.card_view_allow_permission).performClick();
                activity.onRequestPermissionsResult(786, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
                System.out.println("  (allowed storage)");
            }
            Intent next = waitForNext(activity);
            activity = open(next);
        }
        show(activity);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the backend's answers arrive, then prints every visible text of the screen. */
    private static void show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(15);
        }
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
