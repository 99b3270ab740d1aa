// Stand-in for com.cooltechworks.views.ScratchTextView: not the real library. A TextView under an opaque grey
// layer that touch scratches clear; it reports the cleared share and, once, that the text is revealed.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text is drawn under a grey layer (an offscreen bitmap). Dragging a finger clears a
 * STROKE_DP-wide path of the layer. After each stroke piece the cleared share of the layer is
 * measured by sampling the bitmap's pixels and, when it changed, reported to
 * onRevealPercentChangedListener (0..1). Once REVEALED_SHARE of it is clear the rest of the layer
 * goes and onRevealed is called, once. Needs a drawing Canvas (under Robolectric: NATIVE graphics).
 */
public class ScratchTextView extends AppCompatTextView {
    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private static final float STROKE_DP = 32f;
    private static final float REVEALED_SHARE = 0.9f;
    /** Pixels sampled per row and per column of the layer when measuring the cleared share. */
    private static final int SAMPLES = 60;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    private float lastX;
    private float lastY;
    private float reportedShare = -1f;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScratchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeWidth(STROKE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (revealed || w <= 0 || h <= 0) {
            return;
        }
        // A new size starts a fresh, whole layer.
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.parseColor("#9E9E9E"));
        layerCanvas = new Canvas(layer);
        reportedShare = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!revealed && layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || layer == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                layerCanvas.drawPoint(x, y, clearPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    scratchTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                scratchTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                scratchTo(x, y);
                break;
            default:
                return true;
        }
        invalidate();
        checkCleared();
        return true;
    }

    private void scratchTo(float x, float y) {
        layerCanvas.drawLine(lastX, lastY, x, y, clearPaint);
        lastX = x;
        lastY = y;
    }

    /** Samples a SAMPLES x SAMPLES grid of the layer: a sample is clear when its alpha is 0. */
    private void checkCleared() {
        int w = layer.getWidth();
        int h = layer.getHeight();
        int[] pixels = new int[w * h];
        layer.getPixels(pixels, 0, w, 0, 0, w, h);
        int clear = 0;
        for (int row = 0; row < SAMPLES; row++) {
            int y = (int) ((row + 0.5f) * h / SAMPLES);
            for (int col = 0; col < SAMPLES; col++) {
                int x = (int) ((col + 0.5f) * w / SAMPLES);
                if (Color.alpha(pixels[y * w + x]) == 0) {
                    clear++;
                }
            }
        }
        float share = clear / (float) (SAMPLES * SAMPLES);
        if (share != reportedShare) {
            reportedShare = share;
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, share);
            }
        }
        if (share >= REVEALED_SHARE && !revealed) {
            revealed = true;
            layer = null;
            layerCanvas = null;
            invalidate();
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }
}
