/*
 * Measures frame timing with System.currentTimeMillis. It counts frames per one-second window,
 * measures the time between calls, and paces frames by comparing the time spent in the current
 * window with fix times the frame count. GetFPS advances the counter that isAbleToGoNext reads, so
 * pacing only works if GetFPS is called once per frame.
 */
package jp.brivilio.beetlemania;

public class FPSManager  {
	int counter = 0;
	int lastFPS = 0;
	float lastFPS2 = 0;
	float fix = 33.33f;	//動的FPSのばらつきを抑える修正値
	float dt = 1;
	long beforeTime = System.currentTimeMillis();
	long previousTime = System.currentTimeMillis();
	long beforeTime2;
	
	FPSManager()
	{
	}
	
	//現在のFPSを直接返す
	float GetInstantFPS()
	{
		// dt is in milliseconds here; if two calls land in the same millisecond it is 0 and the
		// result is infinite.
		dt = System.currentTimeMillis() - previousTime;
		previousTime = System.currentTimeMillis();
		return 1000f / dt;
	}
	
	//直近1秒間のフレーム数を返す
	int GetFPS(){
		long currentTime = System.currentTimeMillis();
		if(currentTime - beforeTime >= 1000)
		{
			beforeTime = currentTime;
			lastFPS = counter;
			counter = 0;
		} else counter++;
		return lastFPS;
	}
	
	boolean isAbleToGoNext()
	{
		// With fix at 33.33, the 15th frame has to wait until 500 ms of the window have passed,
		// which holds the game to about 30 frames per second.
		return (System.currentTimeMillis() - beforeTime >= fix * counter) ? true : false;
	}
}
