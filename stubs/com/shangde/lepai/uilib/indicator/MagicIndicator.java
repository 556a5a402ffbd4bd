// Stand-in for the tab indicator library's host view: holds one navigator.
package com.shangde.lepai.uilib.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.shangde.lepai.uilib.indicator.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) { super(context); }
    public MagicIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * This stub only swaps the child view; the library's indicator also tells the old navigator it
     * is detached and the new one it is attached.
     */
    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        if (navigator != null) addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int index) { if (navigator != null) navigator.onPageSelected(index); }
}
