// Stand-in for the SRT subtitle widget: loads cues from a URL or file and, while bound,
// shows the cue at the player's current time (polled every 200 ms).
package com.avery.subtitle.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;
import com.tencent.liteav.demo.play.SuperPlayerView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleSubtitleView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile List<Object[]> cues = new ArrayList<>(); // {start ms, end ms, text}
    private volatile int loads;
    private SuperPlayerView player;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            long ms = player.getCurrentPlayTime() * 1000L;
            String s = "";
            for (Object[] c : cues) {
                if ((Long) c[0] <= ms && ms <= (Long) c[1]) { s = (String) c[2]; break; }
            }
            setText(s);
            handler.postDelayed(this, 200);
        }
    };

    public SimpleSubtitleView(Context context) { super(context); }
    public SimpleSubtitleView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSubtitlePath(final String path) {
        final int id = ++loads;
        cues = new ArrayList<>();
        if (path == null) return;
        boolean web = path.matches("(?i)https?://.*");
        if (web) new Thread(() -> load(path, true, id)).start();
        else load(path, false, id);
    }

    private void load(String path, boolean web, int id) {
        List<Object[]> out = new ArrayList<>();
        try {
            byte[] b;
            if (web) {
                HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
                try (InputStream in = c.getInputStream()) { b = in.readAllBytes(); } finally { c.disconnect(); }
            } else b = Files.readAllBytes(Paths.get(path));
            String s = new String(b, StandardCharsets.UTF_8).replace("\uFEFF", "").replace("\r", "");
            for (String block : s.split("\n\\s*\n")) {
                String[] l = block.trim().split("\n");
                for (int i = 0; i < l.length; i++) {
                    if (!l[i].contains("-->")) continue;
                    String[] t = l[i].split("-->");
                    String text = String.join("\n", Arrays.copyOfRange(l, i + 1, l.length));
                    out.add(new Object[] {ms(t[0]), ms(t[1]), text});
                    break;
                }
            }
        } catch (Exception e) {
            out.clear();
        }
        if (id == loads) cues = out;
    }

    private static long ms(String t) {
        String[] p = t.trim().split("\\s+")[0].split("[:,.]");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000
                + Long.parseLong(p[3]);
    }

    public void bindToMediaPlayer(SuperPlayerView player) {
        this.player = player;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void destroy() {
        player = null;
        handler.removeCallbacks(tick);
    }
}
