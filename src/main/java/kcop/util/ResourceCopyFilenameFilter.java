package kcop.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

import kcop.Constants;

/**
 * 連結取り込みで移動する、.files フォルダ内の画像ファイルを抜き出す FilenameFilter です。
 */
public class ResourceCopyFilenameFilter implements FilenameFilter {

	/** 対象とする拡張子 (大文字小文字は区別しない) */
	private static final Pattern PATTERN_EXTENSION =
		Pattern.compile(Constants.REGEX_ONLT_DOT_AND_EXTENSION_CONNECTRESOURCE, Pattern.CASE_INSENSITIVE);

	/**
	 * 受け取ったファイル名を精査し、フィルタリング対象とするかの判断を行います。<br>
	 * ファイルであり、かつ画像の拡張子を持つものを対象とします。
	 * 
	 * @param dir 開かれたディレクトリの Fileオブジェクト。
	 * @param name ディレクトリから抜き出したファイル名。
	 * @return フィルタリング対象となるのであれば true。そうでなければ false。
	 */
	public boolean accept(File dir, String name) {
		return new File(dir, name).isFile() && PATTERN_EXTENSION.matcher(name).find();
	}
}
