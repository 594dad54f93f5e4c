/*
 * Builds raw ID3v2 frame bytes, writes them to a temp file and reads them back with the version 2
 * or version 3 reader until it returns null. Checks frame types, payload and header sizes, text
 * decoding, a stop at padding or an unknown ID, and the exceptions for bad sizes and unknown
 * encodings.
 */
package jc.lib.io.audio.mp3.tagimpl.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.lib.io.audio.mp3.InvalidTagException;
import jc.lib.io.audio.mp3.tagimpl.v2.v0.ID3v2_0_Frame;
import jc.lib.io.audio.mp3.tagimpl.v2.v3.ID3v2_3_Frame;
import jc.lib.io.files.JcRandomAccessFile;

/** Each test runs for ID3v2.2 (version 2) and ID3v2.3 (version 3) frames. */
class ID3v2_FrameTest {
	/**
	 * Version 2 selects ID3v2_0_Frame and version 3 selects ID3v2_3_Frame in both frame and read.
	 */
	private static final int[] VERSIONS = { 2, 3 };

	@TempDir Path mDir;


	/** A frame header (ID, big-endian size, and for version 3 two flag bytes) and its payload. */
	private static byte[] frame(int pVersion, String pID, int pSize, byte... pPayload) {
		final var out = new ByteArrayOutputStream();
		out.writeBytes(pID.getBytes(StandardCharsets.ISO_8859_1));
		// Writes the size big-endian: for a size of 5, version 2 writes the 3 bytes 00 00 05 and
		// version 3 writes the 4 bytes 00 00 00 05.
		for (int shift = pVersion == 2 ? 16 : 24; shift >= 0; shift -= 8) out.write(pSize >> shift & 0xFF);
		if (pVersion == 3) out.writeBytes(new byte[2]);
		out.writeBytes(pPayload);
		return out.toByteArray();
	}


	/** Writes pBytes to a file and reads frames from its start until readFrame gives null. */
	private ID3v2_Frame[] read(int pVersion, boolean pPassFile, byte[]... pBytes) throws Exception {
		final File file = mDir.resolve("tag" + pVersion).toFile();
		final var bytes = new ByteArrayOutputStream();
		for (final byte[] b : pBytes) bytes.writeBytes(b);
		Files.write(file.toPath(), bytes.toByteArray());
		// Passing null as the file makes the reader work without it; badSizesThrow relies on this
		// to check that a short read still becomes InvalidTagException.
		final File passed = pPassFile ? file : null;
		try (var raf = new JcRandomAccessFile(file, "r")) {
			final var ret = new ArrayList<ID3v2_Frame>();
			// Reads from offset 0, so the bytes are bare frames with no tag header in front.
			for (ID3v2_Frame f; (f = pVersion == 2 ? ID3v2_0_Frame.readFrame(raf, passed) : ID3v2_3_Frame.readFrame(raf, passed)) != null;) ret.add(f);
			return ret.toArray(new ID3v2_Frame[0]);
		}
	}


	@Test
	void readsFramesUntilPadding() throws Exception {
		// Leading byte 0 selects ISO-8859-1, where 0xE9 is é, giving "Café".
		final byte[] latin = { 0, 'C', 'a', 'f', (byte) 0xE9 };
		// Leading byte 1 is followed by the byte-order mark FF FE, so "Hi" is read little-endian.
		final byte[] utf16 = { 1, (byte) 0xFF, (byte) 0xFE, 'H', 0, 'i', 0 };
		for (final int v : VERSIONS) {
			final String[] ids = v == 2 ? new String[] { "TT2", "TP1" } : new String[] { "TIT2", "TPE1" };
			// The 20 zero bytes at the end are padding, where reading must stop and return null.
			final ID3v2_Frame[] frames = read(v, true, frame(v, ids[0], 5, latin), frame(v, ids[1], 7, utf16), frame(v, ids[0], 200, new byte[200]), new byte[20]);
			assertEquals(3, frames.length);
			assertEquals(ID3v2_FrameType.valueOf(ids[0]), frames[0].getFrameType());
			assertEquals(5, frames[0].getSize());
			// The header is 3+3 bytes in version 2 and 4+4+2 bytes in version 3, so 5+6=11 and
			// 5+10=15.
			assertEquals(v == 2 ? 11 : 15, frames[0].getSizeInclHeader());
			assertEquals("Café", frames[0].getValue());
			assertTrue(frames[0].toString().contains(ids[0] + " (5 bytes)"));
			assertEquals(ID3v2_FrameType.valueOf(ids[1]), frames[1].getFrameType());
			assertEquals("Hi", frames[1].getValue());
			// sizes of 128 and more are plain integers, not sync-safe
			assertEquals(200, frames[2].getSize());
		}
	}


	@Test
	void unknownIdGivesNull() throws Exception {
		// A frame with an unknown ID must make readFrame return null at once, so no frames are
		// returned.
		for (final int v : VERSIONS) assertEquals(0, read(v, true, frame(v, v == 2 ? "XY1" : "XYZ1", 1, (byte) 0)).length);
	}


	@Test
	void badSizesThrow() {
		for (final int v : VERSIONS) {
			final String id = v == 2 ? "TT2" : "TIT2";
			// past the file's length
			assertThrows(InvalidTagException.class, () -> read(v, true, frame(v, id, 1000, new byte[] { 0, 'a' })));
			// without a file, the short read itself is caught
			assertThrows(InvalidTagException.class, () -> read(v, false, frame(v, id, 1000, new byte[] { 0, 'a' })));
		}
	}


	@Test
	void unknownEncodingThrows() throws Exception {
		for (final int v : VERSIONS) {
			// readFrame accepts encoding byte 9; only getValue decodes the text, so the
			// IllegalStateException comes from there.
			final ID3v2_Frame f = read(v, true, frame(v, v == 2 ? "TT2" : "TIT2", 2, new byte[] { 9, 'a' }))[0];
			assertThrows(IllegalStateException.class, f::getValue);
		}
	}
}
