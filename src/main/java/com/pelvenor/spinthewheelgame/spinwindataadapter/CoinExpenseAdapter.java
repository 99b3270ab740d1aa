/*
 * Lists CoinExpenseItem entries as cards with a combined price and a coin count, and routes a card
 * tap through an interstitial ad to a details screen. The constructor loads the ad with this
 * adapter registered as its AdFinishedCallback and parses a JSON config from preferences into
 * AppConfig2. A tap stores the position in selectedPosition and hands the ad to AdDisplayer.
 * onFinished then uses that stored position and the config's country code to choose which details
 * activity to start.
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
import com.pelvenor.spinthewheelgame.spinwincoinreport.ActivitySpinWinCoinINDetails;
import com.pelvenor.spinthewheelgame.spinwincoinreport.FKActivitySpinWinCoinINDetails;
import com.pelvenor.spinthewheelgame.spinwinads.AdDisplayer;
import com.pelvenor.spinthewheelgame.spinwinads.AdFinishedCallback;
import com.pelvenor.spinthewheelgame.spinwinads.AdLoader;
import com.pelvenor.spinthewheelgame.spinwinmodel.AppConfig2;
import com.pelvenor.spinthewheelgame.spinwinmodel.CoinExpenseItem;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppKeys;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;

import java.util.List;

public class CoinExpenseAdapter extends
        RecyclerView.Adapter<CoinExpenseAdapter.CoinExpenseViewHolder> implements AdFinishedCallback{

    InterstitialAd interstitialAd;
    private List<? extends CoinExpenseItem> items;
    Context context;
    /**
     * Cast from the constructor's Context, so that Context must be an Activity or construction
     * fails with ClassCastException.
     */
    final Activity activity;
    AppConfig2 config;
    /**
     * selectedPosition carries the tapped index from showAdForItem to onFinished, which runs
     * later.
     */
    int selectedPosition = 0, pendingIndex = 0;

    public CoinExpenseAdapter(Context context, List<? extends CoinExpenseItem> items, String balance) {
        this.items = items;
        this.context = context;
        activity = (Activity) context;

        // The ad is loaded once per adapter with this adapter as the callback, so every card tap
        // reuses the same InterstitialAd.
        interstitialAd = AdLoader.loadInterstitialAd(activity, this);

        config = new Gson().fromJson(
                AppUtils.getPrefString(activity, AppKeys.configKey),
                AppConfig2.class);
    }

    public class CoinExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText, coinsText;
        CardView cardView;

        public CoinExpenseViewHolder(View view) {
            super(view);

            priceText = view.findViewById(R.id.tv_price);
            coinsText = view.findViewById(R.id.tv_coins);
            cardView = view.findViewById(R.id.card_main);
        }

    }

    /**
     * Only the latest tap is kept: a second tap before onFinished runs overwrites
     * selectedPosition, and the details screen opens for that later index.
     */
    public void showAdForItem(int i) {
        selectedPosition = i;
        AdDisplayer.showInterstitial(interstitialAd, this, activity);

    }

    @Override
    public void onBindViewHolder(final CoinExpenseViewHolder holder, final int position) {

        final CoinExpenseItem item = items.get(position);

        // The parentheses group the two prices before the join with "", so numeric prices are
        // added: 10 and 5 show 15, not 105.
        holder.priceText.setText(""
                + (item.getBasePrice() + item.getExtraPrice()));
        holder.coinsText.setText("" + item.getCoins());

        // A new listener is set on every bind, so a recycled card always reports the position it
        // was last bound to.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdForItem(position);
            }
        });
    }

    @Override
    public CoinExpenseViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.row_spin_the_wheel_coin_expance_box_item,
                        parent, false);

        return new CoinExpenseViewHolder(itemView);
    }

    @Override
    public void onFinished() {
        // The country code is copied into the shared AppUtils.countryCode before the branch. Only
        // an exact, case-sensitive "IN" opens ActivitySpinWinCoinINDetails; any other code opens
        // FKActivitySpinWinCoinINDetails.
        AppUtils.countryCode = config.getCountry().getCode();
        if (AppUtils.countryCode.equals("IN")) {
            Intent i = new Intent(context,
                    ActivitySpinWinCoinINDetails.class);
            // The details screen receives only the list index under AppKeys.extraKey, not the item
            // itself.
            i.putExtra(AppKeys.extraKey, selectedPosition);
            context.startActivity(i);

        } else {
            Intent i = new Intent(context,
                    FKActivitySpinWinCoinINDetails.class);
            i.putExtra(AppKeys.extraKey, selectedPosition);
            context.startActivity(i);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
