/*
 * An abstract coroutine main dispatcher that also supports Delay. Neither constructor sets any
 * state, and subclasses reach the private constructor through the overload that takes the marker.
 */
package app.crash;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Subclasses must use the public constructor. Its argument is not stored.
 */
public abstract class MainDispatcherBase extends MainCoroutineDispatcher implements Delay {
    private MainDispatcherBase() {
    }

    // the marker parameter only distinguishes this constructor from the private one
    public MainDispatcherBase(DefaultConstructorMarker marker) {
        this();
    }
}
