/*
 * Wraps the map that payV2 returns. The constructor runs parse, which copies the resultStatus,
 * result and memo entries into fields and ignores every other key. A null map leaves all three
 * fields null.
 */
package com.valtatec.slive.wapp.pay;

import java.util.Map;

/**
 * The result map of Alipay's payV2: resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {

    private Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    /**
     * memo has no getter and is read only by toString.
     */
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * parse is public, and calling it again re-reads the same map, so the fields it fills do not
     * change.
     */
    public void parse() {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map leaves its field null, so getResultStatus can return null.
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // For example, a paid result prints as "resultStatus={9000};memo={...};result={...}", and
        // absent fields print as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
