/*
 * Plays the whole app through Play, as a user would. Each test launches it, taps window pixels,
 * presses back and then waits with until, frame by frame, for the game state it expects. Any test
 * that writes game fields does so inside Device.run, so the render thread never draws a half-made
 * change. The helpers set up enemies, items and settings rows, and the tests then check scores,
 * timers, enemy limits, sounds, preferences and which activity is on top.
 */
package jp.brivilio.beetlemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The app, played on the device stand-in as a user plays it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * These are the check-box values the factory reset must restore; the reset test first writes
	 * the opposite of each one so that a restore can be seen.
	 */
	static final Map<String, Boolean> DEFAULTS = Map.of("FPSkey", false, "GameSpeedkey", true, "Itemkey", true,
			"Backgroundkey", false, "HitEffectKey", false, "SEkey", true, "Fullscreenkey", false);
	final Play app = new Play();
	/**
	 * These are the app's default preferences, so a test can set a value before launch and read
	 * back what the app wrote.
	 */
	final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@After
	public void stop() {
		// Pops and destroys every activity still on Play's stack; a second call does nothing once
		// the stack is empty, so tests that call stop themselves are unaffected.
		app.stop();
	}

	/** Launches the app and taps Start. */
	MainView game() throws Exception {
		app.start();
		// This is Start's middle in game units, which is also its pixel position on the default
		// screen.
		app.step("300,500");
		return app.view();
	}

	/** Puts a still enemy at x, y. */
	static Enemy place(Enemy e, float x, float y) {
		e.alive = true;
		e.dying = false;
		// Type 0 is the ordinary enemy; the boss test looks for type 1 instead.
		e.type = 0;
		// With one hit point, a single shot or blast kills it.
		e.hp = 1;
		e.x = x;
		e.y = y;
		e.vx = e.vy = 0;
		return e;
	}

	/** Drops an item of a type onto the player. */
	static void drop(Item item, int type, Player p) {
		// Sets every field between two frames, so the next frame sees a whole item and its pickup
		// check finds it over the player.
		Device.run(() -> {
			item.alive = true;
			item.type = type;
			item.x = p.x;
			item.y = p.y - 15;
		});
	}

	/** Taps a row of the settings list. */
	void click(int row) throws Exception {
		// The row counts the list's shown children in the settings layout's order; the tests use 5
		// for the sound-effect box, 7 for help and 8 for factory reset.
		View v = ((PreferenceActivity) app.top()).getListView().getChildAt(row);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Taps the row's middle in window pixels.
		app.step((at[0] + v.getWidth() / 2) + "," + (at[1] + v.getHeight() / 2));
	}

	@Test
	public void launchShowsTheTitleWithDefaultsSoundsAndVersion() throws Exception {
		// Written before launch, because the activity reads it while setting up its window, as the
		// flag check below shows.
		pref.edit().putBoolean("Fullscreenkey", true).commit();
		Activity activity = app.start();
		MainView view = app.view();
		assertEquals(MainView.Scene.TITLE, view.scene);
		// Both are read with false as the fallback, so passing means the app itself stored them as
		// true on launch.
		assertTrue(pref.getBoolean("SEkey", false) && pref.getBoolean("Itemkey", false));
		for (int res : view.sound.soundResources) assertNotNull(activity.getResources().openRawResourceFd(res));
		// A positive id means the SoundPool loaded that sound.
		assertTrue(view.sound.soundIds[0] > 0 && view.sound.soundIds[1] > 0);
		assertEquals("1.0", view.packageInfo.versionName);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	/**
	 * At mdpi, dp equal pixels, so the screen is 1000 by 1500. Height limits the scale, because
	 * 1500/1040 ≈ 1.44 is less than 1000/600 ≈ 1.67.
	 */
	@Test
	@Config(qualifiers = "w1000dp-h1500dp-mdpi")
	public void startOnATallerScreenScaledToItsHeight() throws Exception {
		app.start();
		// Scale 1500/1040: Start's middle, 300,500 in game units, is at 432,721.
		app.step("432,721");
		assertEquals(MainView.Scene.MAIN, app.view().scene);
	}

	@Test
	public void startThenHoldFiresAndSteers() throws Exception {
		MainView view = game();
		assertEquals(MainView.Scene.MAIN, view.scene);
		// Holds the touch for one second at y 850, which lies in the first touch band below the
		// 800-unit field.
		app.step("100,850,1");
		assertEquals(100, app.player().x);
		assertTrue(Arrays.stream(view.shot.shot).anyMatch(s -> s.x == 100 && s.y < Global.fieldY));
		assertTrue(Arrays.stream(view.enemy.en).anyMatch(e -> e.alive || e.dying));
	}

	@Test
	public void pickupShowsItsNoticeAndItsTimedEffectEnds() throws Exception {
		MainView view = game();
		Player p = app.player();
		drop(view.item.item[0], 0, p);
		// Item type 0 raises maxSpeed from 20 to 80 and queues its notice.
		app.until(() -> p.maxSpeed == 80 && view.hud.list.contains("Extreme Conditioning"));
		// Setting the timer to 1 makes the effect run out on the next frame.
		Device.run(() -> view.item.itemState[0].timer = 1);
		app.until(() -> p.maxSpeed == 20);
	}

	@Test
	public void limitBreakLastsUntilItsTimerRunsOut() throws Exception {
		MainView view = game();
		Player p = app.player();
		// Waits until the event clock has started, so the static limits hold their opening values.
		app.until(() -> view.ev.time > 1);
		assertEquals(64, EnemyManager.enemyLimit);
		assertEquals(15, EnemyManager.interval);
		// Item type 2 doubles enemyLimit and cuts the spawn interval from 15 to 5.
		drop(view.item.item[0], 2, p);
		app.until(() -> view.item.itemState[2].isValid);
		assertEquals(128, EnemyManager.enemyLimit);
		assertEquals(5, EnemyManager.interval);
		assertTrue(view.item.itemState[2].timer > 800);
		Device.run(() -> view.item.itemState[2].timer = 1);
		app.until(() -> EnemyManager.enemyLimit == 64 && EnemyManager.interval == 15);
	}

	@Test
	public void bossComesAtHundredKillsAndItsShotKillScores500000() throws Exception {
		MainView view = game();
		Player p = app.player();
		Device.run(() -> {
			// Clears all enemies and sets the kill count to 100 so that the boss spawns.
			view.enemy.reset();
			p.enemyKill = 100;
		});
		Enemy[] boss = new Enemy[1];
		// The boss is caught in an array because a lambda cannot assign to a local variable.
		app.until(() -> (boss[0] = Arrays.stream(view.enemy.en).filter(e -> e.alive && e.type == 1).findAny().orElse(null)) != null);
		assertEquals(500, boss[0].hp);
		long[] before = new long[1];
		Device.run(() -> {
			before[0] = p.score;
			boss[0].hp = 1;
			view.shot.shot[0].x = boss[0].x;
			// The shot is placed 15 below the boss's centre, the same offset RulesTest uses for a
			// hit.
			view.shot.shot[0].y = boss[0].y + 15;
		});
		app.until(() -> !boss[0].alive);
		// The score must rise by exactly 500000, so no other points came in while the shot landed.
		assertEquals(before[0] + 500000, p.score);
	}

	@Test
	public void stunRevivesWithTapsElseDiesAndRestarts() throws Exception {
		MainView view = game();
		Player p = app.player();
		// The last slot, placed on the player, stuns the player at the next collision.
		Device.run(() -> place(view.enemy.en[127], p.x, p.y));
		app.until(() -> p.dying);
		// Each tap lands in the lower band; eleven of them revive the player.
		for (int i = 0; i < 11; i++) app.step("300,1000");
		app.until(() -> !p.dying);
		assertTrue(p.alive && p.invincible);

		// Once invincibility is cleared, the same enemy stuns the player again.
		Device.run(() -> p.invincible = false);
		app.until(() -> p.dying);
		Device.run(() -> {
			// A dyingCount of 110 brings the stun close to death, and score 5 shows that
			// restarting resets it to 0.
			p.dyingCount = 110;
			p.score = 5;
		});
		app.until(() -> !p.alive);
		// On the dead screen, a tap restarts the game.
		app.step("300,300");
		app.until(() -> p.alive && !p.dying);
		assertEquals(0, p.score);
	}

	@Test
	public void backPausesLeavesTheGameThenCloses() throws Exception {
		MainView view = game();
		app.step("back");
		assertTrue(view.pause);
		app.step("300,500");
		assertFalse(view.pause);
		app.step("back");
		app.step("back");
		assertEquals(MainView.Scene.TITLE, view.scene);
		assertFalse(view.pause);
		// The activity is kept before the last back, because follow pops it from the stack once it
		// finishes.
		Activity activity = app.top();
		app.step("back");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scoresAreSavedOnPauseAndShownAgain() throws Exception {
		game();
		Player p = app.player();
		Device.run(() -> p.score = 1234);
		app.until(() -> p.hiScore == 1234);
		// Stopping pauses the activity, and that is when both scores are written to preferences.
		app.stop();
		assertEquals(1234, pref.getLong("Hiscorekey", 0));
		assertEquals(1234, pref.getLong("Scorekey", 0));
		app.start();
		assertEquals(1234, app.player().hiScore);
		assertEquals(1234, app.player().score);
	}

	@Test
	public void killAndStunSoundOnlyWithSEkey() throws Exception {
		for (boolean on : new boolean[] {true, false}) {
			// Written before each fresh launch, so the sound manager reads it at start.
			pref.edit().putBoolean("SEkey", on).commit();
			MainView view = game();
			Player p = app.player();
			Enemy[] target = new Enemy[1];
			Device.run(() -> {
				// Slot 126 is shot, which plays poko; slot 127 sits on the player, which plays
				// hit.
				target[0] = place(view.enemy.en[126], 300, 400);
				view.shot.shot[0].x = 300;
				view.shot.shot[0].y = 415;
				place(view.enemy.en[127], p.x, p.y);
			});
			app.until(() -> !target[0].alive && p.dying);
			ShadowSoundPool pool = shadowOf(view.sound.soundPool);
			assertEquals(on, pool.wasResourcePlayed(R.raw.poko));
			assertEquals(on, pool.wasResourcePlayed(R.raw.hit));
			app.stop();
		}
	}

	@Test
	public void configButtonOpensSettingsThatApplyOnReturn() throws Exception {
		app.start();
		// This taps the Config button on the title screen.
		app.step("300,630");
		assertTrue(app.top() instanceof ConfigActivity);
		click(5);
		assertFalse(pref.getBoolean("SEkey", true));
		app.step("back");
		assertTrue(app.top() instanceof BeetleManiaActivity);
		// The setting is read again once the game's surface is recreated on return.
		assertFalse(app.view().sound.isSEon);

		// A surface destroyed and made again at once leaves one render thread.
		Thread old = Device.screen.painter;
		// Destroy and create run between the same two frames, so the old thread sees no gap.
		Device.run(() -> {
			app.view().surfaceDestroyed(Device.screen);
			app.view().surfaceCreated(Device.screen);
		});
		old.join(5000);
		assertFalse(old.isAlive());
	}

	@Test
	public void helpFromSettingsInJapaneseAndEnglish() throws Exception {
		for (Locale locale : new Locale[] {Locale.JAPAN, Locale.US}) {
			Locale.setDefault(locale);
			app.start();
			app.step("300,630");
			click(7);
			HelpActivity help = (HelpActivity) app.top();
			boolean ja = locale == Locale.JAPAN;
			assertEquals(ja ? "操作方法" : "How to play", help.txt[0].getText().toString());
			assertEquals(ja ? "アイテムの説明" : "Items", help.txt[2].getText().toString());
			app.stop();
		}
	}

	@Test
	public void factoryResetFromSettingsRestoresTheDefaults() throws Exception {
		SharedPreferences.Editor changed = pref.edit();
		// Every default is inverted, so each restored value shows up as a change.
		DEFAULTS.forEach((key, value) -> changed.putBoolean(key, !value));
		changed.commit();
		app.start();
		app.step("300,630");
		click(8);
		assertEquals(app.top().getString(R.string.factory_reset), ShadowToast.getTextOfLatestToast());
		ConfigActivity config = (ConfigActivity) app.top();
		DEFAULTS.forEach((key, value) -> {
			// The fallback is the opposite of the expected value, so a missing key fails as well.
			assertEquals(key, value, pref.getBoolean(key, !value));
			// The check boxes also show the defaults, which proves ConfigActivity reloaded its
			// screen after the reset.
			assertEquals(key, value, ((CheckBoxPreference) config.findPreference(key)).isChecked());
		});
		// The fallback is true, so this passes only once the flag has been written back as false.
		assertFalse(pref.getBoolean("FactoryResetFlagKey", true));
	}
}
