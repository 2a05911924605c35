package com.jz.jzlive.common.base.imp;

import androidx.lifecycle.LifecycleObserver;

/**
 * A lifecycle observer with a bind and an unbind step; implementers annotate them with the events.
 */
public interface LifecycleListener extends LifecycleObserver {
    /**
     * Called by the lifecycle only when annotated with an event.
     */
    void onBind();

    void onUnbind();
}
