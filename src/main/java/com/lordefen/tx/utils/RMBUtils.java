package com.lordefen.tx.utils;

import java.math.BigDecimal;

public class RMBUtils {

    /** Drops trailing zeros of an amount: "12.50" -> "12.5", "8.00" -> "8". */
    public static String DeleteRMBZero(String money) {
        return new BigDecimal(money.trim()).stripTrailingZeros().toPlainString();
    }
}
