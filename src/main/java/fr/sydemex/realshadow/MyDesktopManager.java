/*
 * Desktop manager that makes its shadowed desktop repaint each dragged or resized frame before and
 * after the move, and skips activation of a null frame.
 */
package fr.sydemex.realshadow;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class MyDesktopManager extends DefaultDesktopManager {

	JShadowedDesktopPane desktop;

	public MyDesktopManager(JShadowedDesktopPane desktop) {
		this.desktop = desktop;
	}

	@Override
	public void dragFrame(JComponent f, int newX, int newY) {
		// The first repaint covers the frame's old bounds, the second its new ones.
		repaint(f);
		super.dragFrame(f, newX, newY);
		repaint(f);
	}

	@Override
	public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
		repaint(f);
		super.resizeFrame(f, newX, newY, newWidth, newHeight);
		repaint(f);
	}

	private void repaint(JComponent f) {
		desktop.repaint((JShadowedInternalFrame)f);
	}
	
	@Override
	public void activateFrame(JInternalFrame f) {
		//only activate an actual frame
		if (f != null) {
			super.activateFrame(f);
		}
	}

}
