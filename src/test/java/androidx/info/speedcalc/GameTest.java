/*
 * Tests the typing game opened by menu item 400: each problem is drawn on drawview, the player
 * types it, and the next drawn frame scores it; rounds end in a record dialog that can send the
 * score, levels clear every ten problems, and keys vibrate for set lengths. The game moves as
 * frames are drawn, so the tests draw frames onto a plain Canvas and read the text events recorded
 * in legacy graphics mode.
 */
package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** One frame of the game, drawn as a display would: the problem's text and place, if any. */
    private static ShadowCanvas.TextHistoryEvent frame(MainActivity activity) {
        Canvas canvas = new Canvas();
        activity.drawview.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // A frame with no drawn text has no problem on screen, which the loops below take as the
        // end of the round.
        return drawn.getTextHistoryCount() == 0 ? null : drawn.getDrawnTextEvent(0);
    }

    private static void ok(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static MainActivity startGame() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(400);
        ok(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    /** Types the shown problem and draws the frame that scores it; returns the problem. */
    private static String solve(MainActivity activity) {
        String problem = frame(activity).text;
        type(activity, problem);
        frame(activity);
        return problem;
    }

    /** The pixels the next problem moves each frame. */
    private static float speed(MainActivity activity) {
        float start = frame(activity).x;
        return frame(activity).x - start;
    }

    @Test
    public void aRoundScoresEndsStoresTheRecordAndSendsIt() {
        // A fixed ANDROID_ID keeps the sent device parameter predictable.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        MainActivity activity = startGame();
        // The result line shows the problem count as - n -, moving from 1 to 2 after one solved
        // problem, and the expression is cleared for the next.
        assertEquals("- 1 -", result(activity));
        solve(activity);
        assertEquals("- 2 -", result(activity));
        assertEquals("", text(activity, R.id.TextviewCalc));
        // Up to 400 frames are drawn, stopping at the first frame with no text.
        for (int i = 0; i < 400 && frame(activity) != null; i++) {
        }
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        // One solved problem beats the stored 0, so the end dialog announces a new record and
        // maxresult becomes 1.
        assertEquals("New Record 1  !!!", shadowOf(end).getMessage().toString());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("maxresult", 0));

        EditText nickname = (EditText) ((android.view.ViewGroup) shadowOf(end).getView()).getChildAt(0);
        nickname.setText("Ann");
        ok(DialogInterface.BUTTON_POSITIVE);
        // Positive opens an ACTION_VIEW link whose a, b and c query parameters must match fixed
        // Base64 texts, and keeps the typed nickname.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        Uri uri = sent.getData();
        assertEquals("QW5u", uri.getQueryParameter("a"));
        assertEquals("MQ==", uri.getQueryParameter("c"));
        assertEquals("ZGV2aWNlMQ==", uri.getQueryParameter("b"));
        assertEquals("Ann", PreferenceManager.getDefaultSharedPreferences(context).getString("nickname", ""));

        shadowOf(activity).clickMenuItem(400);
        ok(DialogInterface.BUTTON_POSITIVE);
        solve(activity);
        for (int i = 0; i < 400 && frame(activity) != null; i++) {
        }
        end = ShadowAlertDialog.getLatestAlertDialog();
        // An equal score in the second round is no new record; neutral then offers a new game
        // quoting the record.
        assertEquals("Your Record 1 Next Try!!!", shadowOf(end).getMessage().toString());
        ok(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Start Typing Game! Now Record 1",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void levelsAndSpeedFollowTheRules() {
        MainActivity activity = startGame();
        float[] speeds = new float[51];
        for (int solved = 1; solved <= 50; solved++) {
            solve(activity);
            if (solved % 10 == 0) {
                // Every tenth solved problem shows Level n Clear!!! with n = solved / 10, which
                // must be confirmed before play resumes.
                assertEquals("Level " + solved / 10 + " Clear!!!",
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                ok(DialogInterface.BUTTON_POSITIVE);
            }
            speeds[solved] = speed(activity);
        }
        // Speeds measured after that many solved problems: 1 after 3, 3 after 4, 5 after 8, 2
        // after 10, 4 after 12 and 20, and 1 after 50.
        assertEquals(1, speeds[3], 0);
        assertEquals(3, speeds[4], 0);
        assertEquals(5, speeds[8], 0);
        assertEquals(2, speeds[10], 0);
        assertEquals(4, speeds[12], 0);
        assertEquals(4, speeds[20], 0);
        assertEquals(1, speeds[50], 0);
        // After five levels the problem is a two-digit number with no leading zero.
        assertTrue(solve(activity).matches("[1-9][0-9]"));
    }

    @Test
    public void eachKeyVibratesForItsLength() {
        // Running AsyncTasks inline makes each VibratorTask finish inside press, so the vibrator's
        // last length can be read at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = launch();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Btn05 must vibrate 40 ms, Btn01 30 ms and BtnPlus 20 ms.
        int[][] keys = { { R.id.Btn05, 40 }, { R.id.Btn01, 30 }, { R.id.BtnPlus, 20 } };
        for (int[] key : keys) {
            press(activity, key[0]);
            assertEquals(key[1], shadowOf(vibrator).getMilliseconds());
        }
    }
}
