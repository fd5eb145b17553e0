/*
 * Moves every AnimatedFloat from one shared Swing timer. AnimatedFloat.set calls start, which adds
 * the value to the moving set and starts the timer. Each tick steps each moving value, drops those
 * already at their target, stops the timer once none are left, and calls the listeners only when
 * some value moved.
 */
package fr.sydemex.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.swing.Timer;

/**
 * One Swing timer for all AnimatedFloat values: it runs while some value still moves, and tells
 * its listeners after each tick that moved one.
 */
public class AnimationTimer {

	static final int TICK_MILLIS = 40;

	static final ArrayList<AnimationListener> listeners = new ArrayList<AnimationListener>();
	static final LinkedHashSet<AnimatedFloat> moving = new LinkedHashSet<AnimatedFloat>();
	static final Timer timer = new Timer(TICK_MILLIS, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			tick();
		}
	});

	public static synchronized void addListener(AnimationListener listener) {
		listeners.add(listener);
	}

	static synchronized void start(AnimatedFloat value) {
		moving.add(value);
		timer.start();
	}

	static void tick() {
		boolean moved = false;
		ArrayList<AnimationListener> told;
		synchronized (AnimationTimer.class) {
			// A copy is walked so that finished values can be removed from moving inside the loop.
			for (AnimatedFloat value : new ArrayList<AnimatedFloat>(moving)) {
				if (!value.step()) {
					moving.remove(value);
				} else {
					moved = true;
				}
			}
			if (moving.isEmpty()) {
				timer.stop();
			}
			// Listeners are copied under the lock and called after it is released, so the class
			// lock is not held while they run.
			told = new ArrayList<AnimationListener>(listeners);
		}
		if (moved) {
			for (AnimationListener listener : told) {
				listener.animateEvent();
			}
		}
	}
}
