// Stand-in for the LuckyWheel library (rubikstudio.library): not the real library, only the members the app calls.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of slices (fill colour, text, optional icon) under a pointer at the top. startLuckyWheelWithTargetIndex(k)
 * turns it, animated, so slice k-1 ends under the pointer, then calls the listener once with k, on the main
 * thread. Slice 0 starts just right of the pointer and the slices follow clockwise. Touch does
 * nothing.
 */
public class LuckyWheelView extends View {
    /** Told which slice (1-based, the value given to startLuckyWheelWithTargetIndex) the wheel stopped on. */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    /**
     * The turn count and duration are fixed here; the real view lets the number of turns be set.
     */
    private static final int TURNS = 5;
    private static final long SPIN_MILLIS = 4000;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();

    private List<rubikstudio.library.model.LuckyItem> items = new ArrayList<>();
    private final List<Drawable> icons = new ArrayList<>();
    private LuckyRoundItemSelectedListener listener;
    /** Clockwise turn of the wheel in degrees, 0..360. */
    private float rotation;
    private ValueAnimator spin;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        // No layout attributes are read, and the colours and pointer are fixed; the real view
        // takes its background, text colour, cursor and centre image from XML attributes.
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.parseColor("#FFC107"));
        pointerPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<rubikstudio.library.model.LuckyItem> items) {
        this.items = items;
        icons.clear();
        for (rubikstudio.library.model.LuckyItem item : items) {
            Drawable icon = null;
            if (item.icon != 0) {
                try {
                    icon = getContext().getDrawable(item.icon);
                } catch (Resources.NotFoundException e) {
                    icon = null;
                }
            }
            icons.add(icon);
        }
        invalidate();
    }

    /** Spins to slice index-1 (index is 1-based). A call while the wheel is still turning is ignored. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spin != null) {
            return;
        }
        int count = items.size();
        float target = rotation;
        if (count > 0) {
            float sweep = 360f / count;
            // The slice's middle sits at (index - 0.5) * sweep + rotation, clockwise from the pointer.
            target = ((360f - (index - 0.5f) * sweep) % 360f + 360f) % 360f;
        }
        float distance = ((target - rotation) % 360f + 360f) % 360f + TURNS * 360f;
        final float start = rotation;
        spin = ValueAnimator.ofFloat(start, start + distance);
        spin.setDuration(SPIN_MILLIS);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue() % 360f;
                invalidate();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spin = null;
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float pointerSize = Math.min(width, height) * 0.08f;
        float radius = Math.min(width, height - pointerSize) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + pointerSize + (height - pointerSize) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int count = items.size();
        if (count > 0) {
            float sweep = 360f / count;
            textPaint.setTextSize(Math.max(radius * 0.13f, 8f));
            int iconSize = (int) (radius * 0.2f);
            for (int i = 0; i < count; i++) {
                rubikstudio.library.model.LuckyItem item = items.get(i);
                slicePaint.setColor(item.color);
                canvas.drawArc(oval, -90f + rotation + i * sweep, sweep, true, slicePaint);

                // Turn the canvas so the slice's middle points straight up, then draw its content.
                canvas.save();
                canvas.rotate(rotation + (i + 0.5f) * sweep, cx, cy);
                if (item.topText != null) {
                    canvas.drawText(item.topText, cx, cy - radius * 0.72f, textPaint);
                }
                Drawable icon = icons.size() > i ? icons.get(i) : null;
                if (icon != null) {
                    int top = (int) (cy - radius * 0.62f);
                    icon.setBounds((int) cx - iconSize / 2, top, (int) cx + iconSize / 2, top + iconSize);
                    icon.draw(canvas);
                }
                canvas.restore();
            }
        }
        rimPaint.setStrokeWidth(Math.max(radius * 0.03f, 2f));
        canvas.drawCircle(cx, cy, radius, rimPaint);
        canvas.drawCircle(cx, cy, radius * 0.12f, pointerPaint);

        // The pointer: a triangle above the wheel, its tip on the rim.
        pointer.reset();
        pointer.moveTo(cx - pointerSize * 0.6f, cy - radius - pointerSize);
        pointer.lineTo(cx + pointerSize * 0.6f, cy - radius - pointerSize);
        pointer.lineTo(cx, cy - radius + pointerSize * 0.4f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
