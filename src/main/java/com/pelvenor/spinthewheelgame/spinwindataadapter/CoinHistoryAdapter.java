/*
 * Shows WithdrawRequest entries as cards with a date, an amount, a type label with icon and a
 * status colour, and sends a card tap through an interstitial ad to a history details screen. The
 * constructor loads one InterstitialAd with this adapter as its AdFinishedCallback. A card's click
 * listener stores the tapped position in selectedPosition before handing the ad to AdDisplayer.
 * onFinished reads that field to start ActivitySpinWinCoinExpanceHistoryDetails with the index as
 * an extra.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinExpanceHistoryDetails;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.WithdrawRequest;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.List;

public class CoinHistoryAdapter extends
        RecyclerView.Adapter<CoinHistoryAdapter.CoinHistoryViewHolder> implements AdFinishedCallback {
    /**
     * Read by index on every bind and sized in getItemCount; the details screen is given only an
     * index into this list.
     */
    private List<WithdrawRequest> history;
    Context context;
    /**
     * Cast from the constructor's Context, which therefore must be an Activity.
     */
    final Activity activity;
    /**
     * Holds the last tapped index between the click and the later onFinished call; a newer tap
     * replaces it.
     */
    int selectedPosition = 0;

    InterstitialAd interstitialAd;


    public CoinHistoryAdapter(Context context, List<WithdrawRequest> history) {
        this.history = history;
        this.context = context;
        activity = (Activity) context;
        interstitialAd = AdLoader.loadInterstitialAd(activity, this);

    }

    public class CoinHistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * statusText carries the type label set in onBindViewHolder, while typeText is cleared
         * there; colorText is used only for its background colour.
         */
        public TextView typeText, colorText, paymentText, dateText, statusText;
        ImageView typeIcon, rupeeIcon;
        CardView cardView;

        public CoinHistoryViewHolder(View view) {
            super(view);

            typeText = view.findViewById(R.id.tv_type);


            colorText = view.findViewById(R.id.tv_color);

            colorText = view.findViewById(R.id.tv_color);

            paymentText = view.findViewById(R.id.tv_payment);
            dateText = view.findViewById(R.id.tv_date);
            typeIcon = view.findViewById(R.id.iv_type);
            rupeeIcon = view.findViewById(R.id.imgv_rs_symbol);
            statusText = view.findViewById(R.id.tv_status);
            cardView = view.findViewById(R.id.cardView);

        }
    }

    @Override
    public void onBindViewHolder(final CoinHistoryViewHolder holder, final int position) {
        final WithdrawRequest withdrawRequest = history.get(position);

        holder.dateText.setText(""
                + AppUtils.formatValue(withdrawRequest.getTodayDate()));
        // Reads the same entry as withdrawRequest; appending "" turns the amount into text
        // whatever its type.
        holder.paymentText.setText("" + history.get(position).getAmount());

        // Only payment types "1" and "2" set the label and icon; any other value leaves what a
        // recycled card showed before. getPaymentType() must not be null.
        if (withdrawRequest.getPaymentType().equalsIgnoreCase("1")) {
            holder.typeText.setText("");
            holder.statusText.setText("Blue Diamond");
            holder.typeIcon.setImageResource(R.drawable.ic_in_hiro);
        } else if (withdrawRequest.getPaymentType().equalsIgnoreCase("2")) {
            holder.typeText.setText("");
            holder.statusText.setText("Green Diamond");
            holder.typeIcon.setImageResource(R.drawable.ic_out_hiro);
        }

        // The status picks the label's text colour and the colorText background. For "0" the two
        // colours differ, while for "1" and "2" they match. Other values keep the previous
        // colours, and getIsStatus() must not be null.
        if (withdrawRequest.getIsStatus().equalsIgnoreCase("0")) {
            holder.statusText.setTextColor(Color.parseColor("#469BDB"));
            holder.colorText.setBackgroundColor(Color.parseColor("#083ba1"));

        } else if (withdrawRequest.getIsStatus().equalsIgnoreCase("1")) {
            holder.statusText.setTextColor(Color.parseColor("#00a651"));
            holder.colorText.setBackgroundColor(Color.parseColor("#00a651"));

        } else if (withdrawRequest.getIsStatus().equalsIgnoreCase("2")) {
            holder.statusText.setTextColor(Color.parseColor("#d61d04"));
            holder.colorText.setBackgroundColor(Color.parseColor("#d61d04"));
        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is stored before the ad is shown because onFinished takes no
                // argument and reads only this field.
                selectedPosition = position;
                AdDisplayer.showInterstitial(interstitialAd, CoinHistoryAdapter.this, activity);
            }
        });

    }


    @Override
    public CoinHistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_spin_the_wheel_coin_expance_history, parent, false);

        return new CoinHistoryViewHolder(itemView);
    }

    @Override
    public void onFinished() {
        // Starts the details screen with the stored index under AppKeys.extraKey, so it opens for
        // the most recent tap.
        Intent i = new Intent(context,
                ActivitySpinWinCoinExpanceHistoryDetails.class);
        i.putExtra(AppKeys.extraKey, selectedPosition);
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }
}
