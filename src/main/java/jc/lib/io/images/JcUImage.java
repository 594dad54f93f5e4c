package jc.lib.io.images;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class JcUImage {
	/**
	 * @return a new image of pWidth x pHeight with pImage drawn scaled into it
	 */
	public static BufferedImage createImage(BufferedImage pImage, int pWidth, int pHeight) {
		final BufferedImage ret = new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = ret.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(pImage, 0, 0, pWidth, pHeight, null);
		g.dispose();
		return ret;
	}
}
