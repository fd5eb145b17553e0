/*
 * Checks that the applet's init, run on the event thread inside a host window, builds a showing
 * desktop with four frames and a showing New window button, and loads both cursor images. One
 * dynamic proxy acts as both the applet stub and its context.
 */
package fr.sydemex.realshadow;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Toolkit;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Starts the applet as its host does: in a host window, with the PNGs served from its document base.
 */
class JMainAppletTest {

	@Test
	void initShowsTheDesktopAndLoadsTheCursorImages() throws Exception {
		// Resolving "." against the resource gives the folder that holds mousecursor.png, so image
		// names relative to the document base are found beside it.
		URL documentBase = new URL(Resources.class.getResource("mousecursor.png"), ".");
		// Answers the calls the applet makes of its host: both bases point at that folder,
		// getAppletContext returns the proxy itself, images come from the default toolkit,
		// isActive is true, and any other method returns null.
		InvocationHandler host = (proxy, method, args) -> switch (method.getName()) {
			case "getDocumentBase", "getCodeBase" -> documentBase;
			case "getAppletContext" -> proxy;
			case "getImage" -> Toolkit.getDefaultToolkit().getImage((URL) args[0]);
			case "isActive" -> true;
			default -> null;
		};
		Object stub = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class, AppletContext.class}, host);

		JFrame window = new JFrame();
		JMainApplet applet = new JMainApplet();
		applet.setStub((AppletStub) stub);
		window.add(applet);
		JMainWinTest.onEdt(() -> {
			applet.init();
			return null;
		});
		window.pack();
		window.setVisible(true);
		try {
			JShadowedDesktopPane desktop = JMainWinTest.find(applet, JShadowedDesktopPane.class, null);
			assertEquals(4, desktop.getAllFrames().length);
			assertTrue(desktop.isShowing());
			assertTrue(JMainWinTest.find(applet, AbstractButton.class, "New window").isShowing());
			assertTrue(Resources.mouseCursorImage.getWidth(null) > 0 && Resources.mouseCursorImage.getHeight(null) > 0);
			assertTrue(Resources.noCursorImage.getWidth(null) > 0 && Resources.noCursorImage.getHeight(null) > 0);
		} finally {
			// Disposal in finally frees the window even when an assertion fails.
			window.dispose();
		}
	}
}
