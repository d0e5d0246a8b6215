/*
 * Base RecyclerView adapter whose subclasses supply row creation through createViewHolder and row
 * binding through bindItem, with every view type going to the same createViewHolder.
 * refreshOnMainThread lets code on any thread ask for a full redraw by posting
 * notifyDataSetChanged to the main looper.
 */
package com.mq.myvtg.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.adapter.holder.SimpleViewHolder;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    protected abstract SimpleViewHolder createViewHolder(ViewGroup parent);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the adapter was built without a context, the parent's context is used.
        if (context == null) context = parent.getContext();

        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }


    /**
     * The redraw runs later on the main thread, not before this method returns.
     */
    protected void refreshOnMainThread() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
    }
}
