// Small stand-in for Baidu OCR (com.baidu.ocr.api) written from the app's callers.
package com.baidu.ocr.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.api.callback.OcrRecognizeCallback;
import com.baidu.ocr.api.entity.OcrConfig;

import java.util.HashMap;
import java.util.Map;

/** There is no recognition engine here: every request reports that the service is unavailable. */
public class OcrRecogManager {
    /** The result code reported when no engine is present. */
    private static final int RESULT_UNAVAILABLE = -1;
    private static final OcrRecogManager INSTANCE = new OcrRecogManager();

    public static OcrRecogManager getInstance() {
        return INSTANCE;
    }

    public void startOcrRecognize(Activity activity, OcrConfig config, OcrRecognizeCallback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultCode", RESULT_UNAVAILABLE);
        result.put("resultMsg", "OCR service unavailable");
        // Reported later on the main thread, as a finished scan would be.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(RESULT_UNAVAILABLE, result));
    }
}
