/*
 * Resizes the activity's root content view when the visible window area shrinks, as when a soft
 * keyboard opens. assistActivity builds an instance that registers a global layout listener and is
 * then held only by that listener. On each layout pass the listener measures the visible frame
 * height and, if it changed, sets the root child's height to either that height or the full root
 * height, then requests a new layout.
 */
package com.ixralio.xyttlj.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    /**
     * 一个类型为FrameLayout.LayoutParams的成员变量frameLayoutParams，
     * 这个参数将会在后面修改该窗口的可用高度时使用。
     */
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * mChildOfContent就是Activity的根布局，下面计算的usableHeightPrevious
     * 就是根布局当前的可视高度。
     */
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always adjusts the height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * setContentView must already have run, as InitView does, so that the content frame has a
     * child at index 0.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        /*
        在构造函数中，向mChildOfContent添加一个OnGlobalLayoutListener对象，
        每当该窗口view重绘的时候，Android系统就会回调
        OnGlobalLayoutListener.onGlobalLayout()函数
         */
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    /**
     mChildOfContent.getRootView().getHeight();获取的就是当前根窗口的高度。
     可视高度变化时，若根窗口高度与可视高度之差超过根窗口高度的四分之一，
     则认为键盘弹出，把布局高度设为可视高度；否则恢复为根窗口高度。
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // For example, with a root of 2000 and a visible height of 1200, the gap of 800 exceeds
        // 500 and the height becomes 1200; a visible height of 1950 gives a gap of 50 and restores
        // 2000.
        if (usableHeightNow != usableHeightPrevious) {
            int rootH = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootH - usableHeightNow;

            if (heightDifference > (rootH / 4)) {

                frameLayoutParams.height = rootH - heightDifference;


                // keyboard probably just became visible
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootH;
            }

            mChildOfContent.requestLayout();
            // Stored only on change, so the layout pass caused by requestLayout finds the same
            // height and stops.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


}
