/*
 * Shows contacts as rows with an avatar loaded through Glide, a name, a phone number and a
 * checkbox, and keeps a separate list of the contacts the user has ticked. A checkbox tap adds or
 * removes that row's contact, rebinds every row and then calls the listener, so callers read the
 * result through getSelected inside the callback. Each row's checked state comes from matching id
 * and name, ignoring case, against the selected list. setContacts swaps in a copy of a new list
 * and sets allowMultiple, which decides whether selectAll merges into the selection or replaces
 * it.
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

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * Rows being shown; the constructor keeps the caller's list object, while setContacts later
     * swaps in a private copy.
     */
    private List<ItemContact> contacts;
    private Context context;
    /**
     * False until setContacts sets it; only selectAll reads it.
     */
    private boolean allowMultiple;
    /**
     * Contacts ticked so far; with allowMultiple it can still hold contacts from an earlier list
     * after setContacts replaces the rows.
     */
    private List<ItemContact> selected;
    private OnSelectionChangedListener listener;

    public ContactAdapter(Context context, List<ItemContact> contacts, OnSelectionChangedListener listener) {
        this.contacts = contacts;
        this.context = context;
        this.listener = listener;
        allowMultiple = false;
        selected = new ArrayList<>();
    }

    /**
     * Linear scan over the selection: a contact counts as selected only when both id and name
     * equal one selected entry ignoring case, so two contacts with the same id but different names
     * are told apart.
     */
    private boolean isSelected(ItemContact item) {
        for (int i = 0; i < selected.size(); i++) {
            if (item.getId().equalsIgnoreCase(selected.get(i).getId())) {
                if (item.getName().equalsIgnoreCase(selected.get(i).getName())) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        ItemContact contact = contacts.get(holder.getAdapterPosition());

        DrawableTypeRequest<String> builder = Glide.with(context).load(contact.getUrlIcon());
        builder.placeholder(R.drawable.avatar_default_dark);
        builder.error(R.drawable.avatar_default_dark);
        builder.into(holder.avatarView);


        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getPhone());

        // Ticks the box when the selection is as large as the list, but the isSelected check just
        // below sets the final state in every case.
        if (selected.size() == contacts.size()) {
            holder.checkBox.setChecked(true);
        }

        if (isSelected(contacts.get(holder.getAdapterPosition()))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The contact is looked up again from the holder's current adapter position at tap time,
        // not from the position passed to this bind.
        holder.checkBox.setOnClickListener(v -> {
            if (isSelected(contacts.get(holder.getAdapterPosition()))) {
                selected.remove(contacts.get(holder.getAdapterPosition()));
            } else {
                selected.add(contacts.get(holder.getAdapterPosition()));
            }

            // Rebinding every row refreshes all checkboxes, not just the tapped one, before the
            // listener is told.
            notifyDataSetChanged();
            listener.onSelectionChanged();
        });
    }

    /**
     * Copies the given list so later changes to the caller's list do not reach the adapter; the
     * current selection is left untouched.
     */
    public void setContacts(List<ItemContact> contacts, boolean allowMultiple) {
        this.contacts = new ArrayList<>();
        this.contacts.addAll(contacts);
        this.allowMultiple = allowMultiple;
        notifyDataSetChanged();
    }

    /**
     * With select true and allowMultiple, a contact is appended only when no selected entry shares
     * its id ignoring case, so earlier picks survive: selected {A} with contacts {A, B} becomes
     * {A, B}. Without allowMultiple the selection becomes exactly the current list. With select
     * false, allowMultiple removes only the current contacts, otherwise the whole selection is
     * dropped.
     */
    public void selectAll(boolean select) {
        if (select) {
            if (allowMultiple) {
                if (selected.size() > 0) {
                    // add only contacts whose id is not selected yet
                    for (int i = 0; i < contacts.size(); i++) {
                        boolean isExisting = false;
                        for (int j = 0; j < selected.size(); j++) {
                            if (contacts.get(i).getId().equalsIgnoreCase(selected.get(j).getId())) {
                                isExisting = true;
                            }
                        }

                        if (!isExisting) {
                            selected.add(contacts.get(i));
                        }
                    }
                } else {
                    selected.addAll(contacts);
                }
            } else {
                selected.clear();
                selected.addAll(contacts);
            }
        } else {
            if (allowMultiple) {
                selected.removeAll(contacts);
            } else {
                // Assigns a new list instead of clearing, so a list obtained earlier from
                // getSelected keeps its old contents.
                selected = new ArrayList<>();
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_contact_item, parent, false);
        return new ContactViewHolder(view);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView, phoneView;
        private AppCompatCheckBox checkBox;
        ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.id_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_number);
            checkBox = itemView.findViewById(com.brirodor.R.id.checkbox);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }


    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the selection.
     */
    public List<ItemContact> getSelected() {
        return selected;
    }


}
