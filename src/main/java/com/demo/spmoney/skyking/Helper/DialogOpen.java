package com.demo.spmoney.skyking.Helper;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogOpen {
    /** Shows the server's message in a dialog with OK. */
    public static void rechargediloge(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }
}
