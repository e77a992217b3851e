/*
 * Static name-keyed registry of payment services. register stores either a ready object or a
 * Class. get returns a stored object as is. For a Class, get builds an instance with the
 * no-argument constructor and caches it weakly under the same name, building again once the cached
 * one has been collected.
 */
package com.evronia.lib.pay;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 类似于服务管理器，针对支付SDK相关的服务统一管理
 */
public class PMIService {

    public static HashMap<String, Object>          instances;
    /**
     * instances中key对应的value为Class对象的时候
     * 进行存放key对应的实例的信息
     * key的含义为 Class.getSimpleName
     */
    public static HashMap<String, WeakReference<Object>> weakInstances;

    public static boolean isClassAvailable(String name) {
        try {
            return Class.forName(name) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null when nothing is registered under the name; the result is an unchecked cast to
     * whatever T the caller expects.
     */
    public static <T> T get(String name) {
        if (instances == null) {
            return null;
        } else {
            Object o = instances.get(name);

            if (o == null) {
                return null;
            }

            if (o instanceof Class) {
                Class clazz = (Class) o;

                if (weakInstances == null) {
                    weakInstances = new HashMap<>();
                }

                Object t = null;
                WeakReference<Object> ref = weakInstances.get(name);

                // If construction fails, the stack trace is printed and null is returned, with
                // nothing cached.
                if (ref == null || ref.get() == null) {
                    try {
                        t = clazz.newInstance();
                        weakInstances.put(name, new WeakReference<Object>(t));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                } else {
                    t = ref.get();
                }

                return (T) t;
            }

            return (T) o;
        }
    }

    public static void register(String name, Object obj) {
        if (instances == null) {
            instances = new HashMap<String, Object>();
        }
        instances.put(name, obj);
    }

    /**
     * Only removes the entry from instances; a weakly cached object under the same name stays in
     * weakInstances.
     */
    public static void unregister(String name) {
        if (name != null && instances != null) {
            instances.remove(name);
        }
    }

}
