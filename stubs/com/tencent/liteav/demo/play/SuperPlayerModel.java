// Stand-in for the vendor player's play request (the video SDK can't be had here).
package com.tencent.liteav.demo.play;

import java.util.List;

public class SuperPlayerModel {
    public String videoURL;
    public String title;
    public List<SuperPlayerUrl> multiVideoURLs;
}
