/*
 * Shows a course's intro tab: a header with the course text, teacher name, avatar, bio and average
 * score, a list of evaluations, and a footer whose two buttons open the evaluation screens. A load
 * starts from setData(int), a swipe refresh or event type 37. When onSuccess gets a
 * BilingDetailBean, it passes it to setData(BilingDetailBean), which fills the header, stores
 * courseDetail and resets the list. courseDetail is the shared state that the buttons and reloads
 * read for the course id. initListener must run before setData, since it builds the pre-draw
 * listener that setData attaches.
 */
package com.tencent.liteav.demo.play.uiview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melsanor.comm_core.net.BaseModel;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.adapter.BilingEvaluateAdapter;
import com.tencent.liteav.demo.play.bean.BilingDetailBean;
import com.tencent.liteav.demo.play.common.CommonFragment;
import com.tencent.liteav.demo.play.event.EventMessage;
import com.tencent.liteav.demo.play.utils.DensityUtil;
import com.tencent.liteav.demo.play.utils.GlideUtils;
import com.tencent.liteav.demo.play.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassIntroFragment extends CommonFragment<Object> {
    /**
     * Built once in initListener and attached by each setData call. It removes itself on its first
     * run, so each new intro text is measured once.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

    private BilingEvaluateAdapter bilingEvaluateAdapter;
    private TextView classIntro,teacherName,teacherIntro,score,tvMore;
    /**
     * Line count of the intro from the last onPreDraw; 4 or more makes the intro collapsible.
     */
    private int lineCount;
    private ImageView teacherAvatar;
    private View topView;
    private LinearLayout moreEndView;


    /** The course intro tab of the player (CoursePlayActivity calls it by this factory). */
    public static ClassIntroFragment newInstance(String courseId) {
        ClassIntroFragment fragment = new ClassIntroFragment();
        Bundle arguments = new Bundle();
        // Same key that EvaluateActivity and EvaluateListActivity read from their intent extras.
        arguments.putString("KEY_COURSE_ID", courseId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Loads the detail of the course that the player hands in. */
    public void setData(int subjectId) {
        getDataNet(false, subjectId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_intro_root;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setStackFromEnd(false);
        mRecyclerView.setLayoutManager(layoutManager);
        View header = headView(mRecyclerView, R.layout.class_intro_header);
        View footer = headView(mRecyclerView, R.layout.class_intro_evaluate_foot);
        topView = header.findViewById(R.id.top_view);
        moreEndView = header.findViewById(R.id.load_more_load_end_view);
        tvMore = header.findViewById(R.id.tv_more);
        classIntro = header.findViewById(R.id.class_intro);
        teacherAvatar = header.findViewById(R.id.teacher_avatar);
        teacherName = header.findViewById(R.id.teacher_name);
        teacherIntro = header.findViewById(R.id.teacher_intro);
        score = header.findViewById(R.id.score);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        bilingEvaluateAdapter = new BilingEvaluateAdapter();
        mRecyclerView.setAdapter(bilingEvaluateAdapter);
        bilingEvaluateAdapter.openLoadAnimation(1);
        bilingEvaluateAdapter.addHeaderView(header);
        bilingEvaluateAdapter.addFooterView(footer);
        footer.findViewById(R.id.my_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer buttons need the course id from the loaded detail, so taps are
                // ignored until setData has stored courseDetail.
                if (courseDetail == null) return;
                EvaluateActivity.show(mContext,courseDetail.getCourse_id()+"");
            }
        });
        footer.findViewById(R.id.all_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseDetail == null) return;
                EvaluateListActivity.show(mContext,courseDetail.getCourse_id()+"");
            }
        });

    }



    @Override
    public void initListener() {
        super.initListener();
        // Runs just before the intro is drawn, once its text is laid out and getLineCount is
        // valid. Example: an intro that wraps to 6 lines is clipped to 3 and shows topView and
        // moreEndView; an intro of 3 lines hides both. Returning false cancels this drawing pass,
        // so the next pass draws the clipped text.
        onPreDrawListener = new  ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                classIntro.getViewTreeObserver().removeOnPreDrawListener(this);
                lineCount=classIntro.getLineCount();
                if(lineCount<4){
                    topView.setVisibility(View.GONE);
                    moreEndView.setVisibility(View.GONE);
                }else {
                    topView.setVisibility(View.VISIBLE);
                    moreEndView.setVisibility(View.VISIBLE);
                    classIntro.setLines(3);
                    tvMore.setText("展开更多");
                }

                return false;
            }
        };
        // The label text is the toggle state, so the string compared here must match the ones set
        // in onPreDraw and in the collapse branch. Collapsing restores the same 3-line limit that
        // onPreDraw set.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvMore.getText().toString().equals("展开更多")){
                    classIntro.setMaxLines(Integer.MAX_VALUE);
                    topView.setVisibility(View.GONE);
                     tvMore.setText("收起");
                }else {
                    topView.setVisibility(View.VISIBLE);
                    tvMore.setText("展开更多");
                    classIntro.setMaxLines(3);
                }

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Needs courseDetail, which setData sets; before it there is nothing to reload.
                if (courseDetail == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getDataNet(false,courseDetail.getCourse_id());
            }
        });
    }




    /**
     * Only a BilingDetailBean stops the spinner and fills the view.
     */
    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        if(object instanceof  BilingDetailBean){
            mSwipeRefreshLayout.setRefreshing(false);
            setData((BilingDetailBean)object);
        }

    }

    @Override
    public void onFailed(BaseModel bean) {
        super.onFailed(bean);
        // Any failure stops the spinner, and the view keeps the last loaded detail.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Last loaded detail; null until a load succeeds.
     */
    BilingDetailBean courseDetail;

    public  void setData(BilingDetailBean response){
        courseDetail = response;
        String teacherSimpleIntro =response.getTeacher_intro();
        teacherIntro.setText(teacherSimpleIntro);
        // An empty or null bio is replaced by the placeholder text rather than left blank.
        if(TextUtils.isEmpty(teacherSimpleIntro)){
            teacherIntro.setText("哎呀，该老师还未填写简介");
        }
        String teachername=response.getTeacher_name();
        teacherName.setText(teachername);
        String intro=response.getIntro();
        classIntro.setText(intro+"");
        // Attached after the new text is set, so onPreDraw counts this text's lines before it is
        // drawn.
        classIntro.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        String url= response.getTeacher_img_url();
        GlideUtils.loadImage(mContext,url, teacherAvatar, new RoundedCorners(DensityUtil.dip2px(mContext,4.0F)));
        String avgStar=response.getAvg_star();
        score.setText(avgStar+"分");

        List<BilingDetailBean.CommentBean> comment = response.getComment();
        // With no comments, the adapter still gets one row, a blank CommentBean, and the score is
        // cleared since there is no rating to show.
        if(Utils.isEmpty(comment)){
            comment = new ArrayList<>();
            comment.add(new BilingDetailBean.CommentBean());
            score.setText("");
        }
        // setNewData replaces the list, so each reload shows only the latest comments.
        bilingEvaluateAdapter.setNewData(comment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage){
        // EvaluateActivity posts type 37 from onDestroy, so closing the evaluation screen reloads
        // this detail. ThreadMode.MAIN lets the handler touch views.
        if(37==eventMessage.getEventType()){
            getDataNet(false,courseDetail.getCourse_id());
        }
    }
}
