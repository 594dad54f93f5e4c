/*
 * Checks JcUHtml2PdfPrinter by reading back the text of page 1 of the PDFs it writes. render_rtEx
 * must render well-formed XHTML. For unclosed markup, main must put the parser's message into the
 * %%CONTENT%% slot of the error template. main uses fixed files under DIR.
 */
package jc.lib.io.files.formats.pdf.htmltopdf.printer;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class JcUHtml2PdfPrinterTest {
	private static final String DIR = "D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\";


	private static String text(File pPdf) throws Exception {
		try (var reader = new PdfReader(pPdf.getPath())) {
			return new PdfTextExtractor(reader).getTextFromPage(1);
		}
	}


	@Test
	void renderWritesXhtmlToPdf(@TempDir Path pDir) throws Exception {
		final File out = pDir.resolve("out.pdf").toFile();
		JcUHtml2PdfPrinter.render_rtEx("<html><body><p>Hello PDF</p></body></html>", null, out);
		assertTrue(text(out).contains("Hello PDF"));
	}


	@Test
	void mainRendersEscapedErrorForBrokenInput() throws Exception {
		// main works in surefire's working directory, where the Windows paths are plain file names
		final File out = new File(DIR + "generated.pdf");
		// The old PDF is deleted first so that output from an earlier run cannot pass the check.
		out.delete();
		Files.writeString(Path.of(DIR + "input.xhtml"), "<html><body><p>unclosed</body></html>");
		Files.writeString(Path.of(DIR + "error.xhtml"), "<html><body><p>%%CONTENT%%</p></body></html>");
		// main runs on a daemon thread so that it cannot keep the JVM alive if it never returns.
		// The loop then checks every 500 ms, 60 times, so about 30 s in all.
		final Thread t = new Thread(() -> {
			try {
				JcUHtml2PdfPrinter.main(new String[0]);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 60; i++) {
			Thread.sleep(500);
			try {
				// the parser's message names the missing end-tag "</p>"
				if (text(out).contains("\"</p>\"")) return;
			} catch (final Exception e) {
				// not written yet
			}
		}
		// Reached only if the expected text never appeared within the polling time.
		fail("no error PDF with the parser's message");
	}
}
