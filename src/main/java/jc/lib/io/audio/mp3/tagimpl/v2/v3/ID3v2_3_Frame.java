/*
 * Parses one tag frame with a 10-byte header (4-character ID, 4-byte big-endian size, two flag
 * bytes) followed by that many payload bytes, read from the current position of a
 * JcRandomAccessFile. readFrame returns null for an ID that JcUString.isValid rejects, an unknown
 * ID, or index and I/O errors. It rethrows InvalidTagException for a negative or oversized size or
 * a short read. The flags are only stored. getValue decodes the payload once from its leading
 * encoding byte and caches the result.
 */
package jc.lib.io.audio.mp3.tagimpl.v2.v3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import jc.lib.io.audio.mp3.InvalidTagException;
import jc.lib.io.audio.mp3.tagimpl.v2.ID3v2_Frame;
import jc.lib.io.audio.mp3.tagimpl.v2.ID3v2_FrameType;
import jc.lib.io.encoding.JcEEncoding;
import jc.lib.io.files.JcRandomAccessFile;
import jc.lib.lang.string.JcUString;
import jc.lib.thread.JcThreads;

public class ID3v2_3_Frame implements ID3v2_Frame {
	public final ID3v2_FrameType	mFrameType;
	public final int				mSize;
	public final byte				mFlag1, mFlag2;

	private final byte[] mBuffer;


	public static ID3v2_3_Frame readFrame(JcRandomAccessFile pRAF, File pFile) {
		String frameID = null;

		try {
			frameID = pRAF.readString(4).trim();
			if (!JcUString.isValid(frameID)) return null;
			// An ID with no enum constant throws IllegalArgumentException, which is logged below
			// and gives null.
			ID3v2_FrameType frameType = ID3v2_FrameType.valueOf(frameID);
			// Plain 32-bit big-endian size: bytes 00 00 01 00 give 256. A value with the top bit
			// set reads as negative and is rejected below.
			int				size	= pRAF.readInt();
			byte			flag1	= pRAF.readByte();
			byte			flag2	= pRAF.readByte();
			// Rejects a size that is negative or larger than the whole file; the file bound
			// applies only when an existing file is given.
			if (size < 0 || pFile != null && pFile.isFile() && size > pFile.length()) throw new InvalidTagException("Invalid frame size: " + size + " in file " + pFile);
			byte[]			buffer	= new byte[size];
			final int		bytesRead;
			// A short read, such as hitting end of file, fails the tag instead of yielding a
			// partial frame.
			if ((bytesRead = pRAF.read(buffer)) != size) throw new InvalidTagException("The sizes dont match: expected=" + size + " but got " + bytesRead + " instead!");
			return new ID3v2_3_Frame(frameType, size, flag1, flag2, buffer);
		} catch (final IllegalArgumentException e) {
			System.err.print("Invalid frame type encountered: '" + frameID + "' in file " + pFile);
			System.err.println("* " + JcThreads.getHere(0) + "\t" + e);
		} catch (final ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
			System.err.println("* " + JcThreads.getHere(0) + "\t" + e);
			e.printStackTrace();
		} catch (final InvalidTagException e) {
			// Structural errors reach the caller, while the other failures are logged and turn
			// into null.
			throw e;
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;

	}


	private String mValue = null; // lazy loading


	private ID3v2_3_Frame(ID3v2_FrameType pFrameType, int pSize, byte pFlag1, byte pFlag2, byte[] pBuffer) {
		mFrameType	= pFrameType;
		mSize		= pSize;
		mFlag1		= pFlag1;
		mFlag2		= pFlag2;
		mBuffer		= pBuffer;
	}


	@Override
	public int getSize() {
		return mSize;
	}


	@Override
	public int getSizeInclHeader() {
		// Adds 10 header bytes: 4 for the ID, 4 for the size and 2 for the flags.
		return mSize + 10;
	}


	@Override
	public String getValue() {
		if (mValue == null) {
			final Charset cs;
			// A zero-size frame has no encoding byte and gives an empty value.
			if (mBuffer.length == 0) return mValue = "";
			// The first payload byte picks the charset, and an unknown value throws.
			switch (mBuffer[0]) {
				case 0x00:
					cs = JcEEncoding.LATIN1_ISO_8859_1.to();
					break;
				case 0x01:
					cs = JcEEncoding.UTF_16LE_BOM.to();
					break;
				case 0x02:
					cs = JcEEncoding.UTF_16.to();
					break;
				case 0x03:
					cs = JcEEncoding.UTF_8.to();
					break;
				default:
					throw new IllegalStateException("Unknown String type: " + mBuffer[0] + ": " + new String(mBuffer, 0, Math.min(mBuffer.length, 50)));
			}
			// Decodes everything after the encoding byte: 0x03 followed by 'h' 'i' gives UTF-8
			// "hi".
			mValue = new String(mBuffer, 1, mBuffer.length - 1, cs);
		}
		return mValue;
	}


	@Override
	public ID3v2_FrameType getFrameType() {
		return mFrameType;
	}


	@Override
	public String toString() {
		String s = "";
		// Debug text of up to 200 raw bytes with zeros dropped and each byte cast to a char, so
		// non-ASCII text shows garbled.
		for (int i = 0; i < Math.min(200, mBuffer.length); i++) {
			byte b = mBuffer[i];
			if (b == 0x00) continue;
			s += (char) b;
		}
		return "Frame: [TAG:" + mFrameType + " (" + mSize + " bytes)]: '" + s.replace('\r', '@').replace('\n', '@') + "'";
	}
}
