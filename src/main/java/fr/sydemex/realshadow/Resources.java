/*
 * Loads the mouse cursor image and the empty cursor image into static fields, from the class path
 * beside this class or from an applet's document base; one loadResources call must come before the
 * fields are read, as they start null.
 */
package fr.sydemex.realshadow;

import java.applet.Applet;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/** 
 *   Load resources (from applet or not) 
 */
public class Resources {

	public static Image mouseCursorImage;
	public static Image noCursorImage;


	public static void loadResources() {
		Toolkit.getDefaultToolkit();


		mouseCursorImage = new ImageIcon(Resources.class.getResource("mousecursor.png")).getImage();
		noCursorImage    = new ImageIcon(Resources.class.getResource("nocursor.png")).getImage();
	}

	public static void loadResources(Applet applet) {
		mouseCursorImage = applet.getImage(applet.getDocumentBase(), "mousecursor.png");
		noCursorImage    = applet.getImage(applet.getDocumentBase(), "nocursor.png");

		mouseCursorImage.getHeight(null); //this make the mouse image being loaded.
		noCursorImage.getHeight(null);
	}
}
