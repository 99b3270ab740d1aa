/*
 * Covers the help screen and its history adapter. The first test starts with 5050 stars and checks
 * the query length rule. It sends a valid query, finds it pending in the history, and sees the
 * 50-star charge close the gate. The second test binds the chat adapter directly to check how a
 * recycled row is drawn.
 */
package com.pelvenor.spinthewheelgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvenor.spinthewheelgame.spinwindataadapter.ChatHelpAdapter;
import com.pelvenor.spinthewheelgame.spinwinmodel.HistoryItem;

import host.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help: a query of the allowed length, sent above 5000 stars for 50 of them, and the history with the answers. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void queryOfTheAllowedLengthIsSentShownInTheHistoryAndItsChargeClosesTheGate() {
        // 5050 is 50 above the 5000 gate, so exactly one paid query fits before the gate closes.
        App app = CoinRequestTest.annWith(5050, CoinRequestTest.OTHER).tap("imgv_help");
        app.type("et_query", "My spins are gone!!!").tap("btn_submit"); // 20 characters
        // Exactly 20 characters is refused; the 27-character query sent next passes.
        assertTrue(app.screen(), app.screen().contains("content_text: Please enter your message between 20 to 500 character long"));
        // confirm_button closes the error dialog; the 4 seconds let the send finish before the
        // reply dialog is read.
        app.tap("confirm_button").type("et_query", "My spins did not come back.").tap("btn_submit").waitSeconds(4);
        assertTrue(app.screen(), app.screen().contains("message: Your query is received. We will answer soon"));
        app.tap("button1").tap("btn_show_history");
        assertTrue(app.screen(), app.screen().contains("tv_left_chat: My spins did not come back.\n"));
        assertTrue(app.screen(), app.screen().contains("tv_right_chat: Pending........"));
        app.back().back().tap("imgv_help"); // 5050 - 50 = 5000 stars: not more than 5000
        assertFalse(app.view("btn_submit").isEnabled());
        assertTrue(app.screen(), app.screen().contains("txt_alert: You need more than 5000 stars to send a query."));
    }

    @Test
    public void anAnsweredRowDropsTheColourOfThePendingRowItReuses() {
        List<HistoryItem> rows = new ArrayList<>();
        for (String status : new String[]{"0", "1"}) {
            // Gson's default parsing accepts these unquoted names and single quotes. The two rows
            // differ only in status: "0" for the pending row, "1" for the answered one.
            rows.add(new Gson().fromJson("{left_date:'2024-05-01',left_chat:'Q',right_date:'',right_chat:'Answer',status:'" + status + "'}", HistoryItem.class));
        }
        ChatHelpAdapter adapter = new ChatHelpAdapter(RuntimeEnvironment.getApplication(), rows);
        // A bare FrameLayout parent and view type 0 are enough to inflate one holder, which both
        // binds then share.
        ChatHelpAdapter.ChatViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1); // the same view, recycled for the answered row
        TextView reply = holder.rightChat;
        assertEquals("Answer", reply.getText().toString());
        // Binding row 1 into the holder that row 0 used must set the reply back to #212121, or the
        // pending row's colour would remain.
        assertEquals(Color.parseColor("#212121"), reply.getCurrentTextColor());
    }
}
