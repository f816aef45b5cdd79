package kcop;

import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** A downloaded stylesheet is saved with its url() arguments emptied. */
public class DownloadThreadTest {

	private static String filter(String css) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (BufferedOutputStream bufferedOut = new BufferedOutputStream(out)) {
			assertEquals(-1, new DownloadThread().accessReadAndWriteStreamCss(
				new BufferedInputStream(new ByteArrayInputStream(css.getBytes("ISO-8859-1"))), bufferedOut, 10000));
		}
		return out.toString("ISO-8859-1");
	}

	@Test
	public void emptiesUrlArgumentsAndKeepsComments() throws Exception {
		assertEquals("a{background:url()}/* url(x.png) */b{background:url()}",
			filter("a{background:url(img/a.png)}/* url(x.png) */b{background:url(b.png)}"));
		// an empty comment, and one closed by two stars
		assertEquals("/**/a{background:url()}/* c **/b{background:url()}",
			filter("/**/a{background:url(a.png)}/* c **/b{background:url(b.png)}"));
		// a data URI holds a ";"
		assertEquals("a{background:url()}", filter("a{background:url(data:image/png;base64,iVBORw0KGgo=)}"));
	}
}
