/*
 * Runs the same shadow demo as a standalone frame. main installs the cross-platform look and feel,
 * loads resources, then constructs the frame, which builds a shadowed desktop with four preset
 * windows and a control panel. The radio buttons write the shared static ShadowProperties flags,
 * then clear the desktop's shadows and repaint. The checkboxes pass their state to setters on the
 * desktop, and closing the frame exits the JVM.
 */
package fr.sydemex.realshadow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JMainWin extends JFrame {
	public static void main(String[] args){
		try{UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());}catch(Exception ex){}
		// Resources are loaded before the frame is constructed, so they are in place when the
		// desktop and its windows are created.
		Resources.loadResources();
		new JMainWin();
	}
	
	public JMainWin(){
		super("True Shadows Demo");
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
		final Container content=getContentPane();
		final JShadowedDesktopPane desktop=new JShadowedDesktopPane();
		desktop.setBackground(new Color(0.3f,0.55f,0.70f));
		content.add(desktop,BorderLayout.CENTER);
		setSize(800,600);desktop.setSize(800,550);
		
		int startx=180;
		int starty=260;
		int dx=60;
		int dy=40;
		
		desktop.addWindow(startx-30,starty-30,380,240);
		desktop.addWindow(startx-dx*2,starty-dy*2,380,240);
		desktop.addWindow(startx+200,starty-160,240,280);
		desktop.addWindow(startx+50,starty-180,470,250);
		// destSortFrames runs once, after the four preset windows exist; the "New window" button
		// adds windows without calling it again.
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
				// Only a size is given here, unlike the preset windows, so placement is left to
				// addWindow.
				desktop.addWindow(380,240);
			}
		});
	
		controlpanel.add(b0);
		
		final JCheckBox strongShadows=new JCheckBox("Darker",ShadowProperties.strongShadows);
		strongShadows.addChangeListener(new ChangeListener(){
			// A ChangeListener runs on every change of the button model, including rollover and
			// press, so this setter can be called repeatedly with an unchanged value.
			public void stateChanged(ChangeEvent e){desktop.setStrongShadows(strongShadows.isSelected());}
		});
		final JCheckBox nativeLookAndFeel=new JCheckBox("Java L&F",!desktop.isNativeLookAndFeel());
		nativeLookAndFeel.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){desktop.setNativeLookAndFeel(!nativeLookAndFeel.isSelected());}
		});
		controlpanel.add(strongShadows);
		controlpanel.add(nativeLookAndFeel);
		
		content.add(controlpanel,BorderLayout.NORTH);
		
		// For any combination of the two flags exactly one of these three conditions is true, so
		// exactly one button starts selected; setSelected fires no ActionEvent, so nothing is
		// cleared here.
		b1.setSelected(!ShadowProperties.trueShadows);
		b2.setSelected(ShadowProperties.trueShadows && !ShadowProperties.animated);
		b3.setSelected(ShadowProperties.trueShadows && ShadowProperties.animated);
		
		setLocation(400,150);
		// setVisible comes last, so the frame first appears with all components already added.
		setVisible(true);
	}
}
