/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.internal.win32.OS, written for this project:
 * the registry calls kcop.RegistryGetter makes, served from a plain text file in place of the
 * Windows registry. The file is named by the system property kcop.registry and holds lines
 * "<key>\<value name>=<string>" in java.util.Properties form (a backslash written twice), e.g.
 * Software\\Nag\\Kami\\Tray\\1\\Path=/tmp/kami/box1. Keys are under HKEY_CURRENT_USER.
 */
package org.eclipse.swt.internal.win32;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OS {

	/** Windows' ERROR_FILE_NOT_FOUND */
	static final int ERROR_FILE_NOT_FOUND = 2;

	/** The names of the opened keys; a handle is its index plus one. */
	static final List<String> openKeys = new ArrayList<>();

	static int lastError;

	static Properties load() {
		Properties registry = new Properties();
		String path = System.getProperty("kcop.registry");
		if (path != null) {
			try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
				registry.load(reader);
			} catch (Exception e) {
				// no file: an empty registry
			}
		}
		return registry;
	}

	public static synchronized int RegOpenKeyEx(int hKey, TCHAR lpSubKey, int ulOptions, int samDesired, int[] phkResult) {
		String key = lpSubKey.toString(0, lpSubKey.strlen());
		for (String name : load().stringPropertyNames()) {
			if (name.startsWith(key + "\\")) {
				openKeys.add(key);
				phkResult[0] = openKeys.size();
				return lastError = 0;
			}
		}
		return lastError = ERROR_FILE_NOT_FOUND;
	}

	public static synchronized int RegQueryValueEx(int hKey, TCHAR lpValueName, int lpReserved, int[] lpType, TCHAR lpData, int[] lpcbData) {
		String value = (hKey < 1 || hKey > openKeys.size()) ? null
			: load().getProperty(openKeys.get(hKey - 1) + "\\" + lpValueName.toString(0, lpValueName.strlen()));
		if (value == null) return lastError = ERROR_FILE_NOT_FOUND;
		if (value.length() >= lpcbData[0]) return lastError = 234; // ERROR_MORE_DATA
		value.getChars(0, value.length(), lpData.chars, 0);
		lpData.chars[value.length()] = 0;
		lpcbData[0] = value.length() + 1;
		return lastError = 0;
	}

	public static synchronized int RegCloseKey(int hKey) {
		return 0;
	}

	/** Writes the text for code dwMessageId into lpBuffer, two UTF-16 characters to an int. */
	public static int FormatMessage(int dwFlags, int lpSource, int dwMessageId, int dwLanguageId, int[] lpBuffer, int nSize, int Arguments) {
		String text = dwMessageId == ERROR_FILE_NOT_FOUND ? "The system cannot find the file specified."
			: "Registry error " + dwMessageId + ".";
		if (text.length() / 2 + 1 > nSize) return 0;
		for (int i = 0; i < text.length(); i += 2) {
			lpBuffer[i / 2] = text.charAt(i) | (i + 1 < text.length() ? text.charAt(i + 1) << 16 : 0);
		}
		return text.length();
	}

	public static int GetLastError() {
		return lastError;
	}
}
