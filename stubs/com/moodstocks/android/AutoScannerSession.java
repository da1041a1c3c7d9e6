/*
 * Stand-in for the image-recognition SDK's camera session. There is no camera here, so starting,
 * pausing and resuming do nothing, and a result reaches the listener when a caller plays the camera by
 * calling onResult.
 */
package com.moodstocks.android;

import android.app.Activity;
import android.view.SurfaceView;

public class AutoScannerSession {

    public interface Listener {
        void onCameraOpenFailed(Exception e);
        void onWarning(String warning);
        void onResult(Result result);
    }

    public AutoScannerSession(Activity activity, Scanner scanner, Listener listener, SurfaceView preview) throws MoodstocksError {
        if (scanner == null || !scanner.isOpen()) throw new MoodstocksError("Scanner is not open", 1);
    }

    public void setSearchOptions(int options) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
