/*
 * Loads two sound effects into a SoundPool on the media stream and plays them at one gain, read
 * from the media volume when the object is built. Later system volume changes do not reach play.
 * Playback stays silent until isSEon is set true.
 */
package jp.brivilio.beetlemania;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
    // サウンドプール関連
    SoundPool soundPool;
    int[] soundIds;
    final int SE_MAX = 2;
    /**
     * Each index here is an id for play. The constructor loads SE_MAX entries, so this array needs
     * at least SE_MAX items.
     */
    int[] soundResources = {R.raw.poko, R.raw.hit};
    boolean isSEon;
    float vol = 0;

    SoundManager(Context context) {
        // 現在のボリューム値を取得して正規化
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume =
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales the media volume, the stream the pool plays on, into a 0 to 1 playback gain, e.g.
        // 5 of 15 gives about 0.33.
        vol = (float)streamVolume / maxVolume;

        soundPool = new SoundPool(SE_MAX, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[SE_MAX];
        for(int i=0;i<SE_MAX;i++) {
            soundIds[i]=soundPool.load(context, soundResources[i],1);
        }

    }

    // サウンドを鳴らす
    void play(int id) {
        if (isSEon) {
            // id indexes soundIds, so it must be below SE_MAX.
            soundPool.play(soundIds[id], vol, vol, 0, 0, 1.0f);
        }
    }
}
