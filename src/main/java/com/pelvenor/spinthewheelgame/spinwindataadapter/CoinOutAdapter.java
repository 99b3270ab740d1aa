/*
 * Lists CoinExpenseItem entries as cards with a combined price and a coin count, and routes a tap
 * through an interstitial ad to one of two coin-out details screens. The constructor loads one
 * InterstitialAd with this adapter as its AdFinishedCallback and parses the stored JSON config
 * into AppConfig2. showAdForItem records the tapped index before showing the ad. onFinished uses
 * that index plus the config's country code to pick and start the target activity.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinOutDetails;
import com.pelvenor.spinthewheelgame.spinwincoinreport.FKActivitySpinWinCoinOutDetails;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.CoinExpenseItem;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.List;

public class CoinOutAdapter extends
        RecyclerView.Adapter<CoinOutAdapter.CoinOutViewHolder> implements AdFinishedCallback{

    InterstitialAd interstitialAd;
    private List<? extends CoinExpenseItem> items;
    Context context;
    /**
     * Cast from the constructor's Context, so only an Activity can be passed in.
     */
    final Activity activity;
    AppConfig2 config;
    /**
     * selectedPosition links a tap to the later onFinished call; each tap overwrites it.
     */
    int selectedPosition = 0, pendingIndex = 0;

    public CoinOutAdapter(Context context, List<? extends CoinExpenseItem> items) {
        this.items = items;
        this.context = context;
        activity = (Activity) context;
        interstitialAd = AdLoader.loadInterstitialAd(activity, this);

        // config is read once here, and its country is looked up only when onFinished runs, so
        // getCountry() must be non-null by then.
        config = new Gson().fromJson(AppUtils.getPrefString(activity, AppKeys.configKey), AppConfig2.class);

    }

    public class CoinOutViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText, coinsText;
        CardView cardView;

        public CoinOutViewHolder(View view) {
            super(view);

            priceText = view.findViewById(R.id.tv_price);
            coinsText = view.findViewById(R.id.tv_coins);
            cardView = view.findViewById(R.id.card_main);
        }

    }

    public void showAdForItem(int i) {
        selectedPosition = i;
        AdDisplayer.showInterstitial(interstitialAd, this, activity);

    }

    @Override
    public void onBindViewHolder(final CoinOutViewHolder holder, final int position) {

        final CoinExpenseItem item = items.get(position);

        // The inner parentheses evaluate the price sum before the join with "", so numeric prices
        // are added: 20 and 5 show 25, not 205.
        holder.priceText.setText(""
                + (item.getBasePrice() + item.getExtraPrice()));
        holder.coinsText.setText("" + item.getCoins());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at this bind; the listener is replaced on every
                // rebind.
                showAdForItem(position);
            }
        });


    }

    @Override
    public CoinOutViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.row_spin_the_wheel_coin_expance_box_item_out,
                        parent, false);

        return new CoinOutViewHolder(itemView);
    }

    @Override
    public void onFinished() {
        // Stores the country code in the shared AppUtils.countryCode, then branches: an exact "IN"
        // opens FKActivitySpinWinCoinOutDetails, and every other code opens
        // ActivitySpinWinCoinOutDetails. Both get the stored index under AppKeys.extraKey.
        AppUtils.countryCode = config.getCountry().getCode();
        if (AppUtils.countryCode.equals("IN")) {

            Intent i = new Intent(context,
                    FKActivitySpinWinCoinOutDetails.class);
            i.putExtra(AppKeys.extraKey, selectedPosition);
            context.startActivity(i);
        } else {
            Intent i = new Intent(context,
                    ActivitySpinWinCoinOutDetails.class);
            i.putExtra(AppKeys.extraKey, selectedPosition);
            context.startActivity(i);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
