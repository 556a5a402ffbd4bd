/*
 * Tells the adapter library's LoadMoreView which layout to inflate for the load-more row and which
 * of its views mark the loading, failed and no-more states; those ids must exist in that layout.
 */
package com.tencent.liteav.demo.play.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tencent.liteav.demo.play.R;

/** The lists' load-more row: loading, failed, or no more. */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
