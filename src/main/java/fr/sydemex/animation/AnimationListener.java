package fr.sydemex.animation;

/**
 * Told on the event thread after each tick of the AnimationTimer that moved an AnimatedFloat.
 */
public interface AnimationListener {
	/**
	 * Called only after ticks in which at least one value stepped, never for idle ticks.
	 */
	void animateEvent();
}
