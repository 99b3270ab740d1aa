/*
 * Supplies a spinner-style list of CountryItem names, inflating one text row per country.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinmodel.CountryItem;
import com.pelvenor.spinthewheelgame.spinwinwidget.CustomTextView;

import java.util.ArrayList;

public class SpinPrizeListAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty list set here is replaced by the constructor's list, which getCount and getView
     * read directly.
     */
    ArrayList<CountryItem> countries = new ArrayList<>();
    LayoutInflater inflater;

    public SpinPrizeListAdapter(Context context,
                                ArrayList<CountryItem> countries) {
        this.context = context;
        this.countries = countries;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so a selection must be mapped back to the countries list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so each call inflates a fresh row; the null root means the
        // row layout's root layout params are not applied.
        View item_view = inflater.inflate(
                R.layout.raw_spin_the_wheel_spinnar_item, null);

        CustomTextView ftv_main = item_view
                .findViewById(R.id.ftv_name);

        // Shows only getName() of the country at the position.
        ftv_main.setText(countries.get(position).getName());

        return item_view;

    }

}
