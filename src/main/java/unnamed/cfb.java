package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, one at a time.
 */
public class cfb {

    private static ProgressDialog dialog;

    public static void a(Context context, String message) {
        b();
        dialog = ProgressDialog.show(context, null, message);
    }

    public static void b() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
