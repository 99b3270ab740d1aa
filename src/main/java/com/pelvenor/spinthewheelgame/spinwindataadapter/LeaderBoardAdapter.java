/*
 * Shows leaderboard rows of BoxInfo entries, each with a user name, a balance, a rank and an icon
 * picked by the board type given to the constructor. onCreateViewHolder inflates each row, and
 * LeaderBoardViewHolder finds its views once. onBindViewHolder fills them from the entry at the
 * position.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinmodel.BoxInfo;

import java.util.List;

public class LeaderBoardAdapter extends
        RecyclerView.Adapter<LeaderBoardAdapter.LeaderBoardViewHolder> {
    private List<BoxInfo> leaders;
    Context context;
    /**
     * The default "0" is always replaced by the constructor argument.
     */
    String boardType = "0";

    /**
     * boardType must not be null, because equals is called on it during every bind.
     */
    public LeaderBoardAdapter(Context context, List<BoxInfo> leaders,String boardType) {
        this.leaders = leaders;
        this.context = context;
        this.boardType=boardType;
    }

    public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {
        public TextView userText, balanceText,numberText;
        ImageView typeIcon;

        public LeaderBoardViewHolder(View view) {
            super(view);

            userText = view.findViewById(R.id.tv_user);
            balanceText = view.findViewById(R.id.tv_balance);
            numberText = view.findViewById(R.id.tv_number);
            typeIcon=view.findViewById(R.id.imgv_type);

        }
    }

    @Override
    public void onBindViewHolder(final LeaderBoardViewHolder holder, final int position) {
        final BoxInfo leader = leaders.get(position);

        holder.userText.setText(leader.getUser());

        holder.balanceText.setText("" + leader.getBalance());
        // The rank is the list position plus one, so index 0 shows 1 and ranks follow the list's
        // order as given.
        holder.numberText.setText((position+1)+"");


        // Types "0" and "3" both use the coin icon, while "1" and "2" use the ic_in_hiro and
        // ic_out_hiro drawables. Any other type sets nothing, leaving a recycled row's previous
        // icon.
        if(boardType.equals("0")){
            holder.typeIcon.setBackgroundResource(R.drawable.spinthewheel_ic_coin);
        }else if(boardType.equals("1")){
            holder.typeIcon.setBackgroundResource(R.drawable.ic_in_hiro);
        }else if(boardType.equals("2")){
            holder.typeIcon.setBackgroundResource(R.drawable.ic_out_hiro);
        }else if(boardType.equals("3")){
            holder.typeIcon.setBackgroundResource(R.drawable.spinthewheel_ic_coin);

        }


    }

    @Override
    public LeaderBoardViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_spin_the_wheel_top_leader_board, parent, false);

        return new LeaderBoardViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return leaders.size();
    }
}
