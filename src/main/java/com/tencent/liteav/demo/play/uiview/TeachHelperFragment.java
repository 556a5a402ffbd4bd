/*
 * Shows a course's teaching-help tab: a header with homework, handout download, teacher profile
 * and a foldable materials list, sitting above a paged list of classes that each open their course
 * on tap. Responses reach onSuccess and are sorted by runtime type: course entry data fills the
 * header through setData, which then starts the list requests; class pages feed the adapter;
 * materials rebuild the header's nested list. The course id arrives through setData or
 * sunlandLiveData and must be set before refresh, load-more or the buttons have anything to act
 * on. Several actions call static methods of a class looked up by name through reflection and post
 * events on the event bus, and failures there are only printed.
 */
package com.tencent.liteav.demo.play.uiview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.cb.ratingbar.CBRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.statisti_lib.StatistiUtils;
import com.melsanor.comm_core.entity.SunLandLiveMute;
import com.melsanor.comm_core.helper.EventBusHelper;
import com.melsanor.comm_core.net.BaseModel;
import com.melsanor.comm_core.rvadapter.CommonAdapter;
import com.melsanor.comm_core.rvadapter.ViewHolder;
import com.melsanor.comm_core.utils.CommonUtils;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.adapter.TeachHelperAdapter;
import com.tencent.liteav.demo.play.bean.CourseEnterResponse;
import com.tencent.liteav.demo.play.bean.MaterialBean;
import com.tencent.liteav.demo.play.bean.TeacherClassBean;
import com.tencent.liteav.demo.play.bean.TempCourseBean;
import com.tencent.liteav.demo.play.common.CommonFragment;
import com.tencent.liteav.demo.play.enterclass.EnterPlayerUtils;
import com.tencent.liteav.demo.play.event.EventMessage;
import com.tencent.liteav.demo.play.utils.DensityUtil;
import com.tencent.liteav.demo.play.utils.DownLoadUtil;
import com.tencent.liteav.demo.play.utils.GlideUtils;
import com.tencent.liteav.demo.play.utils.Utils;
import com.tencent.liteav.demo.play.widget.CustomLoadMoreView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TeachHelperFragment extends CommonFragment<Object> {

    private TeachHelperAdapter teachHelperAdapter;
    /**
     * Last course entry data. The homework and download buttons return at once while it is null,
     * so they stay inert until onSuccess or setData supplies it.
     */
    private CourseEnterResponse mCourseEnterResponse;
    private TextView downLoad;
    private TextView goFinish;
    private TextView finishCounts;
    private TextView time;
    private TextView joinStyle;
    private ImageView teacherHead;
    private TextView teacherName;
    private CBRatingBar cbRatingBar;
    private TextView classCounts;
    private TextView intro;
    private RecyclerView recyclerView;
    /**
     * Materials section container. initView hides it, and it shows again only when a materials
     * response holds at least one entry.
     */
    private View materail_ll;
    private TextView benqiziliaoCounts, look;
    private View topView;
    /**
     * Its text doubles as the fold state of the materials list: "展开更多" means collapsed, anything
     * else means expanded. Both the toggle handler and the adapter's getItemCount read it.
     */
    private TextView tvMore;
    /**
     * Rebuilt on every materials response. The toggle sets it again so that the row count is
     * recomputed.
     */
    private CommonAdapter<MaterialBean.ListBean> commonAdapter;
    private View load_more_load_end_view;
    /**
     * Package-private course id, written by setData and sunlandLiveData and read by the requests
     * and button handlers. Refresh does nothing while it is empty.
     */
    String courseId;

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        if (response instanceof CourseEnterResponse) {
            mCourseEnterResponse = (CourseEnterResponse) response;
            setData(courseId, mCourseEnterResponse);
        } else if (response instanceof TeacherClassBean) {
            TeacherClassBean teacherClassBean = (TeacherClassBean) response;
            List<TeacherClassBean.ListBean> list = teacherClassBean.getList();
            // A page counts as the last one unless the flag equals exactly 1, so 0 or 2 both end
            // loading more.
            boolean hasMore = teacherClassBean.getHasMore() == 1;
            setListData(isRefresh, hasMore, list);
            mSwipeRefreshLayout.setRefreshing(false);
            // Load-more starts disabled in initView and is turned on only after a refreshed page
            // arrives, so paging can't fire before the first page.
            if (isRefresh) {
                teachHelperAdapter.setEnableLoadMore(true);
            }
        } else if (response instanceof MaterialBean) {
            final List<MaterialBean.ListBean> list = ((MaterialBean) response).getList();
            // The section shows only for a course with materials, so a null list leaves it hidden.
            materail_ll.setVisibility(View.GONE);
            if (list == null) {
                return;
            }
            if (list.size() > 0) {
                materail_ll.setVisibility(View.VISIBLE);
                benqiziliaoCounts.setText("共" + list.size() + "个");
            }
            // Five or fewer materials need no folding, so the toggle is hidden. More than five
            // start collapsed with the label set to "展开更多".
            if (list.size() <= 5) {
                topView.setVisibility(View.GONE);
                load_more_load_end_view.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                load_more_load_end_view.setVisibility(View.VISIBLE);
                tvMore.setText("展开更多");
            }
            // getItemCount gets its row count from the label: five or fewer shows all; more than
            // five shows 5 while collapsed and all once expanded. For 8 materials that is 5 rows,
            // then 8 after the toggle.
            commonAdapter = new CommonAdapter<MaterialBean.ListBean>(mContext, list, R.layout.materail_list_layout) {
                @Override
                public int getItemCount() {
                    if (list.size() < 5) {
                        return super.getItemCount();
                    } else {
                        if (list.size() > 5) {
                            if (tvMore.getText().toString().equals("展开更多")) {
                                return 5;
                            } else {
                                return super.getItemCount();
                            }
                        } else {
                            return super.getItemCount();
                        }

                    }
                }

                @Override
                public void convert(ViewHolder holder, MaterialBean.ListBean listBean) {

                    // Binds each material's file name, size and creation time to its row.
                    holder.setText(R.id.materail_name, listBean.getFile_name())
                            .setText(R.id.materail_size, listBean.getFile_size())
                            .setText(R.id.materail_time, listBean.getCreated_at());
                }
            };

            recyclerView.setAdapter(commonAdapter);
            // The listener is replaced, not stacked, on each materials response. A click posts
            // SunLandLiveMute and EventMessage(34) before opening the materials page.
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.post(new SunLandLiveMute());
                    EventBusHelper.post(new EventMessage(34));

                    try {
                        Class<?> aClass = Class.forName("com.melsanor.intl.teach.util.ReflectMoudel");
                        Method method = aClass.getDeclaredMethod("toDownLoadActivity", Context.class, String.class);
                        method.invoke(null, mContext, courseId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onFailed(BaseModel response) {
        super.onFailed(response);
        // Stops the pull-to-refresh spinner on any failure, so it doesn't stay visible after a
        // request fails.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A refresh replaces the adapter's data, while load-more appends only non-empty pages. The
     * hasMore flag then either ends or completes the load-more cycle.
     */
    private void setListData(boolean refresh, boolean hasMore, List<TeacherClassBean.ListBean> list) {
        // A null or empty first page becomes a single row titled "空数据". After a refresh the adapter
        // then holds one item instead of none.
        if (refresh && (list == null || list.size() == 0)) {
            list = new ArrayList<>();
            TeacherClassBean.ListBean listBean = new TeacherClassBean.ListBean();
            listBean.setTitle("空数据");
            list.add(listBean);
        }
        if (refresh) {
            teachHelperAdapter.setNewData(list);
        } else {
            // An empty later page adds nothing but still reaches the load-more call below.
            if (!Utils.isEmpty(list)) {
                teachHelperAdapter.addData(list);
            }
        }
        if (!hasMore) {
            teachHelperAdapter.loadMoreEnd();
        } else {
            teachHelperAdapter.loadMoreComplete();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        teachHelperAdapter = new TeachHelperAdapter();
        // The RecyclerView's parent is passed only for layout params; attachToRoot is false
        // because the adapter adds the header itself.
        View header = getLayoutInflater().inflate(R.layout.layout_teachhelper_head, (ViewGroup) mRecyclerView.getParent(), false);
        downLoad = header.findViewById(R.id.download);
        goFinish = header.findViewById(R.id.gofinish);
        finishCounts = header.findViewById(R.id.finish_counts);
        time = header.findViewById(R.id.time);
        joinStyle = header.findViewById(R.id.join_style);
        teacherHead = header.findViewById(R.id.teacher_head);
        teacherName = header.findViewById(R.id.teacher_name);
        cbRatingBar = header.findViewById(R.id.starbar);
        classCounts = header.findViewById(R.id.class_counts);
        recyclerView = header.findViewById(R.id.recyclerview_header);
        topView = header.findViewById(R.id.top_view);
        materail_ll = header.findViewById(R.id.materail_ll);
        benqiziliaoCounts = header.findViewById(R.id.benqiziliaocounts);
        look = header.findViewById(R.id.look);
        materail_ll.setVisibility(View.GONE);
        load_more_load_end_view = header.findViewById(R.id.load_more_load_end_view);
        tvMore = header.findViewById(R.id.tv_more);
        // Flips the label between its two states and shows the top view only while collapsed.
        // Setting the same adapter again makes the nested list re-read getItemCount.
        load_more_load_end_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMore.getText().toString().equals("展开更多")) {
                    topView.setVisibility(View.GONE);
                    tvMore.setText("收起");
                } else {
                    topView.setVisibility(View.VISIBLE);
                    tvMore.setText("展开更多");
                }
                recyclerView.setAdapter(commonAdapter);
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(mManager);

        intro = header.findViewById(R.id.intro);
        mRecyclerView.setAdapter(teachHelperAdapter);
        teachHelperAdapter.addHeaderView(header);
        teachHelperAdapter.openLoadAnimation(1);
        teachHelperAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Stays off until the first refreshed page arrives; onSuccess turns it on.
        teachHelperAdapter.setEnableLoadMore(false);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_help, mRecyclerView, false);
        teachHelperAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no course id yet there is nothing to load, so the spinner is just stopped.
                if (TextUtils.isEmpty(courseId)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    getDataNet(true, courseId);
                }
            }
        });
        // Opens homework for the current course. Three state combinations post EventMessage(34)
        // first: quiz started but not joined, joined with a result while repeats are off, or
        // joined with a result after the quiz ended. Every click then posts SunLandLiveMute and
        // calls toHomeWork.
        goFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCourseEnterResponse == null) {
                    return;
                }
                StatistiUtils.onStats("bofangye", "bofangye_chakanzuoye", "courseId=" + courseId);
                if (mCourseEnterResponse.isQuizStart == 1 && mCourseEnterResponse.getHasJoin() == 0) {
                    EventBusHelper.post(new EventMessage(34));
                } else if (mCourseEnterResponse.isRepeat == 0 && mCourseEnterResponse.getHasJoin() == 1 && mCourseEnterResponse.getIsResult() == 1) {
                    //不可重复参与

                    EventBusHelper.post(new EventMessage(34));

                } else if (mCourseEnterResponse.isQuizEnd == 1 && mCourseEnterResponse.getHasJoin() == 1 && mCourseEnterResponse.getIsResult() == 1) {

                    EventBusHelper.post(new EventMessage(34));
                }

                try {
                    EventBusHelper.post(new SunLandLiveMute());
                    Class<?> aClass = Class.forName("com.melsanor.intl.teach.util.ReflectMoudel");
                    Method method = aClass.getDeclaredMethod("toHomeWork", Context.class, String.class, String.class);
                    // courseId and quiz are passed as strings by concatenation, so a null courseId
                    // arrives as "null".
                    method.invoke(null, mContext, courseId + "", mCourseEnterResponse.getQuiz() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        downLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The greyed look from setData doesn't disable this button; without a handout a
                // click only shows the toast.
                if (mCourseEnterResponse == null) return;
                //下载讲义
                StatistiUtils.onStats("bofangye", "bofangye_xiazaijiangyi");
                if (StringUtils.isEmpty(mCourseEnterResponse.getHandout())) {
                    ToastUtils.showShort("暂无可下载讲义");
                } else {
                    DownLoadUtil.downloadInternal(new TempCourseBean(
                                    String.valueOf(mCourseEnterResponse.getSubjectId()),
                                    mCourseEnterResponse.getSubjectName(),
                                    courseId,
                                    mCourseEnterResponse.getTitle(),
                                    mCourseEnterResponse.getHandout(),
                                    mCourseEnterResponse.getHandoutCreatedAt(),
                                    mCourseEnterResponse.getHandoutName(),
                                    0),
                            new DownLoadUtil.DownLoadCallBacl() {
                                @Override
                                public void onDownLoadSuccess() {
                                    // On success the label changes the same way isDownLoad sets it
                                    // for a handout that is already stored.
                                    hideLoading();
                                    downLoad.setText("已下载");
                                    ToastUtils.showShort("下载成功,前往我的文件中查看");
                                }

                                @Override
                                public void onDownLoadFail(Throwable throwable) {
                                    hideLoading();
                                }

                                // showLoading goes through runOnUiThread, which needs mContext to
                                // be an Activity, or the cast throws. Success and failure both
                                // hide the loading view.
                                @Override
                                public void onProgress(int currentProgress, long countLength) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoading();
                                        }
                                    });
                                }
                            });
                }
            }
        });
        teachHelperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The clicked row's own course id shadows the field. If parseInt rejects it, the
                // catch swallows the error and the tap does nothing beyond the stats call.
                TeacherClassBean.ListBean listBean = (TeacherClassBean.ListBean) adapter.getItem(position);

                final String courseId = listBean.getCourseId();
                StatistiUtils.onStats("bofangye", "bofangye_xuanzhong_wangqi", "courseId=" + courseId);
                try {
                    //跳到直播间或回放间
                    EnterPlayerUtils.enterClassFromPlayer(mContext, Integer.parseInt(courseId));
                } catch (Exception e) {
                }
            }
        });
        teachHelperAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerView);
    }

    /**
     * Without network it stops the spinner and shows a toast instead of sending requests.
     * Otherwise reset(true) runs first, then a paged request from mNextPage and an unpaged one,
     * both for courseId.
     */
    private void getData() {
        if (!CommonUtils.hasNetWorkConection()) {
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.showShort("请检查网络设置");
            return;
        }
        reset(true);
        getDataNet(true, courseId, mNextPage);
        getDataNet(false, courseId);
    }

    /**
     * reset(false) runs before a paged request at mNextPage for the same course.
     */
    private void loadMore() {
        reset(false);
        getDataNet(false, courseId, mNextPage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teach_helper;
    }

    /**
     * Fills the whole header from the entry data, then calls getData, so each call also sends new
     * requests. getQuizElevant() is dereferenced three times, so it must not return null.
     */
    public void setData(String courseId, CourseEnterResponse courseEnterResponse) {
        this.courseId = courseId;
        this.mCourseEnterResponse = courseEnterResponse;
        isDownLoad(mCourseEnterResponse.getHandoutName(), mCourseEnterResponse.getSubjectId(), courseId);

        //参与方式
        String isRepeat = mCourseEnterResponse.getQuizElevant().getIsRepeat();
        // "0" or "1" picks the participation label; any other value, null included, shows dashes.
        if ("0".equals(isRepeat)) {
            joinStyle.setText("参与方式: 不可重复参与");
        } else if ("1".equals(isRepeat)) {
            joinStyle.setText("参与方式: 可重复参与");
        } else {
            joinStyle.setText("参与方式: -----");
            goFinish.setBackgroundResource(R.drawable.button_common_home_un);
        }

        // Resets the homework button to its active look before the quiz check below decides its
        // final state.
        goFinish.setBackgroundResource(R.drawable.button_common_home);
        goFinish.setTextColor(Color.parseColor("#333333"));
        goFinish.setText("进入答题");
        finishCounts.setVisibility(View.VISIBLE);
        //是否布置作业
        if (mCourseEnterResponse.getQuiz() == 0) {
            goFinish.setBackgroundResource(R.drawable.button_common_home_un);
            goFinish.setTextColor(Color.parseColor("#999999"));
            goFinish.setText("暂无作业");
            finishCounts.setVisibility(View.GONE);
            goFinish.setEnabled(false);
        } else {
            goFinish.setEnabled(true);
            goFinish.setBackgroundResource(R.drawable.button_common_home);
            goFinish.setTextColor(Color.parseColor("#333333"));
            if (mCourseEnterResponse.isQuizStart == 0) {
                finishCounts.setVisibility(View.GONE);
            }
        }

        String number = mCourseEnterResponse.getQuizElevant().getNumber();
        // A null number first shows as "null人已完成" and is then cleared, because TextUtils.isEmpty
        // treats null as empty.
        finishCounts.setText(number + "人已完成");
        if (TextUtils.isEmpty(number)) {
            finishCounts.setText("");
        }

        String submissionTime = mCourseEnterResponse.getQuizElevant().getSubmissionTime();
        time.setText("结束时间: " + submissionTime);

        // Same pattern as the count: a null or empty end time is overwritten with dashes.
        if (TextUtils.isEmpty(submissionTime)) {
            time.setText("结束时间: -----");
        }

        //老师相关
        String teacherAvatar = mCourseEnterResponse.getTeacherAvatar();
        GlideUtils.loadImage(mContext, teacherAvatar, teacherHead, new RoundedCorners(DensityUtil.dip2px(mContext, 6)));
        int teacherAverageStar = mCourseEnterResponse.getTeacherAverageStar();
        // Turns the average star count into a percentage: 4 stars gives 4 / 5 * 100 = 80.
        cbRatingBar.setStarProgress(Float.parseFloat(teacherAverageStar + "") / 5 * 100);

        String teacherName = mCourseEnterResponse.getTeacherName();
        this.teacherName.setText(teacherName);

        String teacherSummary = mCourseEnterResponse.getTeacherSummary();
        if (TextUtils.isEmpty(teacherSummary)) {
            teacherSummary = "哎呀, 该老师还未填写简介~~";
        }
        intro.setText(teacherSummary);
        int teacherCoursesNumber = mCourseEnterResponse.getTeacherCoursesNumber();
        classCounts.setText("课程数量  " + teacherCoursesNumber);

        // The download look is reset to active, then greyed when there is no handout. The label
        // itself comes from isDownLoad above.
        downLoad.setTextColor(Color.parseColor("#333333"));
        downLoad.setBackgroundResource(R.drawable.button_common_home);
        if (StringUtils.isEmpty(mCourseEnterResponse.getHandout())) {
            downLoad.setBackgroundResource(R.drawable.button_common_home_un);
            downLoad.setTextColor(Color.parseColor("#999999"));
        }
        getData();
    }

    /**
     * Asks a static isDownLoad(String, String, String), loaded by reflection, whether this handout
     * is stored, passing subjectId as text, and sets the label from the boolean. Any failure,
     * including a null result that fails the unboxing cast, leaves the label unchanged.
     */
    private void isDownLoad(String handoutName, int subjectId, String courseId) {
        //判断是否下载过
        try {
            Class<?> aClass = Class.forName("com.melsanor.intl.teach.util.ReflectMoudel");
            Method method = aClass.getDeclaredMethod("isDownLoad", String.class, String.class, String.class);
            Object object = method.invoke(null, handoutName, subjectId + "", courseId);
            if ((boolean) object) {
                downLoad.setText("已下载");
            } else {
                downLoad.setText("下载讲义");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.post(new EventMessage(35));
    }

    /**
     * Stores the id at once but waits 1000 ms on the main-thread handler before requesting.
     * getDataNet gets the captured parameter, while getData reads the field as it stands when the
     * delay ends.
     */
    public void sunlandLiveData(String courseId) {
        this.courseId = courseId;
        Utils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataNet(true, courseId);
                getData();
            }
        }, 1000);
    }
}
