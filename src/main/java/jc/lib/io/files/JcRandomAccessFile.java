/*
 * Adds fixed-length string reads to RandomAccessFile, such as the three-byte ID3 marker.
 */
package jc.lib.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class JcRandomAccessFile extends RandomAccessFile {
	public JcRandomAccessFile(File pFile, String pMode) throws FileNotFoundException {
		super(pFile, pMode);
	}


	/**
	 * Reads exactly pLength bytes and returns them as an ISO-8859-1 string.
	 */
	public String readString(int pLength) throws IOException {
		final byte[] buffer = new byte[pLength];
		// readFully throws EOFException instead of returning a shorter string; ISO-8859-1 maps
		// each byte to one char, so the length stays pLength.
		readFully(buffer);
		return new String(buffer, StandardCharsets.ISO_8859_1);
	}
}
