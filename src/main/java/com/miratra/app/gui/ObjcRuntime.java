package com.miratra.app.gui;

import java.lang.reflect.Method;

/**
 * The Objective-C runtime functions of SWT's Cocoa port (org.eclipse.swt.internal.cocoa.OS),
 * reached by reflection so that this class also loads where that port is missing. Every failure is
 * a ReflectionException.
 */
final class ObjcRuntime {

    static final long nsObjectClass;
    /**
     * The selector of the method that runs a task on the main loop.
     */
    static final long selector;
    static final long allocSelector;

    /**
     * The class last found by lookupClass, whose method setMethodImplementation replaces.
     */
    private static long lastClass;

    static {
        long object = 0;
        long run = 0;
        long alloc = 0;
        try {
            object = lookupClass("NSObject");
            run = registerSelector("runOnMainLoop");
            alloc = registerSelector("alloc");
        } catch (ReflectionException e) {
            // not on Cocoa: the methods below throw when they are used
        }
        nsObjectClass = object;
        selector = run;
        allocSelector = alloc;
    }

    private ObjcRuntime() {
    }

    /**
     * 0 if no class has that name.
     */
    static long lookupClass(String name) {
        long found = ((Long) call("objc_lookUpClass", new Class[] { String.class }, new Object[] { name })).longValue();
        if (found != 0) {
            lastClass = found;
        }
        return found;
    }

    static long allocateClass(long superclass, String name, int extraBytes) {
        return ((Long) call("objc_allocateClassPair", new Class[] { long.class, String.class, long.class },
                new Object[] { Long.valueOf(superclass), name, Long.valueOf(extraBytes) })).longValue();
    }

    static void addMethod(long cls, long sel, long implementation, String types) {
        call("class_addMethod", new Class[] { long.class, long.class, long.class, String.class },
                new Object[] { Long.valueOf(cls), Long.valueOf(sel), Long.valueOf(implementation), types });
    }

    static void registerClass(long cls) {
        call("objc_registerClassPair", new Class[] { long.class }, new Object[] { Long.valueOf(cls) });
        lastClass = cls;
    }

    static void setMethodImplementation(long sel, long implementation) {
        long method = ((Long) call("class_getInstanceMethod", new Class[] { long.class, long.class },
                new Object[] { Long.valueOf(lastClass), Long.valueOf(sel) })).longValue();
        call("method_setImplementation", new Class[] { long.class, long.class },
                new Object[] { Long.valueOf(method), Long.valueOf(implementation) });
    }

    static long sendMessage(long receiver, long sel) {
        return ((Long) call("objc_msgSend", new Class[] { long.class, long.class },
                new Object[] { Long.valueOf(receiver), Long.valueOf(sel) })).longValue();
    }

    private static long registerSelector(String name) {
        return ((Long) call("sel_registerName", new Class[] { String.class }, new Object[] { name })).longValue();
    }

    private static Object call(String name, Class[] types, Object[] arguments) {
        try {
            Class os = OsXJava7ThreadingWorkaround.getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.OS");
            Method method = os.getMethod(name, types);
            return method.invoke(null, arguments);
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }
}
