/*
 * Navigator adapter for the player's tab strip. Titles come from a string-array resource read once
 * in the constructor. Each tab is a centred TextView whose colour follows its selected state, and
 * a tap moves the ViewPager to that tab's index.
 */
package com.tencent.liteav.demo.play.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shangde.lepai.uilib.indicator.commonnavigator.abs.CommonNavigatorAdapter;

/** The tab titles of the player's pager, from a string array; a tap selects that page. */
public class RoomIndicatorAdapter extends CommonNavigatorAdapter {
    private final String[] titles;
    private final ViewPager viewPager;

    public RoomIndicatorAdapter(Context context, ViewPager viewPager, int titlesArray) {
        // Read once here, so a different array needs a new adapter.
        this.titles = context.getResources().getStringArray(titlesArray);
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getTitleView(Context context, final int index) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(titles[index]);
        // ColorStateList takes the first state set that matches: selected gets the first colour,
        // and the empty set matches everything else, so it must stay last.
        title.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {Color.parseColor("#F57039"), Color.parseColor("#333333")}));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab index maps straight to page index, so the titles and the pager's pages line
                // up by position.
                viewPager.setCurrentItem(index);
            }
        });
        return title;
    }
}
