/*
 * Turns raw touch events into state that callers poll: a position scaled down by rate, whether a
 * finger is down, and a release count and flag. Nothing here clears isUp, so readers reset it
 * after handling a release.
 */
package jp.brivilio.beetlemania;

import android.view.MotionEvent;

public class TouchManager {
    // タッチイベント関連
    int action=-1;
    float x,y;
    int upCount=0;
    boolean isTouching=false;
    boolean isUp=false;
    boolean back=false;

    TouchManager() {
    }

    void touchEvent(MotionEvent event, float rate) {
        action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Dividing by rate undoes the screen scale, e.g. 540 px at rate 1.5 gives 360.
                x = event.getX() / rate;
                y = event.getY() / rate;
                isTouching=true;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX() / rate;
                y = event.getY() / rate;

                isTouching=true;
                break;

            case MotionEvent.ACTION_CANCEL:
                isTouching=false;
                break;
            case MotionEvent.ACTION_UP:
                // x and y keep the last down or move point.
                upCount++;
                isTouching=false;
                isUp=true;
                break;
            default:
                break;
        }
    }
}
