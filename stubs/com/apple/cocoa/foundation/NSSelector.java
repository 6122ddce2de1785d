package com.apple.cocoa.foundation;

import java.lang.reflect.Method;

/**
 * Stand-in for Cocoa-Java's NSSelector (not on this machine): names a method
 * and invokes it on a target, as the Mac does for a clicked menu item.
 */
public class NSSelector {
    private String mName = null;

    private Class[] mParameterTypes = null;

    public NSSelector(String name, Class[] parameterTypes) {
        mName = name;
        mParameterTypes = parameterTypes;
    }

    public Object invoke(Object target, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(mName, mParameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
