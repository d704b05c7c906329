/*
 * Tests the calculator page through its keys: how typed keys build the expression and result, how
 * display preferences and the result dialog change the shown number, how cursor keys, backspace,
 * long presses, direct input and the menu edit the text, and how the expression survives
 * recreation and relaunch.
 */
package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.info.speedcalc.util.UtilEtc;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void restoreTheNewVersionPath() {
        // bolNewV is static, so leaving it false would put later tests on the other path.
        MainActivity.bolNewV = true;
    }

    /**
     * AC first, so each call evaluates only the given keys.
     */
    private String calc(MainActivity activity, String keys) {
        press(activity, R.id.BtnAC);
        type(activity, keys);
        return result(activity);
    }

    @Test
    public void keysTypedFromTheLauncherGiveTheResult() {
        MainActivity activity = launch();
        type(activity, "12+3*4");
        assertEquals("12+3*4", text(activity, R.id.TextviewCalc));
        assertEquals("24", result(activity));
    }

    @Test
    public void theDotKeyTypesTheLocalesDecimalPoint() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            MainActivity activity = launch();
            assertEquals(",", text(activity, R.id.BtnDot));
            type(activity, "1234.5+1");
            assertEquals("1234,5+1", text(activity, R.id.TextviewCalc));
            // Germany uses a comma for decimals and a point for grouping, so 1234.5+1 shows as
            // 1.235,5.
            assertEquals("1.235,5", result(activity));
        } finally {
            Locale.setDefault(locale);
            // UtilEtc's decimal setting is reset with null along with the locale, so later tests
            // see the point again.
            UtilEtc.setLocalDecimal(null);
        }
    }

    @Test
    public void theExpressionIsRebuiltByItsRules() {
        MainActivity activity = launch();
        // A leading 0 is dropped, a number beside a bracket multiplies, % divides by 100 (200*5%
        // gives 10), a trailing operator is ignored, 0.1+0.2 gives exactly 0.3, results are
        // grouped by thousands, and an unfinished bracket gives an empty result.
        assertEquals("11", calc(activity, "010+1"));
        assertEquals("6", calc(activity, "2(3)"));
        assertEquals("6", calc(activity, "(2)3"));
        assertEquals("10", calc(activity, "200*5%"));
        assertEquals("0.03", calc(activity, "(1+2)%"));
        assertEquals("15", calc(activity, "12+3*"));
        assertEquals("0.3", calc(activity, "0.1+0.2"));
        assertEquals("1,234,567", calc(activity, "1234567"));
        assertEquals("", calc(activity, "(("));
    }

    private String resultWith(String keys, int round, int keta, int percent, String change) {
        // The display preferences are written before launching, because the activity reads them
        // when it starts.
        prefs.edit().putInt("round", round).putInt("roundketa", keta).putInt("percent", percent)
                .putString("change", change).commit();
        return calc(launch(), keys);
    }

    @Test
    public void theResultIsShownInEachDisplayMode() {
        // Examples: change x2 doubles 5 to 10; round mode 1 with 2 digits rounds half up, so 1.005
        // gives 1.01; -2 digits turns 1234 into 1,200; mode 2 raises 10/3 to 4 and mode 3 cuts it
        // to 3.3; percent modes 1 to 4 show .25 as 25, then binary, octal and hexadecimal.
        assertEquals("10", resultWith("5", 0, 0, 0, "x2"));
        assertEquals("3.33", resultWith("10/3", 1, 2, 0, "+0"));
        assertEquals("1.01", resultWith("1.005", 1, 2, 0, "+0"));
        assertEquals("1,200", resultWith("1234", 1, -2, 0, "+0"));
        assertEquals("4", resultWith("10/3", 2, 0, 0, "+0"));
        assertEquals("3.3", resultWith("10/3", 3, 1, 0, "+0"));
        assertEquals("25", resultWith(".25", 0, 0, 1, "+0"));
        assertEquals("1010", resultWith("10", 0, 0, 2, "+0"));
        assertEquals("10", resultWith("8", 0, 0, 3, "+0"));
        assertEquals("ff", resultWith("255", 0, 0, 4, "+0"));
    }

    @Test
    public void cursorKeysAndBackspaceStepOverAFunctionName() {
        prefs.edit().putString("lastdata", "3*sin(2").commit();
        MainActivity activity = launch();
        // Two left steps pass 2 and then sin( as one unit, so 5 lands before sin(; one right step
        // passes sin( again, so 1 lands before 2.
        press(activity, R.id.BtnBL, R.id.BtnBL);
        type(activity, "5");
        assertEquals("3*5sin(2", text(activity, R.id.TextviewCalc));
        press(activity, R.id.BtnBR);
        type(activity, "1");
        assertEquals("3*5sin(12", text(activity, R.id.TextviewCalc));
        // At the end, three backspaces remove 2, then 1, then sin( in one step.
        press(activity, R.id.BtnBR, R.id.BtnBR, R.id.BtnBK, R.id.BtnBK, R.id.BtnBK);
        assertEquals("3*5", text(activity, R.id.TextviewCalc));
        press(activity, R.id.BtnBL, R.id.BtnBL, R.id.BtnBL, R.id.BtnBL, R.id.BtnBK);
        assertEquals("*5", text(activity, R.id.TextviewCalc));
    }

    @Test
    public void aHeldKeyRepeatsUntilReleased() {
        prefs.edit().putString("lastdata", "123456789").commit();
        MainActivity activity = launch();
        // The long click starts repeated backspaces; 200 ms after the release nothing more is
        // removed, leaving three characters gone.
        activity.findViewById(R.id.BtnBK).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.BtnBK).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("123456", text(activity, R.id.TextviewCalc));
    }

    @Test
    public void directInputReplacesTheExpression() {
        MainActivity activity = launch();
        type(activity, "1+1");
        activity.findViewById(R.id.TextviewCalc).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The direct-input dialog's EditText starts with the current expression, and OK replaces
        // the expression with its text.
        EditText edit = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("1+1", edit.getText().toString());
        edit.setText("7*6");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7*6", text(activity, R.id.TextviewCalc));
        assertEquals("42", result(activity));
        // undo brings back the text from before the direct input
        menu(activity, 110);
        assertEquals("1+1", text(activity, R.id.TextviewCalc));
    }

    /** Sets the change text, rounding, digits and display in the result dialog and presses OK. */
    private static void resultSettings(MainActivity activity, String change, int round, String keta,
            int percent) {
        activity.findViewById(R.id.TextviewResult).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Children of the dialog's first group are taken by index, so its layout must keep change,
        // rounding, digits and display in these places.
        ViewGroup main = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        ((EditText) ((ViewGroup) main.getChildAt(0)).getChildAt(0)).setText(change);
        ((RadioGroup) main.getChildAt(2)).check(round);
        ((EditText) ((ViewGroup) main.getChildAt(3)).getChildAt(1)).setText(keta);
        ((RadioGroup) main.getChildAt(5)).check(percent);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void resultSettingsAreStoredPerPageAndTheChangeTextIsRecorded() {
        MainActivity activity = launch();
        type(activity, "10/3");
        // Digits typed as 1.6 are stored as 2, so 10/3 with change +1 shows 4.33 and the title
        // names the change and Round.
        resultSettings(activity, "+1", 1, "1.6", 0);
        assertEquals("4.33", result(activity));
        assertEquals("Speed Calc +1 Round", text(activity, R.id.left_text));
        assertEquals(2, prefs.getInt("roundketa", 0));

        activity.findViewById(R.id.TextviewResult).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup change = (ViewGroup) ((ViewGroup) ((ViewGroup) shadowOf(dialog).getView())
                .getChildAt(0)).getChildAt(0);
        // The change row's second child opens the history, whose first entry is the change just
        // applied.
        change.getChildAt(1).performClick();
        AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+1", history.getListView().getAdapter().getItem(0).toString());
        dialog.dismiss();

        // Menu 200 opens a second page with an empty expression, and its settings go under keys
        // ending in 1: digits typed as x store roundketa1 as 0.
        menu(activity, 200);
        assertEquals("", text(activity, R.id.TextviewCalc));
        type(activity, "255");
        resultSettings(activity, "+0", 0, "x", 4);
        assertEquals("Speed Calc 2  HEX", text(activity, R.id.left_text));
        assertEquals("ff", result(activity));
        assertEquals(0, prefs.getInt("roundketa1", -1));

        // Back returns to page one with its own expression and result, volume up moves to page two
        // again, and volume down goes back so gGamencount is 0.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("10/3", text(activity, R.id.TextviewCalc));
        assertEquals("4.33", result(activity));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        assertEquals("255", text(activity, R.id.TextviewCalc));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertEquals(0, MainActivity.gGamencount);
    }

    private static void menu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    @Test
    public void menuCopiesPastesAndUndoes() {
        MainActivity activity = launch();
        type(activity, "1000*2");
        // Menu 0 copies the result 2000, AC clears, menu 10 pastes it, and undo after typing +
        // restores the pasted text.
        menu(activity, 0);
        press(activity, R.id.BtnAC);
        menu(activity, 10);
        assertEquals("2000", text(activity, R.id.TextviewCalc));
        assertEquals("2,000", result(activity));
        type(activity, "+");
        menu(activity, 110);
        assertEquals("2000", text(activity, R.id.TextviewCalc));
    }

    @Test
    public void theExpressionSurvivesRotationAndRestart() {
        ActivityController<MainActivity> controller = Launch.controller();
        type(controller.get(), "6*7");
        // recreate simulates a configuration change; the full destroy and a fresh launch then show
        // the expression also outlives the activity.
        controller.recreate();
        idle();
        assertEquals("6*7", text(controller.get(), R.id.TextviewCalc));
        assertEquals("42", result(controller.get()));
        controller.pause().stop().destroy();
        MainActivity again = launch();
        assertEquals("6*7", text(again, R.id.TextviewCalc));
        assertEquals("42", result(again));
    }

    @Test
    public void evalHtmlEvaluatesThroughTheCalcInterface() {
        // With bolNewV false, 2*3+1 goes through the other evaluation path and must still show 7.
        MainActivity.bolNewV = false;
        MainActivity activity = launch();
        type(activity, "2*3+1");
        assertEquals("7", result(activity));
    }
}
