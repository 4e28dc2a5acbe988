/*
 * Exposes the listener list through which settled adjustments are announced.
 */
package org.ffd2.onion.event.fx.listeners;

import org.ffd2.onion.event.fx.event.AdjusterKiosk;

/**
 * Something that announces adjustments.<br>
 * <br>
 */
public interface AdjusterEventSource {
    public AdjusterKiosk getAdjustmentListeners();
}
