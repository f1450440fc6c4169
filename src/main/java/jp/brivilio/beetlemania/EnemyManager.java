/*
 * Runs a fixed pool of Enemy slots. It spawns enemies into free slots, and on each frame it moves,
 * collides, draws and scores them. Killed enemies become blasts that kill other enemies they
 * touch, and each chained kill is worth double the last. The canvas, bitmaps, paints and sound
 * used here are inherited from TokenManager, so they must be set before move() is called. dt,
 * delay, interval and enemyLimit are static, so they are shared with Enemy and Item and by every
 * manager instance.
 */
package jp.brivilio.beetlemania;

public class EnemyManager extends TokenManager
{
	final static int ENEMY_DEF = 64;
	final static int ENEMY_MAX = 128;
	final static int INTERVAL_DEF = 15;
	/**
	 * The limit can change while a game runs; init() puts it back to ENEMY_DEF, and it must never
	 * go above ENEMY_MAX, the array size.
	 */
	static int enemyLimit = ENEMY_DEF;
	static int interval = INTERVAL_DEF;
	static float delay = 1;	
	static float dt = 1;
	/**
	 * Every slot is allocated up front, so spawning never creates objects and en[i] is never null.
	 */
	Enemy[] en = new Enemy[ENEMY_MAX];
	boolean isShowHitEffect = false;
	
	public EnemyManager()
	{
		for(int i = 0; i < ENEMY_MAX; i++)
		{
			en[i] = new Enemy();
		}
	}
	
	void init()
	{
		enemyLimit = ENEMY_DEF;
		interval = INTERVAL_DEF;
	}

	/**
	 * Drawing happens inside this loop, so the draw order follows the slot order.
	 */
	void move(Player player)
	{
		for(int i = 0; i < ENEMY_MAX; i++)
		{
			if(en[i].alive)
			{
				en[i].move();
				if(!player.invincible)
				{
					if(Global.hitDetect(player.x, player.y, player.collision, en[i].x, en[i].y, en[i].radius))
						{
							player.stun();
						}
				}
				if(en[i].type == 0) canvas.drawBitmap(bmp.enemy, en[i].ltx, en[i].lty, null);
				if(en[i].type == 1)
				{
					// A type 1 enemy is drawn with the alpha paint on every odd hp value, so it
					// flickers as its hp drops.
					if(en[i].hp % 2 == 0) canvas.drawBitmap(bmp.enemy2, en[i].ltx, en[i].lty, null);
					else canvas.drawBitmap(bmp.enemy2, en[i].ltx, en[i].lty, pm.alpha);
				}
			}
			if(en[i].dying)
			{
				if(isShowHitEffect)
				{
					// Each particle flies out from the centre at 4 pixels per unit of dyingCount
					// along its own random angle; the -8 offsets centre the sprite.
					canvas.drawBitmap(bmp.bullet, en[i].x-8f + en[i].dyingCount*4f*(float)Math.cos(en[i].deathEffectRad[0]), 
							en[i].y-8f + en[i].dyingCount*4f* (float)Math.sin(en[i].deathEffectRad[0]), pm.text);
					canvas.drawBitmap(bmp.star[0], en[i].x-8f + en[i].dyingCount*4f*(float)Math.cos(en[i].deathEffectRad[1]), 
							en[i].y-8f + en[i].dyingCount*4f* (float)Math.sin(en[i].deathEffectRad[1]), pm.text);
					canvas.drawBitmap(bmp.star[1], en[i].x-8f + en[i].dyingCount*4f*(float)Math.cos(en[i].deathEffectRad[2]), 
							en[i].y-8f + en[i].dyingCount*4f* (float)Math.sin(en[i].deathEffectRad[2]), pm.text);
					canvas.drawBitmap(bmp.star[2], en[i].x-8f + en[i].dyingCount*4f*(float)Math.cos(en[i].deathEffectRad[3]), 
							en[i].y-8f + en[i].dyingCount*4f* (float)Math.sin(en[i].deathEffectRad[3]), pm.text);
				}
				else {
					canvas.drawCircle(en[i].x, en[i].y, en[i].dyingCount * 4, pm.hitEffect);
				}
				if(en[i].combo > 0) 
				{
					// The label shows 2^(combo+1), capped at 32768: a combo of 1 shows 4, and a
					// combo of 14 or more shows 32768.
					canvas.drawText("" + Math.min((int)Math.pow(2, en[i].combo+1), 32768), en[i].x - 10, en[i].y - en[i].dyingCount, pm.text);
				}
				en[i].dyingCount += dt;
				// The blast lasts as long as player.dyingTime, so whatever changes that value also
				// changes how long the explosion lasts.
				if(en[i].dyingCount > player.dyingTime) en[i].dying = false;
				for(int j = 0; j < ENEMY_MAX; j++)
				{
					// Only enemies lower than y 25 can be caught, so enemies still entering from
					// the spawn height of -20 are spared.
					if(en[j].alive && !en[j].dying && en[j].y > 25)
					{
						//当たり判定
						if(Global.hitDetect(en[i].x, en[i].y, en[i].dyingCount * 4 - 4, en[j].x, en[j].y, en[j].radius))
						{
							// hp drops once for each frame of overlap, so a type 1 enemy with 500
							// hp has to sit inside blasts for 500 frames in total.
							en[j].hp--;
						}
						//敵が倒れた処理
						if(en[j].hp <= 0)
						{
							en[j].hp--;
							// The victim takes the blast's combo plus one, so chained kills score
							// 4, 8, 16 and so on.
							en[j].combo = en[i].combo + 1;
							player.score += Math.min(Math.pow(2, en[j].combo+1), 32768);
							player.enemyKill++;
							en[j].die();
							snd.play(0);
						}
					}
				}
			}
		}
	}
	void create(int type)
	{
		// Only the first enemyLimit slots are searched, and at most one enemy is made per call; if
		// none of those slots is free, nothing is spawned.
		for(int i = 0; i < enemyLimit; i++)
		{
			if(!en[i].alive && !en[i].dying)
			{
				if(type == 0)
				{
					en[i].x = (float)(Global.fieldX * Math.random());
					en[i].y = -20;
					// The horizontal speed is between 5 and 10, and the sign is picked at random
					// as -1 or +1.
					en[i].vx = (float)(Math.random() * 5 + 5) * (Global.rnd.nextInt(2)*2 - 1);
					en[i].vy = 0;
					en[i].combo = 0;
					en[i].alive = true;
					en[i].type = 0;
					en[i].hp = 1;
				}
				else if(type == 1)
				{
					en[i].x = Global.fieldX/2;
					en[i].y = 50;
					en[i].vx = 10;
					en[i].vy = 0;
					en[i].combo = 0;
					en[i].alive = true;
					en[i].type = 1;
					en[i].hp = 500;
				}
				
				
				return;
			}
		}
	}
	
	/**
	 * Only alive is cleared, so enemies that are already dying finish their blast animation.
	 */
	void reset()
	{
		for(int i = 0; i < ENEMY_MAX; i++)
		{
			en[i].alive = false;
		}
	}
}
