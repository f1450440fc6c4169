/*
 * Holds one enemy's physics state and its death-effect state. EnemyManager reuses a fixed pool of
 * these objects, so alive and dying act as slot flags rather than object lifetimes. move() steps
 * the velocity and position, scaled by the manager's shared dt and delay. die() switches the enemy
 * from alive to dying and picks random effect angles.
 */
package jp.brivilio.beetlemania;

public class Enemy
{
	/**
	 * These are static, so every enemy shares one sprite size; it turns the centre x and y into
	 * the top-left ltx and lty used for drawing.
	 */
	static int width;
	static int height;
	int ltx, lty;
	float x, y, vx, vy;
	private final float AY = 0.35f;
	private final float AIR_RESISTANCE = 0.001f;
	float radius = 20;
	boolean alive = false;
	boolean dying = false;
	float dyingCount = 0f;
	int combo = 0;
	int hp = 1;
	int type = 0;
	float[] deathEffectRad = new float[4];
	void move()
	{
		// Velocity is updated before position, each step scaled by dt*delay, so a smaller delay
		// slows the whole motion, gravity included.
		vx += -vx * AIR_RESISTANCE * EnemyManager.dt * EnemyManager.delay;
		vy += (AY - vy * AIR_RESISTANCE) * EnemyManager.dt * EnemyManager.delay;
		// Type 1 enemies ignore gravity and move only sideways.
		if(type == 1) vy = 0;
		x += vx * EnemyManager.dt * EnemyManager.delay;
		y += vy * EnemyManager.dt * EnemyManager.delay;
		// A side wall flips vx only while the enemy is still heading outward, so an enemy already
		// past the edge is not flipped back and forth on every frame.
		if(x < 0)
		{
			if(vx < 0) vx *= -1;	
		}
		else if(x > Global.fieldX)
		{
			if(vx > 0) vx *= -1;
		}
		if(y >= Global.fieldY)
		{
			// The position is mirrored about the floor. With fieldY 800 and y 810, y becomes 790
			// and the enemy bounces upward.
			y = Global.fieldY * 2 - y;
			vy *= -1;
		}
		ltx = (int)x - width/2;
		lty = (int)y - height/2;
	}
	void die()
	{
		alive = false;
		dying = true;
		dyingCount = 0;
		// Four random angles between 0 and about 2π set the directions of the four death
		// particles.
		deathEffectRad[0] = (float)Math.random() * 6.28f;
		deathEffectRad[1] = (float)Math.random() * 6.28f;
		deathEffectRad[2] = (float)Math.random() * 6.28f;
		deathEffectRad[3] = (float)Math.random() * 6.28f;
	}	
}
