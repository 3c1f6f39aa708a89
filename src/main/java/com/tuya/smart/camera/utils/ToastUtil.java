package com.tuya.smart.camera.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    /** A short toast of the message beside the icon. */
    public static void show(Context context, int message, int icon) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setCompoundDrawablePadding(DensityUtil.dip2px(8));
        view.setPadding(24, 16, 24, 16);
        view.setBackgroundColor(0xE0202020);
        view.setTextColor(0xFFFFFFFF);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
