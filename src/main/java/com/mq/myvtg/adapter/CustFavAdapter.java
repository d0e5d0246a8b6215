/*
 * Shows a list of CustFavModel favorites in a RecyclerView, one cell_fav_customize cell each. The
 * list is changed through addFavorite, setFavorites and removeFavorite, and each of them ends with
 * notifyDataSetChanged so the whole list rebinds. The mode field, fixed at construction, decides
 * how each cell's corner icon looks. A tap on a cell hands that cell's model to the
 * FavoriteClickListener.
 */
package com.mq.myvtg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.CustFavModel;
import com.mq.myvtg.util.FunctionManager;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class CustFavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CustFavModel> favorites = new ArrayList<>();
    /**
     * Chooses the corner icon in bindFavorite: 0 hides it, 1 shows the remove drawable, and 2
     * shows the add drawable.
     */
    int mode = 0; // 0 : view
    /**
     * May be null, in which case taps on cells do nothing.
     */
    FavoriteClickListener listener;

    public interface FavoriteClickListener {
        void onFavoriteClick(CustFavModel favorite);
    }

    public CustFavAdapter(FavoriteClickListener listener) {
        this.listener = listener;
    }

    public CustFavAdapter(FavoriteClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return favorites == null ? 0 : favorites.size();
    }

    public void addFavorite(CustFavModel model) {
        if (model != null) favorites.add(model);
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the current list. Otherwise the adapter stores the given list object
     * itself, so later edits the caller makes to that list change what is shown.
     */
    public void setFavorites(List<CustFavModel> models) {
        if (models != null) this.favorites = models;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflated = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cell_fav_customize, parent, false);
        return new CustFavViewHolder(inflated);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CustFavViewHolder) holder).bindFavorite(position);
    }

    class CustFavViewHolder extends RecyclerView.ViewHolder {

        private ImageView removeIcon;
        private ImageView functionIcon;
        private TextView functionLabel;

        public CustFavViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            removeIcon = itemView.findViewById(R.id.ic_cust_remove);
            functionIcon = itemView.findViewById(R.id.funct_icon);
            functionLabel = itemView.findViewById(R.id.funct_label);
        }

        public void bindFavorite(final int position) {
            try {
                // A mode other than 0, 1 or 2 leaves the icon's visibility as the layout or an
                // earlier binding set it.
                switch (mode) {
                    case 0  :
                        removeIcon.setVisibility(View.GONE);
                        break;
                    case 1  :
                        removeIcon.setVisibility(View.VISIBLE);
                        removeIcon.setImageResource(R.drawable.ic_cust_remove);
                        break;
                    case 2  :
                        removeIcon.setVisibility(View.VISIBLE);
                        removeIcon.setImageResource(R.drawable.ic_cust_add);
                        break;
                }

                // Both the icon and the title come from the model that
                // FunctionManager.createFavModel builds from the favorite's type and function id.
                functionIcon.setImageResource(
                        FunctionManager.createFavModel(favorites.get(position).getType(), favorites.get(position).getFunctId()).getIcon());
                functionLabel.setText(
                        FunctionManager.createFavModel(favorites.get(position).getType(), favorites.get(position).getFunctId()).getTitle());

                // The listener keeps the position given at bind time and looks the favorite up in
                // the list only when the click happens.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onFavoriteClick(favorites.get(position));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * List.remove deletes only the first element equal to model. If none matches, the list stays
     * as it was, but the view still refreshes.
     */
    public void removeFavorite(CustFavModel model) {
        if (model != null) favorites.remove(model);
        notifyDataSetChanged();
    }
}
