/*
 * Boots the app as a launcher would, under Robolectric with native graphics, then renders the
 * activity's window into an ARGB bitmap saved as PNG and prints the three texts first seen on
 * screen. The intent is looked up from the manifest's launcher entry and handed to the activity,
 * so it starts with the same action and category as a real start.
 */
package androidx.info.speedcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainActivity from the manifest's launcher intent under Robolectric, writes
 * the window to target/screen.png and prints the title, expression and result texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling the main looper runs what the activity posted during setup, so the window is
        // drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; quality 100 has no effect on PNG, which
        // is lossless.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, whose target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.left_text)).getText());
        System.out.println("expression: " + ((TextView) activity.findViewById(R.id.TextviewCalc)).getText());
        System.out.println("result: " + ((TextView) activity.findViewById(R.id.TextviewResult)).getText());
        System.out.println("screen: target/screen.png");
    }
}
