/*
 * Robolectric tests that change the app's settings and check the main screen after the return. The
 * settings helper imitates the round trip through the menu. It checks that menu item 300 starts
 * PreferenceCalcActivity for a result, writes the value straight into the default shared
 * preferences instead of using the preference screen, and delivers RESULT_OK so the activity's
 * result handling applies it. Each test runs that helper, then presses keys through Launch and
 * reads views, preferences and system service shadows.
 */
package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** Menu → Settings, the given setting changed there, and back. */
    private void settings(MainActivity activity, String key, Object value) {
        shadowOf(activity).clickMenuItem(300);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreferenceCalcActivity.class.getName(), intent.getComponent().getClassName());
        // List settings are stored as strings, so codes are passed as "1", not 1. Any value that
        // is not a Boolean is cast to String, so an Integer would throw ClassCastException.
        if (value instanceof Boolean) {
            // commit() writes before returning, so the value is in place when the result below is
            // delivered.
            prefs.edit().putBoolean(key, (Boolean) value).commit();
        } else {
            prefs.edit().putString(key, (String) value).commit();
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        // Runs the work posted while the result was handled, before the caller asserts.
        idle();
    }

    @Test
    public void thePreferenceScreenHoldsTheKeysThatTheAppReads() {
        PreferenceCalcActivity screen = Robolectric.buildActivity(PreferenceCalcActivity.class).setup().get();
        for (String key : new String[] { "vibrate_key", "changedisplay_key", "calcwide_key",
                "notificationbar_key", "currency_key", "function_key", "extension_key", "screen_key",
                "inputfontsize_key", "mHeightadjustment", "btncolor1_key", "btncolor2_key",
                "btncolor1font_key", "btncolor2font_key", "calccolor_key", "calcfontcolor_key",
                "resultcolor_key", "resultfontcolor_key", "backcolor_key" }) {
            // findPreference gives null for an absent key, and the key is the assertion message,
            // so a failure names the missing key.
            assertNotNull(key, screen.findPreference(key));
        }
    }

    @Test
    public void changedSettingsAreAppliedOnReturn() {
        MainActivity activity = launch();
        View scroll = activity.findViewById(R.id.ScrollView01);
        int height = scroll.getLayoutParams().height;
        settings(activity, "calcwide_key", true);
        // Integer arithmetic on the height read before the change: a height of 400 must become
        // 600.
        assertEquals(height * 3 / 2, scroll.getLayoutParams().height);

        settings(activity, "btncolor1_key", "1");
        // getCreatedFromResId tells which drawable resource the background was loaded from; code
        // "1" is expected to give aimagebutton.
        assertEquals(R.drawable.aimagebutton,
                shadowOf(activity.findViewById(R.id.Btn07).getBackground()).getCreatedFromResId());
        settings(activity, "btncolor2font_key", "3");
        assertEquals(Color.rgb(0, 0, 128), ((TextView) activity.findViewById(R.id.BtnPlus)).getCurrentTextColor());
        settings(activity, "resultcolor_key", "4");
        TextView result = activity.findViewById(R.id.TextviewResult);
        assertEquals(Color.rgb(255, 255, 204), ((ColorDrawable) result.getBackground()).getColor());

        settings(activity, "screen_key", "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        settings(activity, "vibrate_key", false);
        // AsyncTasks now run at once on the calling thread, so whatever the key press starts has
        // finished before isVibrating is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        press(activity, R.id.Btn05);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theNotificationShowsTheResultUntilTurnedOff() {
        ActivityController<MainActivity> controller = Launch.controller();
        MainActivity activity = controller.get();
        type(activity, "6*7");
        settings(activity, "notificationbar_key", true);
        // the text is refreshed when the app is left
        controller.pause();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0 and no tag.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("42", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // FLAG_ONGOING_EVENT is expected to be set, so the notification stays up until the setting
        // is turned off.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // a device refuses a channel whose importance is outside NONE..MAX
        int importance = manager.getNotificationChannel(notification.getChannelId()).getImportance();
        assertTrue(importance >= NotificationManager.IMPORTANCE_NONE
                && importance <= NotificationManager.IMPORTANCE_MAX);

        // The activity is brought back to the resumed state before the second settings round trip,
        // as a user returning to the app would find it.
        controller.resume();
        settings(activity, "notificationbar_key", false);
        // size() counts the notifications still shown; 0 means turning the setting off removed
        // this one.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void equalModeShowsTheResultOnCallOrAcOnly() {
        MainActivity activity = launch();
        settings(activity, "extension_key", "1");
        type(activity, "2+3");
        // With code "1", typing alone leaves the result empty. It is filled only by BtnCALL, and
        // later keys leave it unchanged until the next CALL or AC.
        assertEquals("", result(activity));
        press(activity, R.id.BtnCALL);
        assertEquals("5", result(activity));
        type(activity, "*2");
        assertEquals("5", result(activity));
        press(activity, R.id.BtnAC);
        assertEquals("", result(activity));
    }

    @Test
    public void callTogglesCurrencyAndUnitModes() {
        MainActivity activity = launch();
        View base = activity.findViewById(R.id.txtBase);
        settings(activity, "extension_key", "2");
        press(activity, R.id.BtnCALL);
        // Code "2" is expected to switch currency_key on, and each CALL to toggle txtBase.
        assertTrue(prefs.getBoolean("currency_key", false));
        assertEquals(View.VISIBLE, base.getVisibility());
        press(activity, R.id.BtnCALL);
        assertEquals(View.GONE, base.getVisibility());

        // Each row pairs an extension_key code with the unit label txtBase must show. The labels
        // end with a space and are compared exactly. In each round the first CALL leaves txtBase
        // hidden and the second shows it.
        String[][] modes = { { "3", "m " }, { "4", "kg " }, { "6", "m2 " } };
        for (String[] mode : modes) {
            settings(activity, "extension_key", mode[0]);
            press(activity, R.id.BtnCALL);
            assertEquals(View.GONE, base.getVisibility());
            press(activity, R.id.BtnCALL);
            assertEquals(mode[1], text(activity, R.id.txtBase));
            assertEquals(View.VISIBLE, base.getVisibility());
        }
    }

    @Test
    public void functionModeInsertsTheChosenFunction() {
        MainActivity activity = launch();
        settings(activity, "extension_key", "5");
        assertTrue(prefs.getBoolean("function_key", false));
        // Tapping txtHaihun opens a dialog. OK accepts the function selected there by default, and
        // the next CALL inserts it.
        activity.findViewById(R.id.txtHaihun).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk).performClick();
        idle();
        press(activity, R.id.BtnCALL);
        type(activity, "16)");
        // The insert supplies "sqr(" and only "16)" is typed; the result line expects sqr(16) to
        // evaluate to 4.
        assertEquals("sqr(16)", text(activity, R.id.TextviewCalc));
        assertEquals("4", result(activity));
    }
}
