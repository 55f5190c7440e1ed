/*
 * Unchecked exception for failures during reflective operations, offering the four usual
 * constructors, each passing its message and cause straight to RuntimeException.
 */
package com.ss.union.game.sdk.common.util.reflect;

/**
 * 反射操作时抛出的异常
 */
public class ReflectException extends RuntimeException {

    public static final long serialVersionUID = -6213149635297151442L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
