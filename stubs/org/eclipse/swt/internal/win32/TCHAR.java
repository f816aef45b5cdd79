/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.internal.win32.TCHAR, written for this
 * project: a character buffer with only the members kcop.RegistryGetter calls.
 */
package org.eclipse.swt.internal.win32;

public class TCHAR {

	char[] chars;

	public TCHAR(int codePage, String string, boolean terminate) {
		chars = (terminate ? string + "\0" : string).toCharArray();
	}

	public TCHAR(int codePage, int length) {
		chars = new char[length];
	}

	public int strlen() {
		int i = 0;
		while (i < chars.length && chars[i] != 0) i++;
		return i;
	}

	public String toString(int start, int length) {
		return new String(chars, start, length);
	}
}
