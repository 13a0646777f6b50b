/*
 * mainColor is a mutable static, so a change made anywhere is seen by every later reader.
 */
package com.xy.common.widget;

/**
 * The SDK's theme colours.
 */
public class XYThemNew {
    public static int mainColor = 0xFFFF8C00;
}
