/*
 * Wraps an SWT Cocoa NSObject that is reached only through reflection, loading classes with the
 * class loader from OsXJava7ThreadingWorkaround. A wrapper is built from a native address.
 * initObject, performSelector and release then forward to the NSObject methods init,
 * performSelectorOnMainThread and release. Reflective failures in the constructor and
 * performSelector are rethrown as ReflectionException.
 */
package com.miratra.app.gui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

final class CocoaObject {

    private final Object object;

    public CocoaObject(long address) {
        try {
            Class clazz = OsXJava7ThreadingWorkaround.getClassLoader().loadClass(
                    "org.eclipse.swt.internal.cocoa.NSObject");
            // Looks up the NSObject constructor that takes the native pointer as a long.
            Constructor cons = clazz.getConstructor(new Class[] { long.class });
            object = cons.newInstance(new Object[] {
                    Long.valueOf(address)
            });
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    public final void initObject() {
        OsXJava7ThreadingWorkaround.invokeMethod(object, "init");
    }

    /**
     * The argument is passed as the SWT id parameter, so it must be an id instance or null; wait
     * asks Cocoa to block until the selector has run on the main thread.
     */
    public final void performSelector(long selector, Object argument, boolean wait) {
        try {
            Class idClass = OsXJava7ThreadingWorkaround.getClassLoader().loadClass(
                    "org.eclipse.swt.internal.cocoa.id");

            Method perform = object.getClass().getMethod(
                    "performSelectorOnMainThread",
                    new Class[] {
                            long.class, idClass, boolean.class
                    });

            perform.invoke(object, new Object[] {
                    Long.valueOf(selector), argument, Boolean.valueOf(wait)
            });
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    public final void release() {
        OsXJava7ThreadingWorkaround.invokeMethod(object, "release");
    }
}
