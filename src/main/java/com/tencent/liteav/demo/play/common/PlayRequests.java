/*
 * Maps a screen and its positional arguments to one call of a Retrofit service, and routes the
 * outcome back through three callbacks. send checks the caller's class in a fixed order and picks
 * a Service method from the argument count; for one screen it also uses the loading flag. It hands
 * the resulting Observable to ApiClient.request together with the caller's until signal, and
 * hideLoading runs before onSuccess or onFailed whatever the outcome.
 */
package com.tencent.liteav.demo.play.common;

import com.melsanor.comm_core.net.ApiClient;
import com.melsanor.comm_core.net.BaseModel;
import com.melsanor.comm_core.net.MVPModelCallbacks;
import com.tencent.liteav.demo.play.bean.BilingDetailBean;
import com.tencent.liteav.demo.play.bean.BilingEvaluateBean;
import com.tencent.liteav.demo.play.bean.CourseEnterResponse;
import com.tencent.liteav.demo.play.bean.EvaluateBean;
import com.tencent.liteav.demo.play.bean.LogBean;
import com.tencent.liteav.demo.play.bean.MaterialBean;
import com.tencent.liteav.demo.play.bean.StudentListOnlineBean;
import com.tencent.liteav.demo.play.bean.TeacherClassBean;
import com.tencent.liteav.demo.play.uiview.ClassIntroFragment;
import com.tencent.liteav.demo.play.uiview.CoursePlayActivity;
import com.tencent.liteav.demo.play.uiview.EvaluateActivity;
import com.tencent.liteav.demo.play.uiview.EvaluateListActivity;
import com.tencent.liteav.demo.play.uiview.TalkFragment;
import com.tencent.liteav.demo.play.uiview.TeachHelperFragment;

import java.util.List;
import java.util.function.Consumer;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The player screens' requests: getDataNet picks one by screen and parameters. */
final class PlayRequests {
    interface Service {
        @GET("course/enter")
        Observable<BaseModel<CourseEnterResponse>> enter(@Query("courseId") Object courseId);

        @FormUrlEncoded
        @POST("course/log")
        Observable<BaseModel<LogBean>> log(@Field("time") Object time, @Field("type") Object type,
                                           @Field("courseId") Object courseId, @Field("speed") Object speed);

        @GET("course/online")
        Observable<BaseModel<StudentListOnlineBean>> online(@Query("courseId") Object courseId, @Query("keyword") Object keyword);

        @FormUrlEncoded
        @POST("course/evaluateTeacher")
        Observable<BaseModel<EvaluateBean>> evaluateTeacher(@Field("courseId") Object courseId, @Field("status") Object status,
                                                            @Field("star") Object star, @Field("comment") Object comment,
                                                            @Field("tags") List<String> tags);

        @FormUrlEncoded
        @POST("course/comment")
        Observable<BaseModel<CourseEnterResponse.CommentBean>> comment(@Field("courseId") Object courseId,
                                                                       @Field("content") Object content, @Field("time") Object time);

        @GET("course/materials")
        Observable<BaseModel<MaterialBean>> materials(@Query("courseId") Object courseId);

        @GET("teacher/classes")
        Observable<BaseModel<TeacherClassBean>> teacherClasses(@Query("courseId") Object courseId, @Query("page") Object page);

        @GET("course/detail")
        Observable<BaseModel<BilingDetailBean>> detail(@Query("courseId") Object courseId);

        @FormUrlEncoded
        @POST("course/evaluate")
        Observable<BaseModel<Object>> evaluate(@Field("courseId") Object courseId, @Field("star") Object star,
                                               @Field("comment") Object comment);

        @GET("course/evaluates")
        Observable<BaseModel<BilingEvaluateBean>> evaluates(@Query("courseId") Object courseId, @Query("offset") Object offset);
    }

    @SuppressWarnings("unchecked")
    static void send(Object screen, boolean showLoading, Object[] p, Observable<?> until, Runnable hideLoading,
                     Consumer<Object> onSuccess, Consumer<BaseModel> onFailed) {
        Service api = ApiClient.create(Service.class);
        Observable<?> call;
        if (screen instanceof CoursePlayActivity) {
            // For the player screen the argument count selects the endpoint: 1 is enter(courseId),
            // 2 is online(courseId, keyword) and 4 is log(time, type, courseId, speed). Any other
            // count is taken as evaluateTeacher and needs five entries with a List<String> fifth,
            // or the indexing or the cast fails.
            call = p.length == 1 ? api.enter(p[0]) : p.length == 2 ? api.online(p[0], p[1])
                    : p.length == 4 ? api.log(p[0], p[1], p[2], p[3]) : api.evaluateTeacher(p[0], p[1], p[2], p[3], (List<String>) p[4]);
        } else if (screen instanceof TeachHelperFragment) {
            // Here showLoading also selects the endpoint: two arguments mean
            // teacherClasses(courseId, page), while one argument goes to enter with the flag set
            // and to materials without it. So getDataNet(true, id) and getDataNet(false, id) hit
            // different paths.
            call = p.length == 2 ? api.teacherClasses(p[0], p[1]) : showLoading ? api.enter(p[0]) : api.materials(p[0]);
        } else if (screen instanceof ClassIntroFragment) {
            // The remaining screens ignore the count and read only the positions they use; too few
            // arguments throw ArrayIndexOutOfBoundsException.
            call = api.detail(p[0]);
        } else if (screen instanceof TalkFragment) {
            call = api.comment(p[0], p[1], p[2]);
        } else if (screen instanceof EvaluateActivity) {
            call = api.evaluate(p[0], p[1], p[2]);
        } else if (screen instanceof EvaluateListActivity) {
            call = api.evaluates(p[0], p[1]);
        } else {
            // Thrown before any request starts; it reaches the caller of getDataNet, which may
            // already have shown the loading indicator.
            throw new IllegalArgumentException("no request for " + screen);
        }
        // Every Service method returns Observable<BaseModel<...>>, so this unchecked cast only
        // relaxes the payload type.
        ApiClient.request((Observable<BaseModel<Object>>) call, until, new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideLoading.run();
                onSuccess.accept(data);
            }

            @Override
            public void onException(BaseModel<?> model) {
                hideLoading.run();
                onFailed.accept(model);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading.run();
                // A thrown error is wrapped as a BaseModel with code -1 and the exception's
                // message, which may be null, so onFailed handles one type for both kinds of
                // failure.
                onFailed.accept(new BaseModel<>(-1, e.getMessage()));
            }
        });
    }
}
