package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** The reply to a progress report: viewers now and the recent ones. */
public class LogBean {
    private int onlineNum;
    private List<RecentListBean> recentList;

    public int getOnlineNum() { return onlineNum; }
    public List<RecentListBean> getRecentList() { return recentList; }

    public static class RecentListBean {
        private String avatar;

        public String getAvatar() { return avatar; }
    }
}
