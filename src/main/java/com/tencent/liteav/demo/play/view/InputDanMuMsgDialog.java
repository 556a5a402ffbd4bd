/*
 * Text-input dialog fragment that gives the typed text to an optional callback: sendMsgCallBack on
 * send, then onDissMissDialog with whatever text remains when the view is destroyed.
 */
package com.tencent.liteav.demo.play.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.tencent.liteav.demo.play.R;

/** The message input: "send" hands the typed text to the callback and closes. */
public class InputDanMuMsgDialog extends DialogFragment {
    public interface SendMsgCallBack {
        void sendMsgCallBack(String s);

        void onDissMissDialog(String s);
    }

    private SendMsgCallBack callBack;
    private EditText input;

    public static InputDanMuMsgDialog getInstance() {
        return new InputDanMuMsgDialog();
    }

    /**
     * Without a callback, send only clears the field and closes.
     */
    public void setOnSenCallback(SendMsgCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        input = view.findViewById(R.id.et_input);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is passed even when empty. The field is cleared before dismiss,
                // so onDissMissDialog sees "" after a send and the unsent text after any other
                // close.
                String text = input.getText().toString().trim();
                input.setText("");
                if (callBack != null) callBack.sendMsgCallBack(text);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callBack != null) callBack.onDissMissDialog(input.getText().toString());
    }
}
