package jc.lib.io.audio.mp3.tagimpl;

import java.io.IOException;

import jc.lib.io.files.JcRandomAccessFile;

public class ID3Lib {
	/**
	 * Reads a big-endian sync-safe integer of 4 bytes: only the low 7 bits of each byte count.
	 */
	public static int readSyncSafeInt(JcRandomAccessFile pRAF) throws IOException {
		return readSyncSafeInt(pRAF, 4);
	}


	/**
	 * Reads a big-endian sync-safe integer of 3 bytes: only the low 7 bits of each byte count.
	 */
	public static int readSyncSafeInt_3bytes(JcRandomAccessFile pRAF) throws IOException {
		return readSyncSafeInt(pRAF, 3);
	}


	private static int readSyncSafeInt(JcRandomAccessFile pRAF, int pBytes) throws IOException {
		int ret = 0;
		for (int i = 0; i < pBytes; i++) {
			ret = ret << 7 | pRAF.readUnsignedByte() & 0x7F;
		}
		return ret;
	}
}
