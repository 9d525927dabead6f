/*
 * Keeps only the resultStatus entry of an authorization result map, optionally unwrapped from
 * braces.
 */
package com.lordefen.tx.utils;

import java.util.Map;

/** Alipay authV2 answer: resultStatus ("9000" done); removeBrackets strips the "{...}" wrapping of values. */
public class AuthResult {
    private String resultStatus;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        // Example: "{9000}" becomes "9000"; an unbraced value is kept as is, and a missing key
        // stays null.
        if (removeBrackets && resultStatus != null && resultStatus.startsWith("{") && resultStatus.endsWith("}")) {
            resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
