package jc.lib.io.audio.mp3;

/**
 * Thrown when a tag's structure is broken, for instance a frame size that doesn't fit the file.
 */
public class InvalidTagException extends RuntimeException {
	private static final long serialVersionUID = 1L;


	public InvalidTagException(String pMessage) {
		super(pMessage);
	}
}
