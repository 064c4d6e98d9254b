/*
 * Draws a 5x5 square centred on its position on each paint. It then moves the position by the
 * velocity, changes the velocity by the acceleration and counts down its life.
 */
package GameUI.FX;

import java.awt.Color;
import java.awt.Graphics2D;

public class Particle extends Sprite {

	int x;
	int y;
	double vel_x;
	double vel_y;
	double acc_x;
	double acc_y;
	Color color;

	public Particle(int x, int y, double vel_x, double vel_y, double acc_x,
			double acc_y, Color color, int counter) {
		this.x = x;
		this.y = y;
		this.vel_x = vel_x;
		this.vel_y = vel_y;
		this.acc_x = acc_x;
		this.acc_y = acc_y;
		this.color = color;
		this.counter = counter;
	}

	@Override
	public void paint(Graphics2D g) {
		g.setColor(color);
		g.fillRect(x-2, y-2, 5 , 5);
		// The compound assignment narrows the sum back to int, so the fractional part of each move
		// is dropped.
		x += vel_x;
		y += vel_y;
		vel_x += acc_x;
		vel_y += acc_y;
		counter--;
	}
	/**
	 * Each component is 4 - (r + 0.1) * 8 with r in [0, 1), so velocities and accelerations fall
	 * in (-4.8, 3.2]. Each particle lasts 30 paints.
	 */
	public static Particle generateRandomParticle(int x, int y, Color color) {
		double vel_x = 4-(Math.random()+0.1)*8;
		double vel_y = 4-(Math.random()+0.1)*8;
		double vel_xa = 4-(Math.random()+0.1)*8;
		double vel_ya = 4-(Math.random()+0.1)*8;
		return new Particle(x, y, vel_x, vel_y, vel_xa, vel_ya, color, 30);
	}

}
