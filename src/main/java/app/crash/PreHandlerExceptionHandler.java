/*
 * Routes exceptions from coroutines to the platform's uncaught-exception pre-handler on Android
 * API 26 and 27. The Thread.getUncaughtExceptionPreHandler method is found once by reflection,
 * kept only when public and static, and cached. handleException calls that method to fetch the
 * handler, then passes it the current thread and the exception. On other API levels, or when no
 * handler is found, the exception is not forwarded.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler that forwards exceptions to the thread's uncaught exception pre-handler
 * on API levels 26 and 27.
 */
public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public PreHandlerExceptionHandler() {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context find this
        // element as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * Cached lookup result; {@code this} means the pre-handler method has not been looked up yet.
     */
    private volatile Object _preHandler = this;

    private Method findPreHandlerMethod() {
        Object preHandler = _preHandler;
        // Any value other than the sentinel, including a cached null, counts as a finished lookup,
        // so a failed lookup is not retried.
        if (preHandler != this) {
            return (Method) preHandler;
        }

        Method method = null;
        try {
            Method getPreHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            if (Modifier.isPublic(getPreHandlerMethod.getModifiers()) && Modifier.isStatic(getPreHandlerMethod.getModifiers())) {
                method = getPreHandlerMethod;
            }
        } catch (Throwable ignored) {
        }
        _preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // only API levels 26 and 27 pass the exception to the pre-handler
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            Method method = findPreHandlerMethod();
            Object handler;
            try {
                // The method was checked to be static, so it is invoked with a null receiver;
                // reflection failures are rethrown unchecked.
                handler = (method != null) ? method.invoke(null) : null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            Thread.UncaughtExceptionHandler preHandler =
                    (handler instanceof Thread.UncaughtExceptionHandler) ? (Thread.UncaughtExceptionHandler) handler : null;
            if (preHandler != null) {
                preHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
