package kcop.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * targetDir 内のファイルを抜き出す FilenameFilter です。
 */
public class FileFilenameFilter implements FilenameFilter {

	/**
	 * 受け取ったファイル名を精査し、フィルタリング対象とするかの判断を行います。<br>
	 * ファイルであるものを対象とします。
	 * 
	 * @param dir 開かれたディレクトリの Fileオブジェクト。
	 * @param name ディレクトリから抜き出したファイル名。
	 * @return フィルタリング対象となるのであれば true。そうでなければ false。
	 */
	public boolean accept(File dir, String name) {
		return new File(dir, name).isFile();
	}
}
