package com.melsanor.intl.teach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.comm_core.helper.DevelopHelper;
import com.melsanor.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

/**
 * The README's start command (run with -Dtest=AppLauncher, left out of the test run): starts the
 * stand-in server, opens -Dscreen under Robolectric with -Dextras (key=value,...; whole numbers as
 * int, text:VALUE as text) on a tall screen, runs the main looper until the server has been quiet
 * for a second, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // -Ddata chooses the data file, falling back to the server's default.
        StandInServer server = new StandInServer(0, Paths.get(System.getProperty("data", StandInServer.DEFAULT_DATA.toString())));
        DevelopHelper.setHost(server.baseUrl());
        String screen = System.getProperty("screen", "NewOrderListActivity");
        Class<?> type = null;
        // The empty prefix lets -Dscreen be a full class name; otherwise the two packages are
        // tried in turn. If none matches, type stays null and building the intent fails.
        for (String prefix : new String[] {"", "com.melsanor.intl.teach.ui.my.view.", "com.tencent.liteav.demo.play.uiview."}) {
            try {
                type = Class.forName(prefix + screen);
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With -Dextras=courseId=12,title=text:34 the intent gets int 12 and the string "34". The
        // split limit of 2 keeps any later "=" in the value, and pairs without "=" (the empty
        // default among them) are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[1].startsWith("text:")) intent.putExtra(kv[0], kv[1].substring(5));
            else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        // seen starts at -1, so a first count of zero or more restarts the quiet timer; the loop
        // ends after one second with no new answers, or after 30 seconds in all.
        int seen = -1;
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (server.answered.get() != seen) {
                seen = server.answered.get();
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("== " + type.getSimpleName() + " (stand-in server " + server.baseUrl() + ")");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // Walks depth-first. An invisible or gone view hides its whole subtree, and any TextView
        // subclass with text, such as a button, is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
