package com.melsanor.intl.teach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanor.comm_core.helper.DevelopHelper;
import com.melsanor.stubserver.StandInServer;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server on a free port and points the app at it. */
public abstract class StandInTestBase {
    protected StandInServer server;

    /** The default data file, for a test to change before start(data). */
    protected static JsonObject defaultData() throws Exception {
        // Parsed afresh on each call, so a test may change its copy freely.
        return JsonParser.parseString(new String(Files.readAllBytes(StandInServer.DEFAULT_DATA), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    protected void start(JsonObject data) throws Exception {
        start(data, 0);
    }

    protected void start(JsonObject data, int port) throws Exception {
        // The server reads its data from a file, so the object is written to a new temporary one.
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(port, file);
        DevelopHelper.setHost(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Tests that never called start leave server null.
        if (server != null) server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on it). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once;
        // after ten seconds the assertion fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static String latestToast() {
        // Null when no toast has been shown; otherwise the text is read from the toast view's
        // android.R.id.message.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** A finger moved vertically over the view, from fromY to toY. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x = 50, 50 ms apart in event time; drag(v, 800, 200) moves the
        // finger 600 px up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
