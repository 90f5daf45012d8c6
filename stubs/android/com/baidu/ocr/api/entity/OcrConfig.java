// Small stand-in for Baidu OCR (com.baidu.ocr.api) written from the app's callers.
package com.baidu.ocr.api.entity;

/** Colours and texts of the scan page. */
public class OcrConfig {
    public int ocrPageNavigationColor;
    public int ocrPageTitleColor;
    public String ocrPageTitleText;
    public String ocrPageTopText;
    public int ocrPageTopTextColor;
}
