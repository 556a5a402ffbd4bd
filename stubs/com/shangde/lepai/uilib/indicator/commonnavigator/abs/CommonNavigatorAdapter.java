// Stand-in for the tab indicator library's navigator adapter.
package com.shangde.lepai.uilib.indicator.commonnavigator.abs;

import android.content.Context;
import android.view.View;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
