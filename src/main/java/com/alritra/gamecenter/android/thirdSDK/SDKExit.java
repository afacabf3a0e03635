/*
 * An adapter with nothing to do on exit leaves exitGame empty, as GoogleSDK and VkSDK do.
 */
package com.alritra.gamecenter.android.thirdSDK;

/**
 * Logout of the provider account, and the game's exit.
 */
public interface SDKExit {
    void logoutAccount();

    void exitGame();
}
