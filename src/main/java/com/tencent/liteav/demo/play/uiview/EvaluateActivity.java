/*
 * Collects a 1 to 5 star rating and a text review for one course and submits them. The course id
 * comes from the intent extra that show puts in. The star methods set starCounts and redraw the
 * stars, while the text watcher only recolours the submit button. onClick blocks a submit when the
 * text is under 5 characters or no star is chosen. onSuccess leaves the screen and shows a toast;
 * onDestroy then posts event 37, which makes ClassIntroFragment reload its detail, and onResume
 * posts event 34.
 */
package com.tencent.liteav.demo.play.uiview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.melsanor.comm_core.helper.EventBusHelper;
import com.melsanor.comm_core.helper.RxBindingHelper;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.common.CommonActivity;
import com.tencent.liteav.demo.play.event.EventMessage;

public class EvaluateActivity extends CommonActivity<Object> {

    private ImageView back;
    private ImageView star1,star2,star3,star4,star5;
    private TextView tv_commit,fenzhi;
    private EditText pingyu;
    /**
     * Chosen rating, 0 to 5; 0 means none has been picked yet and blocks a submit.
     */
    int starCounts = 0 ;
    private String courseId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as a
     * fragment's mContext.
     */
    public static void show(Context context,String course_id) {
        Intent i = new Intent(context, EvaluateActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("KEY_COURSE_ID",course_id);
        context.startActivity(i);
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        // Leaving first means onDestroy posts event 37, so the intro tab reloads with the new
        // evaluation.
        onBackPressed();
        ToastUtils.showShort("提交成功");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Course id sent with the submit, read from the extra that show puts in.
        courseId = getIntent().getStringExtra("KEY_COURSE_ID");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        super.findView(view, savedInstanceState);
        back = FBIA(R.id.iv_back);
        star1 = FBIA(R.id.star1);
        star2 = FBIA(R.id.star2);
        star3 = FBIA(R.id.star3);
        star4 = FBIA(R.id.star4);
        star5 = FBIA(R.id.star5);
        tv_commit = FBIA(R.id.btn_commit);
        fenzhi = FBIA(R.id.fenzhi);
        pingyu = FBIA(R.id.pingyu);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each click is routed to onClick, which tells the views apart by id.
        RxBindingHelper.setOnClickListener(back,this);
        RxBindingHelper.setOnClickListener(tv_commit,this);
        RxBindingHelper.setOnClickListener(star1,this);
        RxBindingHelper.setOnClickListener(star2,this);
        RxBindingHelper.setOnClickListener(star3,this);
        RxBindingHelper.setOnClickListener(star4,this);
        RxBindingHelper.setOnClickListener(star5,this);
        pingyu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only recolours the button: under 5 characters it gets the disabled colours, at 5
                // or more the active ones. The real check is in onClick with the same threshold,
                // so both must change together. Example: with 4 characters the button looks
                // disabled and a tap does nothing.
                if (s.length()<5){
                    EvaluateActivity.this.tv_commit.setBackgroundColor(Color.parseColor("#ffcccccc"));
                    EvaluateActivity.this.tv_commit.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    EvaluateActivity.this.tv_commit.setBackgroundColor(Color.parseColor("#fffcd22a"));
                    EvaluateActivity.this.tv_commit.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_evaluate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if(i==R.id.iv_back){
            onBackPressed();
        }else if (i==R.id.star1){
            oneStar();
        }else if (i==R.id.star2){
            twoStar();
        }else if (i==R.id.star3){
            threeStar();
        }else if (i==R.id.star4){
            fourStar();
        }else if (i==R.id.star5){
            fiveStar();
        }else if (i==R.id.btn_commit){
            String s = pingyu.getText().toString();
            // Text that is too short returns silently with no message, relying on the button
            // colour; only a missing rating shows a toast.
            if (s.length()<5){
                return;
            }
            if (starCounts==0){
                ToastUtils.showShort("请选择评分星级");
                return;
            }
            // Reached only with text of 5 or more characters and a rating of 1 to 5.
            getDataNet(true,courseId,starCounts,s);
        }
    }

    /**
     * Each star method sets starCounts to its number, fills that many stars from the left, clears
     * the rest and shows the matching label. The five methods differ only in that number.
     */
    public void oneStar() {
        starCounts =1;
        fenzhi.setText("1.0分，略感失望");
        star1.setImageResource(R.drawable.star_select);
        star2.setImageResource(R.drawable.star_unselect);
        star3.setImageResource(R.drawable.star_unselect);
        star4.setImageResource(R.drawable.star_unselect);
        star5.setImageResource(R.drawable.star_unselect);
        fenzhi.setTextColor(Color.parseColor("#C7A17D"));
    }
    public void twoStar() {
        starCounts =2;
        fenzhi.setText("2.0分，比较一般");
        star1.setImageResource(R.drawable.star_select);
        star2.setImageResource(R.drawable.star_select);
        star3.setImageResource(R.drawable.star_unselect);
        star4.setImageResource(R.drawable.star_unselect);
        star5.setImageResource(R.drawable.star_unselect);
        fenzhi.setTextColor(Color.parseColor("#C7A17D"));
    }

    public void threeStar() {
        starCounts =3;
        fenzhi.setText("3.0分，值得一听");
        star1.setImageResource(R.drawable.star_select);
        star2.setImageResource(R.drawable.star_select);
        star3.setImageResource(R.drawable.star_select);
        star4.setImageResource(R.drawable.star_unselect);
        star5.setImageResource(R.drawable.star_unselect);
        fenzhi.setTextColor(Color.parseColor("#C7A17D"));
    }

    public void fourStar() {
        starCounts =4;
        fenzhi.setText("4.0分，十分精彩");
        star1.setImageResource(R.drawable.star_select);
        star2.setImageResource(R.drawable.star_select);
        star3.setImageResource(R.drawable.star_select);
        star4.setImageResource(R.drawable.star_select);
        star5.setImageResource(R.drawable.star_unselect);
        fenzhi.setTextColor(Color.parseColor("#C7A17D"));
    }

    public void fiveStar() {
        starCounts =5;
        fenzhi.setText("5.0分，强烈推荐");
        star1.setImageResource(R.drawable.star_select);
        star2.setImageResource(R.drawable.star_select);
        star3.setImageResource(R.drawable.star_select);
        star4.setImageResource(R.drawable.star_select);
        star5.setImageResource(R.drawable.star_select);
        fenzhi.setTextColor(Color.parseColor("#C7A17D"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted each time the screen comes to the front, not just once.
        EventBusHelper.post(new EventMessage(34));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ClassIntroFragment reloads its course detail on this event type.
        EventBusHelper.post(new EventMessage(37));
    }
}
