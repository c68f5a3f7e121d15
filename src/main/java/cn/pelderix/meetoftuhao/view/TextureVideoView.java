/*
 * Plays a URL with a fresh MediaPlayer on each play call, drawing onto a Surface made from this
 * view's texture. The surface and the player can arrive in either order: play hands over whatever
 * surface exists, possibly null, and onSurfaceTextureAvailable attaches a later one to a player
 * already running. stop releases the player. Completion, or a failure to set the source, also
 * releases it before the listener is told.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays a video from its URL on this view. While it loads, the progress bar and the text show how
 * much is buffered; the listener hears when it starts and when it has played to its end.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface Listener {
        void onPrepared();

        void onCompleted();
    }

    private Listener listener;
    private MediaPlayer player;
    private Surface surface;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play(String url, final TextView text, final ProgressBar progress) {
        // Releases any earlier player first, so one view never drives two MediaPlayers.
        stop();
        text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                progress.setProgress(percent);
                // percent is how much is buffered, from 0 to 100; at 45 the bar is set to 45 and
                // the text reads 45%.
                text.setText(percent + "%");
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            // A source that can't be set ends the play as if it had finished: the player is
            // released and the listener hears onCompleted.
            completed();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void completed() {
        // Releasing before the callback lets the listener start a new play from onCompleted.
        stop();
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        // Returning true leaves the release of the SurfaceTexture to the TextureView.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
