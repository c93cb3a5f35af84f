package com.miratra.app.gui;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import nortania.LoggerFactory;
import nortania.WrappedException;

//
// UI threading on OS X / Java 7 workaround class.
//
// Runs a task on the main thread by registering a native callback as an Objective-C method
// and performing its selector on the main loop. Reflection failures fall back to a direct call.
//
public class OsXJava7ThreadingWorkaround {

  /**
   * Set for each cross-thread call; proc disposes the callback as its first step, so every call
   * needs a fresh one.
   */
  private static NativeCallback mainLoopCallback;
  private static Callable task;
  private static CountDownLatch completionLatch;
  private static Throwable failure;
  private static final ReentrantLock mainLoopLock = new ReentrantLock();

  /**
   * Entered from the native main loop with the receiver and selector as its two arguments,
   * matching the argument count of 2 given to NativeCallback. The finally block counts the latch
   * down on every path, including failures.
   */
  public static long proc(long self, long cmd) {
    try {
      mainLoopCallback.dispose();
      try {
        task.call();
      } catch (Exception e) {
        // Checked task exceptions are wrapped so runOnMainThread can unwrap and rethrow the
        // original.
        failure = new WrappedException(e);
      }
    } catch (Throwable t) {
      failure = t;
      return 0;
    } finally {
      completionLatch.countDown();
    }

    return 0;
  }

  /**
   * Runs the callable directly when already on the main thread, or when the workaround's own
   * reflection fails with a ReflectionException; the callable's exceptions go to the caller.
   */
  public static void runOnMainThread(Callable callable) throws Exception {
    try {
      if (NativeCallback.isMainThread()) {
        try {
          callable.call();
        } catch (Exception e) {
          throw new WrappedException(e);
        }
        return;
      }

      mainLoopLock.lock();
      task = callable;
      failure = null;
      completionLatch = new CountDownLatch(1);
      mainLoopCallback = new NativeCallback(OsXJava7ThreadingWorkaround.class, "proc", 2);

      String newClassName = "RunOnMainLoop";
      // The Objective-C class is registered only once per process. Later calls swap in the new
      // callback address as the method implementation.
      long newClass = ObjcRuntime.lookupClass(newClassName);
      if (newClass == 0) {
        newClass = ObjcRuntime.allocateClass(ObjcRuntime.nsObjectClass, newClassName, 0);
        ObjcRuntime.addMethod(newClass, ObjcRuntime.selector, mainLoopCallback.getAddress(), "@:");
        ObjcRuntime.registerClass(newClass);
      } else {
        ObjcRuntime.setMethodImplementation(ObjcRuntime.selector, mainLoopCallback.getAddress());
      }

      long classDelegate = ObjcRuntime.sendMessage(newClass, ObjcRuntime.allocSelector);
      CocoaObject delegate = new CocoaObject(classDelegate);
      delegate.initObject();
      delegate.performSelector(ObjcRuntime.selector, null, false);
      delegate.release();
      completionLatch.await();

      if (failure != null) {
        if (failure instanceof WrappedException) {
          // Exceptions from the task itself, unwrapped to their cause in the catch below.
          throw (WrappedException)failure;
        } else if (failure instanceof ReflectionException) {
          // Reflection failure on the main thread, handled by the direct-call fallback below.
          throw (ReflectionException)failure;
        } else {
          throw new Exception(failure);
        }
      }
    } catch (ReflectionException e) {
      LoggerFactory.getLogger("q.swt.fix").warn("Exception in workaround reflection, falling back to normal.", e);
      // failed to use fix, fall back to default handling
      callable.call();
      return;
    } catch (WrappedException e) {
      throw (Exception)e.getCause();
    } finally {
      if (mainLoopLock.isHeldByCurrentThread()) {
        mainLoopLock.unlock();
      }
    }
  }

  static Object invokeMethod(Object target, String method) {
    try {
      // Any reflection failure becomes a ReflectionException, which runOnMainThread treats as a
      // reason to fall back to a direct call.
      return target.getClass().getMethod(method).invoke(target);
    } catch(Exception e) {
      throw new ReflectionException(e);
    }
  }

  static Object invokeStaticMethod(Class<?> clazz, String method, Class<?>[] paramTypes, Object[] params) {
    try {
      return clazz.getMethod(method, paramTypes).invoke(null, params);
    } catch(Exception e) {
      throw new ReflectionException(e);
    }
  }

  // Falls back to the system class loader when this class was loaded by the bootstrap loader.
  static ClassLoader getClassLoader() {
    ClassLoader classLoader = OsXJava7ThreadingWorkaround.class.getClassLoader();
    if (classLoader == null) {
      return ClassLoader.getSystemClassLoader();
    }
    return classLoader;
  }

}
