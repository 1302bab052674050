/*
 * Reflection helpers that load classes by name, build instances and call public methods. Every
 * exception is logged and swallowed, so callers get null instead of an exception. The ad layer
 * chains these calls: a null from one step, such as a class the app lacks, flows into the next
 * step, where getInstance and the invoke methods stop early and return null again.
 */
package com.rn.sdk.ad.helper;

import com.rn.sdk.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class RefHelper
{

    public static Class getClass(String sdk_name)
    {

        Class clazz = null;

        try
        {

            // Uses the caller's class loader and runs the static initializers of the loaded class.
            clazz = Class.forName(sdk_name);

        }
        catch (Exception e)
        {

            Logger.d("RefHelper getClass() exception: " + e.getLocalizedMessage());

        }

        return clazz;

    }

    public static Object getInstance(String sdk_name, Class[] paramsType, Object[] paramsValue)
    {

        Object obj = null;

        Class clazz = getClass(sdk_name);

        if (clazz == null)
        {
            return obj;
        }

        try
        {

            // getConstructor finds only public constructors whose parameter types match exactly.
            Constructor constructor = clazz.getConstructor(paramsType);

            obj = constructor.newInstance(paramsValue);

        }
        catch (Exception e)
        {

            Logger.d("RefHelper getInstance() exception: " + e.getLocalizedMessage());

        }

        return obj;

    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] paramsType, Object[] paramsValue)
    {

        Logger.d("invokeStaticMethod called,className=" + className + ",methodName=" + methodName);

        Object result = null;

        Class clazz = getClass(className);

        if (clazz == null)
        {
            return result;
        }

        try
        {
            // getMethod searches public methods, including inherited ones; a null paramsType
            // selects a no-argument method.
            Method method = clazz.getMethod(methodName, paramsType);

            if (method != null)
            {

                // A null receiver works only for static methods; a void method yields null.
                result = method.invoke(null, paramsValue);

            }
        }
        catch (Exception e)
        {

            Logger.d("RefHelper invokeStaticMethod() exception: " + e.getLocalizedMessage());
            e.printStackTrace();

        }

        return result;

    }

    public static Object invokeInstanceMethod(Object instance, String methodName, Class[] paramsType,
                                              Object[] paramsValue)
    {

        Logger.d("invokeInstanceMethod called,instance=" + instance + ",methodName=" + methodName);

        Object result = null;

        // The runtime class of the instance is searched, so the method must be public on that
        // class or on a supertype.
        Class clazz = instance == null ? null : instance.getClass();

        if (clazz == null)
        {
            return result;
        }

        try
        {

            Method method = clazz.getMethod(methodName, paramsType);

            if (method != null)
            {

                result = method.invoke(instance, paramsValue);

            }
        }
        catch (Exception e)
        {

            Logger.d("RefHelper invokeInstanceMethod() exception: " + e.getLocalizedMessage());

        }

        return result;

    }

}
