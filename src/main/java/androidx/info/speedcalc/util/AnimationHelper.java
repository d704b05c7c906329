/*
 * Builds 300 ms translate animations whose offsets are fractions of the parent's size, so 1 or -1
 * moves by one full parent width or height, and each public method only picks start and end
 * offsets. An in animation ends at 0, the resting place, and an out animation starts there.
 */
package androidx.info.speedcalc.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The translate animations that Kubun names, each moving a whole view width or height.
 */
public class AnimationHelper {

    private static final int DURATION = 300;

    /**
     * Example: translate(-1, 0, 0, 0) starts one parent width to the left and slides to the normal
     * position; translate(0, 0, 0, 1) leaves downward by one parent height.
     */
    private static Animation translate(float fromX, float toX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY,
                Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation inFromLeftAnimation() {
        return translate(-1, 0, 0, 0);
    }

    public static Animation outToRightAnimation() {
        return translate(0, 1, 0, 0);
    }

    public static Animation inFromRightAnimation() {
        return translate(1, 0, 0, 0);
    }

    public static Animation outToLeftAnimation() {
        return translate(0, -1, 0, 0);
    }

    public static Animation inFromButtomAnimation() {
        return translate(0, 0, 1, 0);
    }

    public static Animation inToButtomAnimation() {
        return translate(0, 0, 0, 1);
    }

    public static Animation outToUpAnimation() {
        return translate(0, 0, 0, -1);
    }

    public static Animation inFromUpAnimation() {
        return translate(0, 0, -1, 0);
    }
}
