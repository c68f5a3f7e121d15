/*
 * Downloads the voice-call plugin on a new background thread, copying the stream from the given
 * address in 8 KB chunks into the app's files directory. Progress is published through the
 * volatile downloadState, so a read from another thread sees the latest value written here.
 */
package cn.pelderix.meetoftuhao.module.agoracall.core;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The voice-call plugin. downloadPlugin fetches it from the address given into the app's files
 * as name.apk; downloadState is 0 before (or after a failed download), 1 while, 2 when done.
 */
public class AgoraManager {
    private static final AgoraManager instance = new AgoraManager();
    public volatile int downloadState;

    public static AgoraManager getInstance() {
        return instance;
    }

    public void downloadPlugin(final String name, final String url) {
        // Set before the thread starts, so a caller reading the state right after this returns
        // already sees 1.
        downloadState = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(MyApplication.getInstance().getFilesDir(), name + ".apk");
                // try-with-resources closes both streams whether the copy succeeds or throws; an
                // existing file of the same name is overwritten.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    // Reached only after the whole stream was copied.
                    downloadState = 2;
                } catch (IOException e) {
                    // Removes the partial file so no half-written apk stays behind, and resets the
                    // state to 0 so a new download can be started.
                    file.delete();
                    downloadState = 0;
                    AppLogger.log("AgoraManager", url + " -> " + e);
                }
            }
        }).start();
    }
}
