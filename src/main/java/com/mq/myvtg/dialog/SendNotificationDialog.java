/*
 * Confirmation dialog that shows the notification text to be sent and, on Send, calls the listener
 * with the stored name. In change mode the text is built from the name, the old number and the new
 * number; otherwise it uses the name and the new number. Both Send and Back close the dialog
 * afterwards.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnemex.app.myunitel.R;

public class SendNotificationDialog extends Dialog implements View.OnClickListener {
    private String name;
    private String oldNumber;
    private String newNumber;
    private boolean changeMode;
    private SendNotificationListener listener;

    public SendNotificationDialog(Context context, String name,boolean changeMode,String oldNumber, String newNumber, SendNotificationListener listener) {
        super(context);
        this.changeMode = changeMode;
        this.name = name;
        this.oldNumber = oldNumber;
        this.newNumber = newNumber;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the send button calls the listener; the back button falls through to dismiss().
        if (v.getId() == R.id.btn_send) {
            listener.onSend(name);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_send_noti);
        TextView templateText = findViewById(R.id.tv_template);
        Button cancelButton = findViewById(R.id.btn_back);
        Button sendButton = findViewById(R.id.btn_send);
        String debugText = "onCreate: " + oldNumber + " " + newNumber;
        // The format arguments follow the mode: in change mode the name, old number and new number
        // fill the string's placeholders in that order; otherwise only the name and new number.
        String template = changeMode ? String.format(getContext().getResources().getString(R.string.label_template_change_number), name,  oldNumber, newNumber) :
                String.format(getContext().getText(R.string.label_template_add_number) + "", name, newNumber);
        templateText.setText(template);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface SendNotificationListener {
        void onSend(String name);
    }
}
