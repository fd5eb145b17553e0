package fr.sydemex;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * Swing helpers shared by the demos.
 */
public class GUIUtils {

	/**
	 * Calls <code>listener</code> with the action command <code>command</code> whenever the key is
	 * pressed anywhere in the program. Throws the toolkit's AccessControlException where the program may
	 * not listen to all AWT events.
	 */
	public static void addGlobalKeyListener(final int keyCode, final ActionListener listener, final String command) {
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				// The KEY_EVENT_MASK below lets only key events through, so the cast cannot fail.
				KeyEvent e = (KeyEvent) event;
				// Only presses count; the release of the same key would otherwise call the
				// listener a second time.
				if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == keyCode) {
					listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command));
				}
			}
		}, AWTEvent.KEY_EVENT_MASK);
	}
}
