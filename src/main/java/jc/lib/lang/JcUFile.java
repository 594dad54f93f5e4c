package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JcUFile {
	/**
	 * @return the text of pFile, read as UTF-8
	 */
	public static String readString(File pFile) throws IOException {
		return Files.readString(pFile.toPath());
	}
}
