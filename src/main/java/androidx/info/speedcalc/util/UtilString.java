package androidx.info.speedcalc.util;

import java.math.BigDecimal;

/**
 * 文字列のUtilクラス
 */
public class UtilString {

    /**
     * 数値チェック
     *
     * @param str
     * @return true when the whole text is a decimal number, such as "15", "4.4" or "-2"
     */
    public static boolean checkNum(String str) {
        try {
            new BigDecimal(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
