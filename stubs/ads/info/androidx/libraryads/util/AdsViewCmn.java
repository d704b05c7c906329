/*
 * Stand-in for the ad library's ad view (an ad service, not rebuilt here). In the free edition
 * ("Y") it fills the app's "ads" slot with a plain placeholder instead of an ad.
 */
package info.androidx.libraryads.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdsViewCmn {

    public static void setAds(Activity activity, String free, Object funcApp) {
        int id = activity.getResources().getIdentifier("ads", "id", activity.getPackageName());
        ViewGroup slot = (ViewGroup) activity.findViewById(id);
        if ("Y".equals(free) && slot != null) {
            TextView placeholder = new TextView(activity);
            placeholder.setText("ad");
            slot.addView(placeholder);
        }
    }

    public static void execFinish(Activity activity) {
    }
}
