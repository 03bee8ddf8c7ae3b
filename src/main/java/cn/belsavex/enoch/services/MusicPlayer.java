/*
 * Plays a raw audio resource on a pool thread and reports to an optional listener whether playback
 * started. Each call builds its own MediaPlayer. The player is released on completion or when
 * setup throws.
 */
package cn.belsavex.enoch.services;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.com.lonsee.utils.ELog;
import cn.com.lonsee.utils.UtilsTheadPool;

import java.io.IOException;

public class MusicPlayer {
    /**
     * 播放音乐
     */
    public static void start(final Context context, int res, boolean loop, OnPlayMusicStatusListener listener) {
        // Zero is taken as "no sound", so the call returns without starting a thread or calling
        // the listener.
        if (res == 0) {
            return;
        }

        UtilsTheadPool.runThead(() -> {
            // The class lock lets only one player be built and started at a time. It is let go
            // once start returns, so clips that overlap can still play together.
            synchronized (MusicPlayer.class) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(loop);
                try {
                    AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(res);
                    ELog.i("MusicPlayer", "url=" + res);
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    // The descriptor can be closed once setDataSource has been given its offset
                    // and length.
                    assetFileDescriptor.close();

                    // A clip that ends is released. Returning false lets MediaPlayer go on to call
                    // its completion listener after an error, which releases it too.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    // An error during playback can come after isPlaySuccess(true) was already
                    // sent, so a listener may get true and then false for the same clip.
                    mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                        if (listener != null) {
                            listener.isPlaySuccess(false);
                        }
                        return false;
                    });

                    // prepare blocks this pool thread until the resource is decoded, which is why
                    // the work runs off the caller's thread.
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    if (listener != null) {
                        listener.isPlaySuccess(true);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    if (listener != null) {
                        listener.isPlaySuccess(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    if (listener != null) {
                        listener.isPlaySuccess(false);
                    }
                }
            }

        });
    }

    public interface OnPlayMusicStatusListener {
        void isPlaySuccess(boolean isSuccess);
    }
}
