/*
 * Stand-in for the image-recognition SDK's error (no registry serves the SDK).
 */
package com.moodstocks.android;

public class MoodstocksError extends Exception {
    private final int errorCode;

    public MoodstocksError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
