/*
 * Builds the shared Paint presets used by every drawing call: white outlined text at 30 and 50 for
 * labels and buttons, half-transparent yellow rings for touch markers, red for bars, notices and
 * hit effects, a 128-alpha paint for the faded ghost, and two dark greys for the shot bands.
 * getString turns a resource id into text through the supplied Context.
 */
package jp.brivilio.beetlemania;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

public class PaintManager {
	Context context;
	Paint text;
	Paint text2;
	Paint bar;
	Paint alpha;
	Paint ring;
	Paint notice;
	Paint shotArea;
	Paint noShotArea;
	Paint hitEffect;

	PaintManager(Context context){
		this.context=context;
		text=new Paint();
		text2=new Paint();
		bar=new Paint();
		alpha=new Paint();
		ring=new Paint();
		notice=new Paint();
		shotArea=new Paint();
		noShotArea=new Paint();
		hitEffect=new Paint();

		text.setColor(Color.WHITE);
		text.setTextSize(30);
		text.setStyle(Paint.Style.STROKE);
		text.setAntiAlias(true);

		text2.setColor(Color.WHITE);
		text2.setTextSize(50);
		text2.setStyle(Paint.Style.STROKE);
		text2.setAntiAlias(true);

		bar.setColor(Color.RED);

		ring.setColor(Color.YELLOW);
		ring.setAlpha(128);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(3);
		ring.setAntiAlias(true);

		alpha.setAlpha(128);

		notice.setColor(Color.RED);
		notice.setTextSize(40);
		notice.setAntiAlias(true);

		hitEffect.setColor(Color.RED);
		hitEffect.setStyle(Paint.Style.STROKE);
		hitEffect.setAntiAlias(true);
		hitEffect.setStrokeWidth(2);

		shotArea.setColor(Color.rgb(32,32,32));

		noShotArea.setColor(Color.rgb(16,16,16));
	}

	String getString(int id){
		return context.getString(id);
	}
}
