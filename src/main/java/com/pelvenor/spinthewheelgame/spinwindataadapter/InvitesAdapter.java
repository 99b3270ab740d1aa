/*
 * Fills invite rows with a name, a formatted join date, a round avatar loaded from a URL and a
 * border colour chosen by status. onCreateViewHolder inflates the row, and InvitesViewHolder finds
 * its views once. onBindViewHolder reads the InviteItem at the position and applies each part.
 * Image loading and the border are guarded, so a row with missing data keeps what its recycled
 * views showed before.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinmodel.InviteItem;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.AppUtils;
import com.pelvenor.spinthewheelgame.spinwinutilsfile.CircleTransform;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvitesAdapter extends
        RecyclerView.Adapter<InvitesAdapter.InvitesViewHolder> {
    private List<InviteItem> invites;
    Context context;


    public InvitesAdapter(Context context, List<InviteItem> invites) {
        this.invites = invites;
        this.context = context;
    }

    public class InvitesViewHolder extends RecyclerView.ViewHolder {
        public TextView userText, dateText;
        CircleImageView avatar;

        public InvitesViewHolder(View view) {
            super(view);

            userText = view.findViewById(R.id.tv_user);
            dateText = view.findViewById(R.id.tv_from_date);
            avatar=view.findViewById(R.id.iv_profile);
        }
    }

    @Override
    public void onBindViewHolder(final InvitesViewHolder holder, final int position) {
        final InviteItem invite = invites.get(position);

        holder.userText.setText(invite.getName());
        // The date view is filled from getJoinDate() through AppUtils.formatValue.
        holder.dateText.setText("" +
                AppUtils.formatValue(invite.getJoinDate()));


        // The URL is loaded only when it is non-null, non-empty and not the literal text "null";
        // otherwise no request starts and the avatar keeps its earlier image. Picasso shows the
        // default profile drawable until the transformed image arrives.
        if (invite.getImageUrl() != null && !invite.getImageUrl().isEmpty() && !invite.getImageUrl().equals("null") && !invite.getImageUrl().equalsIgnoreCase("")) {
            Picasso.with(context).load("" + invite.getImageUrl())
                    .transform(new CircleTransform()).placeholder(R.drawable.spinthewheel_default_profile)
                    .into(holder.avatar);
        }


        // A null, empty or literal "null" status skips the border entirely. "0" and "1" each have
        // their own colour, and any other value, such as "2" or "x", gets the third colour.
        if (invite.getStatus() != null && !invite.getStatus().isEmpty() && !invite.getStatus().equals("null")) {
            if (invite.getStatus().equalsIgnoreCase("0")) {
                holder.avatar.setBorderColor(Color.parseColor("#083ba1"));

            } else if (invite.getStatus().equalsIgnoreCase("1")) {
                holder.avatar.setBorderColor(Color.parseColor("#00a651"));

            } else {
                holder.avatar.setBorderColor(Color.parseColor("#d61d04"));
            }
        }

    }

    @Override
    public InvitesViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_spin_the_wheel_my_invites, parent, false);

        return new InvitesViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return invites.size();
    }
}
