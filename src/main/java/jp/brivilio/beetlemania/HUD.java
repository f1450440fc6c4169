package jp.brivilio.beetlemania;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued notices one at a time, oldest first.
 */
public class HUD 
{
	//アイテムを取った時などの画面上部に表示される通知
	int noticeCount = 0;
	List<String> list = new ArrayList<String>();
	
	void addNotice(String str)
	{
		list.add(str);
	}
	void notice(Canvas canvas, Paint pm)
	{
		int x = 0;
		if(!list.isEmpty()) {
			noticeCount++;
			int fontCenterPos = (Global.fieldX - (int)pm.measureText(list.get(0)))/2; 
			// Frames 1 to 9 slide in from the right at 28 px per frame, 10 to 39 stay centred, and
			// 40 to 59 slide left.
			if(noticeCount < 10) x = fontCenterPos + Global.fieldX / 2 - noticeCount * 28;
			if(noticeCount >= 10 && noticeCount < 40) x = fontCenterPos;
			if(noticeCount >= 40)x = fontCenterPos - (noticeCount - 40) * 28;
			if(noticeCount >= 60)
			{
				noticeCount = 0;
				// After 60 frames the notice is dropped and the next one starts.
				list.remove(0);
			}
			// The frame that drops a notice draws none; the next one starts on the following frame.
			else canvas.drawText(list.get(0), x, 300, pm);
		}
	}
}
