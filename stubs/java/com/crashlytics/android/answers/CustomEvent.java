// Stand-in for Crashlytics' Answers CustomEvent (not served by any registry here): a named event, sent nowhere.
package com.crashlytics.android.answers;

public class CustomEvent {

    /**
     * Name dropped, unlike Answers.
     */
    public CustomEvent(String eventName) {
    }
}
