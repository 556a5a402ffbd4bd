package com.tencent.liteav.demo.play.bean;

/** The reply to rating the teacher. */
public class EvaluateBean {
}
