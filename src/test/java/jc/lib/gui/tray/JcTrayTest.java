/*
 * Drives JcTray on a real system tray in one test, using the real TrayIcon so the asserts can
 * check the effects. The icon must be in the tray after construction. Fed clicks must become
 * JcEMouseAction events. A right-button release must show the popup menu. A new image must be
 * scaled to the tray's size. dispose must remove the icon.
 */
package jc.lib.gui.tray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Label;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jc.lib.gui.input.mouse.JcEMouseAction;

/** Needs an X display with a system tray (see the README's test command). */
class JcTrayTest {
	private static void feed(TrayIcon pIcon, int pId, int pButton) throws Exception {
		// A fresh Label is the event's non-null source; the event has click count 1 at (5, 5) and
		// no modifiers.
		final MouseEvent e = new MouseEvent(new Label(), pId, 0, 0, 5, 5, 1, false, pButton);
		// Calls the listeners on the event dispatch thread; invokeAndWait returns only after they
		// finish, so the asserts that follow see their effects.
		SwingUtilities.invokeAndWait(() -> {
			for (final MouseListener l : pIcon.getMouseListeners()) {
				// Only click and release ids are passed in, so any id that is not a click is
				// delivered as a release.
				if (pId == MouseEvent.MOUSE_CLICKED) l.mouseClicked(e);
				else l.mouseReleased(e);
			}
		});
	}


	@Test
	void trayIconForwardsClicksShowsMenuScalesAndDisposes() throws Exception {
		final TrayIcon icon = new TrayIcon(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB));
		final JcTray tray = new JcTray(icon);
		assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(icon));

		final List<JcEMouseAction> actions = new ArrayList<>();
		tray.EVENT_MOUSE.addListener(actions::add);
		// NOBUTTON reaches the default branch of JcEMouseAction.of and must arrive as OTHER.
		for (final int button : new int[] { MouseEvent.BUTTON1, MouseEvent.BUTTON2, MouseEvent.BUTTON3, MouseEvent.NOBUTTON }) feed(icon, MouseEvent.MOUSE_CLICKED, button);
		assertEquals(List.of(JcEMouseAction.LEFT, JcEMouseAction.MIDDLE, JcEMouseAction.RIGHT, JcEMouseAction.OTHER), actions);

		final JPopupMenu menu = new JPopupMenu();
		menu.add("Exit");
		tray.setPopUpMenu(menu);
		// A left-button release must leave the menu hidden; the right-button release below must
		// show it.
		feed(icon, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
		assertFalse(menu.isVisible());
		feed(icon, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
		assertTrue(menu.isVisible());
		// Hides the menu on the event dispatch thread so it doesn't stay open through the rest of
		// the test.
		SwingUtilities.invokeAndWait(() -> menu.setVisible(false));

		// A 100x50 image is not square, so comparing both sides with getTrayIconSize checks that
		// the image was scaled, not passed through.
		tray.setIconImage(new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB));
		assertEquals(tray.getTray().getTrayIconSize().width, icon.getImage().getWidth(null));
		assertEquals(tray.getTray().getTrayIconSize().height, icon.getImage().getHeight(null));

		tray.dispose();
		assertFalse(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(icon));
	}
}
