/*
 * Holds one process-wide Observable that the SDK posts messages to. Observers registered on
 * getObservable receive each object that is passed to setMessage.
 */
package com.alritra.alonesdk;

import java.util.Observable;

public class AloneObservable extends Observable {
    private static AloneObservable _observable;

    public static AloneObservable getObservable() {
        // Created on first use; setMessage works on this instance, so getObservable must have run
        // before setMessage is called.
        if (_observable == null) {
            _observable = new AloneObservable();
        }
        return _observable;
    }

    /**
     * Observable only notifies after setChanged; without it notifyObservers does nothing. Both
     * calls act on the shared instance, not on this.
     */
    public void setMessage(Object seq) {
        _observable.setChanged();
        _observable.notifyObservers(seq);
    }

}
