package androidx.info.speedcalc.util;

import android.view.animation.Animation;

/**
 * アプリ内共通の定数<br>
 *
 *
 */

public class Kubun
{

    /** YESNO Yes */
    public static final String YESNO_YES = "Y";

    /** YESNO No */
    public static final String YESNO_NO = "N";

    /** YESNO UnKnown */
    public static final String YESNO_UN = "U";

	/** アニメーション  左から入る */
	public static final Animation inFromLeft = AnimationHelper
			.inFromLeftAnimation();

	/** アニメーション  右外へ出る */
	public static final Animation outToRight = AnimationHelper
			.outToRightAnimation();


	/** アニメーション  右から入る */
	public static final Animation inFromRight = AnimationHelper
			.inFromRightAnimation();

	/** アニメーション  左外へ出る */
	public static final Animation outToLeft = AnimationHelper
			.outToLeftAnimation();

	/** アニメーション  下外へ */
	public static final Animation outToButtom = AnimationHelper
			.inToButtomAnimation();

	/** アニメーション  上外へ */
	public static final Animation outToUp = AnimationHelper
			.outToUpAnimation();


	/** アニメーション  上から入る */
	public static final Animation inFromUp = AnimationHelper
			.inFromUpAnimation();

	/** アニメーション  下から入る */
	public static final Animation inFromButtom = AnimationHelper
			.inFromButtomAnimation();


}
