/*
 * Adapter for the full evaluation list using the same item_evaluate layout. Each ListBean is a
 * CommentBean subclass, so convert hands it to BilingEvaluateAdapter.bind.
 */
package com.tencent.liteav.demo.play.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.BilingEvaluateBean;

/** Rows of the all-evaluations screen, drawn as the intro's. */
public class BilingEvaluateListAdapter extends BaseQuickAdapter<BilingEvaluateBean.ListBean, BaseViewHolder> {
    public BilingEvaluateListAdapter() {
        super(R.layout.item_evaluate);
    }

    @Override
    protected void convert(BaseViewHolder helper, BilingEvaluateBean.ListBean item) {
        BilingEvaluateAdapter.bind(helper, item);
    }
}
