/*
 * Hosts the whole game on a SurfaceView: it builds every manager, shares the bitmaps, sound,
 * paints and touch state through TokenManager's static fields, and runs a render loop on its own
 * thread. Each pass locks the surface canvas, publishes it to TokenManager.canvas, and draws
 * either the title scene or the main scene before posting the frame. The title scene turns touch
 * releases on its two buttons into a scene switch or a call that opens the config screen. The main
 * scene steps the player, enemies, items and shots, and its back-key handling switches between
 * play, pause and the title. Drawing uses fixed logical coordinates scaled by a factor worked out
 * in surfaceChanged.
 */
package jp.brivilio.beetlemania;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Draws the title or the game on its own thread, which loops while the thread field holds it.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	enum Scene{
		TITLE,
		MAIN;
	}

	/**
	 * The loop in run() continues only while this field holds the running thread. volatile makes
	 * the null written in surfaceDestroyed visible to that thread.
	 */
	private volatile Thread thread;
	private Canvas canvas;
	private SurfaceHolder holder;

    private Player p;

    /**
     * Height of the band under the field line where a touch fires shots; an equal band under it is
     * drawn as the no-shot area.
     */
    private final int shotAreaY=120;
    Rect rect;

    private float scale;

    private boolean isFpsFixed=false;
    private boolean isSpeedFixed=true;
    private boolean isBackShown=true;
    boolean isSEon=false;
    private Context context;
    boolean pause=false;

    Scene scene=Scene.TITLE;
    SoundManager sound;
    PaintManager pm;
    EnemyManager enemy;
    ShotManager shot;
    ItemManager item;
    FPSManager fps;
	EventManager ev;
	TouchManager touch;
	BitmapManager bm;
	HUD hud;

	PackageInfo packageInfo=null;

    public MainView(Context context){
    	super(context);
    	rect=new Rect();
    	p=new Player();
    	sound=new SoundManager(getContext());
    	pm=new PaintManager(getContext());
    	enemy=new EnemyManager();
    	shot=new ShotManager();
        item=new ItemManager();
    	fps=new FPSManager();
        ev=new EventManager();
        touch=new TouchManager();
        bm=new BitmapManager(getResources());
        hud=new HUD();

    	p.width=bm.droid.getWidth();
    	p.height=bm.droid.getHeight();
    	Enemy.width=bm.enemy.getWidth();
    	Enemy.height=bm.enemy.getHeight();

    	// These statics are shared by every TokenManager subclass, so they must be set before the
    	// render thread starts drawing.
    	TokenManager.bmp=bm;
    	TokenManager.snd=sound;
    	TokenManager.pm=pm;
    	TokenManager.touch=touch;

		this.context=context;
    	holder=getHolder();
    	holder.addCallback(this);

    	holder.setFixedSize(getWidth(),getHeight());

    	setFocusableInTouchMode(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder){
    	//フルスクリーン設定
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
    	// Fullscreen is read each time the surface is created, so a changed setting applies when
    	// the surface is next created.
    	boolean isFullscreen=pref.getBoolean("Fullscreenkey",false);
    	if(isFullscreen){
    		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}

    	// A new thread is started for each surface; the old one leaves its loop because the field
    	// no longer points to it.
    	thread=new Thread(this);
    	thread.setPriority(Thread.MAX_PRIORITY);
    	thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
    	thread=null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,int format,int width,int height){
    	// Fits the logical screen inside the surface while keeping its aspect ratio. When the
    	// surface is relatively taller than the logical screen, the width is the limit; otherwise
    	// the height is.
    	if((float)Global.scrY/Global.scrX<=(float)height/width){
    		scale=(float)width/Global.scrX;
    	}else{
    		scale=(float)height/Global.scrY;
    	}

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
    	// Touch coordinates are handled with the same scale that is used for drawing.
    	touch.touchEvent(event,scale);
    	return true;
    }

    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event){
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		// The flag is only consumed later by the scene code on the render thread.
    		touch.back=true;
    	}
    	return true;
    }

    /**
     * Saves both the high score and the current score so a later onResume can restore the score.
     */
    public void onPause(){//ハイスコアを記録
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e=pref.edit();
		e.putLong("Hiscorekey",p.hiScore);
		e.putLong("Scorekey",p.score);
		e.commit();
    }
    public void onResume(){//更新
    	SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
    	// Only the score is restored here; the high score is reloaded when run() starts.
    	p.score=pref.getLong("Scorekey",0);
    }

    @Override
    public void run(){
    	System.gc();

    	//設定読み込み
    	SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
    	// Settings are read once per thread start, so changes made in the config screen apply
    	// after the surface is created again.
    	isFpsFixed=pref.getBoolean("FPSkey",false);
    	isSpeedFixed=pref.getBoolean("GameSpeedkey",true);
    	isBackShown=pref.getBoolean("Backgroundkey",false);
    	item.isItemOn=pref.getBoolean("Itemkey",true);
    	sound.isSEon=pref.getBoolean("SEkey",false);
    	p.hiScore=pref.getLong("Hiscorekey",0);
    	enemy.isShowHitEffect=pref.getBoolean("HitEffectKey",false);

		try{
			packageInfo=context.getPackageManager().getPackageInfo("jp.brivilio.beetlemania", PackageManager.GET_META_DATA);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

    	// lockCanvas can return null, for example while the surface is going away; that pass then
    	// draws nothing and only loops again.
    	while(thread==Thread.currentThread()){
    		canvas=holder.lockCanvas();
    		if(canvas!=null){
    			// Every manager draws onto this shared canvas, so it is only valid between
    			// lockCanvas and unlockCanvasAndPost.
    			TokenManager.canvas=canvas;

    			if(scene==Scene.TITLE){
    				gameTitle();
    			}
    			if(scene==Scene.MAIN){
    				gameMain();
    			}

    			holder.unlockCanvasAndPost(canvas);

    			// In fixed-FPS mode the thread polls every millisecond until the FPSManager allows
    			// the next frame. An interrupt ends the wait early.
    			if(isFpsFixed){
    				while(true){
    					try{
    						Thread.sleep(1);
    						if(fps.isAbleToGoNext()){
    							break;
    						}
    					}catch(Exception e){
    						break;
    					}
    				}
    			}else{
    				try{
    					Thread.sleep(1);
    				}catch(Exception e){}
    			}
    		}
    	}
    }

    void gameTitle(){
		// Scaling first lets all the layout numbers below be logical-screen coordinates.
		canvas.scale(scale,scale);
		canvas.drawRGB(0,0,0);

		//Title
		canvas.drawText(pm.getString(R.string.title),(Global.scrX-pm.text.measureText(pm.getString(R.string.title)))/2,300,pm.text);
		canvas.drawText("High Score:"+p.hiScore,(Global.scrX-pm.text.measureText("High Score:"+p.hiScore))/2,360,pm.text);

		//Version
		canvas.drawText("ver."+packageInfo.versionName,(Global.scrX-pm.text.measureText("ver."+packageInfo.versionName))/2,820,pm.text);

		//Start Button
		canvas.drawBitmap(bm.button,(Global.scrX-bm.button.getWidth())/2,450,null);
		canvas.drawText("Start",(Global.scrX-pm.text2.measureText("Start"))/2,515,pm.text2);

		//Config Button
		canvas.drawBitmap(bm.button,(Global.scrX-bm.button.getWidth())/2,580,null);
		canvas.drawText("Config",(Global.scrX-pm.text2.measureText("Config"))/2,645,pm.text2);

		//touch&back event
		if(touch.isTouching){
			canvas.drawCircle(touch.x,touch.y,50,pm.ring);
		}
		if(touch.isUp){
			canvas.drawCircle(touch.x,touch.y,50,pm.bar);
		}
		// The Start button hit box spans 450..550 vertically, matching the bitmap drawn at y 450
		// with a 100-unit height assumed; the horizontal bounds come from the bitmap width.
		if(touch.isUp&&touch.x>(Global.scrX-bm.button.getWidth())/2&&touch.x<(Global.scrX+bm.button.getWidth())/2&&touch.y>450&&touch.y<550){
			scene=Scene.MAIN;
		}
		if(touch.isUp&&touch.x>(Global.scrX-bm.button.getWidth())/2&&touch.x<(Global.scrX+bm.button.getWidth())/2&&touch.y>580&&touch.y<680){
			ConfigManager.startConfigActivity(context);
		}
		// isUp is cleared every frame so that one release triggers at most one action.
		touch.isUp=false;
		// On the title scene, Back is never cleared; it closes the activity.
		if(touch.back){
			((Activity) context).finish();
		}
    }

    void gameMain(){
		canvas.scale(scale,scale);
        if(isSpeedFixed){
        	// Scales all per-frame movement to a 30 fps baseline: at 60 fps dt is 0.5 and at 15
        	// fps it is 2, so speed per second stays the same.
        	EnemyManager.dt=30.0f/fps.GetInstantFPS();
        }

        //背景
        canvas.drawRGB(0,0,0);
        if(isBackShown){
        	canvas.drawBitmap(bm.back,0,0,null);
        }
        canvas.drawLine(0,Global.fieldY,Global.fieldX,Global.fieldY,pm.text);
        // Draws the shot band from fieldY to fieldY+120, then the no-shot band from fieldY+120 to
        // fieldY+240.
        rect.set(0,Global.fieldY,Global.fieldX,Global.fieldY+shotAreaY);
        canvas.drawRect(rect,pm.shotArea);
        rect.set(0,Global.fieldY+shotAreaY,Global.fieldX,Global.fieldY+shotAreaY+shotAreaY);
        canvas.drawRect(rect,pm.noShotArea);
        canvas.drawLine(0,Global.fieldY+shotAreaY,Global.fieldX,Global.fieldY+shotAreaY,pm.text);
        canvas.drawLine(0,Global.scrY,Global.fieldX,Global.scrY,pm.text);

        // While paused, none of the steps below run; because entities draw themselves inside
        // move() and shibou(), only the background and the HUD text appear.
        if(pause==false){
	        if(p.alive&&!p.dying){
	        	p.move();
	        }

			//進行度管理
	        if(ev.isEventTime(4,900)){
				EnemyManager.interval=EnemyManager.INTERVAL_DEF;
				EnemyManager.enemyLimit=EnemyManager.ENEMY_DEF;
	        }

	        enemy.move(p);
	        item.move(p,hud,ev);

	        // The spawn period is read each frame, so an item that changes EnemyManager.interval
	        // takes effect at once.
	        if(ev.isEventTime(0,EnemyManager.interval)){
	        	enemy.create(0);
	        }
	        // Spawns a type-1 enemy once per 100 kills. For example, with bossCount 0, kill 100
	        // gives 100>99, so it spawns and bossCount becomes 100.
	        if((p.enemyKill-p.bossCount)>99){
	        	p.bossCount=p.enemyKill;
	        	enemy.create(1);
	        }

	        // A touch anywhere above the lower edge of the shot band asks for a shot; ShotManager
	        // applies the reload and the alive checks.
	        if(touch.isTouching&&touch.y<Global.fieldY+shotAreaY){
	        	shot.create(p);
	        }
	        shot.move(p,enemy,item);
	        // shibou draws the player and runs the dying, revive and restart states, so it comes
	        // after the other entities have moved.
	        p.shibou(ev,enemy);

	        hud.notice(canvas,pm.notice);
	        // Game time only advances while not paused, so event timers freeze during a pause.
	        ev.time+=EnemyManager.dt;
        }

        canvas.drawText(fps.GetFPS()+"fps",480,60,pm.text);
        canvas.drawText("Score:"+p.score,0,60,pm.text);
        canvas.drawText("Kill:"+p.enemyKill,0,90,pm.text);

        //ポーズ
        if(pause){
        	// A release while paused resumes play; it is read before isUp is cleared below.
        	if(touch.isUp){
        		pause=false;
        	}
        	canvas.drawText(pm.getString(R.string.pause_tap),(Global.scrX-pm.text.measureText(pm.getString(R.string.pause_tap)))/2,Global.scrY/2,pm.text);
        	canvas.drawText(pm.getString(R.string.pause_back),(Global.scrX-pm.text.measureText(pm.getString(R.string.pause_back)))/2,Global.scrY/2+50,pm.text);
        }
        touch.isUp=false;
        // Back toggles pause. Pressed while already paused, it also sends the game to the title,
        // with pause ending up false.
        if(touch.back){
        	if(pause){
        		scene=Scene.TITLE;
        	}
        	touch.back=false;
        	pause=!pause;
        }

    }
}
