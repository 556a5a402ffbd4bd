/*
 * Dialog listing online students, each row a name and a circle-cropped avatar, under a header
 * count; setData replaces the rows and the count together.
 */
package com.tencent.liteav.demo.play.uiview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.comm_core.rvadapter.CommonAdapter;
import com.melsanor.comm_core.rvadapter.ViewHolder;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.StudentListOnlineBean;
import com.tencent.liteav.demo.play.utils.GlideUtils;

import java.util.List;

/** The students watching now, and their count. */
public class StudentListDialog extends Dialog {
    private final TextView count;
    private final CommonAdapter<StudentListOnlineBean.UserListBean> adapter;

    public StudentListDialog(final Activity activity) {
        super(activity);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_student_list);
        count = findViewById(R.id.tv_count);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CommonAdapter<StudentListOnlineBean.UserListBean>(activity, null, R.layout.item_student) {
            @Override
            public void convert(ViewHolder holder, StudentListOnlineBean.UserListBean item) {
                holder.setText(R.id.student_name, item.getName());
                // The activity is handed to Glide, so each image load follows that activity's
                // lifecycle.
                GlideUtils.loadRoundImage(activity, item.getAvatar(), holder.getView(R.id.student_avatar));
            }
        };
        list.setAdapter(adapter);
    }

    public void setData(List<StudentListOnlineBean.UserListBean> users) {
        // The count comes from the list passed in, so three users show "在线学员 (3)"; a null list
        // throws here, before the adapter is touched.
        count.setText("在线学员 (" + users.size() + ")");
        adapter.setDatas(users);
    }
}
