/*
 * Stand-in for the ad library's status task (an ad service, not rebuilt here). It asks no ad
 * server: execute does nothing, so the app runs without one.
 */
package info.androidx.libraryads.util;

import android.content.Context;

public class AdsStatusTask {

    public AdsStatusTask(Context context, String free, Object funcApp) {
    }

    public void execute(String... params) {
    }
}
