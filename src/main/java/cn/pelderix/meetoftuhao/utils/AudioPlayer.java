package cn.pelderix.meetoftuhao.utils;

import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

/**
 * Plays one dynamic's video in a row's TextureVideoView. One plays at a time: currentPlayer,
 * stopped when another starts.
 */
public class AudioPlayer {
    public static AudioPlayer currentPlayer;

    private final String url;
    private TextureVideoView videoView;

    /** cacheKey names the row's video; it is streamed from url, so nothing is kept under it. */
    public AudioPlayer(String url, String cacheKey) {
        this.url = url;
    }

    public void play(TextView text, TextureVideoView videoView, ProgressBar progress) {
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        currentPlayer = this;
        this.videoView = videoView;
        videoView.play(url, text, progress);
    }

    public void stop() {
        videoView.stop();
    }
}
