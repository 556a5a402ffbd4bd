/*
 * One page of past classes for TeachHelperAdapter; hasMore is an int flag, not a boolean. A
 * ListBean's title is its only settable value, so a caller can change it after the page arrives.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** One page of the teacher's past classes; hasMore 1 while pages follow. */
public class TeacherClassBean {
    private int hasMore;
    private List<ListBean> list;

    public int getHasMore() { return hasMore; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String courseId, title, dateTime;

        public String getCourseId() { return courseId; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDateTime() { return dateTime; }
    }
}
