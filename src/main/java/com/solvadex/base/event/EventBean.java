package com.solvadex.base.event;

/**
 * EventBus message shaped like android.os.Message: what says which event it is, arg1 and obj
 * carry its payload (e.g. EventBean(3) with the topic id in arg1, EventBean(7) with the question
 * index in obj).
 */
public class EventBean {
    public int what;
    public int arg1;
    public Object obj;

    public EventBean(int what) {
        this.what = what;
    }
}
