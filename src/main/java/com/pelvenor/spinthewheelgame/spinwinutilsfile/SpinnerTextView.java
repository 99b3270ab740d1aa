/*
 * A TextView that works as a single-choice picker. Tapping it opens a dialog of entries, and the
 * picked entry becomes the text and is reported to an optional listener. The android:hint value is
 * shown while the position is -1, which means nothing is selected. entries starts null until
 * setEntry is called, and setSelection with a position of zero or more dereferences it.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvenor.spinthewheelgame.R;

@SuppressLint("AppCompatCustomView")
public class SpinnerTextView extends TextView implements View.OnClickListener {
    /**
     * The choices shown in the dialog, set by setEntry.
     */
    private CharSequence[] entries;
    /**
     * Index into entries, or -1 when nothing is selected.
     */
    private int selectedPosition;
    private String hint;
    private OnItemSelectedListener listener;
    public SpinnerTextView(Context context) {
        super(context);
        init(null);
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SpinnerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SpinnerTextView);
            // The android:hint value becomes the hint. A missing value falls
            // back to the empty string below.
            hint = ta.getString(R.styleable.SpinnerTextView_android_hint);
            ta.recycle();
        }
        // Starts at -1, so getSelectedItem returns null until something is picked.
        selectedPosition = -1;
        if (hint == null) {
            hint = "";
        }
        setText(hint);
        setOnClickListener(this);
    }

    public String getSelectedItem() {
        // Out-of-range positions return null. For example, with 3 entries, position 3 gives null.
        if (selectedPosition >= 0 && selectedPosition < entries.length) {
            return entries[selectedPosition].toString();
        }
        return null;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    // Shows the entries in a dialog and displays the picked one.
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(getContext())
                .setTitle(hint)
                .setItems(entries, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's index into entries, so the position,
                                // the text and the listener all agree.
                                selectedPosition = which;
                                setText(entries[selectedPosition]);
                                if (listener != null) {
                                    listener.onItemSelected(selectedPosition);
                                }
                            }
                        }
                ).create().show();
    }

    public void setEntry(CharSequence[] entries) {
        // Replacing the entries resets neither selectedPosition nor the shown text.
        this.entries = entries;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        // Stored even when out of range, while the text stays unchanged. For example, position 5
        // with 3 entries keeps the old text, getSelectedItemPosition returns 5 and getSelectedItem
        // returns null.
        selectedPosition = position;
        if (position < 0) {
            setText(hint);
        } else if (position < entries.length) {
            setText(entries[position]);
        }
    }

    /**
     * Called only when the user picks from the dialog, not by setSelection.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }
}
