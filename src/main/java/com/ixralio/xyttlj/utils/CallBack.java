/*
 * Callback that passes a method name and one string parameter.
 */
package com.ixralio.xyttlj.utils;

public interface CallBack {
    void callSDK(String methodName, String param);
}
