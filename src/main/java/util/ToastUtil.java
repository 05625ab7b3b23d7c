/*
 * Builds toasts that prefix the message with a fixed symbol and a space, a different one for
 * success and for errors, unless withIcon is false.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Success and error toasts; the caller shows the returned toast.
 */
public class ToastUtil {

    public static Toast success(Context context, String message, int duration) {
        // The three-argument forms pass withIcon as true, so success(ctx, "Saved",
        // Toast.LENGTH_SHORT) reads as the symbol, a space, then Saved.
        return success(context, message, duration, true);
    }

    public static Toast success(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, withIcon ? "\u2714 " + message : message, duration);
    }

    public static Toast error(Context context, String message, int duration) {
        // Mirrors success, defaulting to the prefixed error text.
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, withIcon ? "\u2716 " + message : message, duration);
    }
}
