// Stand-in for a phone's display and touch panel, which Robolectric lacks (tests only): a SurfaceView
// shadow whose holder draws into a Bitmap while its activity is resumed, and touches and keys
// delivered to a window between two frames of the render thread.
package jp.brivilio.beetlemania;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

public class Device {
	/** Held by the render thread from lockCanvas to unlockCanvasAndPost, and by the device between frames. */
	static final ReentrantLock frame = new ReentrantLock();
	static final Condition drawn = frame.newCondition();
	/** The surface that was created last. */
	static Screen.Holder screen;

	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		@RealObject SurfaceView view;
		Holder holder;

		@Implementation
		protected SurfaceHolder getHolder() {
			if (holder == null) {
				holder = new Holder();
				((Activity) view.getContext()).registerActivityLifecycleCallbacks(holder);
			}
			return holder;
		}

		/** The surface is there while the activity is resumed, as on a phone. */
		class Holder extends FakeSurfaceHolder implements ActivityLifecycleCallbacks {
			Bitmap bitmap;
			Thread painter;
			long frames;

			@Override
			public Canvas lockCanvas() {
				frame.lock();
				if (bitmap == null) {
					frame.unlock();
					return null;
				}
				painter = Thread.currentThread();
				return new Canvas(bitmap);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				frames++;
				drawn.signalAll();
				frame.unlock();
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Posted, so the view has been laid out when the surface is made.
				view.post(() -> run(() -> {
					bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
					screen = this;
					for (SurfaceHolder.Callback c : getCallbacks()) {
						c.surfaceCreated(this);
						c.surfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
					}
				}));
			}

			@Override
			public void onActivityPaused(Activity activity) {
				run(() -> {
					bitmap = null;
					for (SurfaceHolder.Callback c : getCallbacks()) c.surfaceDestroyed(this);
				});
				if (painter != null) {
					try {
						painter.join(5000);
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
			}

			@Override public void onActivityCreated(Activity a, Bundle b) {}
			@Override public void onActivityStarted(Activity a) {}
			@Override public void onActivityStopped(Activity a) {}
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			@Override public void onActivityDestroyed(Activity a) {}
		}
	}

	/** Runs between two frames. */
	static void run(Runnable r) {
		frame.lock();
		try {
			r.run();
		} finally {
			frame.unlock();
		}
	}

	/** Waits until the render thread has drawn n more frames; returns at once when no surface is live. */
	static void frames(int n) {
		frame.lock();
		try {
			for (long end = screen == null ? 0 : screen.frames + n; screen != null && screen.bitmap != null && screen.frames < end; ) {
				if (!drawn.await(5, TimeUnit.SECONDS)) throw new AssertionError("no frame drawn");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} finally {
			frame.unlock();
		}
	}

	/** A copy of what the surface shows. */
	static Bitmap shot() {
		Bitmap[] copy = new Bitmap[1];
		run(() -> copy[0] = screen.bitmap.copy(Bitmap.Config.ARGB_8888, false));
		return copy[0];
	}

	/** The touch panel: one event at x, y of the window, in pixels. */
	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		View decor = activity.getWindow().getDecorView();
		run(() -> decor.dispatchTouchEvent(event));
		event.recycle();
	}

	/** A hardware key pressed and released. */
	static void key(Activity activity, int keyCode) {
		View decor = activity.getWindow().getDecorView();
		run(() -> {
			decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		});
	}
}
