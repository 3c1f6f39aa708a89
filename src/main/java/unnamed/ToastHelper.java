/*
 * Thin wrappers around Toast.makeText; each call shows its toast at once.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, short or long.
 */
public class ToastHelper {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * message is a string resource id, resolved through the context before showing.
     */
    public static void showLong(Context context, int message) {
        showLong(context, context.getString(message));
    }
}
