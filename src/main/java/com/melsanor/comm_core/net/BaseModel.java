package com.melsanor.comm_core.net;

/**
 * The envelope of every reply: code SUCCESS carries data, any other code carries msg.
 */
public class BaseModel<T> {
    public static final int SUCCESS = 200;
    public int code;
    public String msg;
    public T data;

    public BaseModel(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
