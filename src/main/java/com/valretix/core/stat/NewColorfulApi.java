/*
 * Starts an optional library that is looked up by class name at run time, so this code compiles
 * and runs whether or not that class is present.
 */
package com.valretix.core.stat;

import android.content.Context;

import com.valretix.common.utils.ContextUtil;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;

import java.lang.reflect.Method;

public final class NewColorfulApi {

    public static void init(
            Context context, 
            String appKey) {
        // The static method takes a Context and five strings, passed in order: the app key, the
        // channel, an empty string, the UUID and the version code as text. Any Throwable, from a
        // missing class to an exception inside the call, is logged as a warning and never reaches
        // the caller.
        try {
            Class<?> cls = Class.forName(
                    "com.acronym.newcolorful.NewColorfulApi");
            
            Method method = cls.getMethod(
                    "",
                    Context.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class);
            
            method.invoke(
                    null, 
                    context, 
                    appKey, 
                    IdsUtil.getChannel(context), 
                    "", 
                    ContextUtil.getUUID(context), 
                    String.valueOf(PackageUtil.getVersionCode(context)));
        } catch (Throwable e) {
            LogUtil.w("init Colorful failed, Caused by " + e.getMessage());
        }
    }
}
