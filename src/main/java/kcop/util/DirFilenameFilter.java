package kcop.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * targetDir 内のディレクトリのうち、HtmlImage とゴミ箱以外を抜き出す FilenameFilter です。
 */
public class DirFilenameFilter implements FilenameFilter {

	/**
	 * 受け取ったファイル名を精査し、フィルタリング対象とするかの判断を行います。<br>
	 * ディレクトリであり、かつ HtmlImage でもゴミ箱でもないものを対象とします。
	 * 
	 * @param dir 開かれたディレクトリの Fileオブジェクト。
	 * @param name ディレクトリから抜き出したファイル名。
	 * @return フィルタリング対象となるのであれば true。そうでなければ false。
	 */
	public boolean accept(File dir, String name) {
		// Names are compared exactly and case-sensitively. Any other subdirectory is accepted, and
		// plain files are rejected.
		if (new File(dir, name).isDirectory() && !name.equals("HtmlImage") &&
		    !name.equals("ゴミ箱")) {
			return true;
		} else {
			return false;
		}
	}
}
