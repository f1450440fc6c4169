/*
 * Decodes every game image once from the app resources, so the rest of the game can draw shared
 * Bitmap fields without decoding again. It also builds two derived images: a dying player sprite,
 * made by rotating the normal one, and a background cropped to the play field. One Matrix is
 * reused by every rotation call.
 */
package jp.brivilio.beetlemania;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapManager 
{
	Bitmap droid, droid2, droidDying, item;
	Bitmap enemy, enemy2;
	Bitmap button, back, bullet;
	Bitmap[] star = new Bitmap[3];
	private Matrix matrix = new Matrix();
	BitmapManager(Resources res)
	{
		droid = BitmapFactory.decodeResource(res, R.drawable.droid);
		droid2 = BitmapFactory.decodeResource(res, R.drawable.droid2);
		// This is derived from droid, so droid must already be decoded.
		droidDying = getRotateBitmap(droid, 90);
		enemy = BitmapFactory.decodeResource(res, R.drawable.enemy1);
		enemy2 = BitmapFactory.decodeResource(res, R.drawable.ufo);
		item = BitmapFactory.decodeResource(res, R.drawable.item);
		button = BitmapFactory.decodeResource(res, R.drawable.button);
		back = BitmapFactory.decodeResource(res, R.drawable.back);
		// The background is cropped from its top-left corner to exactly fieldX by fieldY.
		// Global.fieldX and Global.fieldY must be set before this constructor runs, and must not
		// exceed the image size, or createBitmap throws.
		back = Bitmap.createBitmap(back, 0, 0, Global.fieldX, Global.fieldY);
		bullet = BitmapFactory.decodeResource(res, R.drawable.bullet);
		star[0] = BitmapFactory.decodeResource(res, R.drawable.star_r);
		star[1] = BitmapFactory.decodeResource(res, R.drawable.star_g);
		star[2] = BitmapFactory.decodeResource(res, R.drawable.star_y);
	}
	
	/**
	 * The image is rotated about its own centre, and the size change is measured and offset by
	 * half. For example, a 40x60 source turned 90 degrees gives about 60x40, so bitdx is 20, bitdy
	 * is -20, and the translate is (-10, 10).
	 */
	Bitmap getRotateBitmap(Bitmap src, float degree) {
	    // Matrix を初期化
		float bitdx, bitdy;
	    // The shared matrix still holds the previous call's translation, so it has to be reset or
	    // the rotation would be compounded with it.
	    matrix.reset();
	    // 回転を設定
	    matrix.postRotate(degree, src.getWidth() / 2f, src.getHeight() / 2f);
	    // src から matrix の設定で bitmap インスタンスを生成
	    Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	    // 座標を調整
	    bitdx = bitmap.getWidth() - src.getWidth();
	    bitdy = bitmap.getHeight() - src.getHeight();
	    matrix.reset();
	    matrix.postTranslate(-bitdx / 2f, -bitdy / 2f);
	    // 生成した bitmap インスタンスに matrix を適用させる
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
