/*
 * Shows a fixed catalogue of nine entries in a RecyclerView and reports taps to a listener
 * supplied by the caller. loadGames rebuilds allGames from string and drawable resources, copies
 * it into shownGames and refreshes the view. The constructor runs loadGames once, so the list is
 * filled before the adapter is attached. GameHolder draws a ModelGame either from a remote image
 * through Glide or from its bundled drawable. Its click handler looks up the tapped entry in
 * shownGames by adapter position. Both lists are only cleared and refilled in place, never
 * replaced.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelGame;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Full catalogue rebuilt by loadGames; shownGames is filled from it and is the list the
     * adapter actually displays.
     */
    private List<ModelGame> allGames = new ArrayList<>();
    /**
     * Rows displayed and indexed by position in bind and in the click handler; after each
     * loadGames call it holds the same entries as allGames.
     */
    private List<ModelGame> shownGames = new ArrayList<>();
    private Context context;
    private OnGameClickListener listener;

    /**
     * Needs a non-null Context, because loadGames, called here, resolves every title, description
     * and URL through context.getString.
     */
    public GameAdapter(Context context, OnGameClickListener listener) {
        this.context = context;
        this.listener = listener;
        loadGames(new ArrayList<ModelGame>());
    }

    @Override
    public int getItemCount() {
        // Returns 0 if shownGames is null; after loadGames it is 9.
        return shownGames == null ? 0 : shownGames.size();
    }

    /**
     * Clears allGames and adds the nine resource-built entries in a fixed display order, then
     * replaces the contents of shownGames with them and notifies. Both lists are cleared first, so
     * repeated calls give the same nine rows rather than appending duplicates.
     */
    public void loadGames(List<ModelGame> games) {
        if (allGames != null) {
            allGames.clear();

            // The first five entries carry a package name and an app URL as the last two
            // constructor arguments.
            allGames.add(new ModelGame(context.getString(R.string.mocha),
                    context.getString(R.string.mocha_desc),
                    R.drawable.img_mocha, context.getString(R.string.mocha_url),
                    context.getString(R.string.pkg_mocha), context.getString(R.string.mocha_app_url)));
            allGames.add(new ModelGame(context.getString(R.string.uclip),
                    context.getString(R.string.uclip_desc),
                    R.drawable.img_uclip, context.getString(R.string.uclip_url),
                    context.getString(R.string.pkg_uclip), context.getString(R.string.uclip_app_url)));

            allGames.add(new ModelGame(context.getString(R.string.muanlai),
                    context.getString(R.string.muanlai_desc),
                    R.drawable.img_muanlai, context.getString(R.string.muanlai_url),
                    context.getString(R.string.pkg_muanlai), context.getString(R.string.muanlai_app_url)));

            allGames.add(new ModelGame(context.getString(R.string.playhd),
                    context.getString(R.string.playhd_desc),
                    R.drawable.img_playhd, context.getString(R.string.playhd_url),
                    context.getString(R.string.pkg_playhd), context.getString(R.string.playhd_app_url)));

            allGames.add(new ModelGame(context.getString(R.string.oraka),
                    context.getString(R.string.oraka_desc),
                    R.drawable.img_oraka, context.getString(R.string.oraka_url),
                    context.getString(R.string.pkg_oraka), context.getString(R.string.oraka_app_url)));

            // The remaining four pass empty strings for those two arguments, so anything reading
            // them gets empty values for these entries.
            allGames.add(new ModelGame(context.getString(R.string.ustudy),
                    context.getString(R.string.ustudy_desc), R.drawable.img_ustudy,
                    context.getString(R.string.ustudy_url), "", ""));

            allGames.add(new ModelGame(context.getString(R.string.umusic),
                    context.getString(R.string.umusic_desc), R.drawable.img_umusic,
                    context.getString(R.string.umusic_url), "", ""));

            allGames.add(new ModelGame(context.getString(R.string.udating),
                    context.getString(R.string.udating_desc), R.drawable.img_udating,
                    context.getString(R.string.udating_url), "", ""));

            allGames.add(new ModelGame(context.getString(R.string.unews),
                    context.getString(R.string.unews_desc), R.drawable.img_unews,
                    context.getString(R.string.unews_url), "", ""));
        }

        if (shownGames != null) {
            // Clearing before addAll keeps shownGames from growing on each reload.
            shownGames.clear();
            shownGames.addAll(allGames);
        }

        // Full refresh, since the whole list is replaced rather than individual rows changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the one cell_game layout; viewType is not consulted.
        return new GameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception from the cast or from bind is caught and dropped, leaving the holder
        // showing whatever it showed before.
        try {
            ((GameHolder) holder).bind(shownGames.get(position));
        } catch (Exception ex) {

        }
    }

    public interface OnGameClickListener {
        void onGameClick(ModelGame game, int position);
    }

    class GameHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        ImageView iconView;

        public GameHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_title);
            contentText = itemView.findViewById(R.id.txt_content);
            iconView = itemView.findViewById(R.id.img_icon);
            // The listener is attached once per holder, and the entry is resolved at click time
            // from the holder's current adapter position, so a recycled holder reports the row it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // a layout is pending. The size check keeps get from running on an empty list.
                    if (listener != null && shownGames != null && shownGames.size() > 0
                            && position != RecyclerView.NO_POSITION)
                        listener.onGameClick(shownGames.get(position), position);
                }
            });
        }

        public void bind(ModelGame game) {
            titleText.setText(game.name);
            contentText.setText(game.desc);
            // A non-empty img string is loaded with Glide; otherwise the bundled drawable in
            // resourceID is shown. For example, img null or "" takes the else branch.
            if (!TextUtils.isEmpty(game.img)) {
                com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(itemView.getContext())
                        .load(game.img);
                // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
                // disk, so a row scrolled back into view is not downloaded again.
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL
                );
                request.into(iconView);
            } else {
                iconView.setImageResource(game.resourceID);
            }
        }
    }
}
