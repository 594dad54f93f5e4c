package jc.lib.java.environment;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class JcEnvironmentDesktop {
	/**
	 * Opens pURI in the desktop's default application for it.
	 */
	public static void browseWithDefaultApp(URI pURI) throws IOException {
		Desktop.getDesktop().browse(pURI);
	}
}
