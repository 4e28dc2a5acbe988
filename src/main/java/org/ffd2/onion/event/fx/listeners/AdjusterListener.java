/*
 * Receives the source whenever an adjuster's position has settled.
 */
package org.ffd2.onion.event.fx.listeners;

/**
 * Told when an adjuster's position has settled.<br>
 * <br>
 */
public interface AdjusterListener {
    public void positionSettled(AdjusterEventSource source);
}
