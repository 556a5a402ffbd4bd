/*
 * Tests the course intro tab and the evaluation screens reached from it. These cover the intro
 * list's header with its score and foldable text, the evaluation rows and footer links, submitting
 * a rating in EvaluateActivity, and paging through all evaluations in EvaluateListActivity.
 * Screens are opened as the app opens them, through each activity's static show on the application
 * context, and are then built from the intent Robolectric recorded. A submitted rating changes
 * what later reads from the same server return, so the order of steps inside a test matters.
 */
package com.tencent.liteav.demo.play.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsanor.intl.teach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ClassIntroEvaluateTest extends PlayerTestBase {
    /**
     * Using the application context as the caller means every show intent lands in the one shadow
     * queue that started and the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The list is fetched and laid out again on each call because reloads rebind it, and rows
     * exist only after layout.
     */
    private RecyclerView introList() {
        return laidOut(fragment(ClassIntroFragment.class).getView().findViewById(R.id.recycler_view));
    }

    /**
     * Each call pops one recorded intent, so each show must be matched by exactly one started or
     * getNextStartedActivity.
     */
    private <A extends android.app.Activity> ActivityController<A> started(Class<A> type) {
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Rates subject 10 through EvaluateActivity as a user does. */
    private ActivityController<EvaluateActivity> evaluate(int starId, String text) throws Exception {
        // The controller comes back still alive, so the caller decides whether to destroy it. The
        // two waits make sure the success toast came from this submit and that the screen has
        // finished before the next step reads the server.
        EvaluateActivity.show(app, "10");
        ActivityController<EvaluateActivity> screen = started(EvaluateActivity.class);
        screen.get().findViewById(starId).performClick();
        ((EditText) screen.get().findViewById(R.id.pingyu)).setText(text);
        screen.get().findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> "提交成功".equals(latestToast()));
        idleUntil(() -> screen.get().isFinishing());
        return screen;
    }

    @Test
    public void introTabFoldsAndReloadsAfterEvaluations() throws Exception {
        open(1);
        // Five rows: the header, the three default evaluations of subject 10 and the footer.
        idleUntil(() -> introList().getAdapter().getItemCount() == 1 + 3 + 1);
        View header = introList().getChildAt(0);
        assertEquals("陈立", text(header, R.id.teacher_name));
        assertEquals("4.3分", text(header, R.id.score));
        TextView intro = header.findViewById(R.id.class_intro);
        // Dispatching a pre-draw runs the listener that measures the intro and folds it to three
        // lines. A test that never draws would not trigger it.
        intro.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(3, intro.getMaxLines());
        assertEquals("展开更多", text(header, R.id.tv_more));
        header.findViewById(R.id.tv_more).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        assertEquals("收起", text(header, R.id.tv_more));

        // Index 4 is the footer, after the header and the three evaluation rows.
        View footer = introList().getChildAt(4);
        footer.findViewById(R.id.all_evaluate).performClick();
        assertEquals("10", shadowOf(app).getNextStartedActivity().getStringExtra("KEY_COURSE_ID"));
        footer.findViewById(R.id.my_evaluate).performClick();
        // peek checks the target without taking the intent. The get that follows removes it, so
        // the intent from evaluate's own show is the next one started reads.
        assertEquals(EvaluateActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        shadowOf(app).getNextStartedActivity();
        evaluate(R.id.star1, "节奏太快跟不上").destroy(); // event 37 reloads the intro
        // Three integer ratings averaging 4.3 sum to 13. One more star gives 14 over 4, which is
        // 3.5. The new comment is listed first.
        idleUntil(() -> text(introList().getChildAt(0), R.id.score).equals("3.5分"));
        assertEquals("节奏太快跟不上", text(introList().getChildAt(1), R.id.evaluate_content));
        // This screen is not destroyed, so the pull to refresh is what makes the tab fetch the new
        // score: 13 + 1 + 5 = 19 over 5, which is 3.8.
        evaluate(R.id.star5, "案例非常实用的课");
        pullToRefresh(fragment(ClassIntroFragment.class).getView());
        idleUntil(() -> text(introList().getChildAt(0), R.id.score).equals("3.8分"));
    }

    @Test
    public void noCommentsShowOneBlankRowAndNoScore() throws Exception {
        JsonObject data = defaultData();
        // Subject 11 has no evaluations, so the list holds the header, one blank row and the
        // footer.
        course(data, 1).addProperty("subjectId", 11);
        start(data);
        open(1);
        idleUntil(() -> introList().getAdapter().getItemCount() == 1 + 1 + 1);
        assertEquals("", text(introList().getChildAt(0), R.id.score));
        assertEquals("", text(introList().getChildAt(1), R.id.evaluate_content));
    }

    @Test
    public void evaluateNeedsStarAndFiveCharacters() throws Exception {
        start(defaultData());
        EvaluateActivity.show(app, "10");
        EvaluateActivity screen = started(EvaluateActivity.class).get();
        TextView commit = screen.findViewById(R.id.btn_commit);
        EditText text = screen.findViewById(R.id.pingyu);
        // Below five characters the commit background stays grey; the seven-character text turns
        // it yellow even before a star is chosen.
        text.setText("很好");
        assertEquals(Color.parseColor("#ffcccccc"), ((ColorDrawable) commit.getBackground()).getColor());
        commit.performClick();
        text.setText("讲得很好很清楚");
        assertEquals(Color.parseColor("#fffcd22a"), ((ColorDrawable) commit.getBackground()).getColor());
        commit.performClick();
        // The text is long enough but no star is picked, so the star check blocks this submit.
        assertEquals("请选择评分星级", latestToast());
        screen.findViewById(R.id.star2).performClick();
        assertEquals("2.0分，比较一般", text(screen.getWindow().getDecorView(), R.id.fenzhi));
        // After the wait the server still reports three evaluations, so picking a star alone
        // submits nothing.
        Thread.sleep(300);
        assertTrue(fetch(server.baseUrl() + "course/evaluates?courseId=10&offset=0").contains("\"total\":3"));
    }

    /** The default data with 25 evaluations of subject 10. */
    private static JsonObject twentyFiveEvaluations() throws Exception {
        JsonObject data = defaultData();
        JsonArray evaluations = data.getAsJsonArray("evaluations");
        // Twenty-two copies added to the default three give 25, which is three pages of ten: 10,
        // 10 and 5.
        for (int i = 0; i < 22; i++) evaluations.add(evaluations.get(0).deepCopy());
        return data;
    }

    /** Lays out all rows, so the load-more row is bound, and tells whether all 25 are loaded. */
    private static boolean pagedToTheEnd(EvaluateListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A 9000-pixel height fits every row. The load-more row at the end is therefore bound, and
        // binding it is what requests the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        // page holds the next offset. A value of 30 means three pages were requested and the short
        // last page of five ended paging.
        return screen.bilingEvaluateListAdapter.getData().size() == 25 && screen.page == 30;
    }

    @Test
    public void allEvaluationsPageByOffsetUntilTotal() throws Exception {
        start(twentyFiveEvaluations());
        EvaluateListActivity.show(app, "10");
        EvaluateListActivity screen = started(EvaluateListActivity.class).get();
        BooleanSupplier pagedToTheEnd = () -> pagedToTheEnd(screen);
        // Loading moves on page by page only because each poll lays the list out again and rebinds
        // the load-more row.
        idleUntil(pagedToTheEnd);
        pullToRefresh(screen.getWindow().getDecorView());
        // Refresh resets the offset to 0 at once, before the reload runs.
        assertEquals(0, screen.page);
        idleUntil(pagedToTheEnd);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll).getVisibility());
        screen.findViewById(R.id.go_evaluate).performClick();
        assertEquals(EvaluateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        EvaluateListActivity.show(app, "11");
        EvaluateListActivity empty = started(EvaluateListActivity.class).get();
        idleUntil(() -> empty.findViewById(R.id.ll).getVisibility() == View.GONE);
        assertEquals(1, ((RecyclerView) empty.findViewById(R.id.recycler_view)).getAdapter().getItemCount()); // the empty view
    }

    @Test
    public void failedLoadMoreShowsItAndATapRetriesThatPage() throws Exception {
        JsonObject data = twentyFiveEvaluations();
        start(data);
        EvaluateListActivity.show(app, "10");
        EvaluateListActivity screen = started(EvaluateListActivity.class).get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        idleUntil(() -> screen.bilingEvaluateListAdapter.getData().size() == 10);
        // The port is kept so the server can be restarted at the address the screen already uses.
        int port = new URL(server.baseUrl()).getPort();
        server.stop();
        // With the server down the next page fails. The last child is then the load-more row
        // showing its failure view, and the data stays short of 25.
        idleUntil(() -> !pagedToTheEnd(screen) && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.load_more_fail).getVisibility() == View.VISIBLE);
        start(data, port);
        // Tapping the failed row retries the page that failed rather than starting again from 0,
        // because paging then ends at exactly 25 items and offset 30.
        list.getChildAt(list.getChildCount() - 1).performClick();
        idleUntil(() -> pagedToTheEnd(screen));
    }

    @Test
    public void introTabIgnoresRefreshAndEvaluateTapsBeforeItsDetail() throws Exception {
        // The fragment is added by hand to a bare host, so no course detail ever arrives. Refresh
        // and both footer taps must then do nothing.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassIntroFragment intro = ClassIntroFragment.newInstance("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro).commitNow();
        pullToRefresh(intro.getView());
        // With no detail the list holds only the header and the footer, so the footer is child 1.
        View footer = laidOut(intro.getView().findViewById(R.id.recycler_view)).getChildAt(1);
        footer.findViewById(R.id.my_evaluate).performClick();
        footer.findViewById(R.id.all_evaluate).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void allEvaluationsWithoutNetworkAsksToCheckIt() throws Exception {
        start(defaultData());
        // Clearing the active network is what makes the list screen toast on start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EvaluateListActivity.show(app, "10");
        started(EvaluateListActivity.class);
        assertEquals("请检查网络设置", latestToast());
    }
}
