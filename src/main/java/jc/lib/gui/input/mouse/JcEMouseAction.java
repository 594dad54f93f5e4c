/*
 * Maps the button of an AWT mouse event to one of four actions; NOBUTTON and any extra buttons
 * both become OTHER.
 */
package jc.lib.gui.input.mouse;

import java.awt.event.MouseEvent;

public enum JcEMouseAction {
	LEFT, MIDDLE, RIGHT, OTHER;


	/**
	 * @return the action for the button of pEvent
	 */
	public static JcEMouseAction of(MouseEvent pEvent) {
		switch (pEvent.getButton()) {
			case MouseEvent.BUTTON1:
				return LEFT;
			case MouseEvent.BUTTON2:
				return MIDDLE;
			case MouseEvent.BUTTON3:
				return RIGHT;
			default:
				return OTHER;
		}
	}
}
