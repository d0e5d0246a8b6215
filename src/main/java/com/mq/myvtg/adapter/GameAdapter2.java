/*
 * Shows game entries in a RecyclerView as cells with a title, a description and an icon, and
 * reports taps to a GameClickListener. setGames builds the full list from seven fixed entries plus
 * the caller's games, then copies it into the list the adapter displays. The constructor calls
 * setGames once, so the fixed entries show before any data arrives. Each view holder binds a
 * ModelGame, loading its icon either from the img string through Glide or from a drawable
 * resource.
 */
package com.mq.myvtg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelGame;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class GameAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private GameClickListener listener;
    /**
     * Full built list: two fixed entries, then the caller's games, then five more fixed entries.
     * It is kept apart from games, which is the list that getItemCount, binding and clicks read.
     */
    private List<ModelGame> allGames = new ArrayList<>();
    private List<ModelGame> games = new ArrayList<>();

    public GameAdapter2(Context context, GameClickListener listener) {
        this.context = context;
        this.listener = listener;
        setGames(new ArrayList<ModelGame>());
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    /**
     * The parameter shadows the field, so inside this method games is the caller's list and
     * this.games is the displayed one. Example: three caller games give 2 + 3 + 5 = 10 rows, with
     * the first caller game at position 2. A null argument makes allGames.addAll throw
     * NullPointerException.
     */
    public void setGames(List<ModelGame> games) {
       if (allGames != null) {
           allGames.clear();
           allGames.add(new ModelGame(context.getString(R.string.label_lucky_shake_tab), "", R.drawable.ic_logo_lucky_shake));
           allGames.add(new ModelGame(context.getString(R.string.xbox), "", R.drawable.ic_logo_xbox));
           allGames.addAll(games);
           allGames.add(new ModelGame(context.getString(R.string.u_game),
                   context.getString(R.string.ugame_desc),
                   R.drawable.img_ugame, context.getString(R.string.ugame_url),
                   true));
           allGames.add(new ModelGame(context.getString(R.string.gamezz),
                   context.getString(R.string.gamezz_desc),
                   R.drawable.img_gamezz, context.getString(R.string.gamezz_url),
                   true));
           allGames.add(new ModelGame(context.getString(R.string.label_coda_shop),
                   context.getString(R.string.coda_shop_desc),
                   R.drawable.img_coda_shop, context.getString(R.string.coda_shop_url),
                   true));
           allGames.add(new ModelGame(context.getString(R.string.i_win),
                   context.getString(R.string.iwin_desc),
                   R.drawable.img_iwin, context.getString(R.string.iwin_url),
                   true));
           allGames.add(new ModelGame(context.getString(R.string.elofun),
                   context.getString(R.string.elofun_desc),
                   R.drawable.img_elofun, context.getString(R.string.elofun_url),
                   true));
       }

        // Refills the existing displayed list in place rather than pointing it at allGames, so the
        // two lists stay separate objects with equal contents.
        if (this.games != null) {
            this.games.clear();
            this.games.addAll(allGames);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_game, parent, false);
        return new GameViewHolder(cell);
    }

    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder holder,int position){
        // Any exception from the cast or from bind is swallowed, so a row that fails keeps
        // whatever a recycled view last showed.
        try {
            GameViewHolder viewHolder = (GameViewHolder) holder;
            viewHolder.bind(games.get(position));
        } catch (Exception e) {
            // Do nothing
        }
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView, contentView;
        public GameViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            contentView = (TextView) view.findViewById(R.id.txt_content);
            iconView = (ImageView) view.findViewById(R.id.img_icon);

            // The position is read at click time instead of being captured at bind time, so it
            // stays correct after items move.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before layout, and the size check guards against the list having shrunk
                    // since the row was bound.
                    if(listener != null && games != null && position != RecyclerView.NO_POSITION && position < games.size()){
                        listener.onGameClick(games.get(position), position);
                    }
                }
            });
        }

        public void bind(ModelGame item) {
            titleView.setText(item.name);
            contentView.setText(item.desc);
            // A non-empty img string is loaded by Glide into the icon, with both source and
            // transformed data cached on disk; otherwise the item's drawable resource ID is shown.
            if (!TextUtils.isEmpty(item.img)) {
                com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(itemView.getContext())
                        .load(item.img);
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                request.into(iconView);
            }
            else {
                iconView.setImageResource(item.resourceID);
            }
        }
    }

    public interface GameClickListener{
        void onGameClick(ModelGame game, int position);
    }
}
