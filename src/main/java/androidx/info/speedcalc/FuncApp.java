package androidx.info.speedcalc;

/**
 * The app's handle that MainActivity hands to the ad library.
 */
public class FuncApp {
}
