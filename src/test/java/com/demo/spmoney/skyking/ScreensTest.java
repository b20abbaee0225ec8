/*
 * Drives both screens and WebViewActivity under Robolectric against a local Backend. setUp starts
 * a new Backend for each test, points the client at it and signs in KEY, and tearDown stops it.
 * Each test fills fields and clicks a button, then runs the main looper through await until the
 * progress dialog closes. It then checks the toasts, dialogs and started intents, and what the
 * backend recorded.
 */
package com.demo.spmoney.skyking;

import static com.demo.spmoney.skyking.AppStart.KEY;
import static com.demo.spmoney.skyking.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.demo.spmoney.skyking.Activity.AddBankActivity;
import com.demo.spmoney.skyking.Activity.AddFundActivity;
import com.demo.spmoney.skyking.Activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** The jobs of both screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Input fields in screen order, paired by index with BANK_VALUES and, in the storage test,
     * with the backend's form names. This order fixes which empty-field toast is expected.
     */
    private static final int[] BANK_FIELDS = {R.id.edtBankName, R.id.edtBankHolder, R.id.edtBankAccount, R.id.edtBankIfsc, R.id.edtBankBrach};
    private static final String[] BANK_VALUES = {"State Bank", "Ann Lee", "1234567890", "SBIN0000123", "Main Road"};
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        backend.server.stop(0);
    }

    /**
     * Fills the first `filled` fields and blanks the rest, then clicks Add without waiting. For
     * example, filled = 2 sets the bank name and holder and leaves the account, IFSC and branch
     * fields empty.
     */
    private AddBankActivity submitBank(int filled) {
        AddBankActivity activity = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        for (int i = 0; i < BANK_FIELDS.length; i++) {
            ((EditText) activity.findViewById(BANK_FIELDS[i])).setText(i < filled ? BANK_VALUES[i] : "");
        }
        activity.findViewById(R.id.btnAddbank).performClick();
        return activity;
    }

    /** Waits until the latest progress dialog is closed, as the screens do on the backend's answer. */
    private static Dialog awaitAnswer() throws InterruptedException {
        // Reads the latest dialog at call time, so it must come right after the click. If no
        // dialog was ever shown this is null, and the lambda throws a NullPointerException.
        Dialog progress = ShadowDialog.getLatestDialog();
        // await stops after about ten seconds without failing, so a missing answer shows up only
        // in the asserts that follow.
        await(() -> !progress.isShowing());
        return progress;
    }

    /** Clicks Pay Now and, where a request went out, waits for its answer. */
    private static void payNow(AddFundActivity activity, String amount) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edtAddFundamount)).setText(amount);
        activity.findViewById(R.id.btnPayNow).performClick();
        // For a rejected amount no new dialog appears, so this waits on the screen's earlier
        // progress dialog instead.
        awaitAnswer();
    }

    @Test
    public void addBankReportsTheFirstEmptyFieldInScreenOrder() {
        // Indexed by the number of filled fields. With filled = 3, the first empty field is IFSC,
        // so the expected toast is "Enter IFSC Code".
        String[] toasts = {"Enter Bank Name", "Enter Holder Name", "Enter Account No", "Enter IFSC Code", "Enter Branch Name"};
        for (int filled = 0; filled < toasts.length; filled++) {
            submitBank(filled);
            assertEquals(toasts[filled], ShadowToast.getTextOfLatestToast());
        }
        // No dialog appeared in any of the five tries, and the backend stored nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.banks.get(KEY).isEmpty());
    }

    @Test
    public void addBankStoresTheDetailsAndShowsTheServersMessage() throws Exception {
        AddBankActivity activity = submitBank(5);
        awaitAnswer();

        assertEquals(1, backend.banks.get(KEY).size());
        // The backend stores every form field except KEY under its own name, so the five names map
        // back to BANK_VALUES in order.
        Map<String, String> bank = backend.banks.get(KEY).get(0);
        String[] names = {"bank", "holder", "acno", "ifsc", "branch"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(BANK_VALUES[i], bank.get(names[i]));
        }
        // After the progress dialog closes, the message dialog is the latest one, and its text is
        // the backend's MSG built from the five values.
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("Bank account 1234567890 of Ann Lee at State Bank, Main Road (SBIN0000123) added",
                shadowOf(message).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addBankForAnUnknownUserOnlyClosesTheProgressDialog() throws Exception {
        // Replaces the stored session with a KEY the backend does not know, so it answers STATUS
        // "0".
        AppStart.signIn("unknown");
        submitBank(5);
        Dialog progress = awaitAnswer();

        assertFalse(progress.isShowing());
        // No message dialog follows the STATUS "0" answer, so the closed progress dialog is still
        // the latest.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(backend.banks.get(KEY).isEmpty());
    }

    @Test
    public void topUpScreenShowsTheRangeAndTheFirstFourModes() throws Exception {
        AddFundActivity activity = AppStart.openAddFund();

        // The text is the backend's MSG, built from MIN = 500 and MAX = 5000.
        assertEquals("Amount range: 500 to 5000", ((TextView) activity.findViewById(R.id.txtamountrange)).getText().toString());
        int[] modes = {R.id.txtModel, R.id.txtModel1, R.id.txtModel2, R.id.txtModel3};
        int[] charges = {R.id.txtcharge, R.id.txtcharge1, R.id.txtcharge2, R.id.txtcharge3};
        // Only the first four of the backend's five modes are checked.
        for (int i = 0; i < 4; i++) {
            assertEquals(Backend.MODES[i][0], ((TextView) activity.findViewById(modes[i])).getText().toString());
            assertEquals(Backend.MODES[i][1], ((TextView) activity.findViewById(charges[i])).getText().toString());
        }
    }

    @Test
    public void topUpRejectsAmountsOutsideTheRangeAndSendsNothing() throws Exception {
        AddFundActivity activity = AppStart.openAddFund();
        Dialog rangeProgress = ShadowDialog.getLatestDialog();
        // The cases are a blank amount, one below MIN (499) and one above MAX (5001), each paired
        // with its expected toast.
        String[][] cases = {{"", "Enter Amount"}, {"499", "Enter minimum amount 500"}, {"5001", "Enter maximum amount 5000"}};
        for (String[] amountAndToast : cases) {
            payNow(activity, amountAndToast[0]);
            assertEquals(amountAndToast[1], ShadowToast.getTextOfLatestToast());
            // The latest dialog is still the one from opening the screen, so no request was
            // started.
            assertSame(rangeProgress, ShadowDialog.getLatestDialog());
        }
        assertTrue(backend.orders.isEmpty());
    }

    @Test
    public void topUpOpensThePaymentPageOfTheRecordedOrder() throws Exception {
        AddFundActivity activity = AppStart.openAddFund();
        payNow(activity, "1000");

        assertEquals(1, backend.orders.size());
        // Each order is stored as {KEY, amount}.
        assertEquals(KEY, backend.orders.get(0)[0]);
        assertEquals("1000", backend.orders.get(0)[1]);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("PAYMENTURL");
        // The backend builds the URL from the request's Host header and the order count, which is
        // 1 for the first order.
        assertEquals("http://127.0.0.1:" + backend.server.getAddress().getPort() + "/pay?order=1", url);

        // Starts the page with the same intent the screen sent, then checks that the shadow
        // WebView recorded the same URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void topUpForAnUnknownUserOpensNothing() throws Exception {
        AppStart.signIn("unknown");
        AddFundActivity activity = AppStart.openAddFund();
        payNow(activity, "1000");

        // The progress dialog closed on the STATUS "0" answer, and no other dialog followed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(backend.orders.isEmpty());
    }

    @Test
    public void imgbackClosesEachScreen() {
        // Tapping the back image on each screen must finish it.
        for (Class<? extends Activity> screen : new Class[]{AddBankActivity.class, AddFundActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.imgback).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
