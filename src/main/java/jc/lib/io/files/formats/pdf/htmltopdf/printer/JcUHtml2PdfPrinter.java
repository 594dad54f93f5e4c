/*
 * Converts XHTML to PDF with ITextRenderer, resolving relative resources against a base URL. The
 * overloads chain: the File-input render reads the text, the File-output render_rtEx opens the
 * output file, and the stream render parses, lays out and writes the PDF. The _rtEx variants wrap
 * DocumentException in RuntimeException. main polls a fixed input file once a second and
 * re-renders it on change. On failure it renders an error template holding the escaped message
 * instead.
 */
package jc.lib.io.files.formats.pdf.htmltopdf.printer;

import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.lang.JcUFile;
import jc.lib.lang.thread.JcUThread;

import org.xhtmlrenderer.pdf.ITextRenderer;

public class JcUHtml2PdfPrinter {
	public static void main(String[] args) throws MalformedURLException {
		final File inputFile = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\input.xhtml");
		final File errorFile = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\error.xhtml");
		final File outputFile = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\generated.pdf");
		final URL baseUrl = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill").toURI().toURL();
		// Starting at 0 renders on the first poll, except for a missing file, whose lastModified
		// is also 0.
		long last = 0;
		// re-render whenever the input file changes, showing errors via the error template
		while (true) {
			JcUThread.sleep(1000);
			long current = inputFile.lastModified();
			// The timestamp is stored before rendering, so a failing input is not retried until it
			// changes again.
			if (last == current) continue;
			last = current;
			try {
				render(inputFile, baseUrl, outputFile);
				JcEnvironmentDesktop.browseWithDefaultApp(outputFile.toURI());
			} catch (Exception e) {
				try {
					String err = JcUFile.readString(errorFile);
					// An exception without a message shows its class name instead.
					String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
					// & is escaped first so the entities added next are not escaped twice; "a<b &
					// c" becomes "a&lt;b &amp; c".
					message = message.replace("&", "&amp;");
					message = message.replace("<", "&lt;");
					message = message.replace(">", "&gt;");
					// Only CRLF breaks become <br />, so multi-line messages keep their lines in
					// the page.
					message = message.replace("\r\n", "<br />\r\n");
					// Pairs of spaces become non-breaking spaces so indentation survives HTML
					// whitespace collapsing.
					message = message.replace("  ", "&#160;&#160;");
					err = err.replace("%%CONTENT%%", message);

					render_rtEx(err, baseUrl, outputFile);
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}


	public static void render(File pInputFile, URL pBaseUrl, File pOutputFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		String input = JcUFile.readString(pInputFile);
		render_rtEx(input, pBaseUrl, pOutputFile);
	}


	public static void render(String pHTML, URL pBaseUrl, OutputStream pOutputStream) throws DocumentException {
		ITextRenderer renderer = new ITextRenderer();
		String baseUrlString = pBaseUrl == null ? null : pBaseUrl.toString();
		renderer.setDocumentFromString(pHTML, baseUrlString);
		// Layout must precede createPDF, which writes to the stream without closing it.
		renderer.layout();
		renderer.createPDF(pOutputStream);
	}


	public static void render_rtEx(String pHTML, URL pBaseUrl, OutputStream pOutputStream) {
		try {
			render(pHTML, pBaseUrl, pOutputStream);
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
	}


	public static void render_rtEx(String pHTML, URL pBaseUrl, File pOutputFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		try {
			// Files.newOutputStream creates or truncates the file, and try-with-resources closes
			// it even when rendering throws.
			try (var os = Files.newOutputStream(pOutputFile.toPath())) {
				render(pHTML, pBaseUrl, os);
			}
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
	}
}
