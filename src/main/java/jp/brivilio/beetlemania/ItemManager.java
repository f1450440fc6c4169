/*
 * Runs the pickup items that defeated enemies can drop: a fixed pool of 16 item slots and, for
 * each of the 7 item types, a timed-effect state. create() fills the first free slot with a random
 * type, and the per-frame move() moves and draws each live item. On pickup, move() applies the
 * effect by writing straight into the Player's fields or EnemyManager's static pacing fields. It
 * then calls timeUp(), which counts each type's timer down by EnemyManager.dt and puts the
 * defaults back once the timer goes negative.
 */
package jp.brivilio.beetlemania;

public class ItemManager extends TokenManager{
	/**
	 * Size of the slot pool; once all 16 slots are alive, further drops are discarded.
	 */
	static final int ITEM_MAX=16;
	static final int ITEM_TYPE_MAX=7;
	Item item[];
	ItemState itemState[];
	boolean isItemOn;

	/**
	 * Per-type effect state, indexed by item type. A timer is only set for types 0, 2, 4, 5 and 6;
	 * types 1 and 3 take effect at once.
	 */
	class ItemState{
		float timer;
		boolean isValid;
	}

	public ItemManager(){
		isItemOn=true;
		item=new Item[ITEM_MAX];
		itemState=new ItemState[ITEM_TYPE_MAX];


		for(int i=0;i<ITEM_MAX;i++){
			item[i]=new Item();
		}
		for(int i=0;i<ITEM_TYPE_MAX;i++){
			itemState[i]=new ItemState();
		}

	}

	/**
	 * アイテム生成
	 */
	void create(int tx,int ty){

		// Scans for the first dead slot and stops there, so only one item is placed per call;
		// isItemOn comes from the "Itemkey" preference.
		if(isItemOn){
			for(int i=0;i<ITEM_MAX;i++){
				if(item[i].alive==false){
					item[i].x=tx;
					item[i].y=ty;
					item[i].alive=true;
					// Math.random() is in [0,1), so the type is 0..6; for example 0.99*7 truncates
					// to 6.
					item[i].type=(int)(Math.random()*ITEM_TYPE_MAX);
					break;
				}
			}
		}
	}
	
	void timeUp(Player p){
		for(int i=0;i<ITEM_TYPE_MAX;i++){
			// Timers start at 0 and stay negative after they expire, so the default values are
			// written again every frame until the next pickup of that type. Because the game sets
			// dt to 30/fps, a timer of 600 lasts about 20 seconds at any frame rate, and 900 lasts
			// about 30 seconds.
			itemState[i].timer-=EnemyManager.dt;
			if(itemState[i].timer<0){
				itemState[i].isValid=false;
				switch(i){
				case 0:
					p.maxSpeed=20;
					break;
				case 2:
					EnemyManager.enemyLimit=EnemyManager.ENEMY_DEF;
					EnemyManager.interval=EnemyManager.INTERVAL_DEF;
					break;
				case 4:
					p.dyingTime=15;
					break;
				case 5:
					EnemyManager.delay=1.0f;
					break;
				case 6:
					p.shotInterval=10;
				default:
					break;
				}
			}
		}
	}
	/**
	 * アイテム移動
	 */
	void move(Player p,HUD hud,EventManager ev){
		String str;

		for(int i=0;i<ITEM_MAX;i++){
			// Every slot is moved, dead or alive; only live slots are tested for pickup and drawn.
			item[i].move();
			if(item[i].alive){
				// The pickup test uses the player's collision radius against the item's radius.
				if(Global.hitDetect(p.x,p.y,p.collision,item[i].x,item[i].y,item[i].radius)){
					itemState[item[i].type].isValid=true;
					switch(item[i].type){
					case 0:
						itemState[item[i].type].timer=600;
						p.maxSpeed=80;
						hud.addNotice("Extreme Conditioning");
						break;
					case 1:
						p.deadCount=0;
						hud.addNotice("Quick Revive");
						break;
					case 3:
						hud.addNotice("Invincible");
						p.setInvincible(ev);
						break;
					case 2:
						hud.addNotice("Limit Break");
						itemState[item[i].type].timer=900;
						EnemyManager.enemyLimit=EnemyManager.ENEMY_MAX;
						EnemyManager.interval=5;
						break;
					case 4:
						hud.addNotice("Collateral");
						itemState[item[i].type].timer=600;
						p.dyingTime=30;
						break;
					case 5:
						hud.addNotice("Slow");
						itemState[item[i].type].timer=600;
						EnemyManager.delay=0.5f;
						break;
					case 6:
						hud.addNotice("Rapid Fire");
						itemState[item[i].type].timer=600;
						p.shotInterval=3;
						break;
					default:
						break;
					}
					// The slot is freed after the effect is applied, but it is still drawn below
					// for this one frame.
					item[i].alive=false;
				}
				canvas.drawBitmap(bmp.item,item[i].ltx,item[i].lty,null);
				str="A";
				// Picks the one-letter label for the item's type; "A" is only left in place for a
				// type outside 0..6.
				switch(item[i].type){
				case 0:
					str="E";
					break;
				case 1:
					str="Q";
					break;
				case 2:
					str="L";
					break;
				case 3:
					str="I";
					break;
				case 4:
					str="C";
					break;
				case 5:
					str="S";
					break;
				case 6:
					str="R";
					break;
				default:
					break;
				}
				// Centres the letter 20 units in from the icon's left edge, with its baseline 30
				// units below the icon's top edge.
				canvas.drawText(str, item[i].ltx+20-pm.text.measureText(str)/2, item[i].lty+30, pm.text);
			}
		}
		// Effect timers run after this frame's pickups, so a fresh 600 has already lost one dt by
		// the end of the frame.
		timeUp(p);
	}
}
