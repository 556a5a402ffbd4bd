/*
 * Row holder that caches child views by id in a SparseArray on first lookup, so later binds of a
 * recycled row skip findViewById. Its setters return this, so calls can be chained.
 */
package com.melsanor.comm_core.rvadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // An id missing from the row caches null, so the next call searches again.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
