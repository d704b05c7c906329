/*
 * Tests the Call dialog end to end: expressions saved from MainActivity come back from
 * RirekiActivity as a replacement or an addition, and pausing marks backup data changed so
 * DataBackupAgent copies the database and preferences into files. The list activity is built from
 * the intent MainActivity started, and its result is delivered back by hand.
 */
package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ListView;

import androidx.info.speedcalc.util.DataBackupAgent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallSaveTest {

    /**
     * Presses the Call key, clicks one option of the newest dialog, then runs queued main-thread
     * work so the option's effects are visible.
     */
    private static void callDialog(MainActivity activity, int button) {
        press(activity, R.id.BtnCALL);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
    }

    /** Opens the saved list through Call, picks the row with Replace (0) or Add (1) or goes back. */
    private static void pick(MainActivity activity, int row, int choice) {
        callDialog(activity, R.id.BtnOptCall);
        Intent call = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<RirekiActivity> controller =
                Robolectric.buildActivity(RirekiActivity.class, call).setup();
        RirekiActivity list = controller.get();
        if (choice < 0) {
            list.onBackPressed();
        } else {
            ListView rows = list.getListView();
            assertEquals(2, rows.getCount());
            // A null view is enough, since RirekiActivity reads the row only from its adapter.
            rows.performItemClick(null, row, row);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        }
        // After back RirekiActivity has set no result, so the canceled code arrives and the
        // expression must stay as it was.
        shadowOf(activity).receiveResult(call, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        idle();
    }

    @Test
    public void savedExpressionsComeBackReplacedOrAdded() {
        MainActivity activity = launch();
        type(activity, "1+2");
        callDialog(activity, R.id.BtnOptSave);
        assertEquals(activity.getString(R.string.savemessage), ShadowToast.getTextOfLatestToast());
        press(activity, R.id.BtnAC);
        type(activity, "*3");
        callDialog(activity, R.id.BtnOptSave);

        // Row 0 with Replace puts the first saved text in place of the current one; row 1 with Add
        // combines the second with it, giving (1+2)*3, whose result is 9.
        pick(activity, 0, 0);
        assertEquals("1+2", text(activity, R.id.TextviewCalc));
        pick(activity, 1, 1);
        assertEquals("(1+2)*3", text(activity, R.id.TextviewCalc));
        assertEquals("9", result(activity));

        pick(activity, 0, -1);
        assertEquals("(1+2)*3", text(activity, R.id.TextviewCalc));
    }

    private static void assertSameBytes(File file, File copy) throws Exception {
        assertArrayEquals(copy.getName(), Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void leavingTheAppBacksUpTheSavedExpressionsAndSettings() throws Exception {
        ActivityController<MainActivity> controller = controller();
        MainActivity activity = controller.get();
        type(activity, "1+2");
        callDialog(activity, R.id.BtnOptSave);
        // The pause alone must already have told BackupManager that data changed, before stop and
        // state saving.
        controller.pause();
        assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
        controller.stop().saveInstanceState(new Bundle());

        DataBackupAgent agent = Robolectric.buildBackupAgent(DataBackupAgent.class).create().get();
        ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(activity.getCacheDir(), "state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        // The agent gets no old state and a fresh output; CALC.db-BEF must then equal the database
        // byte for byte, and CALC.db-PREF the default preferences file, which must contain 1+2.
        agent.onBackup(null, BackupDataOutputFactory.newInstance(), state);
        assertSameBytes(activity.getDatabasePath("CALC.db"), activity.getFileStreamPath("CALC.db-BEF"));
        File prefs = new File(activity.getDataDir(), "shared_prefs/androidx.info.speedcalc_preferences.xml");
        assertTrue(new String(Files.readAllBytes(prefs.toPath())).contains("1+2"));
        assertSameBytes(prefs, activity.getFileStreamPath("CALC.db-PREF"));
    }
}
