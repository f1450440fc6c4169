/*
 * Static holders that give any class the shared canvas and managers.
 */
package jp.brivilio.beetlemania;

import android.graphics.Canvas;

public class TokenManager {
    // 各マネージャーへの参照
    static Canvas canvas;
    static SoundManager snd;
    static TouchManager touch;
    static BitmapManager bmp;
    static PaintManager pm;
}
