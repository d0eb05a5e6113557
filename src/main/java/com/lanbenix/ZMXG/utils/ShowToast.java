package com.lanbenix.ZMXG.utils;

import android.content.Context;
import android.widget.Toast;

/** A null message, such as that of an exception without one, shows an empty toast. */
public class ShowToast {

    public static void tCustom(Context context, String message) {
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongTime(Context context, String message) {
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_LONG).show();
    }

    /** Shows the message for about the given number of seconds. */
    public static void toastTime(Context context, String message, int seconds) {
        Toast.makeText(context, message == null ? "" : message, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
