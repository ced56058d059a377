/*
 * Wraps a value so getContentIfNotHandled gives it out only on the first call and null afterwards,
 * while peekContent always returns it. A null content cannot be told apart from an already handled
 * event.
 */
package com.galbenia.child.model;

public class Event<T> {

    private boolean hasBeenHandled = false;
    private final T content;

    public Event(T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled() {
        T result;
        if (this.hasBeenHandled) {
            result = null;
        } else {
            result = this.content;
            this.hasBeenHandled = true;
        }
        return result;
    }

    public final boolean getHasBeenHandled() {
        return this.hasBeenHandled;
    }

    public final T peekContent() {
        return this.content;
    }
}
