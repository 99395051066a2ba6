/*
 * Checks that kotlinx.coroutines' ServiceLoader lookup of platform exception handlers returns an
 * instance of PreHandlerExceptionHandler.
 */
package app.crash;

import static org.junit.Assert.*;

import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;
import org.junit.Test;

public class PreHandlerExceptionHandlerTest {
    @Test
    public void coroutinesFindTheHandler() {
        // kotlinx.coroutines' own ServiceLoader lookup of CoroutineExceptionHandler
        assertTrue(CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers().stream()
                .anyMatch(h -> h instanceof PreHandlerExceptionHandler));
    }
}
