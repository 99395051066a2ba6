package app.crash;

import d6.i0_2;
import d6.l1_2;

/**
 * Subclasses must use the public constructor. Its argument is not stored.
 */
public abstract class ExceptionHandlerBase extends l1_2 implements i0_2 {
    private ExceptionHandlerBase() {
    }

    // the marker parameter only distinguishes this constructor from the private one
    public ExceptionHandlerBase(w5.e_2 marker) {
        this();
    }
}
