/*
 * Runnable with the same behaviour as DelayedEnterGame: it enters the game through the splash
 * activity, then sets the shared isStartGame flag.
 */
package com.xy.fusion.game;

class DelayedEnterGameAlt implements Runnable {
    final SplashActivity activity;

    DelayedEnterGameAlt(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.EnterGame();
        SplashActivity.isStartGame = true;
    }
}
