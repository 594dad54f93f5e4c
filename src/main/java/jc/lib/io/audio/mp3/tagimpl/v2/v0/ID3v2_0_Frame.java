/*
 * Parses one tag frame with a 6-byte header (3-character ID, 3-byte big-endian size) followed by
 * that many payload bytes, read from the current position of a JcRandomAccessFile. readFrame
 * returns null for an ID that JcUString.isValid rejects, an unknown ID, or index and I/O errors.
 * It rethrows InvalidTagException for an impossible size or a short read. The payload is kept raw
 * until getValue decodes it once from its leading encoding byte and caches the text.
 */
package jc.lib.io.audio.mp3.tagimpl.v2.v0;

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

public class ID3v2_0_Frame implements ID3v2_Frame {
	public final ID3v2_FrameType	mFrameType;
	public final int				mSize;
	private final byte[]			mBuffer;


	public static ID3v2_0_Frame readFrame(JcRandomAccessFile pRAF, File pFile) {
		String frameID = null;
		try {
			frameID = pRAF.readString(3).trim();
			if (!JcUString.isValid(frameID)) return null;
			// valueOf throws IllegalArgumentException for an ID with no enum constant; the handler
			// below logs it and the method returns null.
			ID3v2_FrameType frameType = ID3v2_FrameType.valueOf(frameID);
			// 24-bit big-endian size: bytes 0x00 0x01 0x02 give 0x00 << 16 | 0x0102 = 258, at most
			// 16777215.
			int				size	= pRAF.readUnsignedByte() << 16 | pRAF.readUnsignedShort();
			// A frame larger than the whole file cannot be real; this bound is checked only when
			// an existing file is given.
			if (size < 0 || pFile != null && pFile.isFile() && size > pFile.length()) throw new InvalidTagException("Invalid frame size: " + size + " in file " + pFile);
			byte[]			buffer	= new byte[size];
			final int		bytesRead;
			// A short read, such as hitting end of file, fails the tag instead of returning a
			// partial frame.
			if ((bytesRead = pRAF.read(buffer)) != size) throw new InvalidTagException("The sizes dont match: expected=" + size + " but got " + bytesRead + " instead!");

			return new ID3v2_0_Frame(frameType, size, buffer);
		} catch (final IllegalArgumentException e) {
			System.err.print("Invalid frame type encountered: '" + frameID + "' in file " + pFile);
			e.printStackTrace();
			System.err.println("* " + JcThreads.getHere(0) + "\t" + e);
		} catch (final ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
			System.err.println("* " + JcThreads.getHere(0) + "\t" + e);
			e.printStackTrace();
		} catch (final InvalidTagException e) {
			// Structural errors reach the caller, while the other failures are only logged and
			// turn into null.
			throw e;
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;

	}


	/**
	 * Decoded text, set by the first getValue call and reused afterwards.
	 */
	private String mValue = null; // lazy loading


	private ID3v2_0_Frame(ID3v2_FrameType pFrameType, int pSize, byte[] pBuffer) {
		mFrameType	= pFrameType;
		mSize		= pSize;
		mBuffer		= pBuffer;
	}


	@Override
	public int getSize() {
		return mSize;
	}


	@Override
	public int getSizeInclHeader() {
		// Adds the 6 header bytes: 3 for the ID and 3 for the size.
		return mSize + 6;
	}


	@Override
	public String getValue() {
		if (mValue == null) {
			final Charset cs;
			// A zero-size frame has no encoding byte and gives an empty value.
			if (mBuffer.length == 0) return mValue = "";
			// The first payload byte selects the charset, and any other value throws.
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
			// Decodes everything after the encoding byte: buffer 0x00 'a' 'b' 'c' becomes Latin-1
			// "abc".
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
		// Debug text of at most 200 raw bytes, dropping zero bytes and casting each byte to a char
		// without decoding, so multi-byte text appears garbled.
		for (int i = 0; i < Math.min(200, mBuffer.length); i++) {
			byte b = mBuffer[i];
			if (b == 0x00) continue;
			s += (char) b;
		}
		// Line breaks become '@' so the frame prints on one line.
		return "Frame: [TAG:" + mFrameType + " (" + mSize + " bytes)]: '" + s.replace('\r', '@').replace('\n', '@') + "'";
	}
}
