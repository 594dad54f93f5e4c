/*
 * Common read-only view of a parsed ID3v2 frame, whatever its version.
 */
package jc.lib.io.audio.mp3.tagimpl.v2;

public interface ID3v2_Frame {
	int getSize();

	int getSizeInclHeader();

	String getValue();

	ID3v2_FrameType getFrameType();
}
