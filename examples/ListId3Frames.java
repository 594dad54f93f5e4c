import java.io.File;

import jc.lib.io.audio.mp3.tagimpl.v2.ID3v2_Frame;
import jc.lib.io.audio.mp3.tagimpl.v2.v0.ID3v2_0_Frame;
import jc.lib.io.audio.mp3.tagimpl.v2.v3.ID3v2_3_Frame;
import jc.lib.io.files.JcRandomAccessFile;

/**
 * Lists the frames of an MP3 file's ID3v2.2 or ID3v2.3 tag.
 * Run: java -cp target/classes examples/ListId3Frames.java song.mp3
 */
public class ListId3Frames {
	public static void main(String[] args) throws Exception {
		final File file = new File(args[0]);
		try (var raf = new JcRandomAccessFile(file, "r")) {
			if (!raf.readString(3).equals("ID3")) throw new IllegalArgumentException("No ID3v2 tag in " + file);
			final int version = raf.readByte();
			raf.skipBytes(2); // revision and flags
			long tagEnd = 10; // the header, then the tag's sync-safe size: 7 bits of each of 4 bytes
			for (int i = 0; i < 4; i++) tagEnd += (long) (raf.readUnsignedByte() & 0x7F) << 21 - 7 * i;
			System.out.println("ID3v2." + version + " tag of " + tagEnd + " bytes");
			while (raf.getFilePointer() < tagEnd) {
				final ID3v2_Frame frame = version == 2 ? ID3v2_0_Frame.readFrame(raf, file) : ID3v2_3_Frame.readFrame(raf, file);
				if (frame == null) break;
				System.out.println(frame + " = " + frame.getValue());
			}
		}
	}
}
