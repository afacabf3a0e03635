package com.alritra.alonesdk;

import java.util.Observable;

public class AloneObserverable extends Observable {
    private static AloneObserverable _observerable;

    public static AloneObserverable getObserverable() {
        if (_observerable == null) {
            _observerable = new AloneObserverable();
        }
        return _observerable;
    }

    /**
     * Observable only notifies after setChanged; without it notifyObservers does nothing. Both
     * calls act on the shared instance, not on this.
     */
    public void setMessage(Object seq) {
        _observerable.setChanged();
        _observerable.notifyObservers(seq);
    }

}
