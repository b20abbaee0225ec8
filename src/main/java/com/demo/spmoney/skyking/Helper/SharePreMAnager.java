/*
 * Reads the session KEY from the private "session" preferences file and wraps it in a User.
 */
package com.demo.spmoney.skyking.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.demo.spmoney.skyking.Model.User;

/** The signed-in user's session, as sign-in stored it in the app's preferences. */
public class SharePreMAnager {
    private final SharedPreferences preferences;

    private SharePreMAnager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; nothing is cached.
     */
    public static SharePreMAnager getInstance(Context context) {
        return new SharePreMAnager(context);
    }

    public User getUser() {
        // The User's KEY is null when nothing was stored.
        return new User(preferences.getString("KEY", null));
    }
}
