/*
 * Tests the game rules by calling the managers directly, one frame's work per call, with no
 * activity. Before each test, TokenManager's shared static canvas, bitmaps, paints and sounds are
 * set up, and EnemyManager's static dt and delay are set to 1 so that each move is one plain step.
 */
package jp.brivilio.beetlemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on, one frame's work at a time. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	final Player p = new Player();
	final EnemyManager enemy = new EnemyManager();
	final ItemManager items = new ItemManager();

	@Before
	public void managers() {
		Context context = RuntimeEnvironment.getApplication();
		// The canvas is scrX by scrY, which is 600 by 1040.
		TokenManager.canvas = new Canvas(Bitmap.createBitmap(Global.scrX, Global.scrY, Bitmap.Config.ARGB_8888));
		TokenManager.bmp = new BitmapManager(context.getResources());
		TokenManager.pm = new PaintManager(context);
		TokenManager.snd = new SoundManager(context);
		EnemyManager.dt = 1;
		EnemyManager.delay = 1;
	}

	@Test
	public void shotKillScoresOneAndBlastChainKillsScoreCappedPowersOfTwo() {
		ShotManager shot = new ShotManager();
		Enemy first = AppTest.place(enemy.en[0], 300, 400);
		shot.shot[0].x = 300;
		shot.shot[0].y = 415;
		// A direct shot kill adds 1 to the score but does not count as an enemy kill.
		shot.move(p, enemy, items);
		assertTrue(first.dying);
		assertEquals(1, p.score);
		assertEquals(0, p.enemyKill);

		Enemy second = AppTest.place(enemy.en[1], 300, 400);
		// The second enemy dies in the first one's blast: combo 1 adds 4 points and counts one
		// kill.
		enemy.move(p);
		assertEquals(1, second.combo);
		assertEquals(1 + 4, p.score);
		assertEquals(1, p.enemyKill);

		first.combo = 20;
		AppTest.place(enemy.en[2], 300, 400);
		enemy.move(p);
		// With combo 20, the chain score is capped at 32768, which is 2 to the 15th.
		assertEquals(1 + 4 + 32768, p.score);
		assertEquals(2, p.enemyKill);
	}

	@Test
	public void itemsDropOnlyWhenItemkeyIsOn() {
		items.isItemOn = false;
		items.create(300, 400);
		assertFalse(items.item[0].alive);
		items.isItemOn = true;
		items.create(300, 400);
		assertTrue(items.item[0].alive);
	}

	@Test
	public void eventFiresOnceAnIntervalHasPassed() {
		EventManager ev = new EventManager();
		ev.time = 10;
		// At time 10, this records 10 as event 0's base.
		ev.setPreviousTime(0);
		ev.time = 24;
		assertFalse(ev.isEventTime(0, 15));
		ev.time = 25;
		// 25 is 15 after the base of 10, so the event fires, and firing moves the base to 25; an
		// immediate recheck is false, and 40 fires again.
		assertTrue(ev.isEventTime(0, 15));
		assertFalse(ev.isEventTime(0, 15));
		ev.time = 40;
		assertTrue(ev.isEventTime(0, 15));
	}

	@Test
	public void enemiesBounceOffTheWallsAndTheFloor() {
		Enemy e = AppTest.place(new Enemy(), -1, 300);
		e.vx = -5;
		e.move();
		assertTrue(e.vx > 0);
		e.move();
		// The velocity is flipped only while moving outward, so an enemy still outside is not
		// turned back.
		assertTrue("still outside, not flipped back", e.x < 0 && e.vx > 0);
		AppTest.place(e, Global.fieldX + 1, 300).vx = 5;
		e.move();
		assertTrue(e.vx < 0);
		AppTest.place(e, 300, 799).vy = 11;
		e.move();
		// The enemy ends at 799 + 11 + 0.35 − 0.011 = 810.339, which is past the 800 floor, so it
		// is reflected to 1600 − 810.339 = 789.661.
		assertEquals(Global.fieldY * 2 - (799 + 11 + 0.35f - 0.011f), e.y, 0.001);
		assertTrue(e.vy < 0);
	}

	@Test
	public void shotsReloadAndOverwriteTheOldestOfTwenty() {
		ShotManager shot = new ShotManager();
		p.shotInterval = 2;
		// Twenty-one rounds each add one shot into a ring of 20, so round 20 overwrites slot 0
		// with x 20.
		for (int i = 0; i <= 20; i++) {
			p.x = i;
			shot.create(p);
			shot.create(p);
			shot.move(p, enemy, items);
			shot.move(p, enemy, items);
		}
		assertEquals(20, shot.shot[0].x, 0);
		assertEquals(1, shot.shot[1].x, 0);
		assertEquals(19, shot.shot[19].x, 0);
	}

	@Test
	public void noticesShowOneAtATimeForSixtyFrames() {
		HUD hud = new HUD();
		hud.addNotice("Slow");
		hud.addNotice("Invincible");
		// Fifty-nine draws still show the first notice; the sixtieth draw removes it.
		for (int i = 0; i < 59; i++) hud.notice(TokenManager.canvas, TokenManager.pm.notice);
		assertEquals("Slow", hud.list.get(0));
		hud.notice(TokenManager.canvas, TokenManager.pm.notice);
		assertEquals(List.of("Invincible"), hud.list);
	}
}
