package app.crash;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Subclasses must use the public constructor. Its argument is not stored.
 */
public abstract class ExceptionHandlerBase extends MainCoroutineDispatcher implements Delay {
    private ExceptionHandlerBase() {
    }

    // the marker parameter only distinguishes this constructor from the private one
    public ExceptionHandlerBase(DefaultConstructorMarker marker) {
        this();
    }
}
