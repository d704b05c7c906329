/*
 * Test helper that starts MainActivity from the package's launcher intent under Robolectric and
 * then drives its keypad and reads its text views. controller(), press() and waitFor() drain the
 * main looper with idle(), so assertions made afterwards see the screen after any posted work has
 * run. controller() or launch() must come first; type, press, text and result act on the activity
 * it gave.
 */
package androidx.info.speedcalc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its users do and types on its keypad. */
final class Launch {

    /**
     * KEYS and IDS are parallel: the character at index i of KEYS is typed with button IDS[i], so
     * '%' at index 17 presses BtnEXT. A character missing from KEYS gives indexOf -1 and an
     * ArrayIndexOutOfBoundsException in type.
     */
    private static final String KEYS = "0123456789.+-*/()%";
    private static final int[] IDS = { R.id.Btn0, R.id.Btn01, R.id.Btn02, R.id.Btn03, R.id.Btn04,
            R.id.Btn05, R.id.Btn06, R.id.Btn07, R.id.Btn08, R.id.Btn09, R.id.BtnDot, R.id.BtnPlus,
            R.id.BtnMinas, R.id.BtnMultipy, R.id.BtnDivide, R.id.BtnLK, R.id.BtnRK, R.id.BtnEXT };

    static ActivityController<MainActivity> controller() {
        // A static field keeps its value from one launch to the next, so it is set to 0 before
        // each launch.
        MainActivity.gGamencount = 0;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static MainActivity launch() {
        return controller().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(MainActivity activity, String keys) {
        for (char key : keys.toCharArray()) {
            press(activity, IDS[KEYS.indexOf(key)]);
        }
    }

    static void press(MainActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String result(MainActivity activity) {
        return text(activity, R.id.TextviewResult);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds, and then returns without
        // failing, so the caller must still assert the condition.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
