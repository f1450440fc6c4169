package jp.brivilio.beetlemania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone's launcher and window system do, on the device stand-in, and plays
 * the steps given in -Dplay: "x,y" taps, "x,y,s" holds a touch for s seconds, "back" presses back.
 * After each step it saves the screen to target/screens/NN.png. The tests start the app through it
 * too.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	@Test
	public void play() throws Exception {
		start();
		new File("target/screens").mkdirs();
		save("start", 0);
		String play = System.getProperty("play", "").trim();
		String[] steps = play.isEmpty() ? new String[0] : play.split("\\s+");
		for (int i = 0; i < steps.length && !stack.isEmpty(); i++) {
			step(steps[i]);
			save(steps[i], i + 1);
		}
	}

	/** Saves the screen: the surface for the game, the window's views for the other activities. */
	void save(String step, int i) throws Exception {
		if (stack.isEmpty()) {
			System.out.println(step + " closed the app");
			return;
		}
		String name = String.format("target/screens/%02d.png", i);
		Bitmap shot = top() instanceof BeetleManiaActivity ? Device.shot() : window();
		try (FileOutputStream out = new FileOutputStream(name)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(step + " " + top().getClass().getSimpleName() + " " + name);
	}

	@After
	public void stop() {
		while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
	}

	/** Launches the app from the launcher and waits for its first frames. */
	BeetleManiaActivity start() throws Exception {
		launch(new Intent(Intent.ACTION_MAIN).setClassName("jp.brivilio.beetlemania", "jp.brivilio.beetlemania.BeetleManiaActivity"));
		Device.frames(3);
		return (BeetleManiaActivity) top();
	}

	Activity top() {
		return stack.peek().get();
	}

	MainView view() {
		return ((BeetleManiaActivity) stack.peekLast().get()).mainView;
	}

	Player player() throws Exception {
		Field p = MainView.class.getDeclaredField("p");
		p.setAccessible(true);
		return (Player) p.get(view());
	}

	/** Waits frame by frame until the condition, checked between two frames, holds. */
	void until(BooleanSupplier condition) {
		boolean[] met = new boolean[1];
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Device.frames(1)) {
			Device.run(() -> met[0] = condition.getAsBoolean());
			if (met[0]) return;
		}
		throw new AssertionError("the game never got there");
	}

	void step(String step) throws Exception {
		if (step.equals("back")) {
			Device.key(top(), KeyEvent.KEYCODE_BACK);
		} else {
			String[] a = step.split(",");
			float x = Float.parseFloat(a[0]), y = Float.parseFloat(a[1]);
			Device.touch(top(), MotionEvent.ACTION_DOWN, x, y);
			if (a.length > 2) Thread.sleep((long) (Float.parseFloat(a[2]) * 1000));
			else Device.frames(3);
			Device.touch(top(), MotionEvent.ACTION_UP, x, y);
		}
		// Lets the views' click and key handlers, posted for later, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Device.frames(3);
		follow();
	}

	/** Starts what the top activity started, and closes what finished, resuming the one below. */
	void follow() throws Exception {
		while (!stack.isEmpty()) {
			Intent next = shadowOf(top()).getNextStartedActivity();
			if (next != null) {
				launch(next);
			} else if (top().isFinishing()) {
				stack.pop().pause().stop().destroy();
				if (!stack.isEmpty()) stack.peek().resume();
				shadowOf(Looper.getMainLooper()).idle();
				Device.frames(3);
			} else {
				return;
			}
		}
	}

	void launch(Intent intent) throws Exception {
		if (!stack.isEmpty()) stack.peek().pause();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup());
		follow();
	}

	/** The window of an activity that draws no surface. */
	Bitmap window() {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
