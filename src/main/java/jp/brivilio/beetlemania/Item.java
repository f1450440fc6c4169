/*
 * Moves a falling item down by 10 times EnemyManager.dt each step, with the compound assignment
 * truncating the result back to int, sets its top-left drawing point 20 pixels above and to the
 * left of its centre, and marks it dead once it falls below the field.
 */
package jp.brivilio.beetlemania;

public class Item
{
	final int vy = 10;
	boolean alive;
	int x, y;
	int ltx, lty;
	float radius = 20;
	int type;
	void move()
	{
		y += vy * EnemyManager.dt;
		ltx = x - 20;
		lty = y - 20;
		if(y > Global.fieldY) alive = false;
	}
}
