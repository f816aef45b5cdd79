/*
 * Tests of RegistryGetter reading Kami's tray paths from a properties file named by the
 * kcop.registry system property. Each test writes its own file, and restore clears the property
 * afterwards. The tests check box order, the skipped trash entry, the stop at a gap, and null when
 * there is no first box.
 */
package kcop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Test;

public class RegistryGetterTest {

	private String registry(String text) throws Exception {
		File file = new File("target/registry-test.properties");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@After
	public void restore() {
		System.clearProperty("kcop.registry");
	}

	@Test
	public void returnsTheBoxesInOrderWithoutTheTrash() throws Exception {
		// In the file each key holds single backslashes, as Properties reads them; entries are
		// written out of order, with no tray 5.
		System.setProperty("kcop.registry", registry(
			"Software\\\\Nag\\\\Kami\\\\Tray\\\\2\\\\Path=/k/second\n"
			+ "Software\\\\Nag\\\\Kami\\\\Tray\\\\1\\\\Path=/k/first\n"
			+ "Software\\\\Nag\\\\Kami\\\\Tray\\\\3\\\\Path=/k/ゴミ箱\n"
			+ "Software\\\\Nag\\\\Kami\\\\Tray\\\\4\\\\Path=/k/third\n"
			+ "Software\\\\Nag\\\\Kami\\\\Tray\\\\6\\\\Path=/k/after-a-gap\n"));
		String[] boxes = new RegistryGetter(Constants.REGISTRY_KEY_KAMI_TRAY, "Path").getRegistryData_tray_REG_SZ();
		// Expected order is 1, 2, 4: tray 3 (ゴミ箱) is left out and tray 6 after the gap is not
		// returned.
		assertArrayEquals(new String[] {"/k/first", "/k/second", "/k/third"}, boxes);
	}

	@Test
	public void returnsNullWithoutAFirstBox() throws Exception {
		System.setProperty("kcop.registry", registry("Software\\\\Nag\\\\Kami\\\\Tray\\\\2\\\\Path=/k/second\n"));
		Display display = Display.getDefault();
		// the program reports the failure in a message box
		try (DialogAnswerer answerer = new DialogAnswerer(display, SWT.CR)) {
			assertNull(new RegistryGetter(Constants.REGISTRY_KEY_KAMI_TRAY, "Path").getRegistryData_tray_REG_SZ());
		}
	}
}
