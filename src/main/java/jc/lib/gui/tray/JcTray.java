/*
 * Wraps a TrayIcon that the constructor adds to the system tray at once, and forwards every mouse
 * click on it to EVENT_MOUSE subscribers as a JcEMouseAction. The icon stays in the tray until
 * dispose removes it. setPopUpMenu keeps at most one right-button menu listener by swapping the
 * previous one. setIconImage rescales an image to the tray's reported icon size.
 */
package jc.lib.gui.tray;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPopupMenu;

import jc.lib.gui.input.mouse.JcEMouseAction;
import jc.lib.io.images.JcUImage;
import jc.lib.lang.thread.event.JcEvent;

public class JcTray {
	public final JcEvent<JcEMouseAction>	EVENT_MOUSE	= new JcEvent<>();


	private final SystemTray	mTray;
	private final TrayIcon		mIcon;
	private MouseAdapter		mPopUpListener;


	/**
	 * Throws AWTException when the tray rejects the icon; the click listener is attached before
	 * that add.
	 */
	public JcTray(TrayIcon pIcon) throws AWTException {
		mTray = SystemTray.getSystemTray();

		mIcon = pIcon;
		mIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent pE) {
				JcEMouseAction action = JcEMouseAction.of(pE);
				EVENT_MOUSE.trigger(action);
			}
		});
		mTray.add(mIcon);
	}


	public TrayIcon getIcon() {
		return mIcon;
	}


	public SystemTray getTray() {
		return mTray;
	}


	public void dispose() {
		mTray.remove(mIcon);
	}


	public void setPopUpMenu(JPopupMenu pMenu) {
		// Replaces the menu of an earlier call; removing null does nothing.
		mIcon.removeMouseListener(mPopUpListener);
		mIcon.addMouseListener(mPopUpListener = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Only a right-button release opens the menu, at the event's coordinates; clicks
				// of all buttons still reach EVENT_MOUSE through the other listener.
				if (e.getButton() == MouseEvent.BUTTON3) {
					pMenu.setLocation(e.getX(), e.getY());
					pMenu.setInvoker(pMenu);
					pMenu.setVisible(true);
				}
			}
		});
	}


	public void setIconImage(BufferedImage pImage) {
		final Dimension	dim	= SystemTray.getSystemTray().getTrayIconSize();
		var				img	= JcUImage.createImage(pImage, dim.width, dim.height);
		mIcon.setImage(img);
	}
}
