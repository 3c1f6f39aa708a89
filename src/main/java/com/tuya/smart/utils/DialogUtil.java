/*
 * Builds confirmation dialogs without showing them; the caller still calls show on the result.
 */
package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogUtil {

    /** Its buttons (neutral when named) answer the listener. */
    public static AlertDialog confirmDialog(Context context, String title, String message, String positive, String negative,
                                String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener);
        // A null or empty neutral label leaves only the positive and negative buttons; the one
        // listener serves every button and tells them apart by its which argument.
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }
}
