package com.demo.spmoney.skyking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.spmoney.skyking.Activity.AddBankActivity;
import com.demo.spmoney.skyking.Activity.AddFundActivity;
import com.demo.spmoney.skyking.Helper.GetRetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The start: does the Android host's part under Robolectric. It starts the backend stand-in on this
 * machine, points the app at it, stores a signed-in user's KEY as sign-in would, opens both screens
 * and prints what they show. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static final String KEY = "user-1";

    /** Starts the stand-in, which knows the user KEY, and points GetRetrofitClient at it. */
    public static Backend startBackend() throws IOException {
        Backend backend = new Backend(0, KEY);
        GetRetrofitClient.BASE_URL = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        signIn(KEY);
        return backend;
    }

    /** Stores the session as the app's sign-in would. */
    public static void signIn(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("KEY", key).commit();
    }

    /** Lets the main looper take the backend's answers until done holds, for ten seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the top-up screen and waits for its amount range and payment modes. */
    public static AddFundActivity openAddFund() throws InterruptedException {
        AddFundActivity activity = Robolectric.buildActivity(AddFundActivity.class).setup().get();
        TextView range = activity.findViewById(R.id.txtamountrange), lastMode = activity.findViewById(R.id.txtcharge3);
        await(() -> !range.getText().toString().equals("Amount range") && !lastMode.getText().toString().equals("Charges"));
        return activity;
    }

    @Test
    public void start() throws Exception {
        Backend backend = startBackend();
        print(openAddFund(), "AddFundActivity");
        print(Robolectric.buildActivity(AddBankActivity.class).setup().get(), "AddBankActivity");
        backend.server.stop(0);
    }

    private static void print(Activity activity, String screen) {
        System.out.println("== " + screen);
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
