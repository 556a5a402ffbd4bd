/*
 * Immutable carrier of one handout and its course: all eight fields are final and set once by the
 * constructor, so changing any value means building a new object. subjectId and courseId are
 * strings here, while CourseEnterResponse.getSubjectId returns an int, so callers convert.
 */
package com.tencent.liteav.demo.play.bean;

/** A handout to download, with the course it belongs to. */
public class TempCourseBean {
    public final String subjectId, subjectName, courseId, title, handout, handoutCreatedAt, handoutName;
    public final int state;

    public TempCourseBean(String subjectId, String subjectName, String courseId, String title, String handout,
                          String handoutCreatedAt, String handoutName, int state) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.courseId = courseId;
        this.title = title;
        this.handout = handout;
        this.handoutCreatedAt = handoutCreatedAt;
        this.handoutName = handoutName;
        this.state = state;
    }
}
