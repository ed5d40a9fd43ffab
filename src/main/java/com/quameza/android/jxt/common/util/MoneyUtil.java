/*
 * Converts amounts between fen strings and yuan strings with BigDecimal, so values stay exact
 * until the result is formatted.
 */
package com.quameza.android.jxt.common.util;

import java.math.BigDecimal;

/**
 * 金额换算：服务器金额单位为分，界面显示为元
 */
public class MoneyUtil {

    /**
     * 分转元，保留两位小数，如 "1050" → "10.50"
     */
    public static String fromFenToYuan(String fen) {
        // Dividing by 100 always terminates, so this divide without a rounding mode cannot throw.
        return new BigDecimal(fen).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 元转分，如 "10.5" → "1050"
     */
    public static String changeY2F(String yuan) {
        // Rounds half up to whole fen: "10.555" becomes 1055.5, then "1056".
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 两个元金额相减 a - b
     */
    public static double subtract(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
    }
}
