/*
 * Downloads a course handout URL to a fixed path under the app's files directory. It reports
 * percent progress from a worker thread and the outcome on the main thread.
 */
package com.tencent.liteav.demo.play.utils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.liteav.demo.play.bean.TempCourseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Saves handouts into the app's files, one folder per subject and course. */
public class DownLoadUtil {
    public interface DownLoadCallBacl {
        void onDownLoadSuccess();

        void onDownLoadFail(Throwable throwable);

        /** Called off the main thread. */
        void onProgress(int currentProgress, long countLength);
    }

    public static File handoutFile(String subjectId, String courseId, String handoutName) {
        // Subject 3, course 7 and name a.pdf give files/handout/3/7/a.pdf; the same three values
        // always give the same file.
        return new File(Utils.getApp().getFilesDir(), "handout/" + subjectId + "/" + courseId + "/" + handoutName);
    }

    /** Downloads the handout on a background thread; success and failure answer on the main thread. */
    public static void downloadInternal(final TempCourseBean course, final DownLoadCallBacl callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = handoutFile(course.subjectId, course.courseId, course.handoutName);
                // Bytes go to a .part file that is renamed only after the stream ends, so the
                // final name never holds a partial download; any failure deletes the .part file.
                File part = new File(file.getPath() + ".part");
                try {
                    // The result of mkdirs is not checked; if the folder is missing, opening the
                    // output stream throws and takes the failure path.
                    file.getParentFile().mkdirs();
                    URLConnection connection = new URL(course.handout).openConnection();
                    long length = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Percent of the reported length: 4096 of 16384 bytes gives 25. With
                            // no length (-1 or 0) it stays 0, and the long product cannot overflow
                            // before the division.
                            callBack.onProgress(length > 0 ? (int) (done * 100 / length) : 0, length);
                        }
                    }
                    if (!part.renameTo(file)) throw new java.io.IOException("cannot save " + file);
                    answer(null);
                } catch (Exception e) {
                    part.delete();
                    answer(e);
                }
            }

            private void answer(final Throwable error) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) callBack.onDownLoadSuccess();
                        else callBack.onDownLoadFail(error);
                    }
                });
            }
        }).start();
    }
}
