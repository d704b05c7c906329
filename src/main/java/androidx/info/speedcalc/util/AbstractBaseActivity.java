/*
 * Base Activity that records the display size in onCreate and works out a text scale factor from
 * the screen's scaled density. Subclasses pass their views to setTextSize to apply that factor.
 * The size fields and the factor are public and set only in onCreate, so setTextSize must not run
 * before super.onCreate. Each handled view is remembered in mIniViewList, so repeated calls never
 * scale a view twice.
 */
package androidx.info.speedcalc.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ベースとなるActivityです。
 *
 */
public abstract class AbstractBaseActivity extends Activity {

    /**
     * Full display size in pixels. The mview pair below starts equal to it but may be reduced on
     * Kindle devices.
     */
    public int basemviewWidth = 0;
    public int basemviewHeight = 0;
    public int baseintTotal = 0;
    public double mScaledDensity = 0;

    public Configuration mConfig;

    public Resources mResources;

    // viewサイズ
    public List<View> mIniViewList = new ArrayList<View>(); // テキストサイズ調整済みのView
    public int mviewWidth = 0;
    public int mviewHeight = 0;

    /*
     * （非 Javadoc）
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // デフォルトの画面サイズを取得する
        Display d = getWindowManager().getDefaultDisplay();
        mConfig = this.getResources().getConfiguration();

        // 現在のAndroidの画像サイズを求める
        this.basemviewWidth = d.getWidth();
        this.basemviewHeight = d.getHeight();

        this.mviewWidth = this.basemviewWidth;
        this.mviewHeight = this.basemviewHeight;

        // Taken before the Kindle adjustment, so it sums the full width and height.
        this.baseintTotal = this.mviewWidth + this.mviewHeight;

        // ロケールを取得する ex) en_US,ja_JP,de_DE など。
        this.getResources().getConfiguration().locale.getCountry();

        // 画像サイズ調整
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // The factor below is 1.50 divided by this density: density 2.0 gives 0.75, which shrinks
        // text, and density 1.0 gives 1.5, which enlarges it.
        float scaledDensity = metrics.scaledDensity;

        // When the model name contains Kindle, 20 pixels are taken off the width in landscape or
        // off the height otherwise. The base sizes keep their full values.
        if (Build.MODEL != null && Build.MODEL.indexOf("Kindle") >= 0) {
            // kindleの場合

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横
                this.mviewWidth = this.basemviewWidth - 20;

            } else {
                this.mviewHeight = this.mviewHeight - 20;
            }
        }

        // 基準密度を1.50とする。
        this.mScaledDensity = 1.50 / metrics.scaledDensity;

        // 画面の高さ1000を境に、基準密度と比較する。
        if (this.basemviewHeight < 1000) {
            // The factor returns to 1 on short screens less dense than 1.50 and on tall screens
            // denser than 1.50. Only short dense or tall sparse screens are scaled, and a height
            // of exactly 1000 keeps the ratio.
            if (metrics.scaledDensity < 1.50) {
                this.mScaledDensity = 1.00;
            }
        } else if (this.basemviewHeight > 1000) {
            if (metrics.scaledDensity > 1.50) {
                this.mScaledDensity = 1.00;
            }
        }
        mResources = getResources();
    }

    /**
     * Viewにテキストサイズ調整をかける。
     *
     * @param view
     */
    public void setTextSize(View view) {

        // サイズを基準にテキストの大きさを変える
        if (this.mScaledDensity != 1) {

            // 調整済みのViewは対象外とする
            boolean bolScaled = false;
            // Views are compared by identity, so an equal but distinct view is still scaled. A
            // factor of exactly 1 skips the method entirely and records nothing.
            for (View scaledView : mIniViewList) {
                if (view == scaledView) {
                    bolScaled = true;
                }
            }

            // 未調整のViewの場合、
            if (bolScaled == false) {
                if (view instanceof TextView && !(view instanceof Button)) {
                    TextView textView = (TextView) view;
                    // Works in pixels: a 30 px text with factor 0.75 becomes 22.5 px.
                    float size = (float) (textView.getTextSize() * this.mScaledDensity);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
                if (view instanceof Button) {
                    Button button = (Button) view;
                    float size = (float) (button.getTextSize() * this.mScaledDensity);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
                // Every view passed in is recorded, including ones that are not text views, and
                // stays referenced for the activity's lifetime.
                mIniViewList.add(view);
            }
        }
    }

    /*
     * （非 Javadoc）
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
