/*
 * Keeps an adjuster's listeners and calls each one, in registration order, when a position
 * settles.
 */
package org.ffd2.onion.event.fx.event;

import java.util.ArrayList;
import java.util.List;

import org.ffd2.onion.event.fx.listeners.AdjusterEventSource;
import org.ffd2.onion.event.fx.listeners.AdjusterListener;

/**
 * The listeners of one adjuster.<br>
 * <br>
 */
public final class AdjusterKiosk {
    /**
     * Duplicates are kept, so a listener added twice is told twice.
     */
    private final List<AdjusterListener> listeners_ = new ArrayList<>();

    public void addAdjusterListener(final AdjusterListener listener) {
        listeners_.add(listener);
    }

    /**
     * Tells each registered listener, passing the source.
     */
    public void firePositionSettled(final AdjusterEventSource source) {
        // Listeners run in turn; one that throws stops the rest from being told.
        for (final AdjusterListener l : listeners_) {
            l.positionSettled(source);
        }
    }
}
