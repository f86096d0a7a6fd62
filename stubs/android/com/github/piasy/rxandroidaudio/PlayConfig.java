// Stand-in for RxAndroidAudio (not served by the package registries): what to play, built as
// PlayConfig.uri(context, uri).looping(..).streamType(..).build().
package com.github.piasy.rxandroidaudio;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

public class PlayConfig {

    final Context context;
    final Uri uri;
    boolean looping;
    int streamType = AudioManager.STREAM_MUSIC;

    private PlayConfig(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static Builder uri(Context context, Uri uri) {
        return new Builder(new PlayConfig(context, uri));
    }

    public static class Builder {
        private final PlayConfig config;

        Builder(PlayConfig config) {
            this.config = config;
        }

        public Builder looping(boolean looping) {
            config.looping = looping;
            return this;
        }

        public Builder streamType(int streamType) {
            config.streamType = streamType;
            return this;
        }

        public PlayConfig build() {
            return config;
        }
    }
}
