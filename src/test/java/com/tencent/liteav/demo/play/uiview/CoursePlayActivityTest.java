package com.tencent.liteav.demo.play.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanor.comm_core.helper.EventBusHelper;

import com.melsanor.intl.teach.R;
import com.melsanor.intl.teach.StandInTestBase;
import com.tencent.liteav.demo.play.SuperPlayerConst;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.constant.Constants;
import com.tencent.liteav.demo.play.event.EventMessage;
import com.tencent.liteav.demo.play.view.TCDanmuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest extends StandInTestBase {
    private CoursePlayActivity activity;
    private SuperPlayerView player;

    /** Starts the player as CoursePlayActivity.show does and waits for the course entry. */
    private void open(int courseId) throws Exception {
        if (server == null) start(defaultData());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CoursePlayActivity.show(caller, courseId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup().get();
        player = activity.findViewById(R.id.superVodPlayerView);
        idleUntil(() -> activity.mCourseEnterResponse != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void liveCoursePlaysFirstChannelWithFourQualities() throws Exception {
        open(1);
        SuperPlayerModel model = player.playingModel;
        String sd = server.baseUrl() + "files/live1_550.m3u8";
        assertEquals(sd, model.videoURL);
        assertEquals(4, model.multiVideoURLs.size());
        assertEquals(server.baseUrl() + "files/live1.m3u8", model.multiVideoURLs.get(0).url);
        assertEquals(sd.replace("_550", "_900"), model.multiVideoURLs.get(1).url);
        assertEquals(sd, model.multiVideoURLs.get(2).url);
        assertEquals(sd.replace("_550", "_400"), model.multiVideoURLs.get(3).url);
        assertTrue(player.isCh && player.hasSecondSubtitle);
        assertEquals(30000, Constants.REPORT_INTERVAL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pingjia).getVisibility());
    }

    /** A course of the data file, to change before start. */
    static JsonObject course(JsonObject data, int id) {
        for (JsonElement course : data.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("course_id").getAsInt() == id) return course.getAsJsonObject();
        }
        throw new AssertionError("no course " + id);
    }

    static String fetch(String url) throws Exception {
        try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return body.useDelimiter("\\A").next();
        }
    }

    @Test
    public void typeAndStatusPickWhatPlays() throws Exception {
        open(2);
        String sd = server.baseUrl() + "files/rep2/v.f20.mp4";
        assertEquals(sd, player.playingModel.videoURL);
        assertEquals(server.baseUrl() + "files/rep2/v.f0.mp4", player.playingModel.multiVideoURLs.get(0).url);
        assertEquals(sd.replace("v.f20", "v.f30"), player.playingModel.multiVideoURLs.get(1).url);
        assertEquals(sd.replace("v.f20", "v.f10"), player.playingModel.multiVideoURLs.get(3).url);
        open(3);
        assertEquals(server.baseUrl() + "files/lecture3.mp4", player.playingModel.videoURL);
        assertTrue(player.playingModel.multiVideoURLs.isEmpty());
        open(4);
        assertEquals(sd, player.playingModel.videoURL);
        assertEquals(3, activity.mCourseEnterResponse.getStatus());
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
        for (int i = 4; i <= 7; i++) viewers.add(JsonParser.parseString("{\"name\":\"学员" + i + "\",\"avatar\":\"\"}"));
        start(data);
        open(1);
        long opened = System.currentTimeMillis();
        idleUntil(() -> shown(R.id.current_watch_counts).startsWith("当前观看人数"));
        assertEquals("当前观看人数: 8", shown(R.id.current_watch_counts));
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv_head_list)).getAdapter().getItemCount());
        assertTrue(fetch(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":10"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.REPORT_INTERVAL));
        idleUntil(() -> fetch2(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":20"));

        activity.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(300);
        assertTrue(fetch(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":20"));
        Thread.sleep(Math.max(0, opened + 9100 - System.currentTimeMillis())); // resume restarts reports at most every 9 s
        activity.resume();
        idleUntil(() -> fetch2(server.baseUrl() + "course/enter?courseId=1").contains("\"lastProgress\":30"));
    }

    private static String fetch2(String url) {
        try {
            return fetch(url);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void avatarStripOpensStudentListWithServerStudents() throws Exception {
        open(1);
        idleUntil(() -> shown(R.id.current_watch_counts).equals("当前观看人数: 4"));
        activity.findViewById(R.id.iv).performClick();
        idleUntil(() -> studentDialog() != null);
        assertEquals("在线学员 (4)", ((TextView) studentDialog().findViewById(R.id.tv_count)).getText().toString());
    }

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
        player.seekTo(2);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return subtitle.getText().toString().equals("同学们好");
        });
        activity.changeZiMu(false);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return subtitle.getText().toString().equals("Hello, everyone");
        });
        EventBusHelper.post(new EventMessage(34));
        assertTrue(player.isMute());
        EventBusHelper.post(new EventMessage(35));
        assertFalse(player.isMute());

        open(1);
        SuperPlayerModel live = player.playingModel;
        activity.netChange(false, NetworkUtils.NetworkType.NETWORK_NO);
        assertEquals(SuperPlayerConst.PLAYSTATE_PAUSE, player.getPlayState());
        activity.netChange(true, NetworkUtils.NetworkType.NETWORK_WIFI);
        assertEquals(SuperPlayerConst.PLAYSTATE_PLAYING, player.getPlayState());
        assertTrue(live != player.playingModel);
    }
}
