/*
 * Stand-in for the image-recognition SDK's scanner. The recognition service is a server that can't
 * be had here: the local image database is a file that lists the recognisable values, one a line,
 * filled by importBundle from a bundle in the app's assets; sync has no server and fetches nothing.
 * open fails when the path is a folder, and a camera session needs an open scanner.
 */
package com.moodstocks.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

public class Scanner {

    public interface SyncListener {
        void onSyncStart();
        void onSyncComplete();
        void onSyncFailed(MoodstocksError e);
        void onSyncProgress(int total, int current);
    }

    private static Scanner instance;

    private File database;
    private SyncListener listener;

    boolean isOpen() {
        return database != null;
    }

    public static boolean isCompatible() {
        return true;
    }

    public static synchronized Scanner get() throws MoodstocksError {
        if (instance == null) instance = new Scanner();
        return instance;
    }

    public static String pathFromFilesDir(Context context, String name) {
        return new File(context.getFilesDir(), name).getPath();
    }

    public void open(String path, String key, String secret) throws MoodstocksError {
        if (new File(path).isDirectory()) throw new MoodstocksError("Cannot open " + path, 2);
        database = new File(path);
    }

    public void setSyncListener(SyncListener listener) {
        this.listener = listener;
    }

    public void importBundle(Context context, String key, String bundleName) throws IOException, MoodstocksError {
        if (database == null) throw new MoodstocksError("Scanner is not open", 1);
        try (InputStream in = context.getAssets().open(bundleName)) {
            Files.write(database.toPath(), in.readAllBytes());
        }
    }

    public void sync() throws MoodstocksError {
        if (listener == null) return;
        listener.onSyncStart();
        int images = count();
        listener.onSyncProgress(images, images);
        listener.onSyncComplete();
    }

    public int count() throws MoodstocksError {
        if (database == null) throw new MoodstocksError("Scanner is not open", 1);
        try {
            if (!database.exists()) return 0;
            List<String> lines = Files.readAllLines(database.toPath());
            lines.removeIf(String::isBlank);
            return lines.size();
        } catch (IOException e) {
            throw new MoodstocksError(e.getMessage(), 2);
        }
    }

    public void close() throws MoodstocksError {
        database = null;
        listener = null;
    }

    public void destroy() throws MoodstocksError {
        instance = null;
    }
}
