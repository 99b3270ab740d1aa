/*
 * Binds a list of notification records to rows of a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the row layout, and the holder looks up its three text views once.
 * onBindViewHolder then fills them from the entry at that position, passing the date through
 * formatDate. The adapter keeps the caller's list object as given, so the caller must notify it
 * after changing that list.
 */
package com.pelvenor.spinthewheelgame.spinwindataadapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.spinthewheelgame.R;
import com.pelvenor.spinthewheelgame.spinwinmodel.NotificationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<NotificationData> items;
    Context context;
    public NotificationAdapter(Context context,List<NotificationData> items) {
        this.items = items;
        this.context=context;
    }


    /**
     * Parses a yyyy-MM-dd string and rewrites it as day, abbreviated month name and year joined by
     * dashes, with the month name in the default locale. On ParseException the stack trace is
     * printed, date stays null and the input is returned unchanged.
     */
    public String formatDate(String dateActual) {

        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = originalFormat.parse(dateActual);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable dates are shown as received
        if (date == null) {
            return dateActual;
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = targetFormat.format(date);
        return formattedDate;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationData item = items.get(position);
        // Appending an empty string turns a null message into the literal text null.
        holder.messageView.setText(item.getMessage()+"");

        // Link movement lets links inside the message text respond to taps.
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.titleView.setText(item.getTitle()+"");
        holder.dateView.setText(formatDate(item.getDate())+"");
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_spin_the_wheel_notification, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView messageView;
        public TextView dateView;


        public NotificationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            dateView = view.findViewById(R.id.tv_date);
            messageView = view.findViewById(R.id.tv_message);
        }
    }
}
