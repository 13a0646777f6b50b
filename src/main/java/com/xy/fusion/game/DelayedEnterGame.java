/*
 * Runnable that starts the game from the splash screen and records that the game has been entered.
 */
package com.xy.fusion.game;

class DelayedEnterGame implements Runnable {
	final SplashActivity activity;
	DelayedEnterGame(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.EnterGame();
		SplashActivity.isStartGame = true;
	}
}
