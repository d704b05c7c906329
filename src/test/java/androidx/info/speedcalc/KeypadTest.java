package androidx.info.speedcalc;

import static androidx.info.speedcalc.Launch.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    @Test
    public void keysTypedFromTheLauncherGiveTheResult() {
        MainActivity activity = launch();
        type(activity, "12+3*4");
        assertEquals("12+3*4", text(activity, R.id.TextviewCalc));
        assertEquals("24", result(activity));
    }
}
