package com.tencent.liteav.demo.play.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanor.comm_core.helper.EventBusHelper;

import com.melsanor.intl.teach.R;
import com.tencent.liteav.demo.play.SuperPlayerConst;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.constant.Constants;
import com.tencent.liteav.demo.play.event.EventMessage;
import com.tencent.liteav.demo.play.view.InputDanMuMsgDialog;
import com.tencent.liteav.demo.play.view.TCDanmuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Exercises CoursePlayActivity through PlayerTestBase.open, which builds the screen for one course
 * id from the server data and waits for the course entry. The tests check which URL and quality
 * list the player gets from a course's type and status, and cover progress reports, the viewer
 * strip, fullscreen, quitting, seeking, replay danmaku, subtitles, mute, network events, the
 * rating panel and the talk tab. Calling open again replaces activity and player with a screen for
 * another course, while the server and anything already posted to it stay in place. Timed
 * behaviour is driven by advancing the main looper's clock, and server-side effects are checked by
 * fetching the course entry over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest extends PlayerTestBase {

    @Test
    public void liveCoursePlaysFirstChannelWithFourQualities() throws Exception {
        open(1);
        SuperPlayerModel model = player.playingModel;
        String sd = server.baseUrl() + "files/live1_550.m3u8";
        // The live course plays the _550 stream by default. Its quality list runs: the plain
        // stream, then _900, _550 and _400, each built by swapping the suffix of the default URL.
        assertEquals(sd, model.videoURL);
        assertEquals(4, model.multiVideoURLs.size());
        assertEquals(server.baseUrl() + "files/live1.m3u8", model.multiVideoURLs.get(0).url);
        assertEquals(sd.replace("_550", "_900"), model.multiVideoURLs.get(1).url);
        assertEquals(sd, model.multiVideoURLs.get(2).url);
        assertEquals(sd.replace("_550", "_400"), model.multiVideoURLs.get(3).url);
        assertTrue(player.isCh && player.hasSecondSubtitle);
        // The interval is pinned here because the reporting test idles for exactly one interval.
        assertEquals(30000, Constants.REPORT_INTERVAL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pingjia).getVisibility());
    }

    @Test
    public void typeAndStatusPickWhatPlays() throws Exception {
        open(2);
        String sd = server.baseUrl() + "files/rep2/v.f20.mp4";
        // For course 2 the default f20 URL is the base that the f30 and f10 entries are checked
        // against; entry 0 is f0.
        assertEquals(sd, player.playingModel.videoURL);
        assertEquals(server.baseUrl() + "files/rep2/v.f0.mp4", player.playingModel.multiVideoURLs.get(0).url);
        assertEquals(sd.replace("v.f20", "v.f30"), player.playingModel.multiVideoURLs.get(1).url);
        assertEquals(sd.replace("v.f20", "v.f10"), player.playingModel.multiVideoURLs.get(3).url);
        // Course 3 plays a single file and has no quality list.
        open(3);
        assertEquals(server.baseUrl() + "files/lecture3.mp4", player.playingModel.videoURL);
        assertTrue(player.playingModel.multiVideoURLs.isEmpty());
        // Course 4, with status 3, plays the same f20 stream as course 2.
        open(4);
        assertEquals(sd, player.playingModel.videoURL);
        assertEquals(3, activity.mCourseEnterResponse.getStatus());
        // Courses 5 to 8 play nothing. Course 5 shows the before-play view and course 7 hides it,
        // while 6 and 8 each toast their own message.
        open(5);
        assertNull(player.playingModel);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_before_play).getVisibility());
        open(6);
        assertNull(player.playingModel);
        assertEquals("回放生成中", latestToast());
        open(7);
        assertNull(player.playingModel);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_before_play).getVisibility());
        open(8);
        assertNull(player.playingModel);
        assertEquals("没有录播课", latestToast());
    }

    @Test
    public void reportsShowViewersUntilPausedAndAgainOnResume() throws Exception {
        JsonObject data = defaultData();
        JsonArray viewers = course(data, 1).getAsJsonArray("viewers");
        // The default three viewers show a count of 4, as the avatar test checks. With four more
        // viewers, the seven give a count of 8, while the avatar strip holds 6 items.
        for (int i = 4; i <= 7; i++) viewers.add(JsonParser.parseString("{\"name\":\"学员" + i + "\",\"avatar\":\"\"}"));
        start(data);
        open(1);
        long opened = System.currentTimeMillis();
        idleUntil(() -> shown(R.id.current_watch_counts).startsWith("当前观看人数"));
        assertEquals("当前观看人数: 8", shown(R.id.current_watch_counts));
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv_head_list)).getAdapter().getItemCount());
        // By the time the count shows, one report has moved lastProgress to 10. Each later report
        // adds 10.
        assertTrue(fetch(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":10"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.REPORT_INTERVAL));
        // fetch2 is used inside the lambda because fetch throws checked exceptions.
        idleUntil(() -> fetch2(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":20"));

        activity.pause();
        // Two minutes of looper time pass while paused, and the sleep gives any stray request time
        // to land. Progress still reads 20, so reports stop on pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(300);
        assertTrue(fetch(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":20"));
        Thread.sleep(Math.max(0, opened + 9100 - System.currentTimeMillis())); // resume restarts reports at most every 9 s
        activity.resume();
        idleUntil(() -> fetch2(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":30"));
    }

    @Test
    public void avatarStripOpensStudentListWithServerStudents() throws Exception {
        open(1);
        idleUntil(() -> shown(R.id.current_watch_counts).equals("当前观看人数: 4"));
        activity.findViewById(R.id.iv).performClick();
        // The dialog appears only after the students are loaded, hence the wait.
        idleUntil(() -> studentDialog() != null);
        assertEquals("在线学员 (4)", ((TextView) studentDialog().findViewById(R.id.tv_count)).getText().toString());
    }

    /**
     * Scans every dialog Robolectric recorded as shown and returns the first that is still
     * showing, skipping dismissed ones. Null means none yet, which lets the method serve as a wait
     * condition.
     */
    private static StudentListDialog studentDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof StudentListDialog && dialog.isShowing()) return (StudentListDialog) dialog;
        }
        return null;
    }

    @Test
    public void fullscreenResizesSubtitlesAndDefersRatingPanel() throws Exception {
        open(2);
        View panel = activity.findViewById(R.id.ll_pingjia);
        TextView subtitle = activity.findViewById(R.id.subtitle_view);
        activity.hideViews();
        assertEquals(18f, subtitle.getTextSize(), 0.01);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Event 32 asks for the rating panel, but in fullscreen it stays hidden. It appears only
        // once showViews leaves fullscreen.
        EventBusHelper.post(new EventMessage(32));
        assertEquals(View.GONE, panel.getVisibility());
        activity.showViews();
        assertEquals(13f, subtitle.getTextSize(), 0.01);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.ll_pingjia).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void quitGoesHomeWhilePlayingAndFloatCloses() throws Exception {
        open(2);
        // In window mode quitting only sends the app home and keeps the activity. From float mode
        // it finishes and clears the playing model.
        activity.onQuit(SuperPlayerConst.PLAYMODE_WINDOW);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        activity.onQuit(SuperPlayerConst.PLAYMODE_FLOAT);
        assertTrue(activity.isFinishing());
        assertNull(player.playingModel);
    }

    @Test
    public void startSeeksToLastProgressThenToKeptPosition() throws Exception {
        JsonObject data = defaultData();
        course(data, 2).addProperty("lastProgress", 120);
        start(data);
        open(2);
        assertEquals(120, player.getCurrentPlayTime());
        // The stored 120 is used on first start. changeQualityGetCurrentTime keeps 50, and the
        // next playWithMode seeks there instead of to the stored progress.
        activity.changeQualityGetCurrentTime(50);
        player.playWithMode(player.playingModel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, player.getCurrentPlayTime());
    }

    @Test
    public void replayCommentsBecomeDanmakuAtTheirTimeAndSpeed() throws Exception {
        open(2);
        TCDanmuView danmu = new TCDanmuView(activity);
        player.speedLevel = 2;
        activity.addDanmu(danmu, "01:00");
        // The clock is advanced in steps to pin the first comment between 14 and 15 seconds of
        // looper time with speedLevel 2. A second comment follows within 30 more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("", danmu.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("陈立老师：注意这个模型", danmu.getText().toString().trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(danmu.getText().toString().contains("助教：课件已上传"));
    }

    @Test
    public void subtitleSwitchMuteEventsAndNetworkLoss() throws Exception {
        JsonObject data = defaultData();
        course(data, 2).add("subtitle", course(data, 1).get("subtitle"));
        start(data);
        open(2);
        TextView subtitle = activity.findViewById(R.id.subtitle_view);
        // After the seek, the looper advances in 200 ms steps while the text is polled, because
        // the subtitle view updates only as looper time passes.
        player.seekTo(2);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return subtitle.getText().toString().equals("同学们好");
        });
        // false switches the same cue to the second subtitle track.
        activity.changeZiMu(false);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return subtitle.getText().toString().equals("Hello, everyone");
        });
        // Events 34 and 35 mute and unmute the player.
        EventBusHelper.post(new EventMessage(34));
        assertTrue(player.isMute());
        EventBusHelper.post(new EventMessage(35));
        assertFalse(player.isMute());

        open(1);
        SuperPlayerModel live = player.playingModel;
        // Losing the network pauses playback. Regaining Wi-Fi plays again with a new model object,
        // so playback is rebuilt rather than resumed on the old model.
        activity.netChange(false, NetworkUtils.NetworkType.NETWORK_NO);
        assertEquals(SuperPlayerConst.PLAYSTATE_PAUSE, player.getPlayState());
        activity.netChange(true, NetworkUtils.NetworkType.NETWORK_WIFI);
        assertEquals(SuperPlayerConst.PLAYSTATE_PLAYING, player.getPlayState());
        assertTrue(live != player.playingModel);
    }

    @Test
    public void ratingPanelRulesThenStoredRatingLocksIt() throws Exception {
        open(1);
        View panel = activity.findViewById(R.id.ll_pingjia);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.star3).performClick();
        assertEquals("一般", shown(R.id.dengji));
        EditText content = activity.findViewById(R.id.content);
        assertEquals(activity.getString(R.string.star3), content.getHint().toString());
        GridView grid = activity.findViewById(R.id.gridview);
        // A null convertView builds a fresh tag view, so its colour shows the adapter's selection
        // at that moment. This is why the reopened screen can be checked the same way.
        TextView tag = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("节奏适中", tag.getText().toString());
        grid.performItemClick(tag, 1, 1);
        assertEquals(Color.parseColor("#f57039"), tag.getCurrentTextColor());
        // Three characters are below the five-character minimum, so this submit is refused.
        content.setText("太快了");
        activity.findViewById(R.id.commit).performClick();
        assertEquals("评论内容不能少于5个字符", latestToast());
        content.setText("讲得很清楚，谢谢老师");
        activity.findViewById(R.id.commit).performClick();
        idleUntil(() -> "评论提交成功".equals(latestToast()));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(content.isEnabled());
        String entry = fetch(server.baseUrl() + "course/enter?courseId=1");
        // The stored rating keeps the star, status 1, the text and the chosen tag. A later open
        // reads these back.
        assertTrue(entry, entry.contains("{\"star\":3,\"status\":1,\"comment\":\"讲得很清楚，谢谢老师\",\"tags\":[\"节奏适中\"]}"));
        // A second submit is refused now that a rating exists.
        activity.findViewById(R.id.commit).performClick();
        assertEquals("已经评价过此课程", latestToast());

        // Reopening course 1 restores the stored rating: the level text, the content, the disabled
        // input and the highlighted tag.
        open(1);
        assertEquals("一般", shown(R.id.dengji));
        assertEquals("讲得很清楚，谢谢老师", shown(R.id.content));
        assertFalse(activity.findViewById(R.id.content).isEnabled());
        grid = activity.findViewById(R.id.gridview);
        assertEquals(Color.parseColor("#f57039"), ((TextView) grid.getAdapter().getView(1, null, grid)).getCurrentTextColor());
    }

    @Test
    public void ratingPanelOpensByCountdownOrEventWithItsRules() throws Exception {
        JsonObject data = defaultData();
        // evaluateTime 5 opens the panel five seconds after start. Course 4 becomes a live course
        // that starts now, so the 15-minute rule applies to it.
        course(data, 1).addProperty("evaluateTime", 5);
        course(data, 4).addProperty("liveStartTime", System.currentTimeMillis() / 1000);
        course(data, 4).addProperty("type", 1);
        start(data);
        open(1);
        View panel = activity.findViewById(R.id.ll_pingjia);
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Event 32 asks for the panel. Course 3 may not be rated at all, and courses 4 and 5 are
        // refused with the same message while the panel stays hidden.
        open(3);
        EventBusHelper.post(new EventMessage(32));
        assertEquals("不允许评价", latestToast());
        open(4);
        EventBusHelper.post(new EventMessage(32));
        assertEquals("请于直播开始15分钟后发起评论", latestToast());
        open(5);
        EventBusHelper.post(new EventMessage(32));
        assertEquals("请于直播开始15分钟后发起评论", latestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pingjia).getVisibility());

        open(2);
        EventBusHelper.post(new EventMessage(32));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pingjia).getVisibility());
        // Committing course 2 without changes stores star 5 with status 0, unlike course 1's
        // status 1.
        activity.findViewById(R.id.commit).performClick();
        idleUntil(() -> fetch2(server.baseUrl() + "course/enter?courseId=2").contains("{\"star\":5,\"status\":0,"));
    }

    @Test
    public void talkTabShowsCommentsNoticeAndSendsTypedMessage() throws Exception {
        open(2);
        TalkFragment talk = fragment(TalkFragment.class);
        RecyclerView list = laidOut(talk.getView().findViewById(R.id.recycler_view));
        // Row order follows the default data: the user's own row, then the two others.
        assertEquals("我", text(list.getChildAt(0), R.id.talk_name));
        assertEquals("陈立老师", text(list.getChildAt(1), R.id.talk_name));
        assertEquals("助教", text(list.getChildAt(2), R.id.talk_name));
        activity.showStudyNotify("请在周五前完成作业");
        assertEquals("请在周五前完成作业", text(talk.getView(), R.id.tv_notify));

        // The seek sets the video time stamped on the sent message, which appears as 75 in the
        // stored entry.
        player.seekTo(75);
        activity.sendMsg();
        // Idling lets the input dialog fragment attach before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View input = fragment(InputDanMuMsgDialog.class).getView();
        ((EditText) input.findViewById(R.id.et_input)).setText("这个模型很实用");
        input.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        laidOut(list);
        assertEquals("这个模型很实用", text(list.getChildAt(3), R.id.talk_content));
        assertTrue(fetch(server.baseUrl() + "course/enter?courseId=2").contains("\"videoTime\":75,\"role\":2,\"content\":\"这个模型很实用\""));
    }
}
