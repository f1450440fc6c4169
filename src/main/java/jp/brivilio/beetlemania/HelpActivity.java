/*
 * Builds the help screen in code. A vertical LinearLayout inside a ScrollView holds a heading, the
 * instructions, the help image, and a heading followed by one line for each item. The locale picks
 * the wording of the two headings only; the body text is the same in both branches.
 */
package jp.brivilio.beetlemania;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

public class HelpActivity extends Activity {
	ScrollView sv;
	LinearLayout li;
	ImageView img;
	/**
	 * Twenty views are created, but only the first nine are added to the layout.
	 */
	TextView[] txt = new TextView[20];

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// ScrollViewを生成
		sv = new ScrollView(this);
		li = new LinearLayout(this);
		li.setOrientation(LinearLayout.VERTICAL);
		
		img = new ImageView(this);
		// The help image is decoded at full resource size, and ScrollView lets it scroll when it
		// is taller than the screen.
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.help);
		img.setImageBitmap(bmp);

		for(int i = 0; i < 20; i++){
			txt[i] = new TextView(this);
			txt[i].setTextSize(16);
			txt[i].setText("");
		}
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		textParam.setMargins(0, 0, 0, 50);
		// Locale.JAPAN matches only ja_JP exactly, so any other locale, even another Japanese one,
		// gets the English headings.
		if(Locale.JAPAN.equals(Locale.getDefault())){
			txt[0].setTextSize(30);
			txt[0].setText("操作方法");
			txt[1].setText("移動＋ショットの領域をタッチすると、ショットを撃ちながら移動します。ショットを撃ちたくないときは、移動のみ領域をタッチしてください。");
			li.addView(txt[0]);
			li.addView(txt[1]);
			// The image is placed between the instructions and the item list.
			li.addView(img);
			
			txt[2].setTextSize(30);
			txt[2].setText("アイテムの説明");
			txt[3].setText("Collateral・・・爆発の半径と時間がアップ");
			txt[4].setText("Extreme Conditioning・・・移動速度アップ");
			txt[5].setText("Limit Break・・・敵がたくさん出現する");
			txt[6].setText("Invincible・・・無敵になる");
			txt[7].setText("Quick Revive・・・蘇生に必要な連打数が減少");
			txt[8].setText("Slow・・・敵の移動速度が半減");
			li.addView(txt[2]);
			li.addView(txt[3]);
			li.addView(txt[4]);
			li.addView(txt[5]);
			li.addView(txt[6]);
			li.addView(txt[7]);
			li.addView(txt[8]);
		}
		else
		{
			txt[0].setTextSize(30);
			txt[0].setText("How to play");
			txt[1].setText("移動＋ショットの領域をタッチすると、ショットを撃ちながら移動します。ショットを撃ちたくないときは、移動のみ領域をタッチしてください。");
			li.addView(txt[0]);
			li.addView(txt[1]);
			li.addView(img);
			
			txt[2].setTextSize(30);
			txt[2].setText("Items");
			txt[3].setText("Collateral・・・爆発の半径と時間がアップ");
			txt[4].setText("Extreme Conditioning・・・移動速度アップ");
			txt[5].setText("Limit Break・・・敵がたくさん出現する");
			txt[6].setText("Invincible・・・無敵になる");
			txt[7].setText("Quick Revive・・・蘇生に必要な連打数が減少");
			txt[8].setText("Slow・・・敵の移動速度が半減");
			li.addView(txt[2]);
			li.addView(txt[3]);
			li.addView(txt[4]);
			li.addView(txt[5]);
			li.addView(txt[6]);
			li.addView(txt[7]);
			li.addView(txt[8]);
		}
		// A ScrollView takes a single direct child, which is why every view is put into the
		// LinearLayout first.
		sv.addView(li);
		setContentView(sv);
	}
}
