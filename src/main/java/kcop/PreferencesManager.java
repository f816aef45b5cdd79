package kcop;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.prefs.Preferences;

import kcop.exception.OperatedRockDataException;
import kcop.gui.action.ConfigValueChecker;

import org.eclipse.swt.widgets.Display;

/**
 * Every setting lives in a static field, so the static getters can be called without an instance.
 * Instances only carry the Preferences node. load must run before any static getter, and the sash
 * getters index arrays that only load creates. Each static getter checks the cached value. When it
 * is out of range, a temporary instance saves the default, which updates both the field and the
 * store, and then the field is returned. Each save method sets the field before the put, so a put
 * that throws still leaves the new value cached.
 */
public class PreferencesManager {

	// プリファランスオブジェクト
	private Preferences _obj_prefs = null;

	// 設定ボックス保持数
	private static int i_settingBoxNum;

	// 設定ダイアログ起動時選択対象ボックス
	// 0.すべてチェック無し
	// 1.すべてチェック有り
	// 2.起動時前回選択ボックス
	private static int i_startingSelectingBox;

	// デフォルト選択ボックスファイルパス
	private static String str_defaultSelectingBoxPath;

	// 設定反映レベル値有無
	private static boolean b_exlevel;

	// 設定反映レベル値
	private static int i_exlevelValue;

	// 指定日付選択ボックスファイルパス
	private static String str_designationSelectingBoxPath;

	// 指定日付選択ボックス＝プラス選択ボックス 動作時ファイル内容コピー 有り/無し
	private static boolean b_fileEndCopyData;

	// ショートカットキー動作有り/無し
	private static boolean b_shortcutKeyAction;

	// 通信時進捗情報取得時間 ミリ秒
	private static int i_designatedProgressTime;

	// 前回通信結果表示ファイルパス
	private static String str_connectLastTimeFilePath;

	// メインGUI画面最大化 有り/無し
	private static boolean b_mainguiMaximized;

	// メインGUI画面サイズ横
	private static int i_mainguiSizeX;

	// メインGUI画面サイズ縦
	private static int i_mainguiSizeY;

	// メインGUI画面ロケーション横
	private static int i_mainguiLocationX;

	// メインGUI画面ロケーション縦
	private static int i_mainguiLocationY;

	// メインGUI画面 左右セッシュウェイト 左側 右側
	private static int[] arr_iSashMainWeights;

	// 子GUI画面 上下セッシュウェイト 上部側 下部側
	private static int[] arr_iSashChildWeights;

	// 子GUI画面 セッシュアイテムレイアウト 横/縦
	private static boolean b_childSashItemLayout;

	// ファイルビュアー対象拡張子 HTMLファイルのみ有り/無し
	private static boolean b_fileViewerOnlyHtml;

	// ファイルビュアー対象拡張子 ある場合フィルター配列
	private static String[] arr_fileViewerFilterExtension;

	// 前回通信日時バックアップ サイズ
	private static int i_connectBackupSize;

	// テーブルデータ数
	private static int i_rockData;

	// 実行回数
	private static int i_execNo;

	// パラメーターURL
	private static String str_paramUrl;

	// ローカルキャッシュ 対象ボックスパス
	private static String str_localCacheName;

	// ローカルキャッシュ 格納先ディレクトリ
	private static String str_currentlocalCacheDir;

	// 常駐機能 使用 有り/無し
	private static boolean b_residentProcess;

	// 常駐機能 処理間隔 1分～1時間 ミリ秒
	private static int i_residentTime;

	// お気に入り 保持ボックス
	private static LinkedList list_dirStockList;

	// 設定ファイルチェック用ダミー
	private static LinkedList list_dirStockListCopy;

	// ボックスパス配列
	private static String[] a_kamiBox;

	/**
	 * Description:<br>
	 * Default construct.
	 * Exceptions Throw:<br>
	 * 予期せぬ例外発生。
	 */
	public PreferencesManager() throws Exception {
		// The node is chosen by package, so every instance, including the temporary ones made in
		// static getters, reads and writes the same store.
		_obj_prefs = Preferences.userNodeForPackage(this.getClass());
	}

	/**
	 * Description:<br>
	 * Default construct.
	 * Exceptions Throw:<br>
	 * 予期せぬ例外発生。
	 */
	public PreferencesManager(String[] aKamiBox) throws Exception {
		// a_kamiBox is static, so this constructor replaces the box path list for all instances.
		// Path checks and the box path defaults in load use a_kamiBox[0], so it must be set to a
		// non-empty array before load.
		a_kamiBox = aKamiBox;
		_obj_prefs = Preferences.userNodeForPackage(this.getClass());
	}

	/**
	 * Description:<br>
	 * テストアクセス用<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * 取得領域<br>
	 * Exceptioms Throw:<br>
	 * なし<br>
	 */
	String[] get_arr_fileViewerFilterExtension_testAccess() {
		return arr_fileViewerFilterExtension;
	}

	/**
	 * Description:<br>
	 * テストアクセス用<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptioms Throw:<br>
	 * なし<br>
	 */
	void setNull_arr_fileViewerFilterExtension_testAccess() {
		arr_fileViewerFilterExtension = null;
	}

	/**
	 * Description:<br>
	 * テストアクセス用<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * 取得領域<br>
	 * Exceptioms Throw:<br>
	 * なし<br>
	 */
	String get_str_connectLastTimeFilePath_testAccess() {
		return str_connectLastTimeFilePath;
	}

	/**
	 * Description:<br>
	 * テストアクセス用<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptioms Throw:<br>
	 * なし<br>
	 */
	void setNull_str_connectLastTimeFilePath_testAccess() {
		str_connectLastTimeFilePath = null;
	}

	/**
	 * Description:<br>
	 * テストアクセス用<br>
	 * Args:<br>
	 * 設定リスト<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptioms Throw:<br>
	 * なし<br>
	 */
	void setList_dirStockList_testAccess(LinkedList list) {
		list_dirStockList = list;
	}

	/**
	 * Description:<br>
	 * オブジェクト取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * オブジェクト。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public Preferences get_obj_prefs() {
		return _obj_prefs;
	}

	/**
	 * Description:<br>
	 * メインGUI画面最大化 有り/無し 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * メインGUI画面最大化 有り/無し。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_mainguiMaximized() throws Exception {
		return b_mainguiMaximized;
	}

	/**
	 * Description:<br>
	 * メインGUI画面最大化 有り/無し 保存。<br>
	 * Args:<br>
	 * メインGUI画面最大化 有り/無し。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_mainguiMaximized(boolean bValue) throws Exception {
		try {
			b_mainguiMaximized = bValue;
			_obj_prefs.putBoolean("mguimaximized", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 実行回数値を返す 範囲からはみ出ている場合は値を補正する<br>
	 * Args:<br>
	 * Returns:<br>
	 * iValue 実行回数<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public int getI_execNo() throws Exception {
		// This reads the store rather than the cached field. Valid values are 0 to 3, and anything
		// else is stored back as 0.
		i_execNo = _obj_prefs.getInt("execno", Constants.PREF_DEFAULT_EXECNO);
		if (i_execNo != 0 && i_execNo != 1 && i_execNo != 2 && i_execNo != 3) {
			save_execNo(Constants.PREF_DEFAULT_EXECNO);
		}
		return i_execNo;
	}

	/**
	 * Description:<br>
	 * 実行回数値を保存 範囲からはみ出ている場合は値を補正する<br>
	 * Args:<br>
	 * iValue 実行回数 0～3<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_execNo(int iValue) throws Exception {
		if (iValue != 0 && iValue != 1 && iValue != 2 && iValue != 3) {
			iValue = Constants.PREF_DEFAULT_EXECNO;
		}
		try {
			i_execNo = iValue;
			_obj_prefs.putInt("execno", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * メインGUI画面サイズ横 取得。<br>
	 * Args:<br>
	 * 最大値。<br>
	 * Returns:<br>
	 * メインGUI画面サイズ横。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_mainguiSizeX(int iMaxValue) throws Exception {
		// A width below 1 becomes 640 and a width above the caller's maximum becomes that maximum.
		// For example, 2000 with a maximum of 1920 is stored as 1920.
		if (i_mainguiSizeX < 1) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_mainguiSizeX(Constants.PREF_MAINGUI_DEFAULT_SIZE_X, iMaxValue);
		} else if (i_mainguiSizeX > iMaxValue) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_mainguiSizeX(iMaxValue, iMaxValue);	
		}
		return i_mainguiSizeX;
	}

	/**
	 * Description:<br>
	 * メインGUI画面サイズ横 保存。<br>
	 * Args:<br>
	 * メインGUI画面サイズ横、最大値。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_mainguiSizeX(int iValue, int iMaxValue) throws Exception {
		if (iValue < 1) {
			iValue = Constants.PREF_MAINGUI_DEFAULT_SIZE_X;
		} else if (iValue > iMaxValue) {
			iValue = iMaxValue;	
		}
		try {
			i_mainguiSizeX = iValue;
			_obj_prefs.putInt("mguisizex", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * メインGUI画面サイズ縦 取得。<br>
	 * Args:<br>
	 * 最大値。<br>
	 * Returns:<br>
	 * メインGUI画面サイズ縦。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_mainguiSizeY(int iMaxValue) throws Exception {
		// A height below 1 becomes 480 and a height above the maximum becomes the maximum.
		if (i_mainguiSizeY < 1) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_mainguiSizeY(Constants.PREF_MAINGUI_DEFAULT_SIZE_Y, iMaxValue);
		} else if (i_mainguiSizeY > iMaxValue) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_mainguiSizeY(iMaxValue, iMaxValue);	
		}
		return i_mainguiSizeY;
	}

	/**
	 * Description:<br>
	 * メインGUI画面サイズ縦 保存。<br>
	 * Args:<br>
	 * メインGUI画面サイズ縦、最大値。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_mainguiSizeY(int iValue, int iMaxValue) throws Exception {
		if (iValue < 1) {
			iValue = Constants.PREF_MAINGUI_DEFAULT_SIZE_Y;
		} else if (iValue > iMaxValue) {
			iValue = iMaxValue;	
		}
		try {
			i_mainguiSizeY = iValue;
			_obj_prefs.putInt("mguisizey", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * メインGUI画面ロケーション横 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * メインGUI画面ロケーション横。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_mainguiLocationX() throws Exception {
		// Only negative positions are corrected, to 0; there is no upper bound.
		if (i_mainguiLocationX < 0) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_mainguiLocationX(0);
		}
		return i_mainguiLocationX;
	}

	/**
	 * Description:<br>
	 * メインGUI画面ロケーション横 保存。<br>
	 * Args:<br>
	 * メインGUI画面ロケーション横。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_mainguiLocationX(int iValue) throws Exception {
		if (iValue < 0) {
			iValue = 0;
		}
		try {
			i_mainguiLocationX = iValue;
			_obj_prefs.putInt("mguilocatx", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * メインGUI画面ロケーション縦 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * メインGUI画面ロケーション縦。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_mainguiLocationY() throws Exception {
		if (i_mainguiLocationY < 0) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_mainguiLocationY(0);
		}
		return i_mainguiLocationY;
	}

	/**
	 * Description:<br>
	 * メインGUI画面ロケーション縦 保存。<br>
	 * Args:<br>
	 * メインGUI画面ロケーション縦。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_mainguiLocationY(int iValue) throws Exception {
		if (iValue < 0) {
			iValue = 0;
		}
		try {
			i_mainguiLocationY = iValue;
			_obj_prefs.putInt("mguilocaty", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * メインGUI画面 左右セッシュウェイト 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * メインGUI画面 左右セッシュウェイト。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int[] get_sashMainWeights() throws Exception {
		// Each weight must be 1 to 999. If either one is not, both are stored as -1, which is also
		// the default in load, so callers receive {-1, -1} when no valid weights exist.
		if (arr_iSashMainWeights[0] < 1 || arr_iSashMainWeights[0] > 999 ||
			arr_iSashMainWeights[1] < 1 || arr_iSashMainWeights[1] > 999 ) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_sashMainWeights(new int[]{Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS, Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS});
		}
		return arr_iSashMainWeights;
	}

	/**
	 * Description:<br>
	 * メインGUI画面 左右セッシュウェイト 保存。<br>
	 * Args:<br>
	 * メインGUI画面 左右セッシュウェイト。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_sashMainWeights(int[] arrValue) throws Exception {
		// The caller's array is changed in place and kept as the cached array, so later writes to
		// that array also change the cached weights.
		if (arrValue[0] < 1 || arrValue[0] > 999 ||
			arrValue[1] < 1 || arrValue[1] > 999 ) {
			arrValue[0] = Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS;
			arrValue[1] = Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS;
		}
		try {
			arr_iSashMainWeights = arrValue;
			_obj_prefs.putInt("mguisashwtsleft", arrValue[0]);
			_obj_prefs.putInt("mguisashwtsright", arrValue[1]);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 子GUI画面 上下セッシュウェイト 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 子GUI画面 上下セッシュウェイト。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int[] get_sashChildWeights() throws Exception {
		// The same 1 to 999 rule applies as for the main weights, with {-1, -1} used when either
		// weight is out of range.
		if (arr_iSashChildWeights[0] < 1 || arr_iSashChildWeights[0] > 999 ||
			arr_iSashChildWeights[1] < 1 || arr_iSashChildWeights[1] > 999 ) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_sashChildWeights(new int[]{Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS, Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS});
		}
		return arr_iSashChildWeights;
	}

	/**
	 * Description:<br>
	 * 子GUI画面 上下セッシュウェイト 保存。<br>
	 * Args:<br>
	 * 子GUI画面 上下セッシュウェイト。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_sashChildWeights(int[] arrValue) throws Exception {
		if (arrValue[0] < 1 || arrValue[0] > 999 ||
			arrValue[1] < 1 || arrValue[1] > 999 ) {
			arrValue[0] = Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS;
			arrValue[1] = Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS;
		}
		try {
			arr_iSashChildWeights = arrValue;
			_obj_prefs.putInt("childsashwtsupper", arrValue[0]);
			_obj_prefs.putInt("childsashwtsunder", arrValue[1]);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * データ数値を返す 範囲からはみ出ている場合は値を補正する<br>
	 * Args:<br>
	 * Returns:<br>
	 * iRockData 保持データ数<br>
	 * Exceptions Throw:<br>
	 * Exception putIntの例外 / 保存処理失敗時<br>
	 */
	public int getI_rockData() throws Exception {
		// This reads the store rather than the cached field. Valid values are 1 to 4, and anything
		// else is replaced by 4.
		i_rockData = _obj_prefs.getInt("rockdata", Constants.PREF_DEFAULT_ROCKDATA);
		if (i_rockData != Constants.PREF_ROCKDATA_NONPROCESS && i_rockData != Constants.PREF_ROCKDATA_LOOPPROCESS &&
				i_rockData != Constants.PREF_ROCKDATA_GETPROCESS && i_rockData != Constants.PREF_ROCKDATA_ESCAPEPROCESS) {
			if (!save_rockData(Constants.PREF_DEFAULT_ROCKDATA)) {
				throw new OperatedRockDataException("Save Error.");
			}
		}
		return i_rockData;
	}

	/**
	 * Description:<br>
	 * 保持データ数値を保存 範囲からはみ出ている場合は保存しない<br>
	 * Args:<br>
	 * iValue 保持データ数<br>
	 * Returns:<br>
	 * 保存結果 true=成功/false=失敗<br>
	 * Exceptions Throw:<br>
	 * Exception putIntの例外<br>
	 */
	public boolean save_rockData(int iValue) throws Exception {
		// Unlike the other save methods, an out-of-range value is not replaced by a default.
		// Nothing is stored, the field keeps its old value, and false is returned, so callers must
		// check the result.
		boolean bRet = false;
		if (iValue == Constants.PREF_ROCKDATA_NONPROCESS || iValue == Constants.PREF_ROCKDATA_LOOPPROCESS ||
			iValue == Constants.PREF_ROCKDATA_GETPROCESS || iValue == Constants.PREF_ROCKDATA_ESCAPEPROCESS) {
			try {
				i_rockData = iValue;
				_obj_prefs.putInt("rockdata", iValue);
				bRet = true;
			} catch (IllegalStateException ex) {
				throw ex;
			} catch (NullPointerException ex) {
				throw ex;
			} catch (Exception ex) {
				throw ex;
			}
		}
		return bRet;
	}

	/**
	 * Description:<br>
	 * 常駐機能 使用 有り/無し 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 常駐機能 使用 有り/無し。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_residentProcess() throws Exception {
		return b_residentProcess;
	}

	/**
	 * Description:<br>
	 * 常駐機能 使用 有り/無し 保存。<br>
	 * Args:<br>
	 * 常駐機能 使用 有り/無し。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_residentProcess(boolean bValue) throws Exception {
		try {
			b_residentProcess = bValue;
			_obj_prefs.putBoolean("residentprocess", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 常駐機能 処理間隔 1分～1時間 ミリ秒 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 常駐機能 処理間隔 1分～1時間 ミリ秒。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_residentTime() throws Exception {
		// The interval must be a whole number of minutes between 60000 and 3600000. For example,
		// 90000 fails because 90000 / 60000 * 60000 is 60000, and the default 300000 is five
		// minutes.
		if (i_residentTime < Constants.PREF_MINVALUE_RESIDENTTIME || i_residentTime > Constants.PREF_MAXVALUE_RESIDENTTIME ||
			i_residentTime != (i_residentTime / 60000) * 60000) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_residentTime(Constants.PREF_DEFAULT_RESIDENTTIME);
		}
		return i_residentTime;
	}

	/**
	 * Description:<br>
	 * 常駐機能 処理間隔 1分～1時間 ミリ秒 保存。<br>
	 * Args:<br>
	 * 常駐機能 処理間隔 1分～1時間 ミリ秒。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_residentTime(int iValue) throws Exception {
		if (iValue < Constants.PREF_MINVALUE_RESIDENTTIME || iValue > Constants.PREF_MAXVALUE_RESIDENTTIME ||
			iValue != (iValue / 60000) * 60000) {
			iValue = Constants.PREF_DEFAULT_RESIDENTTIME;
		}
		try {
			i_residentTime = iValue;
			_obj_prefs.putInt("residenttime", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 子GUI画面 セッシュアイテムレイアウト 横/縦 取得<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 子GUI画面 セッシュアイテムレイアウト 横/縦。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_childSashItemLayout() throws Exception {
		return b_childSashItemLayout;
	}

	/**
	 * Description:<br>
	 * 子GUI画面 セッシュアイテムレイアウト 横/縦 保存<br>
	 * Args:<br>
	 * 子GUI画面 セッシュアイテムレイアウト 横/縦。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_childSashItemLayout(boolean bValue) throws Exception {
		try {
			b_childSashItemLayout = bValue;
			_obj_prefs.putBoolean("childsashlayout", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * ファイルビュアー対象拡張子 HTMLファイルのみ有り/無し 取得<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * ファイルビュアー対象拡張子 HTMLファイルのみ有り/無し。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_fileViewerOnlyHtml() throws Exception {
		return b_fileViewerOnlyHtml;
	}

	/**
	 * Description:<br>
	 * ファイルビュアー対象拡張子 HTMLファイルのみ有り/無し 保存<br>
	 * Args:<br>
	 * ファイルビュアー対象拡張子 HTMLファイルのみ有り/無し。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_fileViewerOnlyHtml(boolean bValue) throws Exception {
		try {
			b_fileViewerOnlyHtml = bValue;
			_obj_prefs.putBoolean("fviewonlyhtml", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * パラメーターURL 取得<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * パラメーターURL<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public String getStr_paramUrl() throws Exception {
		str_paramUrl = _obj_prefs.get("paramurl", "empty");
		// "empty" stands for an unset URL. A null or empty stored value is replaced by it and
		// saved.
		if (str_paramUrl == null || str_paramUrl.equals("")) {
			save_paramUrl("empty");
		}
		return str_paramUrl;
	}

	/**
	 * Description:<br>
	 * パラメーターURL 保存<br>
	 * Args:<br>
	 * パラメーターURL<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * putの例外。<br>
	 */
	public void save_paramUrl(String strValue) throws Exception {
		try {
			if (strValue == null || strValue.equals("")) {
				strValue = "empty";
			}
			str_paramUrl = strValue;
			_obj_prefs.put("paramurl", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * ローカルキャッシュ 格納先ディレクトリ 取得<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * ローカルキャッシュ 格納先ディレクトリ<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static String getStr_currentlocalCacheDir() throws Exception {
		// "empty" stands for an unset directory, and a null or empty value is stored as "empty".
		if (str_currentlocalCacheDir == null || str_currentlocalCacheDir.equals("")) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_currentlocalCacheDir("empty");
		}
		return str_currentlocalCacheDir;
	}

	/**
	 * Description:<br>
	 * ローカルキャッシュ 格納先ディレクトリ 保存<br>
	 * Args:<br>
	 * ローカルキャッシュ 格納先ディレクトリ<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * putの例外。<br>
	 */
	public void save_currentlocalCacheDir(String strValue) throws Exception {
		try {
			if (strValue == null || strValue.equals("")) {
				strValue = "empty";
			}
			str_currentlocalCacheDir = strValue;
			_obj_prefs.put("currentlcdir", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * ローカルキャッシュ 対象ボックスパス 取得<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * ローカルキャッシュ 対象ボックスパス<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public String getStr_localCacheName() throws Exception {
		str_localCacheName = _obj_prefs.get("localcachename", "empty");
		if (str_localCacheName == null || str_localCacheName.equals("")) {
			save_localCacheName("empty");
		}
		return str_localCacheName;
	}

	/**
	 * Description:<br>
	 * ローカルキャッシュ 対象ボックスパス 保存<br>
	 * Args:<br>
	 * ローカルキャッシュ 対象ボックスパス<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * putの例外。<br>
	 */
	public void save_localCacheName(String strValue) throws Exception {
		try {
			if (strValue == null || strValue.equals("")) {
				strValue = "empty";
			}
			str_localCacheName = strValue;
			_obj_prefs.put("localcachename", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 前回通信結果表示ファイルパス 取得<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * 前回通信結果表示ファイルパス<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static String getStr_connectLastTimeFilePath() throws Exception {
		// The path is reset to "empty" unless it names an existing, non-hidden regular file ending
		// in .htm or .html (any case) whose parent directory passes the box path check. "empty"
		// itself is kept as it is without a file check.
		if (str_connectLastTimeFilePath == null || str_connectLastTimeFilePath.equals("")) {
			PreferencesManager thisClass = new PreferencesManager(a_kamiBox);
			thisClass.save_connectLastTimeFilePath("empty");
		} else {
			if (!str_connectLastTimeFilePath.equals("empty")) {
				File fileTarget = new File(str_connectLastTimeFilePath);
				if (fileTarget.exists()) {
					if (!ConfigValueChecker.checkKamiBoxPath(fileTarget.getParent(), a_kamiBox) ||
						!fileTarget.isFile() ||
						 fileTarget.isHidden() ||
						(!fileTarget.getName().toLowerCase().endsWith(".htm") &&
						 !fileTarget.getName().toLowerCase().endsWith(".html"))) {
						PreferencesManager thisClass = new PreferencesManager(a_kamiBox);
						thisClass.save_connectLastTimeFilePath("empty");
					}
				} else {
					PreferencesManager thisClass = new PreferencesManager(a_kamiBox);
					thisClass.save_connectLastTimeFilePath("empty");
				}
			}
		}
		return str_connectLastTimeFilePath;
	}

	/**
	 * Description:<br>
	 * 前回通信結果表示ファイルパス 保存<br>
	 * Args:<br>
	 * 前回通信結果表示ファイルパス<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * putの例外。<br>
	 */
	public void save_connectLastTimeFilePath(String strValue) throws Exception {
		try {
			// The same rules as the getter apply. A null, empty, missing or unacceptable path is
			// stored as "empty".
			if (strValue != null && !strValue.equals("")) {
				File fileTarget = new File(strValue);
				if (fileTarget.exists()) {
					if (!ConfigValueChecker.checkKamiBoxPath(fileTarget.getParent(), a_kamiBox) ||
						!fileTarget.isFile() || fileTarget.isHidden() ||
						(!fileTarget.getName().toLowerCase().endsWith(".htm") &&
						 !fileTarget.getName().toLowerCase().endsWith(".html"))) {
						strValue = "empty";
					}
				} else {
					strValue = "empty";
				}
			} else {
				strValue = "empty";
			}
			str_connectLastTimeFilePath = strValue;
			_obj_prefs.put("cntfilepath", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 前回通信日時バックアップ サイズ 取得<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * 前回通信日時バックアップ サイズ<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_connectBackupSize() throws Exception {
		// -1 through 10000 are accepted, so -1 is a valid stored size. Anything else becomes 1024.
		if (i_connectBackupSize < -1 || i_connectBackupSize > Constants.PREF_MAXVALUE_CONNECT_BACKUPSIZE) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_connectBackupSize(Constants.PREF_DEFAULT_CONNECT_BACKUPSIZE);
		}
		return i_connectBackupSize;
	}

	/**
	 * Description:<br>
	 * 前回通信日時バックアップ サイズ 保存<br>
	 * Args:<br>
	 * 前回通信日時バックアップ サイズ<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_connectBackupSize(int iValue) throws Exception {
		if (iValue < -1 || iValue > Constants.PREF_MAXVALUE_CONNECT_BACKUPSIZE) {
			iValue = Constants.PREF_DEFAULT_CONNECT_BACKUPSIZE;
		}
		try {
			i_connectBackupSize = iValue;
			_obj_prefs.putInt("cntbksize", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * お気に入り 保持ボックス 取得<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * お気に入り 保持ボックス<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static LinkedList getList_dirStockList() throws Exception {
		// The list is created on first use and returned as the live list. Changes made by callers
		// are what save_dirStockList compares against the load snapshot.
		if (list_dirStockList != null) {
			return list_dirStockList;
		} else {
			return list_dirStockList = new LinkedList();
		}
	}

	/**
	 * Description:<br>
	 * 設定ボックス保持数 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 設定ボックス保持数。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_settingBoxNum() throws Exception {
		// The valid range is 1 to 200, with a default of 50.
		if (i_settingBoxNum <= 0 || i_settingBoxNum > Constants.REG_LEAD_LIMIT) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_settingBoxNum(50);
		}
		return i_settingBoxNum;
	}

	/**
	 * Description:<br>
	 * 設定ダイアログ起動時選択対象ボックス 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 設定ダイアログ起動時選択対象ボックス。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_startingSelectingBox() throws Exception {
		// Only 0, 1 and 2 are valid, matching the three modes listed at the field, with 2 as the
		// default.
		if (i_startingSelectingBox != 0 && i_startingSelectingBox != 1 &&
				i_startingSelectingBox != 2) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_startingSelectingBox(2);
		}
		return i_startingSelectingBox;
	}

	/**
	 * Description:<br>
	 * デフォルト選択ボックスパス 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * デフォルト選択ボックスパス。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static String getStr_defaultSelectingBoxPath() throws Exception {
		// An unacceptable default box path falls back to the first entry of a_kamiBox.
		if (!ConfigValueChecker.checkKamiBoxPath(str_defaultSelectingBoxPath, a_kamiBox)) {
			PreferencesManager thisClass = new PreferencesManager(a_kamiBox);
			thisClass.save_defaultSelectingBoxPath(a_kamiBox[0]);
		}
		return str_defaultSelectingBoxPath;
	}

	/**
	 * Description:<br>
	 * 設定反映レベル値有無 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 設定反映レベル値有無。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_exlevel() {
		return b_exlevel;
	}

	/**
	 * Description:<br>
	 * 設定反映レベル値 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 設定反映レベル値。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_exlevelValue() throws Exception {
		// The valid range is 0 to 10, with a default of 2.
		if (i_exlevelValue < 0 || i_exlevelValue > Constants.PREF_EXPANDTOLEVEL_DEFAULT_MAXVALUE) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_exlevelValu(Constants.PREF_EXPANDTOLEVEL_DEFAULT_VALUE);
		}
		return i_exlevelValue;
	}

	/**
	 * Description:<br>
	 * 指定日付選択ボックスパス 取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 指定日付選択ボックスパス。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static String getStr_designationSelectingBoxPath() throws Exception {
		// An unacceptable date box path falls back to the first entry of a_kamiBox.
		if (!ConfigValueChecker.checkKamiBoxPath(str_designationSelectingBoxPath, a_kamiBox)) {
			PreferencesManager thisClass = new PreferencesManager(a_kamiBox);
			thisClass.save_designationSelectingBoxPath(a_kamiBox[0]);
		}
		return str_designationSelectingBoxPath;
	}

	/**
	 * Description:<br>
	 * 指定日付選択ボックス＝プラス選択ボックス 動作時ファイル内容コピー 有り/無し を取得する<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 指定日付選択ボックス＝プラス選択ボックス 動作時ファイル内容コピー 有り/無し。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_fileEndCopyData() throws Exception {
		return b_fileEndCopyData;
	}

	/**
	 * Description:<br>
	 * ショートカットキー動作有り/無しを取得する<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * ショートカットキー動作有り/無し。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static boolean isB_shortcutKeyAction() throws Exception {
		return b_shortcutKeyAction;
	}

	/**
	 * Description:<br>
	 * 通信時進捗情報取得時間 ミリ秒を取得する<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * 通信時進捗情報取得時間 ミリ秒。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public static int getI_designatedProgressTime() throws Exception {
		// The valid range is 1 to 600000 ms, with a default of 30000.
		if (i_designatedProgressTime < 1 || i_designatedProgressTime > Constants.PREF_DOWNLOAD_PROGRESS_TIME_UPPER_LIMIT) {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_designatedProgressTime(Constants.PREF_DOWNLOAD_PROGRESS_TIME_DEFAULT_VALUE);
		}
		return i_designatedProgressTime;
	}

	/**
	 * Description:<br>
	 * プリファランスからの読み込み。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returncs:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * プリファランス 取得失敗時 NullPointerExceptionが投げられる。
	 */
	public void load() throws Exception {
		// Scalar settings are read first and the favourites list last. loadDirStockList may call
		// save_dirStockList, which clears the whole node and rewrites every setting from these
		// static fields. Every other field, including the sash arrays and the filter extensions,
		// must therefore already be loaded when it runs, or the rewrite would store unset values.
		try {

			i_rockData = _obj_prefs.getInt("rockdata", Constants.PREF_DEFAULT_ROCKDATA);
			i_execNo = _obj_prefs.getInt("execno", Constants.PREF_DEFAULT_EXECNO);
			str_paramUrl = _obj_prefs.get("paramurl", "empty");
			str_localCacheName = _obj_prefs.get("localcachename", "empty");
			str_currentlocalCacheDir = _obj_prefs.get("currentlcdir", "empty");

			// 常駐機能関係
			b_residentProcess = _obj_prefs.getBoolean("residentprocess", false);
			i_residentTime = _obj_prefs.getInt("residenttime", Constants.PREF_DEFAULT_RESIDENTTIME);
	
			i_settingBoxNum = _obj_prefs.getInt("setboxnum", 50);
			i_startingSelectingBox = _obj_prefs.getInt("startsltbox", 2);
			str_defaultSelectingBoxPath = _obj_prefs.get("sltboxpath", a_kamiBox[0]);
			b_exlevel = _obj_prefs.getBoolean("exlevel", false);
			i_exlevelValue = _obj_prefs.getInt("exlevelvalue", Constants.PREF_EXPANDTOLEVEL_DEFAULT_VALUE);
			str_designationSelectingBoxPath = _obj_prefs.get("dgnboxpath", a_kamiBox[0]);
			b_fileEndCopyData = _obj_prefs.getBoolean("pluscopydata", true);
			b_shortcutKeyAction = _obj_prefs.getBoolean("shortcutkeyaction", false);
			i_designatedProgressTime = _obj_prefs.getInt("dlprogresstime", Constants.PREF_DOWNLOAD_PROGRESS_TIME_DEFAULT_VALUE);
			b_mainguiMaximized = _obj_prefs.getBoolean("mguimaximized", false);
			i_mainguiSizeX = _obj_prefs.getInt("mguisizex", Constants.PREF_MAINGUI_DEFAULT_SIZE_X);
			i_mainguiSizeY = _obj_prefs.getInt("mguisizey", Constants.PREF_MAINGUI_DEFAULT_SIZE_Y);
			// 1000000 is not negative, so the location getters do not correct it when no position
			// has been stored.
			i_mainguiLocationX = _obj_prefs.getInt("mguilocatx", Constants.PREF_MAINGUI_DEFAULT_LOCATION_X);
			i_mainguiLocationY = _obj_prefs.getInt("mguilocaty", Constants.PREF_MAINGUI_DEFAULT_LOCATION_Y);
			b_childSashItemLayout = _obj_prefs.getBoolean("childsashlayout", true);
			b_fileViewerOnlyHtml = _obj_prefs.getBoolean("fviewonlyhtml", true);
			str_connectLastTimeFilePath = _obj_prefs.get("cntfilepath", "empty");
			i_connectBackupSize = _obj_prefs.getInt("cntbksize", Constants.PREF_DEFAULT_CONNECT_BACKUPSIZE);
	
			loadFileViewerFilterExtension();
	
			loadSashMainWeights();
	
			loadSashChildWeights();
	
			loadDirStockList();

		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * プリファランスからのメインGUI画面 左右セッシュウェイト 読み込み。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returncs:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	private void loadSashMainWeights() throws Exception {
		arr_iSashMainWeights = new int[2];
		arr_iSashMainWeights[0] = _obj_prefs.getInt("mguisashwtsleft", Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS);
		arr_iSashMainWeights[1] = _obj_prefs.getInt("mguisashwtsright", Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS);
	}

	/**
	 * Description:<br>
	 * プリファランスからの子GUI画面 上下セッシュウェイト 読み込み。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returncs:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	private void loadSashChildWeights() throws Exception {
		arr_iSashChildWeights = new int[2];
		arr_iSashChildWeights[0] = _obj_prefs.getInt("childsashwtsupper", Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS);
		arr_iSashChildWeights[1] = _obj_prefs.getInt("childsashwtsunder", Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS);
	}

	/**
	 * Description:<br>
	 * お気に入りリスト取得 あれば使う。<br>
	 * Args:<br>
	 * なし<br>
	 * Returns:<br>
	 * なし<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	private void loadDirStockList() throws Exception {

		// Favourites are stored under keys stockbox0, stockbox1 and so on, and they are read in
		// that order until the first missing number. For example, with stockbox0, stockbox1 and
		// stockbox3 stored, only the first two are loaded. The copy list is the snapshot that
		// save_dirStockList compares against to decide whether anything changed.
		list_dirStockList = new LinkedList();
		list_dirStockListCopy = new LinkedList();

		// ノードに登録されているすべてのキーを取得する
		String[] arrAllKey = _obj_prefs.keys();

		// キーのみ抜き取る
		LinkedList listStockDirKey = new LinkedList();

		if (arrAllKey != null) {
			boolean bMatchFlg;
			// The outer index only runs up to the total key count, because there cannot be more
			// stockbox keys than keys in the node.
			for (int iOut = 0; iOut < arrAllKey.length; iOut++) {
				bMatchFlg = false;
				for (int i = 0; i < arrAllKey.length; i++) {
					if (arrAllKey[i].equals(new StringBuffer("stockbox").append(iOut).toString())) {
						listStockDirKey.add(arrAllKey[i]);
						bMatchFlg = true;
						break;
					}
				}
				if (!bMatchFlg) {
					break;
				}
			}
		}

		if (listStockDirKey.size() != 0) {
			Iterator iterator = listStockDirKey.iterator();
			String strTempGet;
			boolean bIllegalValFlg = false;
			while (iterator.hasNext()) {
				// A key listed by keys() can have no value by the time it is read; such an entry
				// is skipped.
				if ((strTempGet = _obj_prefs.get((String) iterator.next(), null)) == null) continue;
				// A stored path that fails the box path check is dropped from both lists. If any
				// path was dropped, the node is rewritten below so the stored keys match the
				// loaded list.
				if (ConfigValueChecker.checkKamiBoxPath(strTempGet, a_kamiBox)) {
					list_dirStockList.add(new File(strTempGet));
					list_dirStockListCopy.add(new File(strTempGet));
				} else {
					if (!bIllegalValFlg) bIllegalValFlg = true;
				}
			}
			Display display = null;
			if (bIllegalValFlg) {
				try {
					// save_dirStockList needs the screen size to clamp the window size. A Display
					// is created on this thread for that, read through getCurrent, and disposed in
					// the finally block.
					display = new Display();
					save_dirStockList(true, Display.getCurrent().getBounds().width,
									 Display.getCurrent().getBounds().height);
				} finally  {
					if (display != null && !display.isDisposed()) display.dispose();
				}
			}
		}
	}

	/**
	 * Description:<br>
	 * ファイルビュアー用フィルター文字列読み込み。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Excpetions Throw:<br>
	 * なし。<br>
	 */
	private void loadFileViewerFilterExtension() throws Exception {
		// The stored value is a comma list with "ini" as the default. An empty stored string
		// splits into one empty element, which the getters then check.
		arr_fileViewerFilterExtension = _obj_prefs.get("fviewfilterex", "ini").split(",");
	}

	/**
	 * Description:<br>
	 * ファイルビュアー用フィルター文字列取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * ファイルビュアー用フィルター文字列。<br>
	 * Excpetions Throw:<br>
	 * なし。<br>
	 */
	public static String get_fileViewerFilterExtensionToString() throws Exception {
		// Entries accepted as they are, or after lowercasing, are kept and joined lowercased with
		// commas. For example, if "TXT" fails the check but "txt" passes, it becomes "txt". If any
		// entry failed as given, the cleaned list is stored. If nothing is left, "ini" is stored
		// and returned.
		if (arr_fileViewerFilterExtension != null && arr_fileViewerFilterExtension.length != 0) {

			LinkedList list = new LinkedList();
			boolean bIllegalValFlg = false;

			for (int i = 0; i < arr_fileViewerFilterExtension.length; i++) {
				if (ConfigValueChecker.checkFileViewerFilterExtension(arr_fileViewerFilterExtension[i])) {
					list.add(arr_fileViewerFilterExtension[i]);
				} else {
					if (!bIllegalValFlg) bIllegalValFlg = true;
					if (ConfigValueChecker.checkFileViewerFilterExtension(
							arr_fileViewerFilterExtension[i].toLowerCase())) {
						list.add(arr_fileViewerFilterExtension[i].toLowerCase());
					}
				}
			}
	
			if (list.size() > 0) {
				StringBuilder sb = new StringBuilder();
				Iterator iterator = list.iterator();
				boolean bAfterFirstGetFlg = false;
				while (iterator.hasNext()) {
					if (!bAfterFirstGetFlg) {
						sb.append(((String) iterator.next()).toLowerCase());
						bAfterFirstGetFlg = true;
					} else {
						sb.append(",").append(((String) iterator.next()).toLowerCase());
					}
				}
				if (bIllegalValFlg) {
					PreferencesManager thisClass = new PreferencesManager();
					thisClass.save_fileViewerFilterExtension(sb.toString());
				}
				return sb.toString();
			} else {
				PreferencesManager thisClass = new PreferencesManager();
				thisClass.save_fileViewerFilterExtension("ini");
				return "ini";
			}
		} else {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_fileViewerFilterExtension("ini");
			return "ini";
		}
	}

	/**
	 * Description:<br>
	 * ファイルビュアー用フィルター文字列取得。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returns:<br>
	 * ファイルビュアー用フィルター文字列。<br>
	 * Excpetions Throw:<br>
	 * なし。<br>
	 */
	public static String[] get_fileViewerFilterExtension() throws Exception {
		// This cleans the entries the same way as the string getter. A save replaces the cached
		// array, so the array returned after a repair is the cleaned one. It is the internal array
		// itself, not a copy.
		if (arr_fileViewerFilterExtension != null && arr_fileViewerFilterExtension.length != 0) {

			LinkedList list = new LinkedList();
			boolean bIllegalValFlg = false;

			for (int i = 0; i < arr_fileViewerFilterExtension.length; i++) {
				if (ConfigValueChecker.checkFileViewerFilterExtension(arr_fileViewerFilterExtension[i])) {
					list.add(arr_fileViewerFilterExtension[i]);
				} else {
					if (!bIllegalValFlg) bIllegalValFlg = true;
					if (ConfigValueChecker.checkFileViewerFilterExtension(
							arr_fileViewerFilterExtension[i].toLowerCase())) {
						list.add(arr_fileViewerFilterExtension[i].toLowerCase());
					}
				}
			}
	
			if (list.size() > 0) {
				if (bIllegalValFlg) {
					StringBuilder sb = new StringBuilder();
					Iterator iterator = list.iterator();
					boolean bAfterFirstGetFlg = false;
					while (iterator.hasNext()) {
						if (!bAfterFirstGetFlg) {
							sb.append(((String) iterator.next()).toLowerCase());
							bAfterFirstGetFlg = true;
						} else {
							sb.append(",").append(((String) iterator.next()).toLowerCase());
						}
					}
					PreferencesManager thisClass = new PreferencesManager();
					thisClass.save_fileViewerFilterExtension(sb.toString());
				}
			} else {
				PreferencesManager thisClass = new PreferencesManager();
				thisClass.save_fileViewerFilterExtension("ini");
			}
		} else {
			PreferencesManager thisClass = new PreferencesManager();
			thisClass.save_fileViewerFilterExtension("ini");
		}
		return arr_fileViewerFilterExtension;
	}

	/**
	 * Description:<br>
	 * ファイルビュアー用フィルター文字列保存。<br>
	 * Args:<br>
	 * ファイルビュアー用フィルター文字列。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public void save_fileViewerFilterExtension(String strValue) throws Exception {
		// A null string falls back to "ini" and an empty string to "undesignation".
		if (strValue != null) {
			if (strValue.length() != 0) {
				save_fileViewerFilterExtension(strValue.split(","));
			} else {
				save_fileViewerFilterExtension("undesignation".split(","));
			}
		} else {
			save_fileViewerFilterExtension("ini".split(","));
		}
	}

	/**
	 * Description:<br>
	 * ファイルビュアー用フィルター文字列保存。<br>
	 * Args:<br>
	 * ファイルビュアー用フィルター文字列。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public void save_fileViewerFilterExtension(String[] arrValue) throws Exception {

		// Each entry is lowercased before the check, and entries that fail are left out. If none
		// pass, or the array is empty, "undesignation" is stored; a null array stores "ini".
		String strValue = "";
		boolean bFirstAppendFlg = false;

		if (arrValue != null) {
			if (arrValue.length != 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < arrValue.length; i++) {
					if (ConfigValueChecker.checkFileViewerFilterExtension(arrValue[i].toLowerCase())) {
						if (!bFirstAppendFlg) {
							sb.append(arrValue[i].toLowerCase());
							bFirstAppendFlg = true;
						} else {
							sb.append(",").append(arrValue[i].toLowerCase());
						}
					}
				}
				if (sb.length() != 0) {
					strValue = sb.toString();
				} else {
					strValue = "undesignation";
				}
			} else {
				strValue = "undesignation";
			}
		} else {
			strValue = "ini";
		}
		try {
			// The cached array is always the split of the stored string, so the two cannot
			// disagree.
			arr_fileViewerFilterExtension = strValue.split(",");
			_obj_prefs.put("fviewfilterex", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * お気に入りリスト保存。<br>
	 * Args:<br>
	 * 常に保存するか、メインGUI画面サイズ横の最大値、メインGUI画面サイズ縦の最大値。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * なし。<br>
	 */
	public void save_dirStockList(boolean bEverySaveFlg, int iMainGuisizeMaxValueX, int iMainGuisizeMaxValueY) throws Exception {

		// When saving is not forced, the list is written only if it differs from the snapshot
		// taken at load or at the last save. It differs if the sizes differ, or if any absolute
		// path at the same position differs, ignoring case.
		boolean bSaveFlg = false;

		if (!bEverySaveFlg) {
			if (list_dirStockListCopy.size() != list_dirStockList.size()) {
				bSaveFlg = true;
			} else {
				if (!list_dirStockList.isEmpty()) {
					Iterator iteratorField = list_dirStockListCopy.iterator();
					Iterator iteratorParam = list_dirStockList.iterator();
					boolean bChangeFlg = false;
					while (iteratorField.hasNext()) {
						if (!((File) iteratorField.next()).getAbsolutePath().equalsIgnoreCase(
								((File) iteratorParam.next()).getAbsolutePath())) {
							bChangeFlg = true;
							break;
						}
					}
					if (bChangeFlg) bSaveFlg = true;
				}
			}
		}

		if (bEverySaveFlg || bSaveFlg) {

			// クリア！
			_obj_prefs.clear();

			// 保存し直すｗ
			save_settingBoxNum(i_settingBoxNum);
			save_startingSelectingBox(i_startingSelectingBox);
			save_defaultSelectingBoxPath(str_defaultSelectingBoxPath);
			save_exlevel(b_exlevel);
			save_exlevelValu(i_exlevelValue);
			save_designationSelectingBoxPath(str_designationSelectingBoxPath);
			save_fileEndCopyData(b_fileEndCopyData);
			save_shortcutKeyAction(b_shortcutKeyAction);
			save_designatedProgressTime(i_designatedProgressTime);
			save_mainguiMaximized(b_mainguiMaximized);
			// The window size is clamped to the maximums passed by the caller, the screen bounds
			// when called from loadDirStockList.
			save_mainguiSizeX(i_mainguiSizeX, iMainGuisizeMaxValueX);
			save_mainguiSizeY(i_mainguiSizeY, iMainGuisizeMaxValueY);
			save_mainguiLocationX(i_mainguiLocationX);
			save_mainguiLocationY(i_mainguiLocationY);
			save_sashMainWeights(arr_iSashMainWeights);
			save_sashChildWeights(arr_iSashChildWeights);
			save_childSashItemLayout(b_childSashItemLayout);
			save_fileViewerOnlyHtml(b_fileViewerOnlyHtml);
			save_fileViewerFilterExtension(arr_fileViewerFilterExtension);
			save_connectLastTimeFilePath(str_connectLastTimeFilePath);
			save_connectBackupSize(i_connectBackupSize);
			save_execNo(i_execNo);
			save_paramUrl(str_paramUrl);
			save_localCacheName(str_localCacheName);
			save_currentlocalCacheDir(str_currentlocalCacheDir);
			save_residentProcess(b_residentProcess);
			save_residentTime(i_residentTime);

			// お気に入りボックス一覧
			if (!(list_dirStockList.isEmpty())) {
				Iterator iterator = list_dirStockList.iterator();
				String strTempGet;
				// Favourites are renumbered from 0, and invalid paths do not use up a number. This
				// keeps the stockbox keys without gaps, which loadDirStockList needs to read them
				// all back.
				int iKeyNo = 0;
				while (iterator.hasNext()) {
					strTempGet = ((File) iterator.next()).getAbsolutePath();
					if (ConfigValueChecker.checkKamiBoxPath(strTempGet, a_kamiBox)) {
						_obj_prefs.put(
								new StringBuffer("stockbox").append(iKeyNo).toString(),
								strTempGet);
						iKeyNo++;
					}
				}
			}

			// rockdata is written last. A value outside 1 to 4 is not corrected and ends the save
			// with OperatedRockDataException.
			if (!save_rockData(i_rockData)) {
				throw new OperatedRockDataException("Save Error.");
			}

			// 保存した一覧を次回の比較対象にする
			list_dirStockListCopy = new LinkedList(list_dirStockList);
		}
	}

	/**
	 * Description:<br>
	 * 設定ボックス保持数 保存。<br>
	 * Args:<br>
	 * 設定ボックス保持数。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_settingBoxNum(int iValue) throws Exception {
		if (iValue <= 0 || iValue > Constants.REG_LEAD_LIMIT) {
			iValue = 50;
		}
		try {
			i_settingBoxNum = iValue;
			_obj_prefs.putInt("setboxnum", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 設定ダイアログ起動時選択対象ボックス 保存。<br>
	 * Args:<br>
	 * 設定ダイアログ起動時選択対象ボックス。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_startingSelectingBox(int iValue) throws Exception {
		if (iValue != 0 && iValue != 1 && iValue != 2) {
			iValue = 2;
		}
		try {
			i_startingSelectingBox = iValue;
			_obj_prefs.putInt("startsltbox", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * デフォルト選択ボックスパス 保存。<br>
	 * Args:<br>
	 * デフォルト選択ボックスパス。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putの例外。<br>
	 */
	public void save_defaultSelectingBoxPath(String strValue) throws Exception {
		try {
			if (!ConfigValueChecker.checkKamiBoxPath(strValue, a_kamiBox)) {
				strValue = a_kamiBox[0];
			}
			str_defaultSelectingBoxPath = strValue;
			_obj_prefs.put("sltboxpath", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 設定反映レベル値有無 保存。<br>
	 * Args:<br>
	 * 設定反映レベル値有無。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_exlevel(boolean bValue) throws Exception {
		try {
			b_exlevel = bValue;
			_obj_prefs.putBoolean("exlevel", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 設定反映レベル値 保存。<br>
	 * Args:<br>
	 * 設定反映レベル値。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putIntの例外。<br>
	 */
	public void save_exlevelValu(int iValue) throws Exception {
		if (iValue < 0 || iValue > Constants.PREF_EXPANDTOLEVEL_DEFAULT_MAXVALUE) {
			iValue = Constants.PREF_EXPANDTOLEVEL_DEFAULT_VALUE;
		}
		try {
			i_exlevelValue = iValue;
			_obj_prefs.putInt("exlevelvalue", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 指定日付選択ボックスパス 保存。<br>
	 * Args:<br>
	 * 指定日付選択ボックスパス。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putの例外。<br>
	 */
	public void save_designationSelectingBoxPath(String strValue) throws Exception {
		try {
			if (!ConfigValueChecker.checkKamiBoxPath(strValue, a_kamiBox)) {
				strValue = a_kamiBox[0];
			}
			str_designationSelectingBoxPath = strValue;
			_obj_prefs.put("dgnboxpath", strValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 指定日付選択ボックス＝プラス選択ボックス 動作時ファイル内容コピー 有り/無し 保存。
	 * Args:<br>
	 * 指定日付選択ボックス＝プラス選択ボックス 動作時ファイル内容コピー 有り/無し。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_fileEndCopyData(boolean bValue) throws Exception {
		try {
			b_fileEndCopyData = bValue;
			_obj_prefs.putBoolean("pluscopydata", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * ショートカットキー動作有り/無し 保存。
	 * Args:<br>
	 * ショートカットキー動作有り/無し。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putBooleanの例外。<br>
	 */
	public void save_shortcutKeyAction(boolean bValue) throws Exception {
		try {
			b_shortcutKeyAction = bValue;
			_obj_prefs.putBoolean("shortcutkeyaction", bValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * 通信時進捗情報取得時間 ミリ秒 保存。
	 * Args:<br>
	 * 通信時進捗情報取得時間 ミリ秒。<br>
	 * Returns:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * putLongの例外。<br>
	 */
	public void save_designatedProgressTime(int iValue) throws Exception {
		if (iValue < 1 || iValue > Constants.PREF_DOWNLOAD_PROGRESS_TIME_UPPER_LIMIT) iValue = Constants.PREF_DOWNLOAD_PROGRESS_TIME_DEFAULT_VALUE;
		try {
			i_designatedProgressTime = iValue;
			// The value is stored with putLong. It is at most 600000, so getInt in load can read
			// it back.
			_obj_prefs.putLong("dlprogresstime", iValue);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Description:<br>
	 * プリファランスの全レジストリの削除。<br>
	 * Args:<br>
	 * なし。<br>
	 * Returncs:<br>
	 * なし。<br>
	 * Exceptions Throw:<br>
	 * プリファランスのレジストリノードの削除 失敗時BackingStoreExceptionが投げられる。
	 */
	public void deleteRegData()
		throws IllegalStateException, Exception {
		// This removes the whole package node. Further calls through this node object throw
		// IllegalStateException.
		_obj_prefs.removeNode();
	}
}
