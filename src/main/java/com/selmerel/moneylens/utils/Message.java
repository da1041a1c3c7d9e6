/*
 * Shows the given text to the user as a long-duration toast.
 */
package com.selmerel.moneylens.utils;

import android.content.Context;
import android.widget.Toast;

public class Message {

    public static void message(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
