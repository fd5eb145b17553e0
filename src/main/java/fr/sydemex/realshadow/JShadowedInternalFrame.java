package fr.sydemex.realshadow;

import fr.sydemex.animation.AnimatedFloat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * JInternalFrame that can cast and receive shadows. You could describe
 * it as a simplified 2D scene graph... ^^
 */
public class JShadowedInternalFrame extends JInternalFrame implements InternalFrameListener, ComponentListener, MouseInputListener {

	/**
	 * Pairs a blurred shadow with the border ShadowRenderer adds around it, so paintShadow can
	 * subtract that border and line the shadow up with the window.
	 */
	static class ShadowImage {
		BufferedImage img;
		/** width and height of the empty border around the shadow (see ShadowRenderer JavaDoc) */
		Point shadowImageOffset;

		public ShadowImage(BufferedImage img, Point shadowImageOffset) {
			this.img = img;
			this.shadowImageOffset = shadowImageOffset;
		}
	}

	/** depth position of this window */
	AnimatedFloat depth =  new AnimatedFloat(ShadowProperties.getInitialWindowDepth(), 0, 0.15f);

	/**
	 * Registers itself as frame, component and mouse listener; the UI class name is read here so
	 * later checks compare it instead of querying the UI again.
	 */
	public JShadowedInternalFrame() {
		setOpaque(false);
		addInternalFrameListener(this);
		addComponentListener(this);
		addMouseInputListeners(this);
		uiClassName = getUI().getClass().getName();
	}

	/**
	 * Walks the tree recursively so every child present at construction reports mouse events here;
	 * children added later are not registered.
	 */
	protected void addMouseInputListeners(Component c) { //Add all children components to this listener
		c.addMouseMotionListener(this);
		c.addMouseListener(this);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				addMouseInputListeners(children[i]);
			}
		}
	}


	/** cached offscreen buffer for the window's image. Does not include any shadow */
	BufferedImage windowImage = null;
	/** cached blurred shadow images, by blur radius */
	Hashtable<Integer, ShadowImage> shadowImages = new Hashtable<Integer, ShadowImage>();
	/** cached buffer for the shadows cast on this window */
	BufferedImage castedShadowBuffer = null;

	public JComponent getTitleBar() {
		return ((BasicInternalFrameUI) getUI()).getNorthPane();
	}

	@Override
	public void setCursor(Cursor c) {
		// Compared by reference, so only that exact Cursor instance is swapped for the empty one.
		if (c == JShadowedDesktopPane.normalCursor) { //replace the 'normal' mouse cursor with nothing (we draw it by ourself)
			c = JShadowedDesktopPane.noCursor;
		}
		super.setCursor(c);
	}

	String uiClassName; //the UI class name for this internal frame

	AnimatedFloat outOfMemoryErrorOpacity = new AnimatedFloat(0, 0, 0.01f);

	void setDepth(float depth) {
		if (ShadowProperties.animated) {
			this.depth.set(depth);
		} else {
			this.depth.directSet(depth);
		}
	}

	float getDepth() {
		return (float) depth.get();
	}

	/** x position but containing the offset depending on depth */
	public int getXWithOffset() {
		// Zero unless both trueShadows and animated are set, so positions normally match
		// getX/getY.
		return getX() + ShadowProperties.getWindowOffset(getDepth());
	}

	/** y position but containing the offset depending on depth */
	public int getYWithOffset() {
		return getY() + ShadowProperties.getWindowOffset(getDepth());
	}

	/** returns true if this window's look and feel draws a native shadow */
	public boolean hasNativeShadow() {
		return uiClassName.equals("com.apple.laf.AquaInternalFrameUI");
	}

	/* Only the Mac OS X L&F is handled; other look and feels return the plain bounds */
	public Rectangle getBoundsWithoutNativeShadow() {
		Rectangle r = getBounds();
		if (uiClassName.equals("com.apple.laf.AquaInternalFrameUI")) {
			// Trims the Aqua frame's built-in shadow: 11 px left and right, 4 px top, 18 px bottom
			// (22 minus 4). A 300x200 frame at 0,0 gives 11,4,278,178.
			return new Rectangle(r.x + 11, r.y + 4, r.width - 22, r.height - 22);
		} else {
			return r;
		}
	}

	public Rectangle getExtendedBounds() {
		Rectangle b = getBoundsWithoutNativeShadow();

		int winoffset = ShadowProperties.getWindowOffset(getDepth());
		// Uses 1 - depth as the largest relative depth a shadow can fall across, so the rectangle
		// covers the farthest shadow plus one pixel of margin.
		int maxshadowoffset = ShadowProperties.getShadowOffset(1 - getDepth(), false);
		int maxblur = ShadowProperties.getShadowBlur(1 - getDepth(), false);
		int addborder = 1;

		return new Rectangle(b.x + winoffset
				, b.y + winoffset
				, b.width - winoffset + maxshadowoffset + maxblur + addborder
				, b.height - winoffset + maxshadowoffset + maxblur + addborder
		);

	}

	@Override
	public void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;

		// Draws the cached capture, not the live components; windowImage must already be filled by
		// updateWindowImage.
		g.drawImage(windowImage, 0, 0, null);

		if (outOfMemoryErrorOpacity.get() > 0) {
			g.setColor(new Color(0.5f, 0, 0, (float) outOfMemoryErrorOpacity.get()));
			g.drawString("Out of memory. Please use less windows.", 50, 50);
		}
	}

	/**
	 * Paint the shadow that this window may cast on other windows.
	 * It contains the ambient shadow, and depends on this window's depth
	 * @param reldepth depth of the window behind us
	 */
	public void paintShadow(Graphics graphics, float reldepth) {
		Graphics2D g = (Graphics2D) graphics;

		// A zero-sized frame cannot back a BufferedImage, so it casts no shadow.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (windowImage == null) {
			updateWindowImage();
		}

		int blur   = ShadowProperties.getShadowBlur(reldepth, false);
		int offset = ShadowProperties.getShadowOffset(reldepth, false);
		float op = ShadowProperties.getShadowOpacity(reldepth, false);

		// Large blurs on big windows can exhaust the heap; the error fades in a warning in paint
		// instead of aborting painting, and a later success hides it again.
		try {
			ShadowImage shadowImage = getShadowImage(blur, op);
			g.drawImage(shadowImage.img,
					-shadowImage.shadowImageOffset.x + offset,
					-shadowImage.shadowImageOffset.y + offset,
					null);

			outOfMemoryErrorOpacity.set(0);
		} catch (OutOfMemoryError e) {
			outOfMemoryErrorOpacity.set(1);
		}

	}

	/**
	 * Everything derived from the window's pixels is dropped together so a stale shadow is never
	 * drawn against new content.
	 */
	public void windowShapeOrContentChanged() { //clear image cache
		windowImage = null;
		castedShadowBuffer = null;
		shadowImages.clear();
	}

	/** Update windowImage field with a screen capture of the new window content */
	public void updateWindowImage() {
		int w = getWidth();
		int h = getHeight();
		// Reuses the buffer when the size is unchanged; it is cleared below because ARGB pixels
		// from the previous capture would otherwise remain.
		if (windowImage == null || windowImage.getWidth() != w || windowImage.getHeight() != h) {
			windowImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		}

		JShadowedDesktopPane.clearImage(windowImage);

		Graphics2D g = (Graphics2D) windowImage.getGraphics();

		if(hasNativeShadow()) { //clip away the native shadow (Apple L&F)
			Rectangle r = getBounds();
			Rectangle rn = getBoundsWithoutNativeShadow();
			g.setClip(rn.x - r.x, rn.y - r.y, rn.width, rn.height);
		}

		// Double buffering is switched off so super.paint draws straight into windowImage, then
		// switched back on for normal painting.
		RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
		super.paint(g);
		RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
	}

	/** return a cached blured image of the shadow */
	protected ShadowImage getShadowImage(int blur, float op) {
		// Keyed on blur only: a cached image built with a different opacity is returned as is
		// until the cache is cleared.
		if (!shadowImages.containsKey(blur)) {
			//may throw java.lang.OutOfMemoryError: Java heap space
			ShadowRenderer shadowRenderer =  new ShadowRenderer(blur, op, Color.black);
			shadowImages.put(blur, new ShadowImage(shadowRenderer.createShadow(windowImage)
					, new Point(shadowRenderer.getSize(), shadowRenderer.getSize())));
		}
		return shadowImages.get(blur);
	}


	//______________________events____________________________________________________
	public JShadowedDesktopPane desktop() {
		return (JShadowedDesktopPane) getParent();
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		windowShapeOrContentChanged();
		// Depth order must be recomputed before repainting, or shadows would be drawn with the old
		// stacking.
		desktop().destSortFrames();//sort frames BEFORE repainting
		desktop().repaint(this);
	}

	JShadowedDesktopPane desktopBeforeClosing;

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		// After closing, the frame may no longer be in the desktop, so the desktop saved in
		// internalFrameOpened or internalFrameClosing is used: dispose() skips the closing event.
		desktopBeforeClosing.destSortFrames();//sort frames BEFORE repainting
		desktopBeforeClosing.repaint(this);
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		desktopBeforeClosing = desktop();
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		windowShapeOrContentChanged();
		// Deactivation can happen once the frame has already left its parent.
		if (desktop()!=null) {
			desktop().repaint(this);
		}
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
		desktopBeforeClosing = desktop();
		desktop().destSortFrames();//sort frames BEFORE repainting
		desktop().repaint(this);
	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	Point startdrag = null;
	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentResized(ComponentEvent e) {
		windowShapeOrContentChanged();
		if (desktop()!=null) {
			desktop().repaint(this);
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	//______________________mouse cursor______________________________________________
	protected void updateMouseCursor(MouseEvent e) {
		// A closed frame has left its desktop by the time its mouse-released event arrives.
		if (desktop()!=null) {
			desktop().updateMouseCursor((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	protected void updateMouseCursor() {
	}


	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		startdrag = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), this);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// While dragging, the cursor stays at the point where the press began, in frame
		// coordinates, instead of following each event.
		if (getCursor() == JShadowedDesktopPane.noCursor && startdrag != null) { //we are dragging
			desktop().updateMouseCursor(this, startdrag.x, startdrag.y);
		} else {
			updateMouseCursor(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		startdrag = null;
		updateMouseCursor(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateMouseCursor(e);
	}

}
