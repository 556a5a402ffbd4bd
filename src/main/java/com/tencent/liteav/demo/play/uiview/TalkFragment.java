/*
 * Chat tab for the course player. setData must come after initView, because it uses the adapter.
 * Until setData runs, courseId is null and event-bus messages are dropped. Each accepted message
 * is posted through getDataNet, which PlayRequests routes to the comment endpoint for this class,
 * and the reply is appended to the list.
 */
package com.tencent.liteav.demo.play.uiview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melsanor.comm_core.rvadapter.CommonAdapter;
import com.melsanor.comm_core.rvadapter.ViewHolder;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.bean.CourseEnterResponse;
import com.tencent.liteav.demo.play.common.CommonFragment;
import com.tencent.liteav.demo.play.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The talk tab: the course's comments and study notice; a message typed in the input dialog
 * (event 36) is sent with the play position and added to the list.
 */
public class TalkFragment extends CommonFragment<Object> {
    /**
     * The list the adapter is built on; each change to it is followed by a notify call on the
     * adapter.
     */
    private final List<CourseEnterResponse.CommentBean> comments = new ArrayList<>();
    private CommonAdapter<CourseEnterResponse.CommentBean> adapter;
    private TextView notify;
    private String courseId;
    private SuperPlayerView player;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_talk;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        notify = view.findViewById(R.id.tv_notify);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<CourseEnterResponse.CommentBean>(mContext, comments, R.layout.item_talk) {
            @Override
            public void convert(ViewHolder holder, CourseEnterResponse.CommentBean item) {
                // Role 1 appends 老师 to the name (A becomes A老师), role 2 shows 我 in place of the
                // name, and any other role shows the name alone.
                String name = item.getRole() == 1 ? item.getName() + "老师" : item.getRole() == 2 ? "我" : item.getName();
                holder.setText(R.id.talk_name, name).setText(R.id.talk_content, item.getContent());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    public void setData(String courseId, CourseEnterResponse response, SuperPlayerView player) {
        this.courseId = courseId;
        this.player = player;
        comments.clear();
        // A missing comment list leaves the tab empty instead of failing; a null response throws.
        if (response.getCommentList() != null) comments.addAll(response.getCommentList());
        adapter.notifyDataSetChanged();
    }

    public void setNotify(String content) {
        notify.setText(content);
        notify.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message.getEventType() == 36 && courseId != null) {
            // The comment request expects these three arguments in this order: course id, text,
            // and the play position of the player given to setData.
            getDataNet(false, courseId, message.getContent(), player.getCurrentPlayTime());
        }
    }

    @Override
    public void onSuccess(Object value) {
        // The reply is the saved comment; it is added last and the list scrolls to show it.
        comments.add((CourseEnterResponse.CommentBean) value);
        adapter.notifyItemInserted(comments.size() - 1);
        mRecyclerView.scrollToPosition(comments.size() - 1);
    }
}
