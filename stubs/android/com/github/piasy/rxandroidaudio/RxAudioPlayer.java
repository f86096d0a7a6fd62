// Stand-in for RxAndroidAudio's player (not served by the package registries): plays the
// configured sound with Android's MediaPlayer; the Observable emits true once playing has
// finished, or an error if it could not play.
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import io.reactivex.Observable;

public class RxAudioPlayer {

    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> play(PlayConfig config) {
        return Observable.create(emitter -> {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(config.context, config.uri);
            player.setAudioStreamType(config.streamType);
            player.setLooping(config.looping);
            player.setOnCompletionListener(mp -> {
                mp.release();
                emitter.onNext(true);
                emitter.onComplete();
            });
            player.prepare();
            player.start();
        });
    }
}
