/*
 * Flat holder of one course entry: private fields with getters, plus nested types for streams,
 * subtitles, rating tags, a given rating, timed comments and quiz data. status is the only private
 * field with a setter, and logInterval, isQuizStart, isRepeat and isQuizEnd are public fields read
 * and written directly. Many yes-or-no values are ints, not booleans. The nested CommentBean is a
 * different class from BilingDetailBean.CommentBean, despite the shared name.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** The course entry: what the player plays and what its three tabs show. */
public class CourseEnterResponse {
    /**
     * These are ints, so a value that is never filled stays at 0.
     */
    private int type, status, video_type, isLecture, isEvaluate, evaluateTime, lastProgress;
    /**
     * Only liveStartTime is a long; startTime, endTime and dateTime are strings.
     */
    private long liveStartTime;
    private String title, poster, dateTime, startTime, endTime;
    private List<UrlBean> channel;
    /**
     * Elements are plain Objects, so readers must check each element's type before using it;
     * channel holds the typed streams.
     */
    private List<Object> url;
    private List<SubtitleBean> subtitle;
    private List<EvaluateTagsBean> evaluateTags;
    private EvaluateBean evaluate;
    private List<CommentBean> commentList;
    /**
     * Public with no getter, like the quiz flags below.
     */
    public int logInterval;
    private int subjectId, hasJoin, isResult, quiz, teacherAverageStar, teacherCoursesNumber;
    private String subjectName, handout, handoutCreatedAt, handoutName, teacherAvatar, teacherName, teacherSummary;
    private QuizElevantBean quizElevant;
    /**
     * isRepeat here is an int, while QuizElevantBean.isRepeat is a String; they are two separate
     * values.
     */
    public int isQuizStart, isRepeat, isQuizEnd;

    public int getType() { return type; }
    public int getStatus() { return status; }
    /**
     * status can be changed in place after the entry is loaded.
     */
    public void setStatus(int status) { this.status = status; }
    public int getVideo_type() { return video_type; }
    public int getIsLecture() { return isLecture; }
    public int getIsEvaluate() { return isEvaluate; }
    public int getEvaluateTime() { return evaluateTime; }
    public int getLastProgress() { return lastProgress; }
    public long getLiveStartTime() { return liveStartTime; }
    public String getTitle() { return title; }
    public String getPoster() { return poster; }
    public String getDateTime() { return dateTime; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public List<UrlBean> getChannel() { return channel; }
    public List<Object> getUrl() { return url; }
    public List<SubtitleBean> getSubtitle() { return subtitle; }
    /**
     * Both these labels and EvaluateBean.getTags are List<String>, which fits
     * ContentAdapter.getData's labels and tags.
     */
    public List<EvaluateTagsBean> getEvaluateTags() { return evaluateTags; }
    public EvaluateBean getEvaluate() { return evaluate; }
    public List<CommentBean> getCommentList() { return commentList; }
    public int getSubjectId() { return subjectId; }
    public String getSubjectName() { return subjectName; }
    public String getHandout() { return handout; }
    public String getHandoutCreatedAt() { return handoutCreatedAt; }
    public String getHandoutName() { return handoutName; }
    public int getHasJoin() { return hasJoin; }
    public int getIsResult() { return isResult; }
    public int getQuiz() { return quiz; }
    public QuizElevantBean getQuizElevant() { return quizElevant; }
    public String getTeacherAvatar() { return teacherAvatar; }
    public int getTeacherAverageStar() { return teacherAverageStar; }
    public String getTeacherName() { return teacherName; }
    public String getTeacherSummary() { return teacherSummary; }
    public int getTeacherCoursesNumber() { return teacherCoursesNumber; }

    /** A stream: its sd url and its original. */
    public static class UrlBean {
        private String sd, original;

        public String getSd() { return sd; }
        public String getOriginal() { return original; }
    }

    public static class SubtitleBean {
        private String srt, language;

        public String getSrt() { return srt; }
        public String getLanguage() { return language; }
    }

    /** The tag labels offered for one star. */
    public static class EvaluateTagsBean {
        /**
         * star is a String here but an int in EvaluateBean, so matching a given rating to its tags
         * needs a conversion, e.g. int 5 against "5".
         */
        private String star;
        private List<String> labels;

        public String getStar() { return star; }
        public List<String> getLabels() { return labels; }
    }

    /** The rating already given to the teacher. */
    public static class EvaluateBean {
        private int star;
        private List<String> tags;
        /**
         * Public with no getter, unlike star and tags.
         */
        public String comment;

        public int getStar() { return star; }
        public List<String> getTags() { return tags; }
    }

    /**
     * Carries a video time and a role but no star, so imports must name the right CommentBean.
     */
    public static class CommentBean {
        private int videoTime, role;
        private String name, content;

        public int getVideoTime() { return videoTime; }
        public int getRole() { return role; }
        public String getName() { return name; }
        public String getContent() { return content; }
    }

    public static class QuizElevantBean {
        /**
         * All three quiz values are strings, number included.
         */
        private String isRepeat, number, submissionTime;

        public String getIsRepeat() { return isRepeat; }
        public String getNumber() { return number; }
        public String getSubmissionTime() { return submissionTime; }
    }
}
