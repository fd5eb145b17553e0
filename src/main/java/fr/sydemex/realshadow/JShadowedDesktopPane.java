/*
 * Draws a desktop whose internal frames cast blurred drop shadows onto the background, onto the
 * frames beneath them, and, for a software-drawn mouse pointer, onto everything. Adding or
 * removing frames through the overridden methods rebuilds destSortedFrames and gives each frame a
 * depth based on its list index. paint composites shadows into one pane-sized buffer for the
 * background and into one frame-sized buffer per frame, so a frame receives shadows only from
 * frames later in the list. The native pointer is hidden behind a blank cursor, and the pointer
 * image is painted at mousex/mousey, which mouse events keep current. Animation ticks trigger full
 * repaints, and the S, N and L keys toggle strong shadows, add a window or switch look and feel.
 */
package fr.sydemex.realshadow;

import fr.sydemex.GUIUtils;
import fr.sydemex.animation.AnimationListener;
import fr.sydemex.animation.AnimationTimer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * A JDesktopPane that draws a shadow under the child <code>JShadowedInternalFrame</code>
 * windows.
 */
public class JShadowedDesktopPane extends JDesktopPane implements ComponentListener, AnimationListener, MouseMotionListener, MouseListener, ActionListener {

	/**
	 * Frames in the order set by destSortFrames; a frame's index sets its depth, and paint draws
	 * frames in this order, treating later entries as lying above earlier ones.
	 */
	ArrayList<JShadowedInternalFrame> destSortedFrames = new ArrayList<JShadowedInternalFrame>();
	/**
	 * Copy of destSortedFrames taken by sortFrames; the background shadow pass in paint iterates
	 * this copy.
	 */
	ArrayList<JShadowedInternalFrame> sortedFrames = new ArrayList<JShadowedInternalFrame>();
	
	/**
	 * Cached cursor shadow images keyed by blur radius, filled lazily by getMouseShadowImage.
	 */
	Hashtable<Integer, JShadowedInternalFrame.ShadowImage> mouseShadowImages = new Hashtable<Integer, JShadowedInternalFrame.ShadowImage>();
	
	/**
	 * Zero-alpha CLEAR composite used by clearImage to wipe buffers to full transparency.
	 */
	static Composite clearComposite = AlphaComposite.getInstance(AlphaComposite.CLEAR, 0f);
	/**
	 * Applies the overall shadow opacity when shadow buffers reach the screen; setStrongShadows
	 * rebuilds it after changing the flag.
	 */
	static Composite shadowComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ShadowProperties.getOverallShadowOpacity());
	static Composite normalComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

	/**
	 * ARGB copy of the cursor image, needed because ShadowRenderer.createShadow takes a
	 * BufferedImage; each new pane overwrites this shared field.
	 */
	public static BufferedImage bufMouseCursorImage;
	
	/**
	 * Blank cursor with its hot spot at the top-left, installed so paint can draw its own pointer
	 * and shadow.
	 */
	static Cursor noCursor = Toolkit.getDefaultToolkit().createCustomCursor(Resources.noCursorImage, new Point(0, 0), "No cursor");
	static Cursor normalCursor = Cursor.getDefaultCursor();
	
	/**
	 * Pane-sized buffer for background shadows, created lazily in paint and dropped on resize so
	 * it is rebuilt at the new size.
	 */
	BufferedImage castedShadowBuffer;
	
	/**
	 * Pointer position in pane coordinates; -1000 is the off-screen value used whenever the
	 * pointer is outside the pane.
	 */
	int mousex = -1000;
	int mousey = -1000;
	
	public JShadowedDesktopPane () {
		super ();
		addComponentListener(this);
		AnimationTimer.addListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		// Installs a new default RepaintManager for the whole application, not just this pane.
		RepaintManager.setCurrentManager (new RepaintManager ());
		setDesktopManager(new MyDesktopManager(this));
		setCursor(noCursor);
		bufMouseCursorImage = new BufferedImage (Resources.mouseCursorImage.getWidth(null), Resources.mouseCursorImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		bufMouseCursorImage.getGraphics().drawImage(Resources.mouseCursorImage, 0, 0, null);

		installKeyListeners();
	}
	
	/**
	 * Used only to number window titles; reset when frames are recreated for a look-and-feel
	 * switch.
	 */
	int windowCount = 0;
	
	/**
	 * Fixed seed, so the sequence of random window positions is the same on every run.
	 */
	Random rand = new Random(1);
	
	/**
	 * Adds a new window with the given size, at a random position.
	 */
	public void addWindow (int w, int h) {
		// nextInt needs a positive bound, so the pane must be wider than w + 40 and taller than h
		// + 40; e.g. width 800 and w 380 give bound 380 and x from 10 to 389, leaving at least 31
		// pixels free at the right.
		int x = 10 + rand.nextInt(getWidth() - w - 40);
		int y = 10 + rand.nextInt(getHeight() - h - 40);
		addWindow (x, y, w, h);
	}
	
	/**
	 * Creates a resizable, closable frame titled from the running count, places it, brings it to
	 * the front and re-sorts so the depths include it.
	 */
	protected void addWindow (int x, int y, int w, int h) {
		
		JShadowedInternalFrame frame = new JShadowedInternalFrame();
		frame.setTitle ("Window "+(windowCount+1));
		frame.setResizable (true);
		frame.setClosable (true);
		frame.setMaximizable (false);
		frame.setIconifiable (false);
		add (frame);
		frame.setLocation(x, y);
		frame.setSize(w, h);
		// When the frame's look and feel draws its own shadow, the frame shifts by the leading gap
		// between full and shadowless bounds and grows by the total gap; e.g. r =
		// (100,100,380,240) and rn = (105,104,370,230) give (95,96,390,250).
		if (frame.hasNativeShadow()) {
			Rectangle r = frame.getBounds();
			Rectangle rn = frame.getBoundsWithoutNativeShadow();
			frame.setBounds(r.x+r.x-rn.x, r.y+r.y-rn.y, r.width+r.width-rn.width, r.height+r.height-rn.height);
		}
		frame.setBackground(Color.white);
		frame.setVisible(true);
		// moveToFront sets position 0, which the comparator in destSortFrames places last within
		// its layer, so the re-sort must follow.
		frame.moveToFront();
		destSortFrames();
		windowCount ++;
	}

	/**
	 * Clears shadows of all windows <br>
	 */
	public void clearShadows () {
		// Empties both lists and every frame's cached shadow images; destSortFrames then rebuilds
		// the order and depths, while sortedFrames stays empty until the next paint calls
		// sortFrames.
		destSortedFrames.clear();
		sortedFrames.clear();

		JInternalFrame [] frames = getAllFrames();
		for (int i = 0; i < frames.length; i ++) {
			// addImpl admits only JShadowedInternalFrame children, which is what lets this cast
			// hold.
			JShadowedInternalFrame f = (JShadowedInternalFrame)frames[i];
			f.shadowImages.clear();
		}

		destSortFrames();
	}

	  /**
     * Adds the comp to this desktop pane and re-sorts the frames.
     * 
     * @param comp The component to add
     * @param constraints The constraints to be respected
     * @param index The index
     * @exception IllegalArgumentException if <code>comp</code>
     *    is not a <code>JShadowedInternalFrame</code>
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        // Rejecting other types keeps every child castable in destSortFrames, clearShadows and
        // paint.
        if (!(comp instanceof JShadowedInternalFrame)) {
            throw new IllegalArgumentException(
            "Only objects of type JShadowInternalFrame can be added to a JShadowedDesktopPane."); }
        super.addImpl(comp, constraints, index);
        destSortFrames();
    }
    
    /**
     * Both remove overloads re-sort afterwards so depths are reassigned across the remaining
     * frames.
     */
    public void remove(JComponent c) {
    	super.remove (c);
        destSortFrames();    	
    }

    public void remove(int c) {
    	super.remove (c);
        destSortFrames();    	
    }

    /**
     * Repaints the area of the frame extended with its shadow bounds
     */
    public void repaint (JShadowedInternalFrame f) {
    	// Extended bounds cover the frame plus its shadow, so both are redrawn.
    	repaint(f.getExtendedBounds ());
    }
    
    public void repaintCursor () {
    	// The dirty area starts at the pointer position and extends by the cursor size plus the
    	// offset and blur used at the cursor's depth.
    	Rectangle b = new Rectangle (Resources.mouseCursorImage.getWidth(null), Resources.mouseCursorImage.getHeight(null));
		int maxshadowoffset = ShadowProperties.getShadowOffset(1.0f - ShadowProperties.getMouseCursorDepth(), true);
		int maxblur = ShadowProperties.getShadowBlur(1.0f - ShadowProperties.getMouseCursorDepth(), true);
		repaint(mousex, mousey, b.width + maxshadowoffset + maxblur, b.height + maxshadowoffset + maxblur);
    }

    /**
     * Overrides the cursor of child components
     */
    public void setCursor (Cursor c) {
    	// Replacing the default cursor keeps the native pointer hidden; any other cursor, such as
    	// a resize cursor, is shown natively, and paint then skips the fake pointer while it is
    	// under the mouse.
    	if (c == normalCursor)
    		c = noCursor;
    	super.setCursor (c);
    }
    
    /**
     * Paints the background, the shadows, the windows and the fake mouse cursor
     */
    public void paint(Graphics graphics) {
    	
    	// Frames are painted here directly rather than through Swing's child painting, so their
    	// shadows can be layered between them.
    	Graphics2D g = (Graphics2D)graphics;
    	
   		Shape oldclip = g.getClip ();
   		// Only the bounds of the clip are used, to skip frames whose extended bounds miss it.
   		Rectangle graphicsclip = oldclip.getBounds ();
   		
   		g.setColor(this.getBackground());
   		g.fillRect(0,0,getWidth(),getHeight());
   		
   		// Paint mouse cursor, shadow and windows only if there is no native cursor
   		boolean showFakeCursor = false;
   		// getComponentAt yields null when the pointer is parked off-screen, and the pane's own
   		// cursor then decides.
   		Component c = getComponentAt(mousex, mousey);
   		if (c == null) {
   			showFakeCursor = (getCursor() == noCursor);
   		} else {
   			showFakeCursor = (c.getCursor() == noCursor);
   		}
   		
   		// Allocated at the current pane size; componentResized nulls it so a resize forces
   		// reallocation.
   		if (castedShadowBuffer == null)
	   		castedShadowBuffer = new BufferedImage (getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
   		clearImage(castedShadowBuffer);
		Graphics2D gi = (Graphics2D)castedShadowBuffer.getGraphics();

		
		// Paint shadows
    	sortFrames ();
    	for (JShadowedInternalFrame frame : sortedFrames) {
			if (!frame.getExtendedBounds().intersects(graphicsclip))
				continue;
			gi.translate(frame.getXWithOffset(), frame.getYWithOffset());
			// Each shadow is drawn at the frame's offset position, using 1 - depth as its relative
			// depth against the background.
			frame.paintShadow(gi, (1.0f-frame.getDepth()));
			gi.translate(-frame.getXWithOffset(), -frame.getYWithOffset());
    	}
    	
    	// Draw mouse shadow
		if (showFakeCursor) {
	   		paintMouseShadow(gi, mousex, mousey, (1.0f - ShadowProperties.getMouseCursorDepth()));
		}

    	// Draw all shadows on screen
   		g.setComposite(shadowComposite);
    	g.drawImage(castedShadowBuffer, 0, 0, null);
    	g.setComposite(normalComposite);
    	
    	// Paint windows
    	// Draw windows from the back to front
    	for (int i = 0; i < destSortedFrames.size(); i ++) {
			JShadowedInternalFrame frame = destSortedFrames.get(i);
			// Draw only the frames that are affected by graphics clip
			if (!frame.getExtendedBounds().intersects(graphicsclip))
				continue;
			// Paint the frame and the shape of the pattern
	        g.translate(frame.getXWithOffset(), frame.getYWithOffset());
	        frame.paint (g);
			g.translate(-frame.getXWithOffset(), -frame.getYWithOffset());	        

			// Mask it with its shape
			if (frame.castedShadowBuffer == null)
				frame.castedShadowBuffer = new BufferedImage (frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
			clearImage (frame.castedShadowBuffer);
			gi = (Graphics2D)frame.castedShadowBuffer.getGraphics();
			// Support native look and feel borders
			if (frame.hasNativeShadow()) {
				Rectangle r = frame.getBounds();
				Rectangle rn = frame.getBoundsWithoutNativeShadow();
				// With a native border shadow, the clip limits received shadows to the shadowless
				// area, converted to frame-relative coordinates.
				gi.setClip(rn.x-r.x, rn.y-r.y, rn.width, rn.height);
			}
	        // This translation lets the loop below draw other frames and the pointer in pane
	        // coordinates.
	        gi.translate(-frame.getXWithOffset(), -frame.getYWithOffset());
	
	    	// Draw all shadows and paint them in the image buffer
	        for (int j = i+1; j < destSortedFrames.size(); j ++) {
	        	JShadowedInternalFrame aboveframe = destSortedFrames.get(j);
	    		gi.translate (aboveframe.getXWithOffset(), aboveframe.getYWithOffset());
	        	// Relative depth is the difference between this frame and the one above; e.g.
	        	// depths 0.6 and 0.4 give about 0.2.
	        	aboveframe.paintShadow(gi, frame.getDepth() - aboveframe.getDepth());
	    		gi.translate (-aboveframe.getXWithOffset(), -aboveframe.getYWithOffset());
	    	}
	
	        // The pointer's shadow lands on every frame, at the frame's depth minus the cursor
	        // depth.
	        if (showFakeCursor) {
	        	// Draw mouse shadow above all images
		   		paintMouseShadow(gi, mousex, mousey, frame.getDepth() - ShadowProperties.getMouseCursorDepth());
        	}
	        
	        // Now paint the result
	        gi.translate(frame.getXWithOffset(), frame.getYWithOffset());
	        gi.setClip(null);
			g.setComposite(shadowComposite);
	        // The buffer holds only shadows and is drawn over the already painted frame with the
	        // shadow opacity.
	        g.drawImage(frame.castedShadowBuffer, frame.getXWithOffset(), frame.getYWithOffset(), null);
	    	g.setComposite(normalComposite);
    	}
    	
    	// Draw mouse cursor at the end
		if (showFakeCursor) {
	   		// Drawn last and at full opacity, so the pointer stays above all frames and shadows.
	   		g.drawImage(Resources.mouseCursorImage, mousex, mousey, null);
		}

    }
    
	/**
	 * Render the shadow of the mouse cursor
	 */
	public void paintMouseShadow (Graphics graphics, int x, int y, float reldepth) {
		// Blur, offset and opacity all come from ShadowProperties for the given relative depth; a
		// zero-size pane draws nothing.
		Graphics2D g = (Graphics2D)graphics;
    	if (getWidth() == 0 || getHeight() == 0)
    		return;

    	// Shadow properties
   		int blur = ShadowProperties.getShadowBlur(reldepth, true);
   		int offset = ShadowProperties.getShadowOffset(reldepth, true);
   		float op = ShadowProperties.getShadowOpacity(reldepth, true);

   		// Get shadow image
   		JShadowedInternalFrame.ShadowImage shadowImage = getMouseShadowImage(blur, op);
   		// Subtracting shadowImageOffset, the renderer size, offsets the padding around the blurred
   		// image; offset then shifts it down and right; e.g. pointer (200,150), size 5 and offset 3
   		// give (198,148).
   		g.drawImage(shadowImage.img, x-shadowImage.shadowImageOffset.x + offset, y-shadowImage.shadowImageOffset.y+offset, null);
    }

	/**
	 * Returns a cached mouse cursor shadow image for the given blur; the opacity
	 * is only used when the image is first created
	 */
    protected JShadowedInternalFrame.ShadowImage getMouseShadowImage (int blur, float op) {
		if (!mouseShadowImages.containsKey(blur)) {
			ShadowRenderer shadowRenderer = new ShadowRenderer(blur, op, Color.black);
			// The stored offset is the renderer size on both axes, which paintMouseShadow uses to
			// align the padded image.
			mouseShadowImages.put(blur, new JShadowedInternalFrame.ShadowImage(shadowRenderer.createShadow(bufMouseCursorImage), new Point(shadowRenderer.getSize(), shadowRenderer.getSize())));
		}
    	return mouseShadowImages.get(blur);
    }

    /**
     * Sort all the frames, back to front
     */
	void destSortFrames () {
	
		// Rebuilds the list from getAllFrames; the cast relies on addImpl.
		JInternalFrame [] frames = getAllFrames();

		destSortedFrames.clear();
		for (int i = 0; i < frames.length; i ++) {
			destSortedFrames.add((JShadowedInternalFrame)frames[i]);
		}
		
		// Within one layer, a larger position, meaning further back, sorts first; across layers,
		// the higher layer number sorts first.
		Collections.sort(destSortedFrames, new Comparator<JShadowedInternalFrame>() {
			public int compare (JShadowedInternalFrame o1, JShadowedInternalFrame o2) {
				if (JShadowedDesktopPane.getLayer(o1) == JShadowedDesktopPane.getLayer(o2)) {
					return (getPosition(o1) > getPosition(o2) ? -1 : 1);
				} else {
					return (JShadowedDesktopPane.getLayer(o1) > JShadowedDesktopPane.getLayer(o2) ? -1 : 1);
				}
			}});

		for (int i = 0; i < frames.length; i ++) {
			// Depth depends only on index and total count, so each add or remove can shift the
			// depths of every other frame.
			destSortedFrames.get(i).setDepth(ShadowProperties.getDepth(i, destSortedFrames.size()));
		}
	}

	/**
	 * Sort all the frames, back to front
     */
	void sortFrames () {
		// sortedFrames receives the current order before destSortedFrames is re-sorted by
		// descending depth, so the background pass in paint uses the earlier order.
		sortedFrames.clear();
		sortedFrames.addAll(destSortedFrames);
		Collections.sort(destSortedFrames, new Comparator<JShadowedInternalFrame>() {
			public int compare (JShadowedInternalFrame o1, JShadowedInternalFrame o2) {
				return (o1.getDepth() > o2.getDepth() ? -1 : 1);
			}});
	}

	/**
	 * Clear an image with total transparency
	 */
	public static void clearImage (BufferedImage im) {
		Graphics2D g = (Graphics2D)im.getGraphics();
		// CLEAR ignores the fill color and zeroes every pixel, alpha included; the composite is
		// then restored.
		g.setComposite(clearComposite);
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		g.setComposite(normalComposite);
	}

	public void componentHidden(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentResized(ComponentEvent event) {
		// Dropping the buffer makes the next paint allocate one that matches the new size.
		castedShadowBuffer = null;
	}

	public void componentShown(ComponentEvent event) {
	}
	
	public void animateEvent() {
		// Each animation tick repaints the whole pane.
		repaint ();
	}
	
	/**
	 * Update mouse cursor coordinates using coords from the given component
	 */
	public void updateMouseCursor (Component source, int x, int y) {
    	// Repainting before and after the update covers both the old and the new pointer area; a
    	// null source or a failed conversion repaints only the old area.
    	repaintCursor();
		Point p = new Point (x, y);
		if (source == null)
			return;
		p = SwingUtilities.convertPoint(source, p, this);
		if (p == null)
			return;
		// Points outside the pane park the pointer at -1000, so nothing is drawn there and
		// getComponentAt returns null.
		if (new Rectangle (getSize()).contains(p)) {
			mousex = p.x;
			mousey = p.y;
		} else {
			mousex = -1000;
			mousey = -1000;
		}
    	repaintCursor();
	}

	public void mouseDragged (MouseEvent e) {		
    	updateMouseCursor(this, e.getX(), e.getY());
	}

	public void mouseMoved (MouseEvent e) {
    	updateMouseCursor(this, e.getX(), e.getY());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
    	updateMouseCursor(this, e.getX(), e.getY());
	}

	public void mouseExited(MouseEvent e) {
    	// The off-screen value moves the fake pointer out of the pane.
    	updateMouseCursor(this, -1000, -1000);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	// Keyboard-related
	// ====================================================================================
	
	protected void installKeyListeners () {
		// Global bindings are tried first; if they are denied, a listener on this pane takes over,
		// which reacts only while the pane has keyboard focus.
		try {
			GUIUtils.addGlobalKeyListener(KeyEvent.VK_S, this, "TOGGLE_STRONG_SHADOWS");
			GUIUtils.addGlobalKeyListener(KeyEvent.VK_N, this, "NEW_WINDOW");
			GUIUtils.addGlobalKeyListener(KeyEvent.VK_L, this, "TOGGLE_LAF");
		} catch (AccessControlException e) {
			// Fall back to a component key listener when global key listeners are not permitted
			addKeyListener(
					new KeyListener () {
						
						public void keyPressed(KeyEvent e) {
							if (e.getKeyCode() == KeyEvent.VK_S)
								actionPerformed (new ActionEvent (this, 0, "TOGGLE_STRONG_SHADOWS"));
							else if (e.getKeyCode() == KeyEvent.VK_N)
								actionPerformed (new ActionEvent (this, 0, "NEW_WINDOW"));
							else if (e.getKeyCode() == KeyEvent.VK_L)
								actionPerformed (new ActionEvent (this, 0, "TOGGLE_LAF"));
						}
		
						public void keyReleased(KeyEvent e) {
						}
		
						public void keyTyped(KeyEvent e) {
						}
						
					}			
			);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == "TOGGLE_STRONG_SHADOWS") {
			setStrongShadows(!isStrongShadows());
		} else if (e.getActionCommand() == "NEW_WINDOW") {
			// Adds a 380x240 window at a random spot, then repaints so it shows at once.
			addWindow (380, 240);
			repaint ();
		} else if (e.getActionCommand() == "TOGGLE_LAF") {
			setNativeLookAndFeel(!isNativeLookAndFeel());
		}
	}

	// Properties
	// ============================================================
	
	public boolean isNativeLookAndFeel () {
		if (destSortedFrames == null || destSortedFrames.size() == 0)
			return false;
		// Any internal frame UI other than Metal's counts as native, judged from the first frame;
		// with no frames the result is false.
		return !destSortedFrames.get(0).uiClassName.equals ("javax.swing.plaf.metal.MetalInternalFrameUI");
	}
	
	/**
	 * Toggle Look and feel
	 */
	public void setNativeLookAndFeel (boolean nat) {
		// Returns early when nothing would change or no frames exist, since the current look and
		// feel is read from a frame.
		if (isNativeLookAndFeel() == nat)
			return;
		if (destSortedFrames == null || destSortedFrames.size() == 0)
			return;

		// A failed look-and-feel change is ignored, and frames are still recreated under whichever
		// look and feel is active.
		try {
			if (nat == true)
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			else
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		} 
		
		// Copied first because each remove re-sorts destSortedFrames.
		ArrayList<JShadowedInternalFrame> oldFrames = new ArrayList<JShadowedInternalFrame>(destSortedFrames);
		for (JShadowedInternalFrame f : oldFrames) {
			remove (f);
		}
		windowCount = 0;
		for (JShadowedInternalFrame f : oldFrames) {
			Rectangle r = f.getBoundsWithoutNativeShadow();
			// Recreating frames from their shadowless bounds lets addWindow apply the new UI's
			// native-shadow adjustment; titles restart at Window 1, and the last re-added frame
			// ends up in front.
			addWindow (r.x, r.y, r.width, r.height);
		}
		destSortFrames();
		repaint();
	}
	
	public boolean isStrongShadows () {
		return ShadowProperties.strongShadows;
	}
	public void setStrongShadows (boolean strong) {
		ShadowProperties.strongShadows = strong;
		// Rebuilt because the old composite was created with the previous overall opacity.
		shadowComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ShadowProperties.getOverallShadowOpacity());
		
		// Clears frame shadow caches so they are regenerated with the new setting.
		clearShadows ();
		repaint();
	}

}
