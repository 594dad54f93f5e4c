import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jc.lib.gui.tray.JcTray;

/**
 * Shows a tray icon, prints each mouse action on it; its right-click menu has an item that quits.
 * Run: java -cp target/classes examples/TrayDemo.java
 */
public class TrayDemo {
	public static void main(String[] args) throws Exception {
		final BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillOval(0, 0, 64, 64);
		g.dispose();

		final JcTray tray = new JcTray(new TrayIcon(image, "JcTray demo"));
		tray.EVENT_MOUSE.addListener(action -> System.out.println("Mouse: " + action));

		final JPopupMenu menu = new JPopupMenu();
		final JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> {
			tray.dispose();
			System.exit(0);
		});
		menu.add(exit);
		tray.setPopUpMenu(menu);
		tray.setIconImage(image);
	}
}
