/*
 * Tests the dialog that a click on txtTarget opens in each mode chosen by preferences: currency
 * conversion with a typed or fetched rate, unit conversion, and a function chooser deciding what
 * Call inserts. Each test writes the preference before launch, then checks the result line after
 * typing an amount.
 */
package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Clicks the title text and returns the newest dialog, the one that click opened once queued
     * work has run.
     */
    private static Dialog titleDialog(MainActivity activity) {
        activity.findViewById(R.id.txtTarget).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void select(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void currencyDialogAppliesATypedRateAndSwaps() {
        prefs.edit().putBoolean("currency_key", true).commit();
        MainActivity activity = launch();
        Dialog dialog = titleDialog(activity);
        Spinner base = dialog.findViewById(R.id.spnCurrencyBase);
        Spinner target = dialog.findViewById(R.id.spnCurrencyTarget);
        // The base spinner starts at position 1, whose row reads United States Dollar through
        // CurrencyAdapter.
        assertEquals(1, base.getSelectedItemPosition());
        TextView row = (TextView) base.getSelectedView().findViewById(R.id.txtCurrency);
        assertEquals("United States Dollar", row.getText().toString());
        select(dialog, R.id.spnCurrencyTarget, 11);
        // With target 11 chosen, swap exchanges the two positions, so base becomes 11 and target
        // 1.
        click(dialog, R.id.Btnswap);
        assertEquals(11, base.getSelectedItemPosition());
        assertEquals(1, target.getSelectedItemPosition());
        ((EditText) dialog.findViewById(R.id.EditTextTarget)).setText("1.5");
        // OK applies the typed rate 1.5, so 100 shows 150, and stores the new base under curbase.
        click(dialog, R.id.BtnOk);
        assertEquals("jpy", prefs.getString("curbase", ""));
        type(activity, "100");
        assertEquals("150", result(activity));
    }

    @Test
    public void aLongPressOnCallOpensTheCurrencyDialogAlone() {
        prefs.edit().putBoolean("currency_key", true).commit();
        // Runs for extension_key 0 and 2; in both, a held Call key must open the currency dialog
        // and leave currency_key true.
        for (String mode : new String[] { "0", "2" }) {
            prefs.edit().putString("extension_key", mode).commit();
            MainActivity activity = launch();
            View call = activity.findViewById(R.id.BtnCALL);
            long down = SystemClock.uptimeMillis();
            call.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Idling for twice the long-press timeout while the key is down lets the long-press
            // callback fire before the up event.
            shadowOf(Looper.getMainLooper())
                    .idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
            long up = SystemClock.uptimeMillis();
            call.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
            assertNotNull(mode, ShadowDialog.getLatestDialog().findViewById(R.id.spnCurrencyBase));
            assertTrue(mode, prefs.getBoolean("currency_key", false));
        }
    }

    @Test
    public void getFetchesTheRateFromTheRateService() throws Exception {
        prefs.edit().putBoolean("currency_key", true).commit();
        MainActivity activity = launch();
        Dialog dialog = titleDialog(activity);
        select(dialog, R.id.spnCurrencyBase, 2);
        select(dialog, R.id.spnCurrencyTarget, 0);
        EditText rate = dialog.findViewById(R.id.EditTextTarget);
        // Get starts HttpReqTask off the UI thread, so the test waits until the rate field shows
        // 1.164557, the value expected for base 2 and target 0; OK then applies it, and 100 shows
        // 116.4557.
        click(dialog, R.id.Btnget);
        waitFor(() -> rate.getText().toString().equals("1.164557"));
        assertEquals("1.164557", rate.getText().toString());
        click(dialog, R.id.BtnOk);
        type(activity, "100");
        assertEquals("116.4557", result(activity));
    }

    @Test
    public void getWithTheRateServiceUnreachableShowsTheMessage() throws Exception {
        // System properties are copied first and restored in finally, so the proxy settings do not
        // reach later tests.
        Properties saved = (Properties) System.getProperties().clone();
        // Port 0 picks a free port and closing the socket right away leaves nothing listening
        // there, so HTTPS through that proxy cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            prefs.edit().putBoolean("currency_key", true).commit();
            MainActivity activity = launch();
            click(titleDialog(activity), R.id.Btnget);
            String message = activity.getString(R.string.getratebutout);
            // The expected toast is getratebutout, which HttpReqTask shows when the fetch ends
            // without a result.
            waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperties(saved);
        }
    }

    @Test
    public void unitDialogConvertsAndListsEachKind() {
        prefs.edit().putInt("unit_key", 1).commit();
        MainActivity activity = launch();
        Dialog dialog = titleDialog(activity);
        select(dialog, R.id.spnUnitBase, 3);
        click(dialog, R.id.BtnOk);
        assertEquals("km ", text(activity, R.id.txtBase));
        // With base km at position 3, typing 2 shows 2,000, a factor of 1000 from km to the
        // default target.
        type(activity, "2");
        assertEquals("2,000", result(activity));

        prefs.edit().putInt("unit_key", 2).commit();
        Spinner weight = titleDialog(launch()).findViewById(R.id.spnUnitBase);
        // Weight and area modes are checked only by their lists: 14 weight entries with gram at 2,
        // and hectare at position 4 of the area target list.
        assertEquals(14, weight.getCount());
        assertEquals(" gram (g)", weight.getItemAtPosition(2));
        prefs.edit().putInt("unit_key", 3).commit();
        Spinner area = titleDialog(launch()).findViewById(R.id.spnUnitTarget);
        assertEquals(" ha (hecto are) (ha)", area.getItemAtPosition(4));
    }

    @Test
    public void functionDialogChoosesWhatCallInsertsAndThePageEvaluatesIt() {
        // function_key on with extension_key 5 makes Call insert the function chosen in the
        // dialog.
        prefs.edit().putBoolean("function_key", true).putString("extension_key", "5").commit();
        MainActivity activity = launch();
        String[] functions = { "sqr(", "log(", "exp(", "sin(", "cos(", "tan(", "asin(", "acos(",
                "atan(", "pai()", "n!(", "e()", "ln(", "ln2()", "ln10()", "ln2e()", "ln10e()",
                "rad(", "deg(" };
        // args[i] closes the call inserted for functions[i] and results[i] is the shown value, for
        // example sqr(16) gives 4 and n!(5) gives 120; functions with an empty arg, such as pai(),
        // already end in their parentheses.
        String[] args = { "16)", "1000)", "0)", "0)", "0)", "0)", "1)", "1)", "0)", "", "5)", "", "1)",
                "", "", "", "", "180)", "0)" };
        String[] results = { "4", "3", "1", "0", "1", "0", "1.57079632679", "0", "0", "3.14159265359",
                "120", "2.71828182845", "0", "0.69314718056", "2.30258509299", "1.44269504088",
                "0.4342944819", "3.14159265359", "0" };
        for (int i = 0; i < functions.length; i++) {
            Dialog dialog = titleDialog(activity);
            select(dialog, R.id.spnFunction, i);
            click(dialog, R.id.BtnOk);
            // AC first, so each round evaluates only the newly inserted call.
            press(activity, R.id.BtnAC, R.id.BtnCALL);
            type(activity, args[i]);
            assertEquals(functions[i], results[i], result(activity));
        }
    }
}
