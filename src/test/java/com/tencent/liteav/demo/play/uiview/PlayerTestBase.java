/*
 * Shared setup for the player tests. open builds CoursePlayActivity for a course id and stores the
 * screen and its player view in fields the subclasses read. The static helpers edit course records
 * before start, read responses as text, find fragments, lay out lists so rows exist, and fire a
 * refresh without a gesture.
 */
package com.tencent.liteav.demo.play.uiview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsanor.intl.teach.R;
import com.melsanor.intl.teach.StandInTestBase;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

/** Opens CoursePlayActivity against the stand-in server. */
public abstract class PlayerTestBase extends StandInTestBase {
    protected CoursePlayActivity activity;
    protected SuperPlayerView player;


    /** Starts the player as CoursePlayActivity.show does and waits for the course entry. */
    protected void open(int courseId) throws Exception {
        // Tests that need changed data call start before open, and the default data is used
        // otherwise. A later open keeps the running server.
        if (server == null) start(defaultData());
        // A throwaway caller lets show build its intent exactly as the app does. The recorded
        // intent is then used to build the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CoursePlayActivity.show(caller, courseId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup().get();
        player = activity.findViewById(R.id.superVodPlayerView);
        // The entry arrives asynchronously. The final idle runs the main-thread work it posted, so
        // playback has started when open returns.
        idleUntil(() -> activity.mCourseEnterResponse != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A course of the data file, to change before start. */
    static JsonObject course(JsonObject data, int id) {
        for (JsonElement course : data.getAsJsonArray("courses")) {
            // Matches on course_id. An unknown id fails the test at once instead of handing null
            // to later edits.
            if (course.getAsJsonObject().get("course_id").getAsInt() == id) return course.getAsJsonObject();
        }
        throw new AssertionError("no course " + id);
    }

    static String fetch(String url) throws Exception {
        try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // throws NoSuchElementException.
            return body.useDelimiter("\\A").next();
        }
    }

    protected static String fetch2(String url) {
        try {
            return fetch(url);
        } catch (Exception e) {
            // Wrapping turns checked exceptions into an unchecked error, so the call can sit
            // inside wait lambdas.
            throw new AssertionError(e);
        }
    }

    protected <F> F fragment(Class<F> type) {
        // Only fragments added directly to the activity are searched, and the first match wins.
        // The result is null if none matches.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    protected static RecyclerView laidOut(View list) {
        // A 2000-pixel height lets every row of the short test lists bind at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return (RecyclerView) list;
    }

    /** What a finished pull on the screen's SwipeRefreshLayout does: its listener's onRefresh. */
    protected static void pullToRefresh(View screen) throws Exception {
        // The listener is read through reflection, since SwipeRefreshLayout keeps it in a private
        // field. Calling onRefresh directly skips the gesture and the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }
}
