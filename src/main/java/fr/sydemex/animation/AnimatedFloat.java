package fr.sydemex.animation;

/**
 * A value that glides to its target by <code>speed</code> on each tick of the AnimationTimer.
 */
public class AnimatedFloat {

	float value;
	float target;
	float speed;

	public AnimatedFloat(float value, float target, float speed) {
		this.value = value;
		this.speed = speed;
		set(target);
	}

	public double get() {
		return value;
	}

	/** Sets the target that the value glides to */
	public void set(double target) {
		this.target = (float) target;
		if (value != this.target) {
			AnimationTimer.start(this);
		}
	}

	/** Sets the value and its target at once */
	public void directSet(double value) {
		// Value and target are equal, so nothing is left to glide and the timer is not started.
		this.value = this.target = (float) value;
	}

	/** Moves one step to the target; returns false when it was already there */
	boolean step() {
		if (value == target) {
			return false;
		}
		// Snaps to the target once within one speed, so it never overshoots: 0.75 toward 0 at 0.1
		// goes 0.65, 0.55 … 0.05, then 0.
		value = Math.abs(target - value) <= speed ? target : value + Math.signum(target - value) * speed;
		return true;
	}
}
