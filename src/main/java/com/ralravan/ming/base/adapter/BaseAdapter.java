/*
 * Turns a list of items into rows. onCreateViewHolder inflates the subclass's getLayoutId into a
 * BaseViewHolder, onBindViewHolder passes the item at that position to bindViewData, and setList
 * swaps the list and redraws every row.
 */
package com.ralravan.ming.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：子类给出条目布局并绑定数据
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before setList is called.
     */
    private List<T> list = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        // Keeps the caller's list object rather than a copy. A null list is accepted and counts as
        // zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public abstract int getLayoutId();

    protected abstract void bindViewData(BaseViewHolder holder, T item);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params and
        // leaves attaching to RecyclerView.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindViewData(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Searches the row on every call; no views are cached.
         */
        public View get(int id) {
            return itemView.findViewById(id);
        }

        /**
         * The view with this id must be a TextView, because it is cast before setText.
         */
        public void setText(int id, String text) {
            ((TextView) get(id)).setText(text);
        }
    }
}
