/*
 * Reflection helpers that turn every failure into a null or false result instead of an exception.
 * Each catch stores a coded message in the shared static lastError and prints it when verbose is
 * above 0. findMethod and the three invoke methods that catch Exception also print the stack trace
 * when verbose is above 1. The composite calls chain these steps: invokeLoadedMethod runs
 * loadClass, no-arg construction, findMethod and invokeMethod, and returns null at the first step
 * that fails.
 */
package app.util;

import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
        //empty for util class
    }

    /**
     * Assigned only on failure and shared by every caller and thread, so it holds the latest
     * failure anywhere, possibly from an earlier call than the one just made.
     */
    public static String lastError = null;

    public static Method findMethod(Class<?> cls, String methodName,
                                    Class<?>[] argTypes, int verbose) {
        Method ret = null;
        try {
            // getMethod sees only public methods, inherited ones included, and argTypes must match
            // the parameter types exactly.
            ret = cls.getMethod(methodName, argTypes);
        } catch (Exception e) {
            lastError = "ERR_126969274509b: " + e;
            if (verbose > 0) {
                System.out.println(lastError);
                if (verbose > 1) {
                    System.out.println("Details:");
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static boolean hasMethod(Class<?> cls, String methodName, Class<?>[] argTypes, int verbose) {
        return findMethod(cls, methodName, argTypes, verbose) != null;
    }

    public static Object invokeMethod(Object target, Method method, Object[] args, int verbose) {
        Object ret = null;
        try {
            // A null result can mean a void method, a null return or a failure; exceptions thrown
            // by the invoked method itself arrive wrapped and are caught here too.
            ret = method.invoke(target, args);
        } catch (Exception e) {
            lastError = "ERR_126969274509c: " + e;
            if (verbose > 0) {
                System.out.println(lastError);
                if (verbose > 1) {
                    System.out.println("Details:");
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static Object invokeMethodByName(
            Object target, String methodName, Class<?>[] argTypes, Object[] args, int verbose) {
        Object ret = null;
        try {
            // Looks the method up on the target's runtime class, so a subclass's public override
            // is found; a null target throws and is caught as a failure.
            Method method = target.getClass().getMethod(methodName, argTypes);            
            ret = method.invoke(target, args);
        } catch (Exception e) {
            lastError = "ERR_126969274509d: " + e;
            if (verbose > 0) {
                System.out.println(lastError);
                if (verbose > 1) {
                    System.out.println("Details:");
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static Object invokeNewInstanceMethod(String classname, String methodName,
                                                Class<?>[] argTypes, Object[] args, int verbose) {
        Object ret = null;
        try {
            // The method is looked up before an instance is built, so a missing method fails
            // without running the constructor; the class needs a no-arg constructor that
            // reflection can call.
            Class<?> cls = Class.forName(classname);
            Method method = cls.getMethod(methodName, argTypes);
            Object instance = cls.getDeclaredConstructor().newInstance();
            ret = method.invoke(instance, args);
        } catch (Exception e) {
            lastError = "ERR_126969274509a: " + e;
            if (verbose > 0) {
                System.out.println(lastError);
                if (verbose > 1) {
                    System.out.println("Details:");
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static Object invokeLoadedMethod(ClassLoader loader, String classname, String methodName,
                                            Class<?>[] argTypes, Object[] args, int verbose) {
        Class<?> cls = loadClass(loader, classname, verbose);
        if (cls == null) {
            return null;
        }

        Object objInst = null;
        try {
            objInst = cls.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            // Throwable is caught rather than just Exception, so any construction failure ends in
            // null.
            lastError = "ERR_126971979168h: " + e;
            if (verbose > 0) {
                System.out.println(lastError);
            }
        }

        if (objInst == null) {
            return null;
        }

        Method method = findMethod(cls, methodName, argTypes, verbose);
        if (method == null) {
            return null;
        }

        return invokeMethod(objInst, method, args, verbose);
    }

    public static boolean hasClass(String classname, int verbose) {
        return hasClass(null, classname, verbose);
    }

    public static boolean hasClass(ClassLoader loader, String classname, int verbose) {
        Object ret = null;
        // Existence is tested by building an instance. A class that loads but lacks a usable
        // no-arg constructor, or whose constructor throws, counts as absent, and the constructor
        // runs as a side effect.
        ret = newInstance(loader, classname, verbose);
        return (ret != null);
    }

    public static boolean hasMethodOn(
            Object objOrNull, String objectClassname, String methodName,
            Class<?>[] argTypes, int verbose) {
        // With no object given, one is built from objectClassname just to learn its class, so a
        // class that cannot be instantiated reports false.
        Object obj = (objOrNull == null) ? newInstance(objectClassname, verbose) : objOrNull;
        if (obj == null) {
            return false;
        }

        return hasMethod(obj.getClass(), methodName, argTypes, verbose);
    }

    public static Object newInstance(String classname, int verbose) {
        return newInstance(null, classname, verbose);
    }

    public static Object newInstance(ClassLoader loader, String classname, int verbose) {
        Object result = null;
        Class<?> cls = loadClass(loader, classname, verbose);
        if (cls != null) {
            try {
                // Progress lines print only when verbose is above 1; the error below prints when
                // it is above 0.
                if (verbose > 1) {
                    System.out.println("try Class.newInstance: " + classname);
                }
                Object instance = cls.getDeclaredConstructor().newInstance();
                if (instance != null) {
                    result = instance;
                    if (verbose > 1) {
                        System.out.println("Class.newInstance: " + classname + " success");
                    }
                }
            } catch (Throwable e) {
                lastError = "ERR_126971979168d: " + e;
                if (verbose > 0) {
                    System.out.println(lastError);
                }
            }
        }
        return result;
    }

    public static Class<?> loadClass(String classname, int verbose) {
        return loadClass(null, classname, verbose);
    }

    public static Class<?> loadClass(ClassLoader loader, String classname, int verbose) {
        Class<?> result = null;
        try {
            Class<?> cls = null;
            // A null loader uses Class.forName with ReflectUtil's own loader; the other branch
            // names the loader and asks for initialization, so static initializers run in both
            // cases.
            if (loader == null) {
                cls = Class.forName(classname);
            } else {
                cls = Class.forName(classname, true, loader);
            }
            if (cls != null) {
                result = cls;
            }
        } catch (Throwable e) {
            // Throwable covers ClassNotFoundException as well as errors such as
            // ExceptionInInitializerError from a failing static initializer.
            lastError = "ERR_126971979168e: " + e;
            if (verbose > 0) {
                System.out.println(lastError);
            }
        }

        return result;
    }

    /*
     * Further names under which callers reach the methods above.
     */
    public static Object newInstance2(String classname, int verbose) {
        return newInstance(classname, verbose);
    }

    public static Object newInstance3(ClassLoader loader, String classname, int verbose) {
        return newInstance(loader, classname, verbose);
    }

}
