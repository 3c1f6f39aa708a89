/*
 * Builds a toast from a plain text view: the icon left of the message, white text on a dark
 * translucent background.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, int message, int icon) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // Padding is in raw pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        view.setBackgroundColor(0xE0202020);
        view.setTextColor(0xFFFFFFFF);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.show();
    }
}
