/*
 * Keeps at most one ProgressDialog in a static field: showing a new one first dismisses the old,
 * and hiding clears the field so a second hide does nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, one at a time.
 */
public class LoadingHelper {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, String message) {
        hideLoading();
        dialog = ProgressDialog.show(context, null, message);
    }

    public static void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
