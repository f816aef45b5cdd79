package kcop.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 指定ディレクトリ内のファイル、ディレクトリのリストを返すクラスです。
 */
public class DirElementLister {
	/**
	 * 対象ディレクトリのFileオブジェクト
	 */
	private File _file_targetDir;

	/**
	 * クラスのコンストラクタ(public)です。<br>
	 * 探索対象ディレクトリをパスで設定します。
	 * 
	 * @param strTargetDirPath 探索対象ディレクトリ。
	 * 
	 * @throws 例外。
	 */
	public DirElementLister(String strTargetDirPath) throws Exception {
		// Only builds the File. The path is not checked until a list method runs.
		this._file_targetDir = new File(strTargetDirPath);
	}

	/**
	 * クラスのコンストラクタです。<br>
	 * 探索対象ディレクトリを File Object で設定します。
	 * 
	 * @param fileTargetDir 探索対象の File Object。 
	 * 
	 * @throws 例外。
	 */
	public DirElementLister(File fileTargetDir) throws Exception {
		this._file_targetDir = fileTargetDir;
	}

	/**
	 * 指定ディレクトリ内のファイル名リストを返します。<br>
	 * 引数例
	 * <pre>
	 * class FFileter implements FilenameFilter {
	 * 	public boolean accept(File dir, String name) {
	 * 			return new File(dir, name).isFile();
	 * 	}
	 * }
	 * </pre>
	 *<br>
	 * @param filter FilenameFilter の実装クラス。
	 * @return 取得したファイル名の String 配列。あるいはnull(指定ディレクトリがディレクトリでない場合またはフォルダがない場合)。
	 * @throws Exception
	 */
	public String[] getElementList(FilenameFilter filter) throws Exception {
		// File.list returns null when the path is not a directory or an I/O error occurs. Names
		// are bare names, not paths, in no guaranteed order. A null filter accepts every entry.
		return this._file_targetDir.list(filter);
	}

	/**
	 * 指定ディレクトリ内のファイル、ディレクトリリストを File型 で返します。<br>
	 * 引数例
	 * <pre>
	 * class FFileter implements FilenameFilter {
	 * 	public boolean accept(File dir, String name) {
	 * 			return new File(dir, name).isFile();
	 * 	}
	 * }
	 * </pre>
	 * 
	 * @param filter FilenameFilter の実装クラス。
	 * @return 取得したファイルリストの File 配列。あるいは null(指定ディレクトリがディレクトリでない場合またはフォルダがない場合)。
	 * 
	 * @throws 例外。
	 */
	public File[] getElementFileList(FilenameFilter filter) throws Exception {
		// Same null rule. Each File is built from the target directory, so it is relative if that
		// directory was.
		return this._file_targetDir.listFiles(filter);
	}
}
