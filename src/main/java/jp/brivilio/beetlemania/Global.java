package jp.brivilio.beetlemania;

import java.util.Random;

public class Global {
	// The play field, and below it MainView's two 120-unit touch bands.
	static final int fieldX = 600;
	static final int fieldY = 800;
	static final int scrX = fieldX;
	static final int scrY = fieldY + 240;
	static Random rnd = new Random();

	// True when the two circles overlap.
	static boolean hitDetect(float x1, float y1, float r1, float x2, float y2, float r2) {
		return Math.hypot(x1 - x2, y1 - y2) < r1 + r2;
	}
}
