/*
 * Moves a shot 15 units up per call and parks it off-screen past the top.
 */
package jp.brivilio.beetlemania;

public class Shot {
	float x;
	float y;
	float vy=-15;
	float radius=2;

	void move(){
		y+=vy;
		if(y<-10){
			x=-100;
		}
	}
}
