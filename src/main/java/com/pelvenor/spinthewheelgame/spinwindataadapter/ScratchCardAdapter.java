/*
 * Shows a numbered list of scratch cards, each with an icon telling whether it was scratched, and
 * opens SpintoScratchWinActivity for a card that may still be played. onBindViewHolder reads the
 * SpinBox at the position and sets its number and icon from getClickable(). It also installs a
 * click listener that checks getClickable() again when tapped. The chosen card reaches the
 * activity as its list index under the "index" extra.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinluckywheel.SpintoScratchWinActivity;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.SpinBox;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.List;

public class ScratchCardAdapter extends RecyclerView.Adapter<ScratchCardAdapter.ScratchCardViewHolder> {

    private List<SpinBox> items;
    Context context;
    /**
     * Cast from the constructor's Context, so an Activity must be passed.
     */
    final Activity activity;
    AppConfig2 config;
    String defaultStatus = "0";

    public ScratchCardAdapter(Context context, List<SpinBox> items,String defaultStatus) {
        this.items = items;
        this.context = context;
        this.defaultStatus = defaultStatus;
        activity = (Activity) context;
        config = new Gson().fromJson(
                AppUtils.getPrefString(activity, AppKeys.configKey),
                AppConfig2.class);

    }



    public class ScratchCardViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        ImageView statusImage;
        LinearLayout rowLayout;

        public ScratchCardViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.tv_number);
            statusImage=view.findViewById(R.id.imgv_status);
            rowLayout=view.findViewById(R.id.ll_main);

        }
    }

    @Override
    public void onBindViewHolder(final ScratchCardViewHolder holder, final int position) {

        final SpinBox spinBox = items.get(position);

        // Cards are numbered from 1, so position 0 shows 1.
        holder.numberText.setText("" + (position + 1));

        // Only a clickable value of 2 shows the scratched icon; every other value, including 0 and
        // 1, shows the play icon.
        if (spinBox.getClickable() == 2) {
            holder.statusImage.setBackgroundResource(R.drawable.ic_scratch_true);
        } else {
            holder.statusImage.setBackgroundResource(R.drawable.ic_scratch_play);
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked at tap time against the SpinBox captured at bind, so a change to that
                // object after binding takes effect without a rebind. Only 1 opens the activity; a
                // card with 0 shows the play icon yet still gets the already-scratched toast.
                if (spinBox.getClickable() == 1) {

                    Intent i = new Intent(context, SpintoScratchWinActivity.class);
                    i.putExtra("index", position);
                    context.startActivity(i);

                } else {
                    Toast.makeText(context,
                            "You already scratch this card",
                            Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    @Override
    public ScratchCardViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_scratch_card_list, parent, false);

        return new ScratchCardViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
}
