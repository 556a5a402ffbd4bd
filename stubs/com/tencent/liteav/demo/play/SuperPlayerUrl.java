// Stand-in for the vendor player's quality/URL pair (the video SDK can't be had here).
package com.tencent.liteav.demo.play;

public class SuperPlayerUrl {
    public String quality, title, url;

    public SuperPlayerUrl(String quality, String title, String url) {
        this.quality = quality;
        this.title = title;
        this.url = url;
    }
}
