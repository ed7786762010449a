/*
 * Applies a given Typeface object to a span of text, rather than only a family name, both when
 * drawing and when measuring, so the measured widths match the drawn glyphs. If the paint's
 * current typeface has bold or italic and the new one lacks that style, the style is simulated
 * with fake bold or a text skew.
 */
package com.GalnoTec.JyoMusic.CustomClass;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceSpanCompat extends TypefaceSpan {
    private final Typeface typeface;

    public TypefaceSpanCompat(String typefaceName,Typeface typeface) {
        super(typefaceName);
        this.typeface = typeface;
    }
    private static void applyTypeface(Paint paint, Typeface tf) {
        // Styles the old typeface had but the new one lacks are faked on the paint.
        Typeface oldTf = paint.getTypeface();
        int oldStyle = oldTf == null ? Typeface.NORMAL : oldTf.getStyle();
        // For example, an old style of BOLD|ITALIC (3) with a new typeface style of ITALIC (2)
        // gives 3 & ~2 = 1, so only bold is faked.
        int want = oldStyle & ~tf.getStyle();

        if ((want & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((want & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState, typeface);
    }

    /**
     * Measuring applies the same changes as drawing, so layout widths account for fake bold and
     * skew.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

}
