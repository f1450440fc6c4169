/*
 * Keeps a ring of 20 reusable shots that are fired from the player's position, moved and tested
 * against every enemy each frame. A frame-count reload set from Player.shotInterval spaces the
 * shots out. Kills add score, may drop an item, and play a sound.
 */
package jp.brivilio.beetlemania;

public class ShotManager extends TokenManager{
	final int SHOT_MAX=20;

	Shot[] shot;
	private int index=0;
	/**
	 * Frames left before the next shot. With shotInterval 10, the shot frame sets 10 and move()
	 * brings it to 9, so the next shot comes 10 frames later.
	 */
	private int reload=0;

	ShotManager(){
		shot=new Shot[SHOT_MAX];
		for(int i=0;i<SHOT_MAX;i++){
			shot[i]=new Shot();
		}
	}

	/**
	 * 弾を登録する
	 */
	void create(Player p){
		if(reload==0&&p.alive&&!p.dying){
			shot[index].x=p.x;
			shot[index].y=p.y;
			// Wrapping overwrites the oldest shot, so at most 20 are ever in flight.
			index++;
			if(index>=SHOT_MAX){
				index=0;
			}
			reload=p.shotInterval;

		}

	}

	/**
	 * 弾の移動・ヒット時の処理
	 */
	void move(Player p,EnemyManager enemy,ItemManager item){
		for(int i=0;i<SHOT_MAX;i++){
			shot[i].move();
			for(int j=0;j<EnemyManager.ENEMY_MAX;j++){
				// Enemies still at y 25 or above, or already dying, are neither hit nor scored.
				if(enemy.en[j].alive&&enemy.en[j].dying==false&&enemy.en[j].y>25){
					if(Global.hitDetect(shot[i].x,shot[i].y,shot[i].radius,enemy.en[j].x,enemy.en[j].y,enemy.en[j].radius)){
						// The shot is not parked on a hit, so it keeps flying and can damage other
						// enemies.
						enemy.en[j].hp--;
					}
					if(enemy.en[j].hp<=0){
						p.score+=1;
						if(enemy.en[j].type==1){
							p.score+=499999;
						}
						// Each kill has a 10% chance to drop an item at the enemy's position.
						if(Math.random()<0.1){
							item.create((int)enemy.en[j].x,(int)enemy.en[j].y);
						}
						enemy.en[j].die();

						snd.play(0);
					}
				}
			}
			canvas.drawBitmap(bmp.bullet,shot[i].x-8,shot[i].y-8,null);
			canvas.drawCircle(shot[i].x,shot[i].y,shot[i].radius,pm.text);
		}

		// Reload counts frames, not dt, so the spacing of shots in time depends on the frame rate.
		if(reload>0){
			reload--;
		}
	}
}
