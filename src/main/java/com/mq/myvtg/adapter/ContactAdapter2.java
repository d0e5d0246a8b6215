/*
 * Shows a list of contacts as rows with a Glide-loaded avatar, the contact's name and phone
 * number, and forwards a tap on a row to ContactClickListener. The constructor stores the caller's
 * list by reference without copying it, so the caller's later changes appear once the adapter is
 * notified.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.mq.myvtg.model.ItemContact;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ContactViewHolder> {

    /**
     * Caller-owned list. getItemCount calls size() on it without a null check, so it must be
     * non-null.
     */
    private List<ItemContact> contacts;
    private Context context;
    private ContactClickListener listener;

    public ContactAdapter2(Context context, List<ItemContact> contacts, ContactClickListener listener) {
        this.contacts = contacts;
        this.context = context;
        this.listener = listener;
        List<ItemContact> itemContacts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_contact_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Reads the item at the holder's adapter position rather than at the position argument.
        ItemContact item = contacts.get(holder.getAdapterPosition());
        // Glide loads the icon URL. The default dark avatar is shown both while the image loads
        // and when loading fails.
        DrawableTypeRequest<String> request = Glide.with(context).load(item.getUrlIcon());
        request.placeholder(R.drawable.avatar_default_dark);
        request.error(R.drawable.avatar_default_dark);
        request.into(holder.avatarView);
        holder.nameText.setText(item.getName());
        holder.numberText.setText(item.getPhone());
        // This adapter never shows the row's checkbox. Each bind sets it to GONE.
        holder.checkBox.setVisibility(View.GONE);

        // A fresh listener replaces the previous one on every bind. ContactClickListener is called
        // without a null check, so the constructor needs a non-null one.
        holder.rootView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                listener.onContactClick(contacts.get(position));
            }
        });
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        private AppCompatCheckBox checkBox;
        private ImageView avatarView;
        private TextView nameText;
        private TextView numberText;
        private View rootView;

        ContactViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            avatarView = (ImageView) itemView.findViewById(R.id.id_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            checkBox = (AppCompatCheckBox) itemView.findViewById(com.brirodor.R.id.checkbox);
        }
    }

    public interface ContactClickListener {
        void onContactClick(ItemContact contact);
    }

}
