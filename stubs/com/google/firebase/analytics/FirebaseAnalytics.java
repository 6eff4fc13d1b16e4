/* Stand-in for Firebase Analytics, which cannot be had here: records each logged event, in order, for tests to read. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public record Event(String name, Bundle params) {
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Event(name, params == null ? null : new Bundle(params)));
        }
    }

    /* Test hook: the events logged so far, oldest first. */
    public static List<Event> loggedEvents() {
        synchronized (events) {
            return List.copyOf(events);
        }
    }

    /* Test hook: forgets the events logged so far. */
    public static void clearLoggedEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
