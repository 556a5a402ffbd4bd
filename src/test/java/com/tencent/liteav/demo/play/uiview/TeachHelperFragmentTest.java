package com.tencent.liteav.demo.play.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cb.ratingbar.CBRatingBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsanor.comm_core.helper.DevelopHelper;
import com.melsanor.intl.teach.R;
import com.melsanor.intl.teach.web.WebViewActivity;
import com.tencent.liteav.demo.play.utils.DownLoadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TeachHelperFragmentTest extends PlayerTestBase {
    /**
     * First child of the class list, taken after layout; openHelper replaces it on every call.
     */
    private View header;
    private RecyclerView classes;

    private void openHelper(int courseId) throws Exception {
        open(courseId);
        classes = fragment(TeachHelperFragment.class).getView().findViewById(R.id.recycler_view);
        // The header alone makes one item, so a count above one means server rows have arrived.
        idleUntil(() -> classes.getAdapter().getItemCount() > 1);
        // Layout is needed before getChildAt can return row views.
        laidOut(classes);
        header = classes.getChildAt(0);
    }

    private String nextWebPage() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each click's page is checked exactly
        // once; an intent for any other activity gives null.
        return next.getComponent().getClassName().equals(WebViewActivity.class.getName()) ? next.getStringExtra(WebViewActivity.KEY_URL) : null;
    }

    @Test
    public void headerMaterialsHandoutAndPastClassesFromServer() throws Exception {
        openHelper(1);
        assertEquals("参与方式: 可重复参与", text(header, R.id.join_style));
        assertEquals("3人已完成", text(header, R.id.finish_counts));
        assertEquals("陈立", text(header, R.id.teacher_name));
        // The bar takes a percentage: 80 means 80 * 5 / 100 = 4 stars.
        assertEquals(80f, ((CBRatingBar) header.findViewById(R.id.starbar)).getStarProgress(), 0.01);
        assertEquals("课程数量  8", text(header, R.id.class_counts));
        assertEquals("下载讲义", text(header, R.id.download));

        RecyclerView materials = header.findViewById(R.id.recyclerview_header);
        // The count text says seven while only five rows show until the list is expanded.
        assertEquals("共7个", text(header, R.id.benqiziliaocounts));
        assertEquals(5, materials.getAdapter().getItemCount());
        // Expanding shows all seven rows and turns the toggle label to 收起.
        header.findViewById(R.id.load_more_load_end_view).performClick();
        assertEquals("收起", text(header, R.id.tv_more));
        assertEquals(7, materials.getAdapter().getItemCount());
        header.findViewById(R.id.look).performClick();
        assertEquals(DevelopHelper.getMaterialsPath("1"), nextWebPage());
        header.findViewById(R.id.gofinish).performClick();
        assertEquals(DevelopHelper.getHomeWorkPath("1", "3"), nextWebPage());

        header.findViewById(R.id.download).performClick();
        // The download runs off the main thread, so the label change is what marks completion.
        idleUntil(() -> text(header, R.id.download).equals("已下载"));
        // The saved file must match byte for byte what the server hands out for the same name.
        assertEquals(fetch(server.baseUrl() + "files/handout1.pdf"),
                new String(Files.readAllBytes(DownLoadUtil.handoutFile("10", "1", "handout1.pdf").toPath()), StandardCharsets.UTF_8));
        // Reopening still shows 已下载, and deleting the file and refreshing brings back 下载讲义, so the
        // label follows the file on disk.
        openHelper(1);
        assertEquals("已下载", text(header, R.id.download));
        DownLoadUtil.handoutFile("10", "1", "handout1.pdf").delete();
        pullToRefresh(fragment(TeachHelperFragment.class).getView());
        idleUntil(() -> text(header, R.id.download).equals("下载讲义"));

        // Seven other classes fit in one server page of ten, so the list ends with a single
        // load-more row.
        assertEquals(1 + 7 + 1, laidOut(classes).getAdapter().getItemCount()); // header, classes, load-more row
        assertEquals("行业竞争分析", text(classes.getChildAt(1), R.id.class_title));
        // Clicking a class closes this screen and opens the chosen course, here id 2.
        classes.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("KEY_COURSE_ID", -1));
    }

    @Test
    public void pastClassesPageUntilHasMoreEnds() throws Exception {
        JsonObject data = defaultData();
        JsonArray courses = data.getAsJsonArray("courses");
        // Eight copies of course 3 share course 1's teacher, raising the other classes from 7 to
        // 15. The server then returns 10 on page one with hasMore 1 and 5 on page two with hasMore
        // 0.
        for (int id = 20; id < 28; id++) {
            JsonObject course = course(data, 3).deepCopy();
            course.addProperty("course_id", id);
            courses.add(course);
        }
        start(data);
        openHelper(1);
        idleUntil(() -> laidOut(classes).getAdapter().getItemCount() == 1 + 15 + 1);
        // Flushes the load-more request the adapter posts when its row is bound.
        shadowOf(Looper.getMainLooper()).idle();
        // After the last page, laying the list out again must not send another request.
        int answered = server.answered.get();
        laidOut(classes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answered, server.answered.get());
    }

    @Test
    public void noQuizNoHandoutAndNoOtherClasses() throws Exception {
        JsonObject data = defaultData();
        // Giving course 2 a teacher id of its own leaves it with no other classes.
        course(data, 2).addProperty("teacherId", 8);
        start(data);
        openHelper(2);
        assertEquals("暂无作业", text(header, R.id.gofinish));
        assertFalse(header.findViewById(R.id.gofinish).isEnabled());
        assertEquals(View.GONE, header.findViewById(R.id.finish_counts).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.materail_ll).getVisibility());
        header.findViewById(R.id.download).performClick();
        assertEquals("暂无可下载讲义", latestToast());
        // Without other classes the list still has three items, and the row after the header is a
        // placeholder rather than a course.
        assertEquals(3, classes.getAdapter().getItemCount());
        assertEquals("空数据", text(classes.getChildAt(1), R.id.class_title));
    }
}
