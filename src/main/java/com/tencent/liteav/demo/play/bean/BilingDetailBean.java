/*
 * Holder for the intro tab with private fields and getters only, so its values can only be filled
 * from outside the class. avg_star is a String, while each comment's star is an int. CommentBean
 * is also the base of BilingEvaluateBean.ListBean, so a field added there shows up on both lists.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** The course detail of the intro tab: intro, teacher, average star and latest comments. */
public class BilingDetailBean {
    private int course_id;
    private String intro, teacher_intro, teacher_name, teacher_img_url, avg_star;
    private List<CommentBean> comment;

    public int getCourse_id() { return course_id; }
    public String getIntro() { return intro; }
    public String getTeacher_intro() { return teacher_intro; }
    public String getTeacher_name() { return teacher_name; }
    public String getTeacher_img_url() { return teacher_img_url; }
    public String getAvg_star() { return avg_star; }
    public List<CommentBean> getComment() { return comment; }

    /** One evaluation of the course. */
    public static class CommentBean {
        private int star;
        /**
         * BilingEvaluateAdapter.bind treats a null name as a blank row.
         */
        private String name, avatar, content, created_at;

        public int getStar() { return star; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getContent() { return content; }
        public String getCreated_at() { return created_at; }
    }
}
