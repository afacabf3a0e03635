/*
 * Keeps one listener list per lifecycle step, and whatever dispatches an activity event reads the
 * matching list through its getter. The lists are copy-on-write, so registering while another
 * thread iterates a list is allowed, and that iteration sees the list as it was when it began.
 */
package com.ads.tuyooads.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of lifecycle listeners: regist adds the object to each list whose ActivityLife
 * interface it implements.
 */
public class ActivityLifes {
    private static final ActivityLifes instance = new ActivityLifes();
    private final List<ActivityLife.onStart> start = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onResume> resume = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onPause> pause = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onStop> stop = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onDestroy> destroy = new CopyOnWriteArrayList<>();

    public static ActivityLifes get() {
        return instance;
    }

    /**
     * An object implementing several interfaces lands in several lists. Registering the same
     * object twice adds it twice, and an object implementing none of them is ignored.
     */
    public void regist(Object life) {
        if (life instanceof ActivityLife.onStart) start.add((ActivityLife.onStart) life);
        if (life instanceof ActivityLife.onResume) resume.add((ActivityLife.onResume) life);
        if (life instanceof ActivityLife.onPause) pause.add((ActivityLife.onPause) life);
        if (life instanceof ActivityLife.onStop) stop.add((ActivityLife.onStop) life);
        if (life instanceof ActivityLife.onDestroy) destroy.add((ActivityLife.onDestroy) life);
    }

    /**
     * The getters return the live lists, not copies.
     */
    public List<ActivityLife.onStart> getStart() {
        return start;
    }

    public List<ActivityLife.onResume> getResume() {
        return resume;
    }

    public List<ActivityLife.onPause> getPause() {
        return pause;
    }

    public List<ActivityLife.onStop> getStop() {
        return stop;
    }

    public List<ActivityLife.onDestroy> getDestroy() {
        return destroy;
    }
}
