/*
 * Builds the applet's UI: a JShadowedDesktopPane fills the center with four preset internal
 * windows, and a control panel at the top switches the shadow mode and options. The shadow mode
 * lives in the static flags of ShadowProperties. The radio-button listeners write those flags,
 * then ask the desktop to drop its shadows and repaint. The checkboxes instead pass their state to
 * setters on the desktop. Resources are loaded before any component is built.
 */
package fr.sydemex.realshadow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JMainApplet extends JApplet {
	public void init(){
		// Selects the cross-platform look and feel; any failure is ignored and the default one
		// stays.
		try{UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());}catch(Exception ex){}
		Resources.loadResources(this);
		
		final Container content=getContentPane();
		final JShadowedDesktopPane desktop=new JShadowedDesktopPane();
		desktop.setBackground(new Color(0.3f,0.55f,0.70f));
		content.add(desktop,BorderLayout.CENTER);
		setSize(800,600);desktop.setSize(800,550);
		
		int startx=180;
		int starty=260;
		int dx=60;
		int dy=40;
		
		// With startx=180, starty=260, dx=60 and dy=40, the four windows land at (150,230),
		// (60,180), (380,100) and (230,80).
		desktop.addWindow(startx-30,starty-30,380,240);
		desktop.addWindow(startx-dx*2,starty-dy*2,380,240);
		desktop.addWindow(startx+200,starty-160,240,280);
		desktop.addWindow(startx+50,starty-180,470,250);
		desktop.destSortFrames();
		
		JPanel controlpanel=new JPanel();
		ButtonGroup group=new ButtonGroup();
		JRadioButton b1=new JRadioButton("Naive shadows");
		JRadioButton b2=new JRadioButton("True shadows");
		JRadioButton b3=new JRadioButton("Animated true shadows");
		group.add(b1);group.add(b2);group.add(b3);
		controlpanel.add(b1);controlpanel.add(b2);controlpanel.add(b3);
		
		b1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				// The flags are set before clearShadows so that the shadows rebuilt on repaint use
				// the new mode.
				ShadowProperties.trueShadows=false;
				ShadowProperties.animated=false;
				desktop.clearShadows();
				desktop.repaint();
			}
		});
		
		b2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				ShadowProperties.trueShadows=true;
				ShadowProperties.animated=false;
				desktop.clearShadows();
				desktop.repaint();
			}
		});
		
		b3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				ShadowProperties.trueShadows=true;
				ShadowProperties.animated=true;
				desktop.clearShadows();
				desktop.repaint();
			}
		});
		
		controlpanel.add(new JLabel("      "));
		
		JButton b0=new JButton("New window");
		b0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				desktop.addWindow(380,240);
			}
		});
	
		controlpanel.add(b0);
		
		final JCheckBox strongShadows=new JCheckBox("Darker",ShadowProperties.strongShadows);
		strongShadows.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){desktop.setStrongShadows(strongShadows.isSelected());}
		});
		// The box is checked when the desktop is not using the native look and feel, and its state
		// is negated again when passed back.
		final JCheckBox nativeLookAndFeel=new JCheckBox("Java L&F",!desktop.isNativeLookAndFeel());
		nativeLookAndFeel.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){desktop.setNativeLookAndFeel(!nativeLookAndFeel.isSelected());}
		});
		controlpanel.add(strongShadows);
		controlpanel.add(nativeLookAndFeel);
		
		content.add(controlpanel,BorderLayout.NORTH);
		
		// Selects the radio button matching the current ShadowProperties flags; setSelected fires
		// no ActionEvent, so no listener runs and no shadows are cleared here.
		b1.setSelected(!ShadowProperties.trueShadows);
		b2.setSelected(ShadowProperties.trueShadows && !ShadowProperties.animated);
		b3.setSelected(ShadowProperties.trueShadows && ShadowProperties.animated);
		
		setLocation(400,150);
		setVisible(true);
		desktop.requestFocus();
		desktop.requestFocusInWindow();
		desktop.requestFocus();
	}
}
