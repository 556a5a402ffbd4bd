// Stand-in for the vendor player's constants (the video SDK can't be had here).
package com.tencent.liteav.demo.play;

public class SuperPlayerConst {
    public static final int PLAYMODE_WINDOW = 1, PLAYMODE_FLOAT = 3;
    public static final int PLAYSTATE_PLAYING = 1, PLAYSTATE_PAUSE = 2, PLAYSTATE_END = 3;
}
