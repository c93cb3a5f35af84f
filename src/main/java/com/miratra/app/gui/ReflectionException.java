package com.miratra.app.gui;

/**
 * A native call reached by reflection (the macOS paths) failed; callers fall back to the plain
 * way.
 */
public final class ReflectionException extends RuntimeException {

    public ReflectionException(Exception cause) {
        super(cause);
    }
}
