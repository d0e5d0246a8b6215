package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.telnemex.app.myunitel.R;

/**
 * Assigns spinner and wires two click handlers. chatBot and contentSelection are protected so this
 * same-package class can call them.
 */
public class FrgmtChatBot_ViewBinding implements Unbinder {
    public FrgmtChatBot_ViewBinding(final FrgmtChatBot frgmtChatBot, View view) {
        frgmtChatBot.spinner = butterknife.b.c_2.b(view, R.id.spinner, "field 'spinner'", Spinner.class);
        // A click on btn_go_chat_bot opens the coming-soon dialog through chatBot.
        butterknife.b.c_2.a(view, R.id.btn_go_chat_bot, "method 'chatBot'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View view) {
                frgmtChatBot.chatBot();
            }
        });
        butterknife.b.c_2.a(view, R.id.contentSelection, "method 'contentSelection'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View view) {
                frgmtChatBot.contentSelection();
            }
        });
    }
}
