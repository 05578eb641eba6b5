/*
 * Gives RecyclerView adapters a shared backing list and common helpers. Subclasses get a context,
 * an inflater and display metrics at construction, change the list through the add, remove and
 * clear methods, and read rows through getItem. None of these methods notify the view, so callers
 * must call a notify method afterwards. The adapter is also a click listener, with an empty
 * default handler for subclasses to override.
 */
package com.privotra.superfastcleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected DisplayMetrics displayMetrics;

    public BaseListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so two equal items yield the same id.
        setHasStableIds(true);
        return getItem(position).hashCode();
    }

    public boolean addItem(T item){
        return items.add(item);
    }

    public boolean addItems(Collection<T> list){
        // A null collection is ignored and reported as no change.
        if (list == null)
            return false;
        return items.addAll(list);
    }

    public boolean removeItem(T item){
        return items.remove(item);
    }

    public void clearItems(){
        items.clear();
    }

    public T getItem(int position) {
        // Positions at or past the end yield null instead of throwing; a negative position still
        // reaches List.get and throws.
        return position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Left empty so subclasses can call super.onClick without side effects.
     */
    @Override
    public void onClick(View v) {

    }
}
