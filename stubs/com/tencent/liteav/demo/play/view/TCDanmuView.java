// Stand-in for the vendor's danmaku (bullet comment) view: message 1001 appends
// the Bundle string "content" as a new line of text.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class TCDanmuView extends TextView {
    public Handler mDanmuHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1001) return;
            String c = msg.getData().getString("content");
            if (length() == 0) setText(c);
            else append("\n" + c);
        }
    };

    public TCDanmuView(Context context) { super(context); }
    public TCDanmuView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void removeAllDanmakus(boolean clearCache) { setText(""); }
    public void removeAllLiveDanmakus() { setText(""); }
}
