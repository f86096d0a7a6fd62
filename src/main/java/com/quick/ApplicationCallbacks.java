/*
 * Receives transitions of the whole app between foreground and background.
 */
package com.quick;

interface ApplicationCallbacks {
    void onApplicationWentBackground();

    void onApplicationWentForeground();
}
