package com.lanvedex.base;

import android.arch.lifecycle.LifecycleObserver;

/**
 * A screen that hands its lifecycle observer (its presenter) to the base classes.
 */
public interface ILifecycleObserverProvider {
    LifecycleObserver getLifecycleObserver();
}
