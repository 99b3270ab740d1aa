/*
 * Turns a list of HistoryItem entries into chat rows for a RecyclerView, each row showing a left
 * message with its date and a right reply with its date. onCreateViewHolder inflates the row
 * layout, and ChatViewHolder finds its four text views once. onBindViewHolder then fills those
 * views for one position. Non-empty dates go through formatDate, which rewrites a yyyy-MM-dd
 * string as dd-MMM-yyyy, and the right-hand text is picked from the item's status string.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinmodel.HistoryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatHelpAdapter extends
        RecyclerView.Adapter<ChatHelpAdapter.ChatViewHolder> {
    /**
     * Read by index in onBindViewHolder and sized in getItemCount, so the adapter must be notified
     * after this list changes for the rows to match it.
     */
    private List<HistoryItem> history;
    Context context;


    /**
     * Parses the input with the yyyy-MM-dd pattern, then prints it as day, short month name and
     * year. The month name follows the device's default locale, because neither SimpleDateFormat
     * is given a Locale.
     */
    public String formatDate(String oldDate) {

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = fromUser.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = myFormat.format(myDate);
        return formattedDate;

    }


    public ChatHelpAdapter(Context context, List<HistoryItem> history) {
        this.history = history;
        this.context = context;
    }

    /**
     * Holds both sides of one chat row; the views are found once when the row is inflated and
     * reused on every later bind.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView leftDate, leftChat, rightDate, rightChat;


        public ChatViewHolder(View view) {
            super(view);

            leftDate = view.findViewById(R.id.tv_left_date);
            leftChat = view.findViewById(R.id.tv_left_chat);
            rightDate = view.findViewById(R.id.tv_right_date);
            rightChat = view.findViewById(R.id.tv_right_chat);

        }
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, final int position) {
        final HistoryItem historyItem = history.get(position);

        // An empty date leaves the view untouched, so a recycled row can keep the date of an
        // earlier item. getLeftDate() and getRightDate() must not be null, since equalsIgnoreCase
        // is called on them.
        if (!historyItem.getLeftDate().equalsIgnoreCase("")) {
            holder.leftDate.setText(formatDate(historyItem.getLeftDate() + ""));
        }
        if (!historyItem.getRightDate().equalsIgnoreCase("")) {
            holder.rightDate.setText(formatDate(historyItem.getRightDate() + ""));
        }

        // Appending "" turns a null message into the visible word null rather than an empty view.
        holder.leftChat.setText(historyItem.getLeftChat() + "");


        // getStatus() must not be null. Status "1" shows the reply with clickable links in the
        // row's own text colour, so a recycled row drops the colour set for "0" or "2". Other
        // statuses leave the previous text.
        if (historyItem.getStatus().equalsIgnoreCase("1")) {
            holder.rightChat.setText(historyItem.getRightChat() + "");
            holder.rightChat.setTextColor(Color.parseColor("#212121"));
            holder.rightChat.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (historyItem.getStatus().equalsIgnoreCase("0")) {
            holder.rightChat.setText("Pending........");
            holder.rightChat.setTextColor(Color.parseColor("#083ba1"));
        } else if (historyItem.getStatus().equalsIgnoreCase("2")) {
            holder.rightChat.setText("Rejected...");
            holder.rightChat.setTextColor(Color.parseColor("#d61d04"));
        }

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // Passing false lets the RecyclerView attach the row itself, while parent still supplies
        // the layout params.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_spin_the_wheel_chat_help, parent, false);

        return new ChatViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

}
