/*
 * Static helpers used across the app: copying and deleting files, unit conversion against three
 * tables of factors, locale-based decimal and grouping symbols, and recursive release of view
 * resources. changeUnit reads the length, weight or area table chosen by a type constant.
 * getCalcLocateString depends on setLocalDecimal having filled mDECIMAL_POINT, which holds a dot
 * until then. The only state shared between calls is these public static symbol fields.
 */
package androidx.info.speedcalc.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 *
 * Utilクラス
 *
 */
public class UtilEtc {

    /**
     * Fixed symbols that the calculator text uses internally; the m-prefixed pair below holds the
     * device locale's symbols.
     */
    public static String DECIMAL_POINT = ".";
    public static String SEPARATE_POINT = ",";

    public static String mDECIMAL_POINT = ".";
    public static String mSEPARATE_POINT = ",";

    /**
     * ファイルコピー<br>
     *
     * @param str_s
     * @param str_e
     */
    public static void copyFile(String str_s, String str_e) {

        // 引数の文字情報から、コピー元とコピー先のファイル情報を作成します
        File f1 = new File(str_s);
        File f2 = new File(str_e);

        // Both streams are closed by try-with-resources, and the destination is overwritten from
        // its start. An IOException is only logged, so callers get no sign of a failed copy.
        try (InputStream in = new FileInputStream(f1);
                OutputStream out = new FileOutputStream(f2)) {
            byte[] buf = new byte[4096];
            int len;
            while (-1 != (len = in.read(buf))) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e("DEBUGTAG", "Remtoe Image Exception", e);
        }

    }

    /**
     * ファイル削除
     *
     * @param filename
     *            ファイル名
     */
    public static void deleteFile(String filename) {
        File f = new File(filename);

        // A missing file does nothing, and the outcome is only printed to standard output.
        if (f.exists()) {

            if (f.delete()) {
                System.out.println("ファイルを削除しました");
            } else {
                System.out.println("ファイルの削除に失敗しました");
            }
        }
    }

    /**
     * ファイル/ディレクトリを削除します。
     * @param dir
     */
    public static void deleteDirectory(String dir){
        // A path that does not exist returns at once, and a plain file is deleted directly.
        File f = new File(dir);
        if(!f.exists()) {
            return;
        }
        // Directories recurse depth first, so every child is removed before its directory, since
        // File.delete only removes empty directories.
        if(f.isFile()) {
            f.delete();
        }
        if(f.isDirectory()) {
            File[] files = f.listFiles();
            for(int i=0;i < files.length;i++) {
                deleteDirectory(files[i].toString());
            }
            f.delete();
        }
    }

    /**
     * 単位換算<br>
     *
     * @param type
     *            　区分
     * @param first
     *            　変換単位
     * @param num
     *            　変換数字
     * @param last
     *            　単位
     * @return
     */
    public static BigDecimal changeUnit(int type, String first, double num,
            String last) {

        // A type other than the three constants falls back to the length table.
        String[][] mUnit = mLengthUnit;

        BigDecimal newVal = new BigDecimal(0);
        double nomalVal = 0;

        switch (type) {
        case UNIT_LENGTH:
            mUnit = mLengthUnit;
            break;
        case UNIT_WEIGHT:
            mUnit = mWeightUnit;
            break;
        case UNIT_AREA:
            mUnit = mAreaUnit;
            break;
        }

        // 基準数値を求める
        for (int ii = 0; ii < mUnit.length; ii++) {
            // Rows are { symbol, amount per base unit }. A source symbol is found by exact match,
            // and the first match wins.
            if (mUnit[ii][0].equals(first)) {
                nomalVal = Double.valueOf(mUnit[ii][1]);
                break;
            }
        }

        // Dividing by the source factor gives the base amount, and the target factor then scales
        // it: 250 cm is 250 / 100 = 2.5 m, which converts to mm as 2.5 * 1000 = 2500.
        nomalVal = num / nomalVal;

        // 変換
        for (int ii = 0; ii < mUnit.length; ii++) {
            // A target symbol not in the table leaves the result at zero.
            if (mUnit[ii][0].equals(last)) {
                // The BigDecimal keeps the exact binary value of the double product, not a rounded
                // decimal.
                newVal = new BigDecimal(nomalVal
                        * Double.valueOf(mUnit[ii][1]));
                break;
            }
        }

        return newVal;
    }

    /** 長さ */
    public static final int UNIT_LENGTH = 1;

    /** 重さ */
    public static final int UNIT_WEIGHT = 2;

    /** 面積 */
    public static final int UNIT_AREA = 3;

    /** 長さの単位 { 記号, 1mあたりの値, 名称 } */
    public static final String[][] mLengthUnit = {
            { "m", "1", "meter" },
            { "mm", "1000", "millimeter" },
            { "cm", "100", "centimeter" },
            { "km", "0.001", "kilometer" },
            { "in", "39.370078740157", "inch" },
            { "ft", "3.2808398950131", "foot" },
            { "yd", "1.0936132983377", "yard" },
            { "mi", "0.000621371192237334", "mile" },
            { "fur", "0.00497097", "furlong" },
            { "rd", "0.198838782", "rod" },
            { "ch", "0.049709695", "chain" },
            { "寸", "33", "寸" },
            { "尺", "3.3", "尺" },
            { "鯨尺", "2.64", "鯨尺" },
            { "丈", "0.33", "丈" },
            { "間", "\t0.55", "間" } };

    /** 重さの単位 { 記号, 1kgあたりの値, 名称 } */
    public static final String[][] mWeightUnit = {
            { "kg", "1", "kilogram" },
            { "mg", "1000000", "milligram" },
            { "g", "1000", "gram" },
            { "ton", "0.001", "ton (metric)" },
            { "carat", "5000", "carat" },
            { "gr", "15432.358352941", "grain" },
            { "dr", "564.38339119329", "dram" },
            { "oz", "35.27396194958", "ounce" },
            { "lb", "2.2046226218488", "pound" },
            { "分", "2666.6666666667", "分" },
            { "匁", "266.66666666667", "匁" },
            { "百目", "2.6666666666667", "百目" },
            { "斤", "1.6666666666667", "斤" },
            { "貫", "0.26666666666667", "貫" } };

    /** 面積の単位 { 記号, 1m2あたりの値, 名称 } */
    public static final String[][] mAreaUnit = {
            { "m2", "1", "m^2" },
            { "cm2", "10000", "cm^2" },
            { "mm2", "1000000", "mm^2" },
            { "km2", "0.000001", "km^2" },
            { "ha", "0.0001", "ha (hecto are)" },
            { "a", "0.01", "a (are)" },
            { "yd2", "1.19599", "yd^2" },
            { "ft2", "10.7639", "ft^2" },
            { "inch2", "1550", "inch^2" },
            { "mile2", "0.0000003861", "mile^2" },
            { "ac", "0.0002471053815", "ac (acre)" },
            { "坪", "0.3025", "坪" },
            { "畝", "0.010083", "畝" },
            { "反", "0.0010083", "反" },
            { "町", "0.00010083", "町" },
            { "平方尺", "10.89", "平方尺" } };


    /**
     * 関数
     */
    public static final String[][] mFunction = {
        { "sqr(", "√　sqr(x)"},
        { "log(", "log(x)"},
        { "exp(", "exp(x)"},
        { "sin(", "sin(x)"},
        { "cos(", "cos(x)"},
        { "tan(", "tan(x)"},
        { "asin(", "asin(x)"},
        { "acos(", "acos(x)"},
        { "atan(", "atan(x)"},
        { "pai()", "π　pai()"},
        { "n!(", "n!(x)"},
        { "e()", "e()"},
        { "ln(", "ln(x)"},
        { "ln2()", "ln2()"},
        { "ln10()", "ln10()"},
        { "ln2e()", "ln2e()"},
        { "ln10e()", "ln10e()"},
        { "rad(", "rad(x)"},
        { "deg(", "deg(x)"}
    };

    /**
     * ローカルに従い、小数点、区切りの条件を設定する。
     *
     */
    public static void setLocalDecimal(Context context) {

         // Formats 1000 with grouping in the default locale and strips the digits, leaving the
         // grouping symbol: "1,000" gives "," and "1.000" gives ".".
         DecimalFormat df = new DecimalFormat("#,###");

         mSEPARATE_POINT = df.format(1000);
         mSEPARATE_POINT = mSEPARATE_POINT.replace("1", "");
         mSEPARATE_POINT = mSEPARATE_POINT.replace("000", "");

         // Formats 1.01 to leave the decimal symbol: "1.01" gives "." and "1,01" gives ",".
         // Removing "01" before "1" matters, because removing "1" first would leave ".0".
         df = new DecimalFormat("#.##");
         mDECIMAL_POINT = df.format(1.01);
         mDECIMAL_POINT = mDECIMAL_POINT.replace("01", "");
         mDECIMAL_POINT = mDECIMAL_POINT.replace("1", "");
    }

    /**
     * 電卓表示文字列<br>
     * ローカルの小数点が異なる場合、小数点と桁区切り符号を入れ替える<br>
     *
     * @param src
     * @return
     */
    public static String getCalcLocateString(String src) {
        // Commas and dots are swapped only when the locale's decimal symbol is not a dot. The @
        // placeholder keeps the two replacements from undoing each other: "1,234.5" becomes
        // "1.234,5". Any @ already in the text also ends up as a dot.
        if (mDECIMAL_POINT.equals(DECIMAL_POINT) == false) {
            src = src.replace(SEPARATE_POINT, "@");
            src = src.replace(DECIMAL_POINT, SEPARATE_POINT);
            src = src.replace("@", DECIMAL_POINT);
        }
        return src;
    }


    /**
     * Viewを再帰的に解除する
     *
     * @param view
     *            対象Viewクラス
     */
    public final static void cleanupView(View view)
    {
      // Exceptions are caught and dropped, so a failure never reaches the caller, though it ends
      // the cleanup of this view and its children.
      try
      {       
        // ImageButtonであれば削除。
        if (view instanceof ImageButton)
        {
          // ImageButton is tested before ImageView because it is a subclass. The chain is else-if,
          // so each view takes only the first branch it matches.
          ImageButton imageBtn = (ImageButton) view;
          imageBtn.setImageDrawable(null);
        } else
        // ImageViewであれば削除。
        if (view instanceof ImageView)
        {
          ImageView imageBtn = (ImageView) view;
          imageBtn.setOnClickListener(null);
          imageBtn.setImageDrawable(null);
          imageBtn.setBackgroundDrawable(null);
        } else
        // SeekBarであれば削除。
        if (view instanceof SeekBar)
        {
          SeekBar seek = (SeekBar) view;
          seek.setProgressDrawable(null);
          seek.setThumb(null);
        } else
        // TextViewであれば削除。
        if (view instanceof TextView)
        {
          TextView textView = (TextView) view;
          textView.setOnClickListener(null);
          textView.setBackgroundDrawable(null);
        } else
        // Buttonであれば削除。
        if (view instanceof Button)
        {
          Button button = (Button) view;
          button.setOnClickListener(null);
          button.setBackgroundDrawable(null);
        } else
        // ListViewであれば削除
        if (view instanceof ListView)
        {
          ListView list = (ListView) view;
          // Clearing the adapter drops the list's reference to its data.
          list.setOnItemClickListener(null);
          list.setAdapter(null);
        } else
        // GridViewであれば削除
        if (view instanceof GridView)
        {
          GridView grid = (GridView) view;
          grid.setOnItemClickListener(null);
          grid.setAdapter(null);
        } else
        // WebViewは個別の解除を行わない
        if (view instanceof WebView)
        {
        }

        // Every view loses its background, whichever branch it took.
        view.setBackgroundDrawable(null);

        // このViewはViewGroupか？
        if (view instanceof ViewGroup)
        {
          // Children are released depth first by calling this method on each one.
          ViewGroup viewGroup = (ViewGroup) view;
          final int size = viewGroup.getChildCount();
          View childView;
          for (int i = 0; i < size; i++)
          {
            childView = viewGroup.getChildAt(i);          

            cleanupView(childView);
          }
        }
      } catch (Exception e)
      {
      }
    }

}
