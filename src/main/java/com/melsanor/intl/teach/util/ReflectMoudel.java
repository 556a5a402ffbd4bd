/*
 * Static entry points that the player module calls by name. isDownLoad checks whether the handout
 * file already exists at the path DownLoadUtil builds from subject, course and handout name. The
 * other two open DevelopHelper's homework or materials page in WebViewActivity, each with a fixed
 * title.
 */
package com.melsanor.intl.teach.util;

import android.content.Context;

import com.melsanor.comm_core.helper.DevelopHelper;
import com.melsanor.intl.teach.web.WebViewActivity;
import com.tencent.liteav.demo.play.utils.DownLoadUtil;

/** What the player's teaching-help tab calls by name in the app: handouts, homework, materials. */
public class ReflectMoudel {
    public static boolean isDownLoad(String handoutName, String subjectId, String courseId) {
        // Returns false both for a missing file and for a directory.
        return DownLoadUtil.handoutFile(subjectId, courseId, handoutName).isFile();
    }

    public static void toHomeWork(Context context, String courseId, String quiz) {
        WebViewActivity.goActivity(DevelopHelper.getHomeWorkPath(courseId, quiz), "作业");
    }

    public static void toDownLoadActivity(Context context, String courseId) {
        WebViewActivity.goActivity(DevelopHelper.getMaterialsPath(courseId), "课程资料");
    }
}
