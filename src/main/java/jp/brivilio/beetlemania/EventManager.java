/*
 * Times recurring game events against one shared clock, time, which the caller advances. Each
 * event id keeps the time it last fired. isEventTime fires an event once its interval has passed
 * and restarts its wait. The id must be below 10.
 */
package jp.brivilio.beetlemania;

public class EventManager {
	private final int EVENT_MAX = 10;
	float time = 0;
	float[] previousTime = new float[EVENT_MAX];
	
	public EventManager()
	{
		
	}
	//イベント実行したらtrue
	//事前にsetPreviousTime関数を呼出しておくことが必要
	boolean isEventTime(int id, float interval)
	{
		boolean flag = false; //true:イベント実行された
		// For example, with an interval of 30, a previous time of 100 and time at 130, the event
		// fires and the stored time becomes 130.
		if(time >= previousTime[id] + interval)
		{
			previousTime[id] = time;
			flag = true;
		}
		return flag;
	}
	//同じ事象を何回も実行してしまわないようにこの関数を事前にコール
	void setPreviousTime(int id)
	{
		previousTime[id] = time;
	}
}
