// Stand-in for the vendor player's global settings (the video SDK can't be had here).
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();
    public boolean enableFloatWindow;
    public TXRect floatViewRect = new TXRect();
    public boolean enableHWAcceleration;
    public int renderMode;
    public String playShiftDomain;

    public static SuperPlayerGlobalConfig getInstance() { return INSTANCE; }
    public static class TXRect { public int x, y, width, height; }
}
