/*
 * Lazily creates the single XYSDKInterface by loading com.xy.common.impl.XYFunction through
 * reflection; if loading fails the instance stays null, getInstance returns null, and the next
 * call tries again.
 */
package com.xy.common;

public class XYSdk {

    private static XYSDKInterface xysdkInterface;

    public static XYSDKInterface getInstance() {
        if (xysdkInterface == null) {
            getChannelInstance();
        }
        return xysdkInterface;
    }

    private static void getChannelInstance() {
        try {
            xysdkInterface = (XYSDKInterface) Class.forName("com.xy.common.impl.XYFunction")
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            xysdkInterface = null;
        }
    }
}
