/*
 * Plays a course video and manages the screens around it. It loads a course by the id passed in
 * the launch intent. From the reply's status it shows a poster, plays the first live channel or
 * plays the first recorded URL, and it drives the SuperPlayerView through its callbacks. Once
 * playback begins, a runnable that re-posts itself on the main-thread handler reports progress,
 * and its LogBean replies refresh the viewer count and the avatar strip. A rating panel (stars,
 * tag grid, text) is opened by a countdown, by an EventBus message or at once on load. Comments
 * from the reply are scheduled as danmaku relative to the playback position, and three pager
 * fragments receive each loaded course.
 */
package com.tencent.liteav.demo.play.uiview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avery.subtitle.widget.SimpleSubtitleView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.statisti_lib.StatistiUtils;
import com.google.gson.Gson;
import com.shangde.lepai.uilib.indicator.ViewPagerHelper;
import com.shangde.lepai.uilib.indicator.commonnavigator.CommonNavigator;
import com.shangde.lepai.uilib.statusbar.StatusBarUtil;
import com.melsanor.comm_core.helper.EventBusHelper;
import com.melsanor.comm_core.helper.RxBindingHelper;
import com.melsanor.comm_core.rvadapter.CommonAdapter;
import com.melsanor.comm_core.rvadapter.ViewHolder;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.SuperPlayerConst;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerUrl;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.adapter.ContentAdapter;
import com.tencent.liteav.demo.play.adapter.RoomIndicatorAdapter;
import com.tencent.liteav.demo.play.adapter.ViewPagerAdapter;
import com.tencent.liteav.demo.play.bean.CourseEnterResponse;
import com.tencent.liteav.demo.play.bean.EvaluateBean;
import com.tencent.liteav.demo.play.bean.LogBean;
import com.tencent.liteav.demo.play.bean.StudentListOnlineBean;
import com.tencent.liteav.demo.play.common.CommonActivity;
import com.tencent.liteav.demo.play.constant.Constants;
import com.tencent.liteav.demo.play.event.EventMessage;
import com.tencent.liteav.demo.play.utils.DensityUtil;
import com.tencent.liteav.demo.play.utils.GlideUtils;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.liteav.demo.play.utils.Utils;
import com.tencent.liteav.demo.play.view.InputDanMuMsgDialog;
import com.tencent.liteav.demo.play.view.TCDanmuView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePlayActivity extends CommonActivity<Object> implements SuperPlayerView.PlayerViewCallback {
    SuperPlayerView mSuperPlayerView;
    /**
     * Latest course reply, set in startPlayPre; most player callbacks read it without a null
     * check, so they assume a course has already loaded.
     */
    CourseEnterResponse mCourseEnterResponse;
    private InputDanMuMsgDialog mInputMsgDialog;
    private TalkFragment mDanmuFragment;
    private TeachHelperFragment helperFragment;
    private ClassIntroFragment mLessonIntroduceFragment;
    private int mCourseId;
    /**
     * Time of the last accepted startPlayBegin; it starts at 0, so the first call always posts the
     * report runnable.
     */
    private long mFirstTime;
    SimpleSubtitleView subtitle_view;
    private Gson gson;
    boolean isCh;
    ImageView iv_next;
    LinearLayout headLl;//观看切图
    ImageView close;//评价关闭
    LinearLayout llPingjia;//评价背景关闭点击
    ImageView star1, star2, star3, star4, star5;
    TextView dengji;//评价等级
    GridView gridview;//评价内容选择
    EditText content;//评价输入
    TextView commit;//评论提交
    private ContentAdapter adapter;
    /**
     * Becomes 1 once the course is rated, either from the reply or after a successful submit;
     * commit refuses while it is 1.
     */
    private int isEvaluate;
    /**
     * Seconds before the rating panel opens on its own during status 1; 0 means setData opens it
     * at once when the course is not yet rated.
     */
    private int evaluateTime;
    private EvaluateCountDown evaluateCountDown;
    /**
     * Labels the user has toggled on in the grid; they are sent with the rating on commit, and the
     * list is set to null in onDestroy.
     */
    List<String> list = new ArrayList<>();
    /**
     * Labels of the star level the grid shows now, indexed directly by the grid position in the
     * item click handler.
     */
    private List<String> labels;
    /**
     * Rating picked in the panel, 1 to 5; the commit length check and the label lookup in
     * flushSatr both read it.
     */
    int star = 5;//默认5分
    private StudentListDialog studentListDialog;
    private List<?> tags;
    /**
     * Synthetic progress counter, used only by the type 1, status 1 branch of
     * mReportProgressRunnable.
     */
    int currentTime = 0;
    /**
     * Progress heartbeat: each run reports through getDataNet and then re-posts itself after
     * Constants.REPORT_INTERVAL. It keeps running until pause() or onDestroy removes it, or until
     * a run finds mCourseEnterResponse null and stops posting. A type 1, status 1 course sends the
     * synthetic counter in place of the player position. Any other course sends the player's
     * current time, with type 1 if isBackLive is set. The speed level is always sent as a string.
     */
    Runnable mReportProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCourseEnterResponse != null) {
                int mType = 0;
                // A type 2 course with status 1 has already had its status rewritten to 3 in
                // startPlayPre, so it never takes this branch and falls into the isBackLive path.
                if (mCourseEnterResponse.getType() == 1 && mCourseEnterResponse.getStatus() == 1) {
                    mType = 1;
                } else {
                    mType = 0;
                }
                if (mType == 1) {
                    // The counter grows by 10 on each run whatever REPORT_INTERVAL is; after three
                    // runs it sends 30. Nothing resets it, so a restart through startPlayBegin
                    // continues from the last value.
                    currentTime = currentTime + 10;
                    getDataNet(false, currentTime, mType, mCourseId, "" + mSuperPlayerView.speedLevel);
                } else {
                    if (isBackLive) {
                        getDataNet(false, mSuperPlayerView.getCurrentPlayTime(), 1, mCourseId, "" + mSuperPlayerView.speedLevel);
                    } else
                        getDataNet(false, mSuperPlayerView.getCurrentPlayTime(), mType, mCourseId, "" + mSuperPlayerView.speedLevel);
                }
                Utils.getMainThreadHandler().postDelayed(mReportProgressRunnable, Constants.REPORT_INTERVAL);
            }
        }
    };
    /**
     * Set when a type 2 course arrives with status 1; from then on progress goes out with type 1
     * even though the course plays through the status 3 branch.
     */
    boolean isBackLive = false;
    ImageView playerImage;
    RelativeLayout rlBeforePlay;
    boolean isStart = false;
    TextView title;
    ImageView back;
    ProgressBar progressBar;
    /**
     * Last position handed over by setCurrentTime or changeQualityGetCurrentTime; -1 means none
     * yet, and any other value makes startPlay seek to it.
     */
    int progress = -1;

    /**
     * Routes every panel, header and overlay click through RxBindingHelper to this activity's
     * onClick. It needs the views from findView and mInputMsgDialog from initView to be non-null
     * here.
     */
    @Override
    public void initListener() {
        super.initListener();
        RxBindingHelper.setOnClickListener(star1, this);
        RxBindingHelper.setOnClickListener(star2, this);
        RxBindingHelper.setOnClickListener(star3, this);
        RxBindingHelper.setOnClickListener(star4, this);
        RxBindingHelper.setOnClickListener(star5, this);
        RxBindingHelper.setOnClickListener(commit, this);
        RxBindingHelper.setOnClickListener(back, this);
        RxBindingHelper.setOnClickListener(rlBeforePlay, this);
        RxBindingHelper.setOnClickListener(iv_next, this);
        RxBindingHelper.setOnClickListener(headLl, this);
        RxBindingHelper.setOnClickListener(close, this);
        RxBindingHelper.setOnClickListener(llPingjia, this);

        // Text typed in the input dialog is not sent from here. It is wrapped in an EventMessage
        // with event type 36 and posted on EventBus for whichever subscriber handles that type.
        mInputMsgDialog.setOnSenCallback(new InputDanMuMsgDialog.SendMsgCallBack() {
            @Override
            public void sendMsgCallBack(String s) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.setContent(s);
                eventMessage.setEventType(36);
                EventBusHelper.post(eventMessage);
            }

            @Override
            public void onDissMissDialog(String s) {


            }
        });
    }

    /**
     * Binds the view fields, including rvHeadList and currentWatchCounts, which are declared
     * further down; logBack and onStudentListOnline depend on them being set here.
     */
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        super.findView(view, savedInstanceState);
        iv_next = FBIA(R.id.iv);
        currentWatchCounts = FBIA(R.id.current_watch_counts);
        rvHeadList = FBIA(R.id.rv_head_list);
        mSuperPlayerView = FBIA(R.id.superVodPlayerView);
        subtitle_view = FBIA(R.id.subtitle_view);
        headLl = FBIA(R.id.head_ll);
        close = FBIA(R.id.close);
        star1 = FBIA(R.id.star1);
        star2 = FBIA(R.id.star2);
        star3 = FBIA(R.id.star3);
        star4 = FBIA(R.id.star4);
        star5 = FBIA(R.id.star5);
        dengji = FBIA(R.id.dengji);
        gridview = FBIA(R.id.gridview);
        content = FBIA(R.id.content);
        commit = FBIA(R.id.commit);
        llPingjia = FBIA(R.id.ll_pingjia);
        playerImage = FBIA(R.id.player_image);
        rlBeforePlay = FBIA(R.id.rl_before_play);
        progressBar = FBIA(R.id.progress_bar);
        title = FBIA(R.id.title);
        back = FBIA(R.id.back);
    }

    boolean isFull;
    boolean isFullShow;

    /**
     * Opens the rating panel and darkens the status bar. While the player is full screen it only
     * sets isFullShow, and showViews opens the panel once full screen ends.
     */
    private void show() {
        if (isFull) {
            isFullShow = true;
            return;
        }
        llPingjia.setVisibility(View.VISIBLE);
        StatusBarUtil.setColor(this, Color.parseColor("#cc000000"));
    }

    /**
     * Closes the panel and restores a black status bar; it leaves isFullShow untouched.
     */
    private void hide() {
        llPingjia.setVisibility(View.GONE);
        StatusBarUtil.setColor(this, Color.parseColor("#000000"));
    }


    /**
     * 获取点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-up events are checked, so a drag that ends outside the focused field also
        // closes the keyboard; the event is always passed on to super unchanged.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View view = getCurrentFocus();
            hideKeyboard(ev, view, this);//调用方法判断是否需要隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param event
     * @param view
     * @param activity
     */
    public void hideKeyboard(MotionEvent event, View view, Activity activity) {
        // Compares the touch point with the focused EditText's rectangle in window coordinates.
        // Example: a field at left 20, top 400, 300 wide and 80 high spans x 20 to 320 and y 400
        // to 480. A tap at (100, 600) falls below it and hides the keyboard, while a tap at (100,
        // 450) keeps it. Focus on no view or on a view that is not an EditText does nothing, and
        // errors are only printed.
        try {
            if (view != null && view instanceof EditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                int left = location[0], top = location[1], right = left + view.getWidth(), bootom = top + view.getHeight();
                if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bootom) {
                    KeyboardUtils.hideSoftInput(activity);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Launch entry point: the course id travels as the KEY_COURSE_ID extra that initView reads.
     * With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top gets onNewIntent instead, which
     * only calls super, so it keeps its current course.
     */
    public static void show(Context context, int courseId) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_COURSE_ID", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 初始化点播器的全局配置
     */
    private void initSuperVodGlobalSetting() {
        // 设置悬浮窗的开关
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // Player settings written from initView on the object returned by getInstance: floating
        // window enabled with an 810 by 540 rectangle at the origin, hardware decoding on, and the
        // render mode and time-shift domain set.
        prefs.enableFloatWindow = true;

        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();

        rect.x = 0;
        rect.y = 0;
        rect.width = 810;
        rect.height = 540;

        prefs.floatViewRect = rect;//设置悬浮窗位置尺寸

        // 开启硬解
        prefs.enableHWAcceleration = true;
        // 设置视频渲染模式
        prefs.renderMode = 1;

        // 设置 回看+点播表情评论时移播放的域名
        prefs.playShiftDomain = "vcloudtimeshift.qcloud.com";

    }

    /***
     * 播放直播视频
     * */
    private void playLive(final CourseEnterResponse mCourseEnterResponse) {
        // An empty channel list ends with a toast and no playback. Otherwise only the first
        // channel is used: its sd stream is the main URL and its original stream feeds the top
        // quality entry built in playUrl.
        if (mCourseEnterResponse.getChannel().size() == 0) {
            ToastUtils.showShort("没有直播课");
            return;
        }
        String mChannel = mCourseEnterResponse.getChannel().get(0).getSd();
        playUrl(mChannel, mCourseEnterResponse.getTitle(), mCourseEnterResponse.getChannel().get(0).getOriginal());
    }


    /**
     * mCourseId falls back to -1 when the extra is absent. Registering this activity as the player
     * callback is what routes hideViews, startPlay and the other callbacks here. initViewpager
     * creates the fragments that startPlayPre later feeds, so it must run before any course data
     * is handled.
     */
    @Override
    public void initView(View mView, Bundle savedInstanceState) {
        super.initView(mView, savedInstanceState);
        initSuperVodGlobalSetting();
        mInputMsgDialog = InputDanMuMsgDialog.getInstance();
        mCourseId = getIntent().getIntExtra("KEY_COURSE_ID", -1);

        gson = new Gson();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSuperPlayerView.setPlayerViewCallback(this);
        studentListDialog = new StudentListDialog(this);
        setAdapter();
        initViewpager();
    }

    /**
     * Tapping a grid cell toggles that label in list, then restyles the tapped cell: orange text
     * on the selected background when its text is in list, grey text on the unselected one
     * otherwise. labels must match the grid's current items, because the click position indexes it
     * directly.
     */
    private void setAdapter() {
        if (gridview != null) {
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String s = labels.get(i);
                    if (list.contains(s)) {
                        list.remove(s);
                    } else {
                        list.add(s);
                    }
                    TextView textView = (TextView) view;
                    String cellText = textView.getText().toString();
                    if (list.contains(cellText)) {
                        textView.setBackgroundResource(R.drawable.shape_content_able);
                        textView.setTextColor(Color.parseColor("#f57039"));
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_content_unable);
                        textView.setTextColor(Color.parseColor("#666666"));
                    }
                }
            });
        }
    }

    /**
     * Builds the tab indicator and the pager with three fragments in a fixed order: talk, teaching
     * helper, course intro. Positions 0, 1 and 2 pick the statistics key in onPageSelected, so
     * reordering the list means changing that mapping too. The offscreen limit equals the page
     * count, so switching tabs does not destroy any of the three pages.
     */
    private void initViewpager() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        RoomIndicatorAdapter indicatorAdapter = new RoomIndicatorAdapter(this, mViewPager, R.array.live_detail_items);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        List<Fragment> fragments = new ArrayList<>();
        mDanmuFragment = new TalkFragment();
        helperFragment = new TeachHelperFragment();
        mLessonIntroduceFragment = ClassIntroFragment.newInstance(mCourseId + "");
        fragments.add(mDanmuFragment);
        fragments.add(helperFragment);
        fragments.add(mLessonIntroduceFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                StatistiUtils.onStats("bofangye", position == 0 ? "home_yizhoujihuan_xuanzhong_kecheng" : position == 1 ? "bofangye_jiaoxuefuzhu" : "bofangye_kechengxuanji");
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_courseplay;
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();

        getData();
    }

    /**
     * Requests the entry data for mCourseId; the course is handled when a CourseEnterResponse
     * reaches onSuccess.
     */
    protected void getData() {
        getDataNet(true, mCourseId);
    }

    /**
     * Dispatches network replies by their runtime type. A positive logInterval, in seconds,
     * replaces the global report interval before playback is prepared; for example, 30 gives 30000
     * ms, while 0 or less keeps the current interval. After a successful rating submit the panel
     * closes and its inputs lock through setStar with isEnable false. isEvaluate then becomes 1,
     * so a second commit is refused.
     */
    @Override
    public void onSuccess(Object value) {
        super.onSuccess(value);
        if (value instanceof CourseEnterResponse) {
            CourseEnterResponse mCourseEnterResponse = (CourseEnterResponse) value;
            if (mCourseEnterResponse.logInterval > 0) {
                Constants.REPORT_INTERVAL = mCourseEnterResponse.logInterval * 1000;
            }
            startPlayPre(mCourseEnterResponse);
        } else if (value instanceof LogBean) {
            logBack((LogBean) value);
        } else if (value instanceof EvaluateBean) {
            //提交成功过后
            hide();
            setStar(star, "", false);
            this.isEvaluate = 1;
            ToastUtils.showShort("评论提交成功");
            KeyboardUtils.hideSoftInput(this);
            setLayout();
        } else if (value instanceof StudentListOnlineBean) {
            // Reposted on EventBus and handled by onStudentListOnline, which opens the student list
            // dialog.
            EventBusHelper.post(value);
        }


    }

    RecyclerView rvHeadList;
    TextView currentWatchCounts;

    /**
     * Asks for the online student list; a StudentListOnlineBean reply in onSuccess ends up in
     * onStudentListOnline.
     */
    private void showStudentList() {
        getDataNet(true, mCourseId, "");
    }


    /*
     * 视频打点
     * */
    private void logBack(LogBean logBean) {
        // Refreshes the viewer count and the avatar strip from each progress report reply. The
        // adapter shows at most six avatars, and only the first keeps its v_comm_head_v view
        // visible. Tapping any avatar requests the full student list. Exceptions are only printed.
        try {
            int onlineNum = logBean.getOnlineNum();
            List<LogBean.RecentListBean> recentList = logBean.getRecentList();
            currentWatchCounts.setText("当前观看人数: " + onlineNum);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setStackFromEnd(false);
            rvHeadList.setLayoutManager(layoutManager);
            rvHeadList.setAdapter(new CommonAdapter<LogBean.RecentListBean>(CoursePlayActivity.this, recentList, R.layout.palyer_head_list_layout) {
                @Override
                public void convert(ViewHolder holder, LogBean.RecentListBean item) {
                    if (holder.getLayoutPosition() == 0) {
                        holder.getView(R.id.v_comm_head_v).setVisibility(View.VISIBLE);
                    } else {

                        holder.getView(R.id.v_comm_head_v).setVisibility(View.GONE);
                    }
                    GlideUtils.loadRoundImage(CoursePlayActivity.this, item.getAvatar(), holder.getView(R.id.head_img_item));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showStudentList();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    // Caps the strip at six items; a null list falls through to the base adapter's
                    // count.
                    if (recentList != null && recentList.size() > 6)
                        return 6;
                    else
                        return super.getItemCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 开始播放
     * @param mCourseEnterResponse */
    private void startPlayPre(CourseEnterResponse mCourseEnterResponse) {
        // The field is set first because setData reads its status when deciding whether to start
        // the rating countdown. A type 2 course with status 1 is recorded in isBackLive and then
        // treated as status 3, so it plays the recorded URL and never starts the countdown.
        this.mCourseEnterResponse = mCourseEnterResponse;

        String poster = mCourseEnterResponse.getPoster();
        //回放试题
        if (mCourseEnterResponse.getType() == 2 && mCourseEnterResponse.getStatus() == 1) {
            isBackLive = true;
            //模拟为回放
            mCourseEnterResponse.setStatus(3);
        }
        setData(mCourseEnterResponse);


        // Video type 3 does nothing here unless the status is 3; every other combination goes
        // through the status branches. Status 0 shows only the poster, 1 plays the live channel, 2
        // shows a toast without playback, and 3 plays the first recorded URL.
        if (mCourseEnterResponse.getVideo_type() == 3 && mCourseEnterResponse.getStatus() != 3) {

        } else {//播放直播课 和播放回放
            if (mCourseEnterResponse.getStatus() == 0) {
                rlBeforePlay.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(CoursePlayActivity.this, poster, playerImage);
            } else if (mCourseEnterResponse.getStatus() == 1) {
                rlBeforePlay.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(CoursePlayActivity.this, poster, playerImage);
                playLive(mCourseEnterResponse);
            } else if (mCourseEnterResponse.getStatus() == 2) {
                ToastUtils.showShort("回放生成中");
            } else if (mCourseEnterResponse.getStatus() == 3) {
                rlBeforePlay.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(CoursePlayActivity.this, poster, playerImage);
                // An empty URL list returns early, so in that case the fragments below do not get
                // this course's data.
                if (Utils.isEmpty(mCourseEnterResponse.getUrl())) {
                    ToastUtils.showShort("没有录播课");
                    return;
                } else {//播放回放课
                    progressBar.setVisibility(View.VISIBLE);
                    // URL entries are untyped, so the first one is serialised back to JSON. A
                    // lecture course plays the entry's toString with the fixed lecture title,
                    // which also makes playUrl skip the quality list. Otherwise the JSON is parsed
                    // as a UrlBean for its sd and original streams, and if parsing throws, the raw
                    // JSON text itself is passed as the URL.
                    Object url = mCourseEnterResponse.getUrl().get(0);
                    String urlJson = gson.toJson(url);
                    if (mCourseEnterResponse.getIsLecture() == 1) {
                        playUrl(url.toString(), "宣讲课", "");
                    } else {
                        try {
                            CourseEnterResponse.UrlBean urlBean = new Gson().fromJson(urlJson, CourseEnterResponse.UrlBean.class);

                            playUrl(urlBean.getSd(), mCourseEnterResponse.getTitle(), urlBean.getOriginal());
                        } catch (Exception e) {
                            playUrl(urlJson, mCourseEnterResponse.getTitle(), "");
                        }
                    }
                }
            }
        }
        // All three fragments receive the course on every load that gets this far, including
        // status 0 and 2, where nothing plays.
        mDanmuFragment.setData(mCourseId + "", mCourseEnterResponse, mSuperPlayerView);
        mLessonIntroduceFragment.setData(mCourseEnterResponse.getSubjectId());
        helperFragment.setData(mCourseId + "", mCourseEnterResponse);
    }

    /**
     * Builds the player model and starts playback. Unless the title is the lecture title, four
     * quality entries are added: the original stream plus three variants derived from the main URL
     * by text replacement. An mp4 URL with v.f20.mp4 gets v.f30.mp4 for the higher entry and
     * v.f10.mp4 for the lowest. Any other URL swaps _550 for _900 or _400, so live_550.m3u8 gives
     * live_900.m3u8 and live_400.m3u8. A URL without those markers appears unchanged in all three.
     */
    private void playUrl(String videoSource, String title, String original) {
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = videoSource;
        model.title = title;
        model.multiVideoURLs = new ArrayList<>(3);
        model.multiVideoURLs.clear();
        if (!"宣讲课".equals(title)) {
            if (videoSource.contains(".mp4")) {
                model.multiVideoURLs.add(new SuperPlayerUrl("ORG", "原画", original));
                model.multiVideoURLs.add(new SuperPlayerUrl("FHD", "高清", model.videoURL.replace("v.f20.mp4", "v.f30.mp4")));
                model.multiVideoURLs.add(new SuperPlayerUrl("HD", "标清", model.videoURL));
                model.multiVideoURLs.add(new SuperPlayerUrl("SD", "流畅", model.videoURL.replace("v.f20.mp4", "v.f10.mp4")));
            } else {
                model.multiVideoURLs.add(new SuperPlayerUrl("ORG", "原画", original));
                model.multiVideoURLs.add(new SuperPlayerUrl("FHD", "高清", model.videoURL.replace("_550", "_900")));
                model.multiVideoURLs.add(new SuperPlayerUrl("HD", "标清", model.videoURL));
                model.multiVideoURLs.add(new SuperPlayerUrl("SD", "流畅", model.videoURL.replace("_550", "_400")));
            }
        }
        mSuperPlayerView.playWithMode(model);
        // Reads the mCourseEnterResponse field, so it must be set before any call. Subtitles
        // attach only when the first entry has an srt path, and that first entry is the one
        // loaded. Its language sets isCh, and the last argument to setIsCh is true only when more
        // than one subtitle entry exists.
        if (mCourseEnterResponse.getSubtitle() != null && mCourseEnterResponse.getSubtitle().size() > 0) {
            //中文
            List<CourseEnterResponse.SubtitleBean> subtitle = mCourseEnterResponse.getSubtitle();
            if (!TextUtils.isEmpty(subtitle.get(0).getSrt())) {
                subtitle_view.bindToMediaPlayer(mSuperPlayerView);
                CourseEnterResponse.SubtitleBean subtitleBean = mCourseEnterResponse.getSubtitle().get(0);
                subtitle_view.setSubtitlePath(subtitleBean.getSrt());
                isCh = "cn".equals(subtitleBean.getLanguage());
                mSuperPlayerView.setIsCh("cn".equals(subtitleBean.getLanguage()), true, mCourseEnterResponse.getSubtitle().size() > 1);
            }
        }
    }

    /**
     * Each time the page becomes visible, it hides the navigation UI and passes -1 as brightness,
     * which WindowManager treats as no override. It then unmutes the player if one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideBottomUIMenu();
        //还原屏幕亮度, 不跟随系统
        setWindowBrightness(-1);
        if (mSuperPlayerView == null) {

            return;
        }
        //页面可见时 只做恢复
        mSuperPlayerView.setMute(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSuperPlayerView == null) {

            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSuperPlayerView == null) {

            return;
        }
    }

    /**
     * Releases the subtitle view and the player; a player in floating mode is released but not
     * reset. The report runnable and the rating countdown are cancelled so neither fires after
     * destruction. list is set to null, so nothing may read it afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuperPlayerView != null) {
            subtitle_view.destroy();
            mSuperPlayerView.release();
            if (mSuperPlayerView.getPlayMode() != SuperPlayerConst.PLAYMODE_FLOAT) {
                mSuperPlayerView.resetPlayer();
            }
        }
        Utils.getMainThreadHandler().removeCallbacks(mReportProgressRunnable);
        if (evaluateCountDown != null) {
            evaluateCountDown.cancel();
            evaluateCountDown = null;
        }
        list.clear();
        list = null;
    }


    /**
     * Sets or clears only the FLAG_FULLSCREEN bit, leaving the window's other flags as they are.
     */
    private void setFullScreen(boolean bFullScreen) {
        if (bFullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    }

    /**
     * Player callback that enlarges subtitles to 18 and sets isFull so rating panel requests are
     * deferred. It also makes the window full screen and closes the keyboard. For a status 3
     * course with a usable first subtitle, the current language choice is handed to the player
     * again.
     */
    @Override
    public void hideViews() {
        subtitle_view.setTextSize(18);
        isFull = true;
        setFullScreen(true);
        hideBottomUIMenu();
        KeyboardUtils.hideSoftInput(this);
        if (mCourseEnterResponse.getStatus() == 3 && mCourseEnterResponse.getSubtitle() != null && mCourseEnterResponse.getSubtitle().size() > 0) {
            List<CourseEnterResponse.SubtitleBean> subtitle = mCourseEnterResponse.getSubtitle();
            if (!TextUtils.isEmpty(subtitle.get(0).getSrt())) mSuperPlayerView.setIsCh(isCh, true, mCourseEnterResponse.getSubtitle().size() > 1);
        }
    }

    /**
     * Reverses hideViews: subtitles back to 13 and the full-screen flag cleared. isFull is cleared
     * before show() runs, so a panel deferred through isFullShow actually opens now instead of
     * being deferred again.
     */
    @Override
    public void showViews() {
        subtitle_view.setTextSize(13);
        setFullScreen(false);
        isFull = false;
        if (isFullShow) {
            show();
            isFullShow = false;
        }
        if (mCourseEnterResponse.getStatus() == 3 && mCourseEnterResponse.getSubtitle() != null && mCourseEnterResponse.getSubtitle().size() > 0) {
            List<CourseEnterResponse.SubtitleBean> subtitle = mCourseEnterResponse.getSubtitle();
            if (!TextUtils.isEmpty(subtitle.get(0).getSrt())) mSuperPlayerView.setIsCh(isCh, true, mCourseEnterResponse.getSubtitle().size() > 1);
        }
    }

    /**
     * Float mode resets the player and finishes. Window mode while playing only sends the user to
     * the home screen and leaves this activity and its playback in place; when not playing, it
     * resets and finishes. Other modes do nothing.
     */
    @Override
    public void onQuit(int playMode) {
        if (mSuperPlayerView == null) {
            return;
        }
        if (playMode == SuperPlayerConst.PLAYMODE_FLOAT) {
            mSuperPlayerView.resetPlayer();
            finish();
        } else if (playMode == SuperPlayerConst.PLAYMODE_WINDOW) {
            if (mSuperPlayerView.getPlayState() == SuperPlayerConst.PLAYSTATE_PLAYING) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            } else {
                mSuperPlayerView.resetPlayer();
                finish();
            }
        }
    }

    /**
     * On the first start, the saved lastProgress is applied. A progress stored by setCurrentTime
     * or changeQualityGetCurrentTime is applied on every start and after lastProgress, so it wins
     * when both are set.
     */
    @Override
    public void startPlay() {
        if (mCourseEnterResponse.getLastProgress() > 0 && !isStart) {
            mSuperPlayerView.seekTo(mCourseEnterResponse.getLastProgress());
        }
        if (progress != -1) {
            mSuperPlayerView.seekTo(progress);
        }
        isStart = true;
    }

    @Override
    public void setCurrentTime(int currentTime) {
        this.progress = currentTime;
        // Position 0 also clears any subtitle line still on screen.
        if (currentTime == 0) subtitle_view.setText("");
    }

    @Override
    public void addDanmu(TCDanmuView danmuView, String data) {
        // Status 1 courses get no scheduled comments. Otherwise pending messages with what 1001
        // are dropped and the view is emptied, so calling this again replaces the earlier schedule
        // instead of adding to it.
        if (mCourseEnterResponse.getStatus() == 1) {//直播时不弹弹弹
            return;
        }
        if (danmuView.mDanmuHandler != null) {
            danmuView.mDanmuHandler.removeMessages(1001);
            danmuView.removeAllDanmakus(true);
            danmuView.removeAllLiveDanmakus();
        }
        List<CourseEnterResponse.CommentBean> comments = mCourseEnterResponse.getCommentList();
        String endTime = mCourseEnterResponse.getEndTime();
        String startTime = mCourseEnterResponse.getStartTime();

        String datetime = mCourseEnterResponse.getDateTime() + " " + startTime + ":" + "00";
        String endDateTime = mCourseEnterResponse.getDateTime() + " " + endTime + ":" + "00";
        //当前视频播放时间
        Long currentVideoTime = 0L;
        // data is parsed with secToTime2 when it is longer than six characters and with secToTime
        // otherwise. The result is compared with each comment's videoTime as a number of seconds.
        if (data.length() > 6) {
            currentVideoTime = TCTimeUtils.secToTime2(data);
        } else {
            currentVideoTime = TCTimeUtils.secToTime(data);
        }
        String currentDateTime = TCTimeUtils.getDateTime(TCTimeUtils.addDate(datetime, currentVideoTime));
        String endDateTimeText = TCTimeUtils.getDateTime(endDateTime);
        // Each comment becomes a 1001 message carrying its text and role. The name prefix depends
        // on role: 1 appends 老师 to the name, 2 shows 我 in its place, and any other role shows the
        // name as is.
        for (int i = 0; i < comments.size(); i++) {
            String displayName = "";
            CourseEnterResponse.CommentBean commentBean = comments.get(i);
            //此条评论的评论视频打点
            int videoTime = commentBean.getVideoTime();
            String name = commentBean.getName();
            int role = commentBean.getRole();
            if (role == 1) {
                displayName = name + "老师";
            } else if (role == 2) {
                displayName = "我";
            } else {
                displayName = name;
            }
            String danmuContent = displayName + "：" + commentBean.getContent();
            //评论时间所在点减去当前视频打点的时间
            long delaySeconds = videoTime - currentVideoTime;
            Message msg = new Message();
            msg.what = 1001;
            Bundle bundle = new Bundle();
            bundle.putString("content", danmuContent);
            bundle.putInt("role", role);
            msg.setData(bundle);
            //发射弹弹
            if (danmuView != null && danmuView.mDanmuHandler != null && delaySeconds > 0) {
                // Only comments still ahead of the position are sent, and the gap shrinks with
                // playback speed: 1.5, 2 and 2.5 divide it, while any other speed leaves it as is.
                // Example: a comment at 120 s, a position of 60 s and speed 2 give 30 s, sent with
                // a 30000 ms delay. The division truncates, so 25 s at speed 2 becomes 12 s.
                if (mSuperPlayerView.speedLevel != 1.5) {
                    if (mSuperPlayerView.speedLevel == 2) {
                        delaySeconds = delaySeconds / 2;
                    } else if (mSuperPlayerView.speedLevel == 2.5) {
                        delaySeconds = (long) (delaySeconds / 2.5);
                    }
                } else {
                    delaySeconds = (long) (delaySeconds / 1.5);
                }
                if (danmuView != null)
                    danmuView.mDanmuHandler.sendMessageDelayed(msg, delaySeconds * 1000);
            }
        }
    }

    /**
     * Keeps the position passed in, so the next startPlay seeks to it.
     */
    @Override
    public void changeQualityGetCurrentTime(int currentTime) {
        this.progress = currentTime;
    }

    /**
     * Hides the poster overlay and loading views, then restarts the report runnable, removing any
     * queued copy first so only one chain runs. A call within 9000 ms of the last accepted one
     * skips the restart; resume() also goes through here.
     */
    @Override
    public void startPlayBegin() {
        progressBar.setVisibility(View.GONE);
        rlBeforePlay.setVisibility(View.GONE);
        hideLoading();
        //避免频繁onResume 加载打点方法
        if ((System.currentTimeMillis() - mFirstTime) > 9000) {
            mFirstTime = System.currentTimeMillis();
            Utils.getMainThreadHandler().removeCallbacks(mReportProgressRunnable);
            Utils.getMainThreadHandler().post(mReportProgressRunnable);
        }
    }

    @Override
    public void sendMsg() {
        mInputMsgDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Stops the report chain; resume() restarts it through startPlayBegin.
     */
    @Override
    public void pause() {
        Utils.getMainThreadHandler().removeCallbacks(mReportProgressRunnable);
    }

    @Override
    public void resume() {
        startPlayBegin();
    }

    /**
     * Switches the subtitle file: false loads the second entry and true the first, so false needs
     * at least two subtitle entries.
     */
    @Override
    public void changeZiMu(boolean isCh) {
        this.isCh = isCh;
        if (!isCh) {
            subtitle_view.setSubtitlePath(mCourseEnterResponse.getSubtitle().get(1).getSrt());
        } else {
            subtitle_view.setSubtitlePath(mCourseEnterResponse.getSubtitle().get(0).getSrt());
        }
    }

    @Override
    public void showStudyNotify(String content) {
        mDanmuFragment.setNotify(content);
    }

    /**
     * Sets up the rating panel from the reply. The countdown starts only when evaluateTime is
     * positive and the stored course has status 1; for example, 300 gives a 300000 ms countdown
     * whose onFinish opens the panel. If the course is not yet rated, the grid shows the star 5
     * labels to match the default star and commit is enabled. If it is already rated, the saved
     * star, tags and comment are shown with the inputs locked.
     */
    public void setData(CourseEnterResponse data) {
        evaluateTime = data.getEvaluateTime();
        if (evaluateTime > 0 && mCourseEnterResponse.getStatus() == 1) {
            evaluateCountDown = new EvaluateCountDown(evaluateTime * 1000, 1000);
            evaluateCountDown.start();
        }
        this.isEvaluate = data.getIsEvaluate();
        adapter = new ContentAdapter();
        gridview.setAdapter(adapter);
        List<CourseEnterResponse.EvaluateTagsBean> evaluateTags = data.getEvaluateTags();
        if (this.isEvaluate == 0) {//没评论过
            for (int i = 0; i < evaluateTags.size(); i++) {
                CourseEnterResponse.EvaluateTagsBean evaluateTagsBean = evaluateTags.get(i);
                // getStar is a string, so the match is on "5"; the loop does not stop, so if
                // several entries match, the last one is what labels and the adapter keep.
                if (evaluateTagsBean.getStar().equals("5")) {
                    labels = evaluateTagsBean.getLabels();
                    adapter.getData(labels, tags);
                }
            }
            commit.setBackgroundResource(R.drawable.shape_btn_enable);
            commit.setEnabled(true);
            // With no countdown configured, the panel opens as soon as the course loads.
            if (evaluateTime == 0) {
                show();
            }
        } else {//评论过点击回放显示的数据
            setLayout();
            CourseEnterResponse.EvaluateBean evaluateBean = data.getEvaluate();
            int star = evaluateBean.getStar();
            tags = evaluateBean.getTags();
            String comment = evaluateBean.comment;
            setStar(star, "", false);
            if (!TextUtils.isEmpty(comment)) {
                content.setText(comment);
            }
            for (int i = 0; i < evaluateTags.size(); i++) {
                CourseEnterResponse.EvaluateTagsBean evaluateTagsBean = evaluateTags.get(i);
                if (evaluateTagsBean.getStar().equals(star + "")) {
                    List<String> labels = evaluateTagsBean.getLabels();
                    adapter.getData(labels, tags);
                }
            }
        }
    }

    /**
     * Gives the comment field 12 dp side margins, a 16 dp top margin, 12 dp padding on all sides
     * and a 500 px height cap.
     */
    private void setLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(this, 12);
        params.rightMargin = DensityUtil.dip2px(this, 12);
        params.topMargin = DensityUtil.dip2px(this, 16);
        content.setLayoutParams(params);
        content.setPadding(DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12));
        content.setMaxHeight(500);
    }

    /**
     * Writes screenBrightness on the window attributes: values from 0 to 1 set a level, and a
     * negative value drops the override.
     */
    private void setWindowBrightness(float brightness) {
        //调节亮度
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;//0~1
        window.setAttributes(lp);
    }

    private void showFloatWindow() {
        if (mSuperPlayerView.getPlayState() == SuperPlayerConst.PLAYSTATE_PLAYING) {
            mSuperPlayerView.requestPlayMode(SuperPlayerConst.PLAYMODE_FLOAT);
        } else {
            mSuperPlayerView.resetPlayer();
            finish();
        }
    }

    /**
     * Gate for opening the rating panel, reached through event 32. Lecture courses are refused.
     * liveStartTime is in seconds and converted to ms. The elapsed time must reach 15 minutes
     * (900000 ms) for status 1, and for status 3 when a start time is known. Example: 10 minutes
     * after the start gives 600000 ms and a toast. Status 0 is always refused; anything else,
     * status 2 included, opens the panel and logs a statistics event.
     */
    public void EvaluateClass() {
        if (null == mCourseEnterResponse) {
            return;
        }
        if (mCourseEnterResponse.getIsLecture() == 1) {
            ToastUtils.showShort("不允许评价");
            return;
        }
        long liveStartTime = mCourseEnterResponse.getLiveStartTime() * 1000L;
        long currentTime = System.currentTimeMillis() - liveStartTime;
        if (mCourseEnterResponse.getStatus() == 1 && (currentTime < 1000 * 60 * 15))//直播没有结束
        {
            ToastUtils.showShort("请于直播开始15分钟后发起评论");
            return;
        }
        if (mCourseEnterResponse.getStatus() == 3 && currentTime < 1000 * 60 * 15 && liveStartTime > 0L) {//回放结束 直播没有结束
            ToastUtils.showShort("请于直播开始15分钟后发起评论");
            return;
        }
        if (mCourseEnterResponse.getStatus() == 0)//直播未开始
        {
            ToastUtils.showShort("请于直播开始15分钟后发起评论");
            return;
        }
        show();
        StatistiUtils.onStats("bofangye", "bofangye_pingjialaoshi");
    }

    /**
     * Single click handler for every view bound in initListener. The comment text is read first,
     * so setStar changes the hint only while the field is empty.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        final String contentText = content.getText().toString();
        int id = v.getId();
        if (id == R.id.close) {//关闭评价
            hide();
            StatistiUtils.onStats("bofangye", "bofangye_pingjialaoshi_fanhui");
            KeyboardUtils.hideSoftInput(this);
        } else if (id == R.id.star1) {
            // Each star tap stores the rating, redraws the stars and hint, and reloads that
            // level's labels into the grid through flushSatr.
            star = 1;
            setStar(1, contentText, true);
            flushSatr(star);
        } else if (id == R.id.star2) {
            star = 2;
            setStar(2, contentText, true);
            flushSatr(star);
        } else if (id == R.id.star3) {
            star = 3;
            setStar(3, contentText, true);
            flushSatr(star);
        } else if (id == R.id.star4) {
            star = 4;
            setStar(4, contentText, true);
            flushSatr(star);
        } else if (id == R.id.star5) {
            star = 5;
            setStar(5, contentText, true);
            flushSatr(star);
        } else if (id == R.id.commit) {
            // An already rated course is refused. A rating below 4 needs a comment of at least
            // five characters: 3 stars with four characters is refused, while 4 stars with an
            // empty comment passes. Status 3 is sent as 0, and the selected labels in list go with
            // the request.
            if (this.isEvaluate == 1) {
                ToastUtils.showShort("已经评价过此课程");
                return;
            } else {
                StatistiUtils.onStats("bofangye", "bofangye_pingjialaoshi_tijiao");
                String comment = content.getText().toString();
                if (star < 4 && comment.length() < 5) {
                    ToastUtils.showShort("评论内容不能少于5个字符");
                    return;
                } else {
                    int status = mCourseEnterResponse.getStatus();
                    if (status == 3) {
                        status = 0;
                    }
                    getDataNet(true, mCourseId, status, star, comment, list);
                }
            }
        } else if (id == R.id.rl_before_play) {
            // Tapping the poster overlay toggles the title's visibility.
            if (title.getVisibility() == View.VISIBLE)
                title.setVisibility(View.GONE);
            else
                title.setVisibility(View.VISIBLE);
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.ll_pingjia) {
            //评价提交成功
            hide();
        } else if (id == R.id.iv || id == R.id.head_ll) {
            // Both the arrow and the viewer header request the student list.
            showStudentList();
            StatistiUtils.onStats("bofangye", "bofangye_dangqianguankanrenshu");
        }
    }

    /**
     * Draws the rating: it labels the level and fills stars 2 to 5 up to the chosen count (star1
     * is never redrawn). It puts that level's hint in the field only while the field is empty.
     * With isEnable false it also locks the stars, field and grid and greys out commit; this
     * method never unlocks them. Values outside 1 to 5 only apply the lock.
     */
    private void setStar(int star, String contentText, boolean isEnable) {
        if (!isEnable) {
            star1.setClickable(false);
            star2.setClickable(false);
            star3.setClickable(false);
            star4.setClickable(false);
            star5.setClickable(false);
            content.setEnabled(false);
            gridview.setEnabled(false);
            commit.setBackgroundResource(R.drawable.shape_btn_un_enable);
        }
        if (star == 1) {
            dengji.setText("非常差");
            star2.setImageResource(R.drawable.starweixuanzhong);
            star3.setImageResource(R.drawable.starweixuanzhong);
            star4.setImageResource(R.drawable.starweixuanzhong);
            star5.setImageResource(R.drawable.starweixuanzhong);
            if (TextUtils.isEmpty(contentText)) {
                content.setHint(R.string.star1);
            }
        } else if (star == 2) {
            dengji.setText("差");
            star2.setImageResource(R.drawable.starxuanzhong);
            star3.setImageResource(R.drawable.starweixuanzhong);
            star4.setImageResource(R.drawable.starweixuanzhong);
            star5.setImageResource(R.drawable.starweixuanzhong);
            if (TextUtils.isEmpty(contentText)) {
                content.setHint(R.string.star2);
            }
        } else if (star == 3) {
            dengji.setText("一般");
            star2.setImageResource(R.drawable.starxuanzhong);
            star3.setImageResource(R.drawable.starxuanzhong);
            star4.setImageResource(R.drawable.starweixuanzhong);
            star5.setImageResource(R.drawable.starweixuanzhong);
            if (TextUtils.isEmpty(contentText)) {

                content.setHint(R.string.star3);
            }
        } else if (star == 4) {//4
            dengji.setText("好");
            star2.setImageResource(R.drawable.starxuanzhong);
            star3.setImageResource(R.drawable.starxuanzhong);
            star4.setImageResource(R.drawable.starxuanzhong);
            star5.setImageResource(R.drawable.starweixuanzhong);
            if (TextUtils.isEmpty(contentText)) {
                content.setHint(R.string.star4);
            }
        } else if (star == 5) {//5
            dengji.setText("非常好");
            star2.setImageResource(R.drawable.starxuanzhong);
            star3.setImageResource(R.drawable.starxuanzhong);
            star4.setImageResource(R.drawable.starxuanzhong);
            star5.setImageResource(R.drawable.starxuanzhong);
            if (TextUtils.isEmpty(contentText)) {

                content.setHint(R.string.star5);
            }
        }
    }

    /**
     * Loads the grid labels for the given star from the reply's tag groups, matched as strings.
     * Each non-matching group before the match clears the grid; the match then sets labels and
     * stops. With no match, the grid ends empty and labels keeps its previous value.
     */
    private void flushSatr(int star) {
        List<CourseEnterResponse.EvaluateTagsBean> evaluateTags = mCourseEnterResponse.getEvaluateTags();
        for (int i = 0; i < evaluateTags.size(); i++) {
            CourseEnterResponse.EvaluateTagsBean evaluateTagsBean = evaluateTags.get(i);
            if (evaluateTagsBean.getStar().equals(star + "")) {
                labels = evaluateTagsBean.getLabels();
                adapter.getData(labels, tags);
                break;
            } else {
                adapter.getData(null, null);
            }
        }
    }

    /**
     * Runs on the main thread: type 32 goes to the rating gate, 35 unmutes and 34 mutes the
     * player; other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) { //EventBus接收界面消息
        if (32 == message.getEventType()) {
            EvaluateClass();
        } else if (35 == message.getEventType()) {
            mSuperPlayerView.setMute(false);
        } else if (34 == message.getEventType()) {
            mSuperPlayerView.setMute(true);
        }
    }

    /**
     * Opens the student dialog for the online list that onSuccess reposted. A non-null list sets
     * the header and arrow visibility by emptiness, fills the dialog and overwrites the viewer
     * count with the list size. The avatar strip is rebuilt either way, capped at six like the one
     * in logBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentListOnline(StudentListOnlineBean value) {//学生头像显示
        studentListDialog.show();
        List<StudentListOnlineBean.UserListBean> userList = value.getUserList();
        if (userList != null) {
            headLl.setVisibility(userList.size() == 0 ? View.GONE : View.VISIBLE);
            iv_next.setVisibility(userList.size() == 0 ? View.GONE : View.VISIBLE);
            studentListDialog.setData(value.getUserList());
            currentWatchCounts.setText("当前观看人数: " + value.getUserList().size());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setStackFromEnd(false);
        rvHeadList.setLayoutManager(layoutManager);
        rvHeadList.setAdapter(new CommonAdapter<StudentListOnlineBean.UserListBean>(this, userList, R.layout.palyer_head_list_layout) {

            @Override
            public int getItemCount() {
                if (userList != null && userList.size() > 6)
                    return 6;
                else
                    return super.getItemCount();
            }

            @Override
            public void convert(ViewHolder holder, StudentListOnlineBean.UserListBean item) {
                if (holder.getLayoutPosition() == 0) {
                    holder.getView(R.id.v_comm_head_v).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.v_comm_head_v).setVisibility(View.GONE);
                }
                GlideUtils.loadRoundImage(CoursePlayActivity.this, item.getAvatar(), holder.getView(R.id.head_img_item));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStudentList();
                    }
                });
            }
        });

    }

    /**
     * Only status 1 courses react to connectivity. Reconnecting replays the first channel from
     * scratch, and losing the connection pauses the player unless it is in floating mode.
     */
    @Override
    public void netChange(boolean isConnect, NetworkUtils.NetworkType networkType) {
        super.netChange(isConnect, networkType);
        if (mCourseEnterResponse == null) {
            return;
        }
        if (mCourseEnterResponse.getStatus() != 1) {
            return;
        }
        if (isConnect) {
            playLive(mCourseEnterResponse);
        } else {
            if (mSuperPlayerView.getPlayMode() != SuperPlayerConst.PLAYMODE_FLOAT) {
                if (mSuperPlayerView != null)
                    mSuperPlayerView.onPause();
            }
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Countdown for the rating panel, started in setData; ticks do nothing, only the finish has an
     * effect.
     */
    public class EvaluateCountDown extends CountDownTimer {
        public EvaluateCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // evaluateTime is cleared, and the panel opens only if the course is still status 1;
            // while the player is full screen, show() defers it.
            evaluateTime = 0;
            if (mCourseEnterResponse.getStatus() == 1) {
                show();
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


}
