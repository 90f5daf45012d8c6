// Small stand-in for Baidu OCR (com.baidu.ocr.api) written from the app's callers.
package com.baidu.ocr.api.callback;

import java.util.Map;

public interface OcrRecognizeCallback {
    /** resultCode 0 is success; otherwise the map holds resultCode and resultMsg. */
    void onCallback(int resultCode, Map<String, Object> resultMap);
}
