/*
 * Drives the demo window end to end. Each test builds a new JMainWin, then clicks its buttons,
 * dispatches key and mouse events straight to the desktop pane, and reads back frame titles,
 * depths and pixels of an offscreen paint. Swing state is read and changed through onEdt, which
 * runs a task on the event thread and hands back its result. The static shadow flags and the
 * toolkit-wide listeners outlive a JMainWin, so they are reset before every test.
 */
package fr.sydemex.realshadow;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.DesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the program as JMainWin.main does and works it through its controls, keys and mouse.
 */
class JMainWinTest {

	/**
	 * Rebuilt by start for each test; desktop is the first JShadowedDesktopPane found in the
	 * window.
	 */
	JMainWin win;
	JShadowedDesktopPane desktop;

	@BeforeAll
	static void movePointerAway() throws Exception {
		// The drawn cursor follows the real pointer, which Xvfb starts in the middle of the screen.
		new Robot().mouseMove(0, 0);
	}

	@BeforeEach
	void start() {
		// Each test is a new start of the program: no key listener or flag of an earlier one is left.
		for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		}
		ShadowProperties.trueShadows = ShadowProperties.animated = ShadowProperties.strongShadows = false;
		Resources.loadResources();
		win = new JMainWin();
		desktop = find(win, JShadowedDesktopPane.class, null);
	}

	@AfterEach
	void stop() {
		win.dispose();
	}

	@Test
	void startsWithFourWindowsFromBackToFront() throws Exception {
		assertEquals("True Shadows Demo", win.getTitle());
		assertNotNull(find(win, AbstractButton.class, "New window"));
		assertEquals(List.of("Window 1", "Window 2", "Window 3", "Window 4"), onEdt(() -> each(f -> f.getTitle())));
		// From back to front with four frames the depth falls by 0.25 per step, from 0.75 for the
		// back window to 0 for the front.
		assertEquals(List.of(0.75f, 0.5f, 0.25f, 0f), onEdt(() -> each(f -> f.getDepth())));
	}

	@Test
	void keyNAddsAWindow() throws Exception {
		onEdt(() -> press(KeyEvent.VK_N));
		assertEquals("Window 5", onEdt(() -> each(f -> f.getTitle()).get(4)));
	}

	@Test
	void animatedModeGlidesTheDepthOfAnActivatedBackWindow() throws Exception {
		JShadowedInternalFrame back = frame("Window 1");
		// Reading 0.75 in the same event-thread task as the click shows the depth does not change
		// at once; timer ticks can only run after this task returns.
		assertEquals(0.75f, (float) onEdt(() -> {
			click("Animated true shadows");
			clickTitle(back);
			return back.getDepth();
		}));
		List<Float> seen = new ArrayList<Float>();
		long end = System.currentTimeMillis() + 3000;
		// Polls every 5 ms for up to three seconds until the depth reads 0; the comparison unboxes
		// the Float, so it is a numeric test.
		while (seen.isEmpty() || seen.get(seen.size() - 1) != 0f) {
			assertTrue(System.currentTimeMillis() < end, "depth stopped at " + seen);
			seen.add(onEdt(() -> back.getDepth()));
			Thread.sleep(5);
		}
		// A sample strictly between 0.75 and 0 shows that the depth glided rather than jumped.
		assertTrue(seen.stream().anyMatch(d -> d > 0f && d < 0.75f), "no step between 0.75 and 0 in " + seen);
		assertEquals(List.of(0.5f, 0.25f, 0f), onEdt(() -> each(f -> f.getDepth())).subList(1, 4));
	}

	@Test
	void closingAWindowResortsTheOthers() throws Exception {
		JShadowedInternalFrame closed = frame("Window 2");
		onEdt(() -> {
			closed.doDefaultCloseAction();
			// The default close action is followed by the mouse release that ends a click; the
			// order is checked only after it.
			closed.dispatchEvent(new MouseEvent(closed, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(List.of("Window 1", "Window 3", "Window 4"), onEdt(() -> each(f -> f.getTitle())));
		// Depths are recomputed for three frames instead of kept from the four-frame layout.
		assertEquals(List.of(ShadowProperties.getDepth(0, 3), ShadowProperties.getDepth(1, 3), 0f), onEdt(() -> each(f -> f.getDepth())));
		// Closed by the program: no closing event comes first.
		JShadowedInternalFrame closedByProgram = frame("Window 3");
		onEdt(() -> {
			closedByProgram.dispose();
			return null;
		});
		assertEquals(List.of("Window 1", "Window 4"), onEdt(() -> each(f -> f.getTitle())));
		assertEquals(List.of(ShadowProperties.getDepth(0, 2), 0f), onEdt(() -> each(f -> f.getDepth())));
	}

	@Test
	void shadowModesSetTheFlagsAndChangeTheShadow() throws Exception {
		JShadowedInternalFrame front = frame("Window 4");
		// A point outside the front frame, 30 pixels to its right and halfway down, where the two
		// modes are expected to paint differently.
		int x = front.getX() + front.getWidth() + 30, y = front.getY() + front.getHeight() / 2;
		int naive = onEdt(() -> {
			click("Naive shadows");
			assertFalse(ShadowProperties.trueShadows || ShadowProperties.animated);
			return paint().getRGB(x, y);
		});
		int trueShadow = onEdt(() -> {
			click("True shadows");
			assertTrue(ShadowProperties.trueShadows && !ShadowProperties.animated);
			return paint().getRGB(x, y);
		});
		assertNotEquals(naive, trueShadow);
		onEdt(() -> click("Animated true shadows"));
		assertTrue(ShadowProperties.trueShadows && ShadowProperties.animated);
	}

	@Test
	void newWindowButtonAddsAWindowInsideTheDesktop() throws Exception {
		onEdt(() -> click("New window"));
		JShadowedInternalFrame added = frame("Window 5");
		// The new frame's bounds must lie wholly inside the desktop.
		assertTrue(new Rectangle(desktop.getSize()).contains(added.getBounds()));

		// A desktop that is never shown, sized by hand so the size rule of addWindow is checked
		// with known numbers.
		JShadowedDesktopPane small = new JShadowedDesktopPane();
		small.setSize(420, 280);
		// A 380 by 240 window is expected to leave too little room in a 420 by 280 desktop, so
		// addWindow throws.
		assertThrows(IllegalArgumentException.class, () -> small.addWindow(380, 240));
	}

	@Test
	void darkerMakesTheShadowDarkerAndSTogglesIt() throws Exception {
		JShadowedInternalFrame front = frame("Window 4");
		// Ten pixels right of the front frame, where its shadow is expected to fall.
		int x = front.getX() + front.getWidth() + 10, y = front.getY() + front.getHeight() / 2;
		int light = onEdt(() -> brightness(paint(), x, y));
		int dark = onEdt(() -> {
			click("Darker");
			return brightness(paint(), x, y);
		});
		assertTrue(dark < light, dark + " not darker than " + light);
		// After Darker, S is expected to leave strongShadows false, and the pixel must return to
		// exactly its first brightness.
		onEdt(() -> press(KeyEvent.VK_S));
		assertFalse(ShadowProperties.strongShadows);
		assertEquals(light, (int) onEdt(() -> brightness(paint(), x, y)));
	}

	@Test
	void javaLookAndFeelBoxRecreatesTheWindows() throws Exception {
		// UIManager reads swing.systemlaf for the system look and feel, so the native switch gives
		// Nimbus on any platform; the property is cleared in finally for the later tests.
		System.setProperty("swing.systemlaf", "javax.swing.plaf.nimbus.NimbusLookAndFeel");
		try {
			List<String> bounds = onEdt(() -> each(f -> f.getTitle() + f.getBounds()));
			onEdt(() -> click("Java L&F"));
			assertTrue(desktop.isNativeLookAndFeel());
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
			// Titles with bounds must survive each switch, so the frames are recreated with the
			// same size and place.
			assertEquals(bounds, onEdt(() -> each(f -> f.getTitle() + f.getBounds())));
			onEdt(() -> click("Java L&F"));
			assertFalse(desktop.isNativeLookAndFeel());
			assertEquals("Metal", UIManager.getLookAndFeel().getName());
			assertEquals(bounds, onEdt(() -> each(f -> f.getTitle() + f.getBounds())));
		} finally {
			System.clearProperty("swing.systemlaf");
		}
	}

	@Test
	void drawnCursorFollowsTheMouseUnlessTheComponentBelowHasACursor() throws Exception {
		int white = Color.white.getRGB();
		onEdt(() -> {
			move(760, 500);
			// The pixel 5 right of and 10 below the pointer lies inside the drawn cursor, which is
			// white there.
			assertEquals(white, paint().getRGB(765, 510));
			move(20, 20);
			BufferedImage img = paint();
			// After the pointer leaves, the old spot no longer shows the cursor.
			assertNotEquals(white, img.getRGB(765, 510));
			assertEquals(white, img.getRGB(25, 30));
			desktop.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			// With a cursor set on the component below, the drawn cursor is no longer painted at
			// the pointer.
			assertNotEquals(white, paint().getRGB(25, 30));
			return null;
		});
	}

	@Test
	void framesMoveAndResizeWithTheirShadowAndComeToTheFrontWhenClicked() throws Exception {
		JShadowedInternalFrame front = frame("Window 4");
		DesktopManager manager = desktop.getDesktopManager();
		// The reference: a point that reads darker than the bare background is taken to be in a
		// shadow.
		int background = brightness(desktop.getBackground().getRGB());
		assertEquals(background, (int) onEdt(() -> brightness(paint(), 775, 200)));
		onEdt(() -> {
			manager.beginDraggingFrame(front);
			// Moves the front frame to x 300, y 80, which should bring its shadow over (775, 200).
			manager.dragFrame(front, 300, 80);
			manager.endDraggingFrame(front);
			return null;
		});
		assertEquals(300, front.getX());
		assertTrue(onEdt(() -> brightness(paint(), 775, 200)) < background);

		// The resize is seen once its component event has cleared the cached window image.
		assertEquals(background, (int) onEdt(() -> brightness(paint(), 600, 442)));
		onEdt(() -> {
			manager.beginResizingFrame(front, 0);
			// The frame stays at (300, 80) and becomes 470 by 350, so its bottom edge reaches y
			// 430 and its shadow covers (600, 442).
			manager.resizeFrame(front, 300, 80, 470, 350);
			manager.endResizingFrame(front);
			return null;
		});
		assertEquals(350, front.getHeight());
		assertTrue(onEdt(() -> brightness(paint(), 600, 442)) < background);

		JShadowedInternalFrame back = frame("Window 1");
		onEdt(() -> clickTitle(back));
		// Animated mode is off after start, so the clicked back frame is expected at position 0
		// with depth 0 at once.
		assertEquals(0, desktop.getPosition(back));
		assertEquals(0f, back.getDepth());
	}

	// Helpers
	// ============================================================

	static <T> T onEdt(Callable<T> task) throws Exception {
		// The FutureTask holds the task's result or exception; invokeAndWait blocks until the
		// event thread has run it, then get returns the value or throws ExecutionException around
		// the failure. invokeAndWait throws an Error when called on the event thread itself.
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component c : parent.getComponents()) {
			// Depth-first, returning the first match in component order; when text is given the
			// match is cast to AbstractButton, so text suits button types only. Returns null when
			// nothing matches.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Matches the exact title on the event thread and returns null when no frame has it.
	 */
	JShadowedInternalFrame frame(String title) throws Exception {
		return onEdt(() -> {
			for (JInternalFrame f : desktop.getAllFrames()) {
				if (f.getTitle().equals(title)) {
					return (JShadowedInternalFrame) f;
				}
			}
			return null;
		});
	}

	/** What each frame of the desktop gives, from back to front */
	<T> List<T> each(Function<JShadowedInternalFrame, T> property) {
		// Reads destSortedFrames directly, so callers run it inside onEdt.
		return desktop.destSortedFrames.stream().map(property).collect(Collectors.toList());
	}

	Object click(String text) {
		find(win, AbstractButton.class, text).doClick();
		return null;
	}

	Object press(int keyCode) {
		// A synthetic KEY_PRESSED with no character, handed to the desktop's dispatchEvent, which
		// also reaches toolkit-wide AWT event listeners.
		desktop.dispatchEvent(new KeyEvent(desktop, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		return null;
	}

	void move(int x, int y) {
		// A MOUSE_MOVED in desktop coordinates, with no button held.
		desktop.dispatchEvent(new MouseEvent(desktop, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
	}

	Object clickTitle(JShadowedInternalFrame f) {
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
			// A press, then a release, at (60, 8) inside the title bar with button 1, like a real
			// click on it.
			f.getTitleBar().dispatchEvent(new MouseEvent(f.getTitleBar(), id, 0, MouseEvent.BUTTON1_DOWN_MASK, 60, 8, 1, false, MouseEvent.BUTTON1));
		}
		return null;
	}

	BufferedImage paint() {
		BufferedImage img = new BufferedImage(desktop.getWidth(), desktop.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		// An explicit clip of the whole image, since a fresh Graphics2D has none.
		g.setClip(0, 0, img.getWidth(), img.getHeight());
		// The desktop paints its frames, shadows and drawn cursor into the image without any
		// screen output.
		desktop.paint(g);
		g.dispose();
		return img;
	}

	static int brightness(BufferedImage img, int x, int y) {
		return brightness(img.getRGB(x, y));
	}

	static int brightness(int rgb) {
		Color c = new Color(rgb);
		// The sum of red, green and blue, from 0 to 765; Color(int) ignores alpha.
		return c.getRed() + c.getGreen() + c.getBlue();
	}
}
