/*
 * Adapter of text cells for the rating panel's grid. getData stores the offered labels and the
 * chosen tags by reference and redraws the grid. Each cell shows one label, and it takes the
 * highlight background and text colour only when the tags list contains that exact label.
 */
package com.tencent.liteav.demo.play.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.liteav.demo.play.R;

import java.util.List;

/** The rating panel's tag grid: one cell a label, the chosen tags highlighted. */
public class ContentAdapter extends BaseAdapter {
    private List<String> labels;
    private List<?> tags;

    public void getData(List<String> labels, List<?> tags) {
        this.labels = labels;
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null labels give zero cells, so getView is not asked for cells before getData.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter creates only TextViews, so a recycled convertView can be cast back to one.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp.
        cell.setPadding(0, 16, 0, 16);
        String label = labels.get(position);
        cell.setText(label);
        // contains uses equals, so tags must hold Strings equal to the labels; labels [A, B] with
        // tags [B] highlight only B.
        boolean chosen = tags != null && tags.contains(label);
        cell.setBackgroundResource(chosen ? R.drawable.shape_content_able : R.drawable.shape_content_unable);
        cell.setTextColor(Color.parseColor(chosen ? "#f57039" : "#666666"));
        return cell;
    }
}
