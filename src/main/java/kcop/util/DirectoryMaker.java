package kcop.util;

import java.io.File;

/**
 * 指定ディレクトリを作成するクラスです。<br>
 */
public class DirectoryMaker {
	/** 作成ディレクトリ保持 String */
	private String _str_makeDirPath;

	/**
	 * クラスのコンストラクタです。<br>
	 * メンバ変数に作成ディレクトリを設定します。
	 * 
	 * @param strDirPath 作成ディレクトリ
	 */
	public DirectoryMaker(String strDirPath) {
		this._str_makeDirPath = strDirPath;
	}

	/**
	 * 指定ディレクトリを作成します。<br>
	 * メンバ変数に設定された作成ディレクトリを作成します。<br>
	 * すでに存在する場合には true を返します。
	 * 
	 * @return ディレクトリ作成結果。
	 * 
	 * @throws 例外。
	 */
	public boolean makeDir() throws Exception {
		try {
			File dir = new File(this._str_makeDirPath);
			boolean bResMkDir;
			// mkdir creates only the last path level, so a missing parent gives false.
			if (!dir.exists()) {
				bResMkDir = dir.mkdir();
			} else {
				// An existing path counts as success even if it is a file, since exists() does not
				// check the type.
				bResMkDir  = true;
			}
			return bResMkDir;
		} catch (Exception e) {
			//ディレクトリが作成できない場合はこれ以上続行しない
			throw e;
		}
	}
}
