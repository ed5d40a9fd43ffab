/*
 * Base ListView adapter whose rows are TViewHolder subclasses. The delegate names a holder class
 * for each position, and the adapter maps each class to a view-type number. For a new row it
 * creates a holder by reflection and inflates its view. For every row it sets the holder's
 * position and has it refresh with that position's item.
 */
package com.netease.nim.demo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器：每行由 delegate 指定的 TViewHolder 生成和刷新
 */
public class TAdapter<T> extends BaseAdapter {

    private final List<T> items;

    private final TAdapterDelegate delegate;

    private final LayoutInflater inflater;

    /**
     * Class-to-type map that grows as classes are first met, so a class's number depends on which
     * positions ListView asks about first.
     */
    private final Map<Class<?>, Integer> viewTypes = new HashMap<Class<?>, Integer>();

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> cls = delegate.viewHolderAtPosition(position);
        Integer type = viewTypes.get(cls);
        if (type == null) {
            // The next free number is the map size, so the first class seen gets 0 and the second
            // gets 1. The delegate's getViewTypeCount must cover every distinct class, or ListView
            // receives an out-of-range type.
            type = viewTypes.size();
            viewTypes.put(cls, type);
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        if (convertView == null) {
            try {
                // The holder class needs an accessible no-argument constructor; any reflection
                // failure is rethrown unchecked.
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.adapter = this;
            convertView = holder.getView(inflater);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry their holder in the view tag, set when the row was first
            // created.
            holder = (TViewHolder) convertView.getTag();
        }
        // Set before refresh so isFirstItem and isLastItem see the row now being filled, even on a
        // reused holder.
        holder.position = position;
        holder.refresh(getItem(position));
        return convertView;
    }
}
