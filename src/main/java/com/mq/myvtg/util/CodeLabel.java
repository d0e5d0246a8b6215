/*
 * Pairs a code string with its display label, both held as public fields.
 */
package com.mq.myvtg.util;

public class CodeLabel {
    public String code;
    public String label;

    public CodeLabel(String id, String code, String label, String email) {
        this.code = code;
        this.label = label;
    }
}
