package com.baidu.idl.face.example.model;

/**
 * The face service's console settings the input screens read.
 */
public class ConsoleConfig {
    // Whether the edit screen hands the mainland ID card over to the OCR screen
    private boolean useOcr;

    public boolean getUseOcr() {
        return useOcr;
    }
}
