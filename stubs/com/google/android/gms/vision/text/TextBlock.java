/*
 * Stand-in for the mobile vision library, which is not served: a small replacement that does the
 * real work by handing each frame to Debian's tesseract program (package tesseract-ocr).
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class TextBlock {
    private final String value;
    private final Rect boundingBox;
    private final String language;

    TextBlock(String value, Rect boundingBox, String language) {
        this.value = value;
        this.boundingBox = boundingBox;
        this.language = language;
    }

    /** The block's words, a space between words and a newline between lines. */
    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /**
     * Always the recognizer's fixed code, not a language detected in the text.
     */
    public String getLanguage() {
        return language;
    }
}
