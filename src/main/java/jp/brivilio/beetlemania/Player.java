/*
 * Holds the player's position, score and life state, and draws the player through the shared
 * TokenManager canvas. move() chases the touch x each frame at maxSpeed*dt. shibou() runs three
 * states in turn: normal or invincible drawing, a dying countdown that rapid tapping can cancel,
 * and a dead state with a tap-to-restart area. Several fields (maxSpeed, dyingTime, shotInterval,
 * deadCount) are changed from outside by item effects.
 */
package jp.brivilio.beetlemania;

import android.graphics.RectF;

public class Player extends TokenManager{
	int maxSpeed=20;
	int width;
	int height;
	int x=300;
	int y=Global.fieldY;
	int ltx;//左上のx座標
	int lty;
	long score=0;
	long hiScore=0;
	float collision=10;

	boolean dying=false;
	boolean alive=true;
	boolean invincible=false;
	boolean animeNormal=true;
	float dyingCount=0;
	int shotCount=0;
	int deadCount=0;//復活回数のカウンタ
	int dyingTime=15;
	int shotInterval=10;
	int enemyKill=0;
	int bossCount=0;
	private float move;
	RectF rect;

	public Player(){
		rect=new RectF(30,30,150,100);
	}
	/**
	 * リスタート時の初期化
	 */
	void init(){
		dying=false;
		dyingCount=0;
		alive=true;
		shotCount=0;
		deadCount=0;
		invincible=false;
	}

	void move(){
		move=maxSpeed*EnemyManager.dt;
		// Stops overshoot. For example, with x=300, touch.x=310 and a step of 20, the step shrinks
		// to 10 and x lands exactly on 310 instead of jumping back and forth around it.
		if(Math.abs(x-touch.x)<move){//ズレ対策
			move=Math.abs(x-(int)touch.x);
		}
		if(x>touch.x){
			x-=move;
		}else{
			x+=move;
		}
		// Converts the centre to the top-left corner used for bitmap drawing.
		ltx=x-width/2;
		lty=y-height/2;
		if(score>hiScore){
			hiScore=score;
		}
	}

	/**
	 * スタン処理
	 */
	void stun(){
		// Only the first hit starts dying; upCount is zeroed so that revive taps are counted from
		// this moment.
		if(dying==false){
			dying=true;
			dyingCount=0;
			touch.upCount=0;
			snd.play(1);
		}
	}

	/**
	 * Stamps event slot 3, so the 180-unit invincibility check in shibou counts from now.
	 */
	void setInvincible(EventManager ev){
		invincible=true;
		ev.previousTime[3]=ev.time;
	}

	void shibou(EventManager ev,EnemyManager enemy){
		if(dying==false&&alive==true){
			if(invincible){
				// Slot 2 gates the sprite to flicker while invincible; slot 3 ends invincibility
				// after 180 units.
				if(ev.isEventTime(2,3)){
					canvas.drawBitmap(bmp.droid,ltx,lty,null);
				}
				if(ev.isEventTime(3,180)){
					invincible=false;
				}
			}else{
				if(animeNormal){
					canvas.drawBitmap(bmp.droid,ltx,lty,null);
				}else{
					canvas.drawBitmap(bmp.droid2,ltx,lty,null);
				}
				if(ev.isEventTime(1,10)){
					animeNormal=!animeNormal;
				}
			}
		}
		if(dying&&alive){
	        dyingCount+=EnemyManager.dt;
	        canvas.drawBitmap(bmp.droidDying,ltx,lty,null);
	        // Counts down from 3 in steps of 30 dt: 0..29 shows 3, 90..119 shows 0, and past 120
	        // the player is dead. The digit also rises by dyingCount mod 30.
	        canvas.drawText(""+(3-(int)(dyingCount/30f)),x,y-dyingCount%30f,pm.text);
	        if(dyingCount>120){
	        	alive=false;
	        }
	        // Each revive needs one more release than the last: 11 the first time, 12 the next.
	        // Quick Revive resets this by zeroing deadCount.
	        if(touch.upCount>deadCount+10){
	        	dying=false;
	        	invincible=true;
				ev.setPreviousTime(3);
	        	deadCount++;
	        }
			canvas.drawText(pm.getString(R.string.renda),(Global.scrX-pm.text.measureText(pm.getString(R.string.renda)))/2,360,pm.text);
			canvas.drawRect(Global.fieldX/2-150,400,Global.fieldX/2+150,440,pm.text);
			if(touch.upCount<=deadCount+10){
				// The integer step width is 300/(deadCount+10); with deadCount 0 each tap adds 30,
				// so 10 taps fill the bar.
				canvas.drawRect(Global.fieldX/2-150,401,Global.fieldX/2-150+300/(deadCount+10)*touch.upCount,440,pm.bar);
			}
	    }
		if(alive==false){
			// Once dead, deadCount is reused as a per-frame offset that floats the faded ghost and
			// its ring upward; init() zeroes it on restart.
			deadCount++;
			canvas.drawBitmap(bmp.droid,ltx,lty-deadCount,pm.alpha);
			rect.set(ltx,lty-30-deadCount,ltx+width,lty-20-deadCount);
			canvas.drawOval(rect,pm.ring);
			canvas.drawRect(0,200,Global.fieldX,400,pm.text);
			canvas.drawText(pm.getString(R.string.restart),(Global.scrX-pm.text.measureText(pm.getString(R.string.restart)))/2,320,pm.text);
			// A release inside the drawn 200..400 box resets the score, the enemies and the
			// player's state; the high score is kept.
			if(touch.y>200&&touch.y<400&&touch.isUp){
				score=0;
				alive=true;
				dying=false;
				enemy.reset();
				enemy.init();
				init();
			}
		}
	}
}
