package jc.lib.io.encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public enum JcEEncoding {
	LATIN1_ISO_8859_1(StandardCharsets.ISO_8859_1), //
	/** UTF-16 that reads a byte-order mark and takes little-endian without one. */
	UTF_16LE_BOM(Charset.forName("x-UTF-16LE-BOM")), //
	UTF_16(StandardCharsets.UTF_16), //
	UTF_8(StandardCharsets.UTF_8);


	private final Charset mCharset;


	private JcEEncoding(Charset pCharset) {
		mCharset = pCharset;
	}


	public Charset to() {
		return mCharset;
	}
}
