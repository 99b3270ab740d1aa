/*
 * Supplies a spinner-style list with one text row per entry of a String array.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

public class SpinLabelArrayAdapter extends BaseAdapter {

    Context context;
    String labels[];
    LayoutInflater inflater;

    public SpinLabelArrayAdapter(Context context, String labels[]) {
        this.context = context;
        this.labels = labels;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers must take the label from their own array
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored; with a null root, the
        // layout's own root layout params are dropped.
        View item_view = inflater.inflate(
                R.layout.raw_spin_the_wheel_spinnar_item, null);

        CustomTextView ftv_main = item_view
                .findViewById(R.id.ftv_name);


        ftv_main.setText(labels[position]);

        return item_view;

    }

}
