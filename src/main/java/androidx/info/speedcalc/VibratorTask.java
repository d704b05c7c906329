/*
 * Runs one vibration of a fixed length on the AsyncTask executor, so the key handler does not wait
 * on the Vibrator call.
 */
package androidx.info.speedcalc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

/**
 * Vibrates for a key press, off the UI thread.
 */
public class VibratorTask extends AsyncTask<Void, Void, Void> {

    /** milliseconds when the caller gives none */
    private static final int DEFAULT_MILLISECONDS = 30;

    private final Vibrator mVibrator;
    private final int mMilliseconds;

    public VibratorTask(Context context, Vibrator vibrator) {
        this(context, vibrator, DEFAULT_MILLISECONDS);
    }

    /**
     * The length is kept as given; the two-argument form passes 30 ms.
     */
    public VibratorTask(Context context, Vibrator vibrator, int milliseconds) {
        mVibrator = vibrator;
        mMilliseconds = milliseconds;
    }

    @Override
    protected Void doInBackground(Void... params) {
        mVibrator.vibrate(mMilliseconds);
        return null;
    }
}
