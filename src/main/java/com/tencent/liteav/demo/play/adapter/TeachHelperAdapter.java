/*
 * Binds the teacher's past classes into item_teacher_class rows, setting only the title and date
 * text. The item's courseId is not shown in the row.
 */
package com.tencent.liteav.demo.play.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.TeacherClassBean;

/** The teacher's past classes. */
public class TeachHelperAdapter extends BaseQuickAdapter<TeacherClassBean.ListBean, BaseViewHolder> {
    public TeachHelperAdapter() {
        super(R.layout.item_teacher_class);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherClassBean.ListBean item) {
        helper.setText(R.id.class_title, item.getTitle()).setText(R.id.class_time, item.getDateTime());
    }
}
