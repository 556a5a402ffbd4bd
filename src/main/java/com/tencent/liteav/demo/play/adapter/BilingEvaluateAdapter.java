/*
 * Binds course evaluations into item_evaluate rows. bind is static so that
 * BilingEvaluateListAdapter, whose items extend CommentBean, draws its rows through the same code.
 */
package com.tencent.liteav.demo.play.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.BilingDetailBean;
import com.tencent.liteav.demo.play.utils.GlideUtils;

/** Evaluation rows of the course intro; a blank evaluation is a blank row. */
public class BilingEvaluateAdapter extends BaseQuickAdapter<BilingDetailBean.CommentBean, BaseViewHolder> {
    public BilingEvaluateAdapter() {
        super(R.layout.item_evaluate);
    }

    @Override
    protected void convert(BaseViewHolder helper, BilingDetailBean.CommentBean item) {
        bind(helper, item);
    }

    static void bind(BaseViewHolder helper, BilingDetailBean.CommentBean item) {
        // A row counts as blank on its name alone; content and time are still set from the item.
        boolean blank = item.getName() == null;
        helper.setText(R.id.evaluate_name, item.getName()).setText(R.id.evaluate_content, item.getContent())
                .setText(R.id.evaluate_time, item.getCreated_at()).setText(R.id.evaluate_star, blank ? "" : item.getStar() + "分");
        // Blank rows skip loading the avatar.
        if (!blank) GlideUtils.loadRoundImage(helper.itemView.getContext(), item.getAvatar(), helper.getView(R.id.evaluate_avatar));
    }
}
