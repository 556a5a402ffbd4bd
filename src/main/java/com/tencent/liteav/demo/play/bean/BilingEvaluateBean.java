package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** A page of the course's evaluations, and how many there are. */
public class BilingEvaluateBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() { return total; }
    public List<ListBean> getList() { return list; }

    public static class ListBean extends BilingDetailBean.CommentBean {
    }
}
