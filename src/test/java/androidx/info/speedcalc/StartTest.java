/*
 * Robolectric tests of the first screen after a launch from the launcher. They check the title,
 * the key table, the ad slot, the hidden txtBase, the backup agent named in the manifest and the
 * key text size on an xhdpi screen.
 */
package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.info.speedcalc.util.DataBackupAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherStartsTheMainScreen() {
        MainActivity activity = launch();
        assertEquals("Speed Calc", text(activity, R.id.left_text));
        TableLayout keys = activity.findViewById(R.id.tablemain);
        // The keypad table is expected to hold six rows.
        assertEquals(6, keys.getChildCount());
        assertTrue(activity.findViewById(R.id.BtnCALL).isShown());
        // A non-zero height shows that a layout pass ran, which setup() allows by making the
        // activity visible.
        assertTrue(keys.getHeight() > 0);
        // the ad stand-in fills the free edition's slot
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ads)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtBase).getVisibility());
        // backupAgentName comes from the manifest's application entry.
        assertEquals(DataBackupAgent.class.getName(), activity.getApplicationInfo().backupAgentName);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void keyTextIsScaledOnceOnASmallDenseScreen() {
        MainActivity activity = launch();
        // The xhdpi qualifier is expected to give a scale of exactly 0.75, hence a delta of 0.
        assertEquals(0.75, activity.mScaledDensity, 0);
        float plain = new Button(activity).getTextSize();
        // A Button built outside the layout has the unscaled size, and the key must be 0.75 of it.
        // Scaling twice (0.75 × 0.75 = 0.5625) would fail.
        assertEquals(plain * 0.75f, ((Button) activity.findViewById(R.id.Btn0)).getTextSize(), 0.01f);
    }
}
