/*
 * A TypefaceSpan that draws and measures text with a given Typeface. When the text's previous
 * style asks for bold or italic and the new typeface lacks it, the span fakes that style.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class MenuFont extends TypefaceSpan {
    private final Typeface typeface;

    public MenuFont(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    // Fakes the bold/italic style of the old typeface that the new one lacks.
    private static void applyStyle(Paint paint, Typeface typeface) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // Keeps only the style bits the new typeface lacks. For example, an old BOLD_ITALIC (3)
        // with a new ITALIC (2) gives 3 & ~2 = 1, so only bold is faked.
        int fakeStyle = oldStyle & ~typeface.getStyle();
        if ((fakeStyle & 1) != 0)
            paint.setFakeBoldText(true);

        if ((fakeStyle & 2) != 0)
            paint.setTextSkewX(-0.25f);

        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyStyle(drawState, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring applies the same style, so the measured width matches what is drawn.
        applyStyle(paint, typeface);
    }
}
