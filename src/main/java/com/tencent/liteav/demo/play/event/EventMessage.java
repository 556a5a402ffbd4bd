package com.tencent.liteav.demo.play.event;

/**
 * An EventBus message between the player screens: 32 rate the teacher, 34 mute, 35 unmute,
 * 36 a typed message (content), 37 reload the course intro.
 */
public class EventMessage {
    private int eventType;
    private String content;

    public EventMessage() {
    }

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() { return eventType; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
