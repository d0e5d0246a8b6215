/*
 * Wires the chat-bot layout to FrgmtChatBot. It assigns the spinner field and attaches debounced
 * click listeners that call chatBot and contentSelection. ButterKnife.bind in the fragment calls
 * this constructor.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.telnemex.app.myunitel.R;

public class FrgmtChatBot_ViewBinding implements Unbinder {
    /**
     * The fragment parameter is final because the anonymous listeners below capture it.
     */
    public FrgmtChatBot_ViewBinding(final FrgmtChatBot frgmtChatBot, View view) {
        frgmtChatBot.spinner = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.spinner, "field 'spinner'", Spinner.class);
        // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
        // double tap opens the dialog only once.
        butterknife.internal.Utils.findRequiredView(view, R.id.btn_go_chat_bot, "method 'chatBot'").setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                frgmtChatBot.chatBot();
            }
        });
        butterknife.internal.Utils.findRequiredView(view, R.id.contentSelection, "method 'contentSelection'").setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                frgmtChatBot.contentSelection();
            }
        });
    }

    /**
     * Nothing is released. The listeners and spinner field stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
