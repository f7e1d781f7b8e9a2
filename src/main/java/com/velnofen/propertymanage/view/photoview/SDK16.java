/*
 * Wraps View.postOnAnimation, an API 16 call that runs the action on the next animation frame.
 */
package com.velnofen.propertymanage.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    /**
     * 异步刷新UI
     * @param view
     * @param action
     */
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
