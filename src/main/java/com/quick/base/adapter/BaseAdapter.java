/*
 * Keeps list rows in a LinkedList and hands the view for each row to subclasses through
 * getExtView. Every mutator ignores null input and calls notifyDataSetChanged after a change.
 * getView calls onReachBottom as a hook whenever the last row is drawn.
 */
package com.quick.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> data = new LinkedList<>();
    protected Context context;
    protected LayoutInflater layoutInflater;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> data) {
        this(context);
        addData(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing; for example, with 3 items,
        // position 3 returns null.
        if (position > data.size() - 1) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This runs every time the last row's view is requested, so it can fire more than once for
        // the same row.
        if (position == getCount() - 1) {
            onReachBottom();
        }
        return getExtView(position, convertView, parent);
    }

    protected abstract View getExtView(int position, View view, ViewGroup parent);

    protected abstract void onReachBottom();


    public void addTopData(T model) {
        if (model == null) {
            return;
        }
        data.add(0, model);
        notifyDataSetChanged();
    }

    public void addData(List<T> model) {
        if (model == null) {
            return;
        }
        data.addAll(model);
        notifyDataSetChanged();
    }

    public void addData(T model) {
        if (model == null) {
            return;
        }
        data.add(model);
        notifyDataSetChanged();
    }

    public void addTopData(List<T> model) {
        if (model == null) {
            return;
        }
        // The list is inserted in its own order ahead of the old rows: [c] plus addTopData([a, b])
        // gives [a, b, c].
        data.addAll(0, model);
        notifyDataSetChanged();
    }

    public void replaceData(int position, T model) {
        if (model == null) {
            return;
        }

        data.set(position, model);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position > data.size() - 1) {
            return;
        }
        data.remove(position);
        notifyDataSetChanged();
    }

    public void remove(Object model) {
        // The list is only notified when the object was actually present.
        if (data.contains(model)) {
            data.remove(model);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> data) {
        // clear notifies before the new rows are added, so a null list leaves the adapter empty.
        clear();
        if (data == null) {
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live list, so a caller that changes it must call notifyDataSetChanged
        // itself.
        return data;
    }

    protected LayoutInflater getLayoutInflater() {
        // The inflater is created on first use and reused afterwards.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }
        return layoutInflater;
    }
}
