/*
 * Opens a JFace preference dialog for the program's settings and pushes accepted changes both to
 * stored preferences and, for some settings, straight into the live main window held by
 * SelectTree. The constructor copies every setting from PreferencesManager's static getters into
 * fields, and each nested PreferencePage reads those fields to fill its widgets and writes them
 * back on Apply, OK or Restore Defaults before calling the owner's matching storePreference
 * method. Each save helper writes only when the new value differs from the stored one, and some of
 * them redraw the tree view, sash layout or file filter in SelectTree. A page's performOk saves
 * only if its node name is in the dialog's set from get_hash_selectNodeName. Every failure closes
 * the dialog and reports through ExceptionController.
 */
package kcop.gui.action;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import kcop.Constants;
import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.DirectoryTreeContentProvider;
import kcop.gui.DirectoryTreeLabelProvider;
import kcop.gui.FileViewerFilter;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;
import kcop.util.FileUtility;
import kcop.util.StringUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

//----------------------------------------------------------------
// 動作設定ダイアログを開くアクションクラスです。
//----------------------------------------------------------------
public class ConfigSetupAction extends Action {
	// ========================
	// メンバー変数
	// ========================
	SelectTree _obj_selectTree;
	/**
	 * Saves go through this instance, while current stored values are always read through
	 * PreferencesManager's static getters; the save helpers compare against those getters, not
	 * against the working-copy fields below.
	 */
	PreferencesManager _obj_prefs;
	// ・コンストラクタ
	String[] _a_kamiBoxMaster; // すべての [ 箱 ]
	/**
	 * The box paths shown in the tree view: a prefix of _a_kamiBoxMaster that saveSettingBoxNum
	 * replaces with a fresh array whenever the count limit changes.
	 */
	String[] _a_kamiBox;
	// ・run など
	ExtendPreferenceDialog _dialog;
	// 取り込み設定
	private int _i_designatedProgressTime;
	/**
	 * Edited as-is in a text field labelled KB, unlike the progress time above, which is kept in
	 * milliseconds and shown in seconds.
	 */
	private int _i_connectBackupSize;
	private boolean _b_fileEndCopyData;
	private boolean _b_shortcutKeyAction;
	// 画面設定
	private int _i_settingBoxNum; // ツリービューに表示する [ 箱 ] の数の上限
	// 起動時に選択状態にする箱 0 : 前回取り込んだ箱 ／ 1 : 指定の箱 ／ 2 : 指定しない
	private int _i_startingSelectingBox;
	/**
	 * Together with the next field, decides how deep the tree expands when mode 0 is chosen; the
	 * value is also the index selected in a combo holding 0 to 10.
	 */
	private boolean _b_exlevel;
	private int _i_exlevelValue;
	// 選択状態にする箱の絶対パス
	private String _str_designationSelectingBoxPath;
	// ファイルビュー
	private boolean _b_childSashItemLayout;
	/**
	 * true means only HTML files are listed in the file view; the extension text below is then
	 * greyed out on the file-view page.
	 */
	private boolean _b_fileViewerOnlyHtml;
	private String _str_fileViewerFilterExtension;
	// 常駐機能
	private boolean _b_residentProcess;
	/**
	 * Kept in milliseconds; the resident page shows and parses it in whole minutes.
	 */
	private int _i_residentTime;

	// ツリー要素名
	// 取り込み設定
	private final String NODE_GET = "NODE_GET";
	// 画面設定
	private final String NODE_WINDOW = "NODE_WINDOW";
	// 画面設定 - ファイルビュー
	private final String NODE_FILEVIEW = "NODE_FILEVIEW";
	// 画面設定 - 表示/位置
	private final String NODE_VIEW = "NODE_VIEW";
	// 常駐機能
	private final String NODE_RESIDENT = "NODE_RESIDENT";
	// 設定の削除
	private final String NODE_DELREG = "NODE_DELREG";

	// ========================
	// コンストラクタ
	// ========================
	/**
	 * コンストラクタ
	 *
	 * @param selectTree
	 * @param objPrefs
	 * @param aKamiBoxMaster
	 * @param aKamiBox
	 * @throws Exception
	 */
	public ConfigSetupAction (SelectTree selectTree, PreferencesManager objPrefs, String[] aKamiBoxMaster,
			String[] aKamiBox)
			throws Exception {

		// ・メンバー変数の代入
		this._obj_selectTree = selectTree;
		// From here to the end of the constructor the fields form the dialog's working copy of
		// every setting, filled once from the stored values. Pages edit this copy, so one action
		// instance carries edits across page switches and repeated openings.
		this._obj_prefs = objPrefs;
		this._a_kamiBoxMaster = aKamiBoxMaster;
		this._a_kamiBox = aKamiBox;
		// 取り込み設定
		this._i_designatedProgressTime = PreferencesManager.getI_designatedProgressTime();
		this._i_connectBackupSize = PreferencesManager.getI_connectBackupSize();
		this._b_fileEndCopyData = PreferencesManager.isB_fileEndCopyData();
		this._b_shortcutKeyAction = PreferencesManager.isB_shortcutKeyAction();
		// 画面設定
		this._i_settingBoxNum = PreferencesManager.getI_settingBoxNum();
		this._i_startingSelectingBox = PreferencesManager.getI_startingSelectingBox();// 起動時に選択状態にする箱
		// 0 : 前回取り込んだ箱 ／ 1 : 指定の箱 ／ 2 : 指定しない
		this._b_exlevel = PreferencesManager.isB_exlevel();
		this._i_exlevelValue = PreferencesManager.getI_exlevelValue();
		this._str_designationSelectingBoxPath = PreferencesManager.getStr_designationSelectingBoxPath(); // 選択状態にする箱の絶対パス
		// ファイルビュー
		this._b_childSashItemLayout = PreferencesManager.isB_childSashItemLayout();
		this._b_fileViewerOnlyHtml = PreferencesManager.isB_fileViewerOnlyHtml();
		// Kept in the same string form that saveFileViewerFilterExtension compares against, so an
		// unedited value is never re-saved.
		this._str_fileViewerFilterExtension = PreferencesManager.get_fileViewerFilterExtensionToString();
		// 常駐機能
		this._b_residentProcess = PreferencesManager.isB_residentProcess();
		this._i_residentTime = PreferencesManager.getI_residentTime();

		// 動作設定のメニューの設定
		this.setText("動作設定(&P)");
		// The ampersand in the text above marks the mnemonic letter for the menu entry.
		this.setToolTipText("動作設定");
		// The icon is loaded as a resource relative to this class's package.
		this.setImageDescriptor(ImageDescriptor.createFromFile(
				ConfigSetupAction.class, "property_b.ico"));
	}

	// ========================
	// Override
	// ========================
	public void run () {

		// Builds the page tree and then opens the dialog. Each page gets this action as owner, so
		// all pages share the working-copy fields and the _dialog reference.
		try {
			// ・PreferenceManagerの生成
			PreferenceManager prefManager = new PreferenceManager();
			// ・取り込み設定のノード
			PreferenceNode pnodeGet = new PreferenceNode(NODE_GET);
			// Node ids are the NODE_* strings; performOk on each page compares those same strings
			// with the dialog's name set.
			pnodeGet.setPage(new PreferenceGet(this));
			// 取り込み設定 ルートに追加する。
			prefManager.addToRoot(pnodeGet);

			// ・画面設定のノード
			PreferenceNode pnodeWindow = new PreferenceNode(NODE_WINDOW);
			pnodeWindow.setPage(new PreferenceWindow(this));
			// 画面設定 ルートに追加する。
			prefManager.addToRoot(pnodeWindow);

			// ・画面設定 - ファイルビューのノード
			PreferenceNode pnodeFileView = new PreferenceNode(NODE_FILEVIEW);
			// addTo looks up its parent by id, so the window node must already be in the root
			// before the two child nodes are attached under it.
			pnodeFileView.setPage(new PreferenceFileView(this));
			// 画面設定 - ファイルビュー 画面設定 に追加する。
			prefManager.addTo(NODE_WINDOW, pnodeFileView);

			// ・画面設定 - 表示/位置のノード
			PreferenceNode pnodeView = new PreferenceNode(NODE_VIEW);
			pnodeView.setPage(new PreferenceView(this));
			// 画面設定 - 表示/位置 画面設定 に追加する。
			prefManager.addTo(NODE_WINDOW, pnodeView);

			// ・常駐機能のノード
			PreferenceNode pnodeResident = new PreferenceNode(NODE_RESIDENT);
			pnodeResident.setPage(new PreferenceResident(this));
			// 常駐機能 ルートに追加する。
			prefManager.addToRoot(pnodeResident);

			// ・設定の削除のノード
			PreferenceNode pnodeDelReg = new PreferenceNode(NODE_DELREG);
			pnodeDelReg.setPage(new PreferenceDelReg(this));
			// 設定の削除 ルートに追加する。
			prefManager.addToRoot(pnodeDelReg);

			// The main window's shell is the parent, so the dialog is modal to it; the reference
			// is stored before open because the pages call _dialog while they run.
			this._dialog = new ExtendPreferenceDialog(this._obj_selectTree.getShell(), prefManager);
			this._dialog.setHelpAvailable(true);
			// Sets the minimum page area in pixels, so the tallest page can lay out without
			// clipping.
			this._dialog.setMinimumPageSize(352, 272);
			this._dialog.open();
		} catch (Exception e) {
			// 例外 : 50
			if (this._dialog != null) {
				// _dialog may still be null if the failure came before it was assigned, or
				// non-null from a previous run of this action.
				this._dialog.close();
			}

			ExceptionController exController = new ExceptionController("Exception Log");
			exController
					.exceptionControll(
							e,
							"例外 : 50"
									+ "\n\n"
									+ "[ 動作設定ダイアログ ] の表示で例外が発生しました！"
									+ "\n\n"
									+ "このまま終了します！"
									+ "\n\n"
									+ "もし設定がおかしくなった場合は、[ 設定の削除 ] で、一度すべての設定を削除して下さい！"
									+ "\n"
									+ "再起動しても [ 動作設定ダイアログ ] が表示されない場合や、"
									+ "\n"
									+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
							this._obj_selectTree.getShell());

			// Marks the main window's result as -1 and raises the error flag before disposing its
			// shell, so code running after the window closes can tell that the failure ended the
			// session.
			this._obj_selectTree.set_i_result(-1);
			this._obj_selectTree.set_b_configDlgOpenErrorFlg(true);
			this._obj_selectTree.getShell().dispose();
		}
	}

	/**
	 * Writes the four import settings from the working copy. Each helper compares with the stored
	 * value, so calling this with unchanged fields writes nothing. On the first failure the
	 * remaining saves are skipped, the dialog is closed and the message is shown over the main
	 * shell.
	 */
	void storePreferenceGet () {

		try {
			this.saveDesignatedProgressTime(_i_designatedProgressTime);
			this.saveConnectBackupSize(_i_connectBackupSize);
			this.saveFileEndCopyData(_b_fileEndCopyData);
			this.saveShortcutKeyAction(_b_shortcutKeyAction);
		} catch (Exception e) {
			// 例外 : 34
			this._dialog.close();

			ExceptionController exController = new ExceptionController("Exception Log");
			exController
					.exceptionControll(
							e,
							"例外 : 34"
									+ "\n\n"
									+ "[ 取り込み設定 ] の設定値をセーブする処理で例外が発生しました！"
									+ "\n\n"
									+ "設定ダイアログを閉じます！"
									+ "\n\n"
									+ "もし設定がおかしくなった場合は、[ 設定の削除 ] で、一度すべての設定を削除して下さい！"
									+ "\n"
									+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
							this._obj_selectTree.getShell());
		}
	}

	/**
	 * Saves the window settings. The box-count save runs first because it can rebuild the main
	 * tree view; the path, start mode and expand settings are plain writes. Any exception,
	 * including one from the tree rebuild, closes the dialog.
	 */
	void storePreferenceWindow () {

		try {
			this.saveSettingBoxNum(_i_settingBoxNum);
			this.saveDesignationSelectingBoxPath(_str_designationSelectingBoxPath);
			this.saveStartingSelectingBox(_i_startingSelectingBox);
			this.saveExlevel(_b_exlevel);
			this.saveExlevelValu(_i_exlevelValue);
		} catch (Exception e) {
			// 例外 : 34
			this._dialog.close();

			ExceptionController exController = new ExceptionController("Exception Log");
			exController
					.exceptionControll(
							e,
							"例外 : 34"
									+ "\n\n"
									+ "[ 画面設定 ] の設定値をセーブする処理で例外が発生しました！"
									+ "\n\n"
									+ "設定ダイアログを閉じます！"
									+ "\n\n"
									+ "もし設定がおかしくなった場合は、[ 設定の削除 ] で、一度すべての設定を削除して下さい！"
									+ "\n"
									+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
							this._obj_selectTree.getShell());
		}
	}

	/**
	 * Saves the three file-view settings first, then applies only what changed to the live window.
	 * All three save calls run before any test, so each changed value is stored even when another
	 * one also changed.
	 */
	void storePreferenceFileView () {

		try {
			boolean bChangeChildSashItemLayout = this.saveChildSashItemLayout(_b_childSashItemLayout);
			boolean bChangeFileViewerOnlyHtml = this.saveFileViewerOnlyHtml(_b_fileViewerOnlyHtml);
			boolean bChangeFileViewerFilterExtension = this
					.saveFileViewerFilterExtension(_str_fileViewerFilterExtension);

			try {
				// ファイルビューの配置が変わった場合
				// true : ストックリストの下に配置（SWT.VERTICAL） ／ false : ストックリストの右に配置（SWT.HORIZONTAL）
				if (bChangeChildSashItemLayout) {
					// Example: stored layout was false and the working copy is now true, so the
					// save returns true and the file view is stacked under the stock list with
					// SWT.VERTICAL.
					if (this._b_childSashItemLayout) {
						this._obj_selectTree.get_sashform_child().setOrientation(SWT.VERTICAL);
					} else {
						// false puts the file view beside the stock list.
						this._obj_selectTree.get_sashform_child().setOrientation(SWT.HORIZONTAL);
					}
				}
				// ・ファイルビューのフィルターで、[ すべてのファイルを表示する ] / [ HTMLファイルのみ表示する ]
				// ・[ ファイルビューのフィルター ]
				if (bChangeFileViewerOnlyHtml || bChangeFileViewerFilterExtension) {
					// フィルタをリセットし、
					this._obj_selectTree.get_obj_tableViewerFileViewer().resetFilters();

					// フィルタをセットする。
					this._obj_selectTree.get_obj_tableViewerFileViewer().addFilter(
							new FileViewerFilter(this._b_fileViewerOnlyHtml,
									PreferencesManager.get_fileViewerFilterExtension()));
					// セットされたフィルタでの再描画
					this._obj_selectTree.get_obj_tableViewerFileViewer().setInput(
							this._obj_selectTree.get_obj_lastSelectedBox());
					// ツールバーのアクションを設定する。
					this._obj_selectTree.get_obj_changeFileTypeAction().setChecked(this._b_fileViewerOnlyHtml);
				}
			} catch (Exception e) {
				// ・ファイルビューの更新で例外が発生したことを示すフラグを設定
				this._obj_selectTree.set_b_setInputFileViewerExceptionFlg(true);

				// Recovery for a failed refresh: the flag is raised, and the last selected box and
				// the viewer input are cleared so the file view shows nothing instead of a
				// half-filtered list.
				try {
					// ・TableViewerのinputをnullにし、リセットをする
					this._obj_selectTree.set_obj_lastSelectedBox(null);
					this._obj_selectTree.get_obj_tableViewerFileViewer().setInput(null);
				} catch (Exception e2) {
					// If the clearing itself fails, that second exception is logged with no
					// message text and thrown in place of the first, so the outer catch reports
					// e2.
					ExceptionController exController = new ExceptionController("Exception Log");
					exController.exceptionControll(e);
					throw e2;
				}
				// Passes the original refresh failure to the outer catch, which closes the dialog
				// and shows the long recovery message.
				throw e;
			}
		} catch (Exception e) {
			// 例外 : 34
			this._dialog.close();

			// Reached for a failure in any of the three saves or in the refresh above.
			ExceptionController exController = new ExceptionController("Exception Log");
			exController
					.exceptionControll(
							e,
							"例外 : 34"
									+ "\n\n"
									+ "[ 画面設定 ] の設定値をセーブする処理で例外が発生しました！"
									+ "\n\n"
									+ "設定ダイアログを閉じます！"
									+ "\n\n"
									+ "もしファイルビューでの操作が行えなくなってしまった場合でも、"
									+ "\n"
									+ "[ 箱 ] [ 小箱 ] への取り込みは実行出来ます！"
									+ "\n\n"
									+ "画面表示がおかしくなってしまい、再起動しても直らない場合は、"
									+ "\n"
									+ "[ 設定 ] → [ 画面設定 - ファイルビュー ] にある [ Restore Defaults ] ボタンを"
									+ "\n"
									+ "押してください！"
									+ "\n\n"
									+ "[ Restore Defaults ] ボタン押しても直らない場合は、"
									+ "\n"
									+ "[ 設定 ] → [ 画面設定 - 表示/位置 ] → [ 起動時の位置とサイズをリセットする ] を"
									+ "\n" + "実行して下さい！"
									+ "\n\n"
									+ "それでも直らない場合は、[ 設定の削除 ] で、一度すべての設定を削除して下さい！"
									+ "\n\n"
									+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
							this._obj_selectTree.getShell());
		}
	}

	/**
	 * Saves the resident flag and then the resident time, each only if it differs from the stored
	 * value; a failure in the first skips the second.
	 */
	void storePreferenceResident () {

		try {
			this.saveResidentProcess(_b_residentProcess);
			this.saveResidentTime(_i_residentTime);
		} catch (Exception e) {
			// 例外 : 34
			this._dialog.close();
			ExceptionController exController = new ExceptionController("Exception Log");
			exController
					.exceptionControll(
							e,
							"例外 : 34"
									+ "\n\n"
									+ "[ 常駐機能 ] の設定値をセーブする処理で例外が発生しました！"
									+ "\n\n"
									+ "設定ダイアログを閉じます！"
									+ "\n\n"
									+ "もし設定がおかしくなった場合は、[ 設定の削除 ] で、一度すべての設定を削除して下さい！"
									+ "\n"
									+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
							this._obj_selectTree.getShell());
		}
	}

	// 画面設定 - ファイルビューで使用するメソッド --------------------------------------------
	/**
	 * [ HTMLファイルのみ表示する ] の設定を変更し、変わった場合はファイルビューのフィルタを更新します。
	 *
	 * @param bValue HTMLファイルのみの場合はtrue／すべてのファイルの場合はfalse
	 * @throws Exception
	 */
	public void changeFileViewerOnlyHtml (boolean bValue) throws Exception {
		// Works without the dialog: it touches only the working copy, _obj_prefs and the main
		// window, so callers do not need run to have opened anything. Exceptions go to the caller.
		// Unlike storePreferenceFileView, it does not update the toolbar action's checked state.
		this._b_fileViewerOnlyHtml = bValue;
		boolean bChangeFileViewerOnlyHtml = this.saveFileViewerOnlyHtml(this._b_fileViewerOnlyHtml);

		// When the value equals the stored one, nothing is saved and the viewer keeps its current
		// filter and input.
		if (bChangeFileViewerOnlyHtml) {
			// ・[ ファイルビューのフィルター ]
			// フィルタをリセットし、
			this._obj_selectTree.get_obj_tableViewerFileViewer().resetFilters();

			// フィルタをセットする。
			this._obj_selectTree.get_obj_tableViewerFileViewer().addFilter(
					new FileViewerFilter(this._b_fileViewerOnlyHtml, PreferencesManager
							.get_fileViewerFilterExtension()));
			// セットされたフィルタでの再描画
			this._obj_selectTree.get_obj_tableViewerFileViewer().setInput(
					this._obj_selectTree.get_obj_lastSelectedBox());
		}
	}

	// 設定値が変わった場合のみセーブし、変わったかどうかを返します
	private boolean saveChildSashItemLayout (boolean bValue) throws Exception {
		// Returns true only when a write happened; storePreferenceFileView uses that result to
		// decide whether to reorient the sash.
		if (bValue != PreferencesManager.isB_childSashItemLayout()) {
			this._obj_prefs.save_childSashItemLayout(bValue);
			return true;
		}
		return false;
	}

	private boolean saveFileViewerOnlyHtml (boolean bValue) throws Exception {
		// Example: stored true and bValue true gives no write and false, so the viewer's filters
		// are left as they are.
		if (bValue != PreferencesManager.isB_fileViewerOnlyHtml()) {
			this._obj_prefs.save_fileViewerOnlyHtml(bValue);
			return true;
		}
		return false;
	}

	private boolean saveFileViewerFilterExtension (String strValue) throws Exception {
		// strValue must be non-null because equals is called on it; the comparison is
		// case-sensitive, so changing only the case of a letter counts as a change and is saved.
		if (!strValue.equals(PreferencesManager.get_fileViewerFilterExtensionToString())) {
			this._obj_prefs.save_fileViewerFilterExtension(strValue);
			return true;
		}
		return false;
	}

	// 取り込み設定で使用するセーブメソッド --------------------------------------------
	private void saveDesignatedProgressTime (int iValue) throws Exception {
		// Value is in milliseconds, as produced by PreferenceGet.processingApply.
		if (iValue != PreferencesManager.getI_designatedProgressTime()) {
			this._obj_prefs.save_designatedProgressTime(iValue);
		}
	}

	private void saveConnectBackupSize (int iValue) throws Exception {
		// Compared and saved as the raw number from the text field.
		if (iValue != PreferencesManager.getI_connectBackupSize()) {
			this._obj_prefs.save_connectBackupSize(iValue);
		}
	}

	private void saveFileEndCopyData (boolean bValue) throws Exception {
		// Same compare-then-save rule as the other import helpers.
		if (bValue != PreferencesManager.isB_fileEndCopyData()) {
			this._obj_prefs.save_fileEndCopyData(bValue);
		}
	}

	private void saveShortcutKeyAction (boolean bValue) throws Exception {
		// Saved only when it differs from the stored value.
		if (bValue != PreferencesManager.isB_shortcutKeyAction()) {
			this._obj_prefs.save_shortcutKeyAction(bValue);
		}
	}

	// 画面設定で使用するセーブメソッド --------------------------------------------
	private void saveSettingBoxNum (int iValue) throws Exception {
		// Rebuilds the shown box list as the first iValue entries of the master list. Example:
		// with 30 master boxes, iValue 50 copies all 30 and iValue 10 copies the first 10. The
		// count saved is still iValue, so 50 is stored even though only 30 boxes exist.
		int iSettingBoxNum = PreferencesManager.getI_settingBoxNum();
		if (iValue != iSettingBoxNum) {
			// 上限の数だけ [ 箱 ] をマスターからコピーする
			if (iValue > this._a_kamiBoxMaster.length) {
				this._a_kamiBox = new String[this._a_kamiBoxMaster.length];
				for (int i = 0; i < this._a_kamiBoxMaster.length; i++) {
					this._a_kamiBox[i] = this._a_kamiBoxMaster[i];
				}
			} else {
				// In this branch iValue is at most the master length, so the copy loop stays in
				// range; iValue must be at least 1 for element 0 to exist below.
				this._a_kamiBox = new String[iValue];
				for (int i = 0; i < iValue; i++) {
					this._a_kamiBox[i] = this._a_kamiBoxMaster[i];
				}
			}
			// The count is written before the tree is rebuilt, so a failure in the rebuild leaves
			// the new count stored.
			this._obj_prefs.save_settingBoxNum(iValue);
			// ツリービューを作り直す
			this._obj_selectTree.set_a_kamiBox(this._a_kamiBox);
			this._obj_selectTree.get_obj_treeViewer().setSelection(
					new StructuredSelection(new File(this._a_kamiBox[0])));
			this._obj_selectTree.get_obj_treeViewer().setContentProvider(new DirectoryTreeContentProvider());
			this._obj_selectTree.get_obj_treeViewer().setLabelProvider(
					new DirectoryTreeLabelProvider(this._a_kamiBox));
			this._obj_selectTree.get_obj_treeViewer().setInput(this._a_kamiBox);
		}
	}

	private void saveDesignationSelectingBoxPath (String strValue) throws Exception {
		// Case-insensitive: changing only the letter case of the path is not saved.
		if (!strValue.equalsIgnoreCase(PreferencesManager.getStr_designationSelectingBoxPath())) {
			this._obj_prefs.save_designationSelectingBoxPath(strValue);
		}
	}

	private void saveStartingSelectingBox (int iValue) throws Exception {
		// The value is 0, 1 or 2 as mapped from the radio buttons in
		// PreferenceWindow.processingApply.
		if (iValue != PreferencesManager.getI_startingSelectingBox()) {
			this._obj_prefs.save_startingSelectingBox(iValue);
		}
	}

	private void saveExlevel (boolean bValue) throws Exception {
		// Saved only when it differs from the stored value.
		if (bValue != PreferencesManager.isB_exlevel()) {
			this._obj_prefs.save_exlevel(bValue);
		}
	}

	private void saveExlevelValu (int iValue) throws Exception {
		// Value is the level parsed from the combo, 0 to 10.
		if (iValue != PreferencesManager.getI_exlevelValue()) {
			this._obj_prefs.save_exlevelValu(iValue);
		}
	}

	// 常駐機能で使用するセーブメソッド --------------------------------------------
	private void saveResidentProcess (boolean bValue) throws Exception {
		// Saved only when it differs from the stored value.
		if (bValue != PreferencesManager.isB_residentProcess()) {
			this._obj_prefs.save_residentProcess(bValue);
		}
	}

	private void saveResidentTime (int iValue) throws Exception {
		// Value is in milliseconds, as produced by PreferenceResident.processingApply.
		if (iValue != PreferencesManager.getI_residentTime()) {
			this._obj_prefs.save_residentTime(iValue);
		}
	}

	// ・[ メイン画面 ] のサイズと位置の設定値を初期値でセーブする
	final void resetConfigMainguiSizeAndLocation () throws Exception {
		// Stores the default size, position and split of the main window without moving the
		// current window; resetMainguiSizeAndLocation applies the values on screen. The size saves
		// also receive the display size.
		this._obj_prefs.save_mainguiMaximized(false);
		this._obj_prefs.save_mainguiSizeX(Constants.PREF_MAINGUI_DEFAULT_SIZE_X, this._obj_selectTree.get_i_displaySizeX());
		this._obj_prefs.save_mainguiSizeY(Constants.PREF_MAINGUI_DEFAULT_SIZE_Y, this._obj_selectTree.get_i_displaySizeY());
		this._obj_prefs.save_mainguiLocationX(Constants.PREF_MAINGUI_DEFAULT_LOCATION_X);
		this._obj_prefs.save_mainguiLocationY(Constants.PREF_MAINGUI_DEFAULT_LOCATION_Y);
		// Both sash forms get equal weights built from one default constant.
		this._obj_prefs.save_sashMainWeights(new int[] { Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS, Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS });
		this._obj_prefs.save_sashChildWeights(new int[] { Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS, Constants.PREF_MAINGUI_DEFAULT_SASHWEIGHTS });
		// Keeps the working copy in step with the value saved next, so a later Apply on the
		// file-view page does not see a stale layout.
		this._b_childSashItemLayout = true;
		this._obj_prefs.save_childSashItemLayout(true);
	}

	// ・[ メイン画面 ] のサイズと位置を起動時の値にリセットし、画面の中央に配置する
	final void resetMainguiSizeAndLocation () throws Exception {
		// Applies the stored size to the main shell, un-maximizes it and centres it on the
		// display. Example: display width 1920 and shell width 800 give x = (1920 - 800) / 2 =
		// 560.
		this._obj_selectTree.getShell().setSize(
				PreferencesManager.getI_mainguiSizeX(this._obj_selectTree.get_i_displaySizeX()),
				PreferencesManager.getI_mainguiSizeY(this._obj_selectTree.get_i_displaySizeY()));
		this._obj_selectTree.getShell().setMaximized(false);
		// getSize is read after setSize and setMaximized(false), so centring uses the size the
		// shell actually took.
		this._obj_selectTree.getShell().setLocation(
				(this._obj_selectTree.get_i_displaySizeX() - this._obj_selectTree.getShell().getSize().x) / 2,
				(this._obj_selectTree.get_i_displaySizeY() - this._obj_selectTree.getShell().getSize().y) / 2);
		// Equal weights split each sash in half; the vertical orientation matches the layout value
		// true saved by resetConfigMainguiSizeAndLocation.
		this._obj_selectTree.get_sashform_main().setWeights(new int[] { 500, 500 });
		this._obj_selectTree.get_sashform_child().setWeights(new int[] { 500, 500 });
		this._obj_selectTree.get_sashform_child().setOrientation(SWT.VERTICAL);
	}

	// 内部クラス ========================
	// ●PreferencePage 取り込み設定用
	static class PreferenceGet extends PreferencePage {
		// ========================
		// メンバー変数
		// ========================
		// クラスインスタンス
		final ConfigSetupAction owner;
		// ・createContents
		private Button _check_addGetData;
		/**
		 * The widgets below are created in createContents and are null before it runs;
		 * setEnabledWidgets and performDefaults use them, so they rely on the page having been
		 * shown.
		 */
		private Button _check_execShortcutKeyAction;
		private Label _label_noticeExecShortcutKeyAction;
		// ・[ ダウンロード ]
		private Group _group_timeout;
		// Label
		private Label _label_timeout;
		private Text _text_timeout;
		private Label _label_timeoutSec;
		// ・[ バックアップ ]
		private Group _group_backup;
		// Label
		private Label _label_connectFileBackup;
		// Text
		private Text _text_connectFileBackup;
		// Label
		private Label _label_connectFileBackupKb;
		// Button
		private Button _button_delBackupFile;

		// Widgetの有効/無効管理
		boolean _b_widgetsEnabledFlg = true;

		// 執拗なModifyEvent対策用
		boolean _b_stopModifyEventFlg;

		// setEnabledWidgetsで有効/無効の切り替えから除外するwidgetの指定用定数
		final int WIDGET_TIMEOUT = 0;
		/**
		 * Ids for the one-field setEnabledWidgets. The id names the field the user is editing;
		 * that field's row and group keep their state, so it stays editable while every other
		 * control is greyed out.
		 */
		final int WIDGET_CONNECT_FILE_BACKUP = 1;

		// ========================
		// コンストラクタ
		// ========================
		PreferenceGet (ConfigSetupAction owner) {

			// ・クラスインスタンスの受け取り
			this.owner = owner;
			// The title is shown in the dialog header; the message is also the text restored when
			// a page re-enables its widgets with message type -1.
			setTitle("取り込み設定");
			setMessage("取り込み設定");
		}

		// ========================
		// Override
		// ========================
		protected Control createContents (Composite parent) {

			// ・[ 1カラム複数行　compositeの生成 ]
			GridLayout grLyComposie = new GridLayout(1, true);
			// Outer column holding the check-box area, the download group and the backup group, 10
			// pixels apart.
			grLyComposie.marginWidth = 0;
			grLyComposie.verticalSpacing = 10;
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(grLyComposie);

			// ・[ 1カラムのcompositeUpperの生成 ]
			GridLayout grLyCompositeUpper = new GridLayout(1, false);
			grLyCompositeUpper.marginWidth = 0;
			grLyCompositeUpper.verticalSpacing = 0;

			Composite compositeUpper = new Composite(composite, SWT.NONE);
			compositeUpper.setLayout(grLyCompositeUpper);

			// ◆詳細設定
			// ・check_addGetData [ チェックボックスウィジットの生成 ]
			_check_addGetData = new Button(compositeUpper, SWT.CHECK);
			_check_addGetData.setText("取り込んだファイルの末尾にタイトルと日付とURLを付記する(&G)");
			// Every widget starts from the owner's working copy, not from the stored value, so
			// unsaved edits from an earlier opening still appear.
			_check_addGetData.setSelection(this.owner._b_fileEndCopyData);

			// label_blank [ 空ラベルウィジットの生成 ]
			GridData grDataLabelItemBlank = new GridData();
			grDataLabelItemBlank.heightHint = 10;
			// Empty label with a height hint of 10 pixels acts as vertical space between the two
			// check boxes.
			new Label(compositeUpper, SWT.NONE).setLayoutData(grDataLabelItemBlank);

			// ・check_execShortcutKeyAction [ チェックボックスウィジットの生成 ]
			_check_execShortcutKeyAction = new Button(compositeUpper, SWT.CHECK);
			_check_execShortcutKeyAction.setText("範囲選択しないで起動した場合はページ全体を取り込む(&F)");
			_check_execShortcutKeyAction.setSelection(this.owner._b_shortcutKeyAction);

			// ・label_noticeExecShortcutKeyAction [ ラベルウィジットの生成 ]
			GridData grDataLabelNoticeExecShortcutKeyAction = new GridData();
			// Indents the note 16 pixels so it sits under the check box's text rather than its
			// box.
			grDataLabelNoticeExecShortcutKeyAction.horizontalIndent = 16;

			_label_noticeExecShortcutKeyAction = new Label(compositeUpper, SWT.NONE);
			_label_noticeExecShortcutKeyAction.setText("（シ" + "ョート"
					+ "カットキーによる起動時の動作に関する"
					+ "設定です。\nコンテキス" + "トメニューからの起動には関係ありません。）");
			_label_noticeExecShortcutKeyAction.setLayoutData(grDataLabelNoticeExecShortcutKeyAction);

			// ▽グループはタイムアウト設定
			GridLayout grLyGroupTimeout = new GridLayout(3, false);
			// Three columns hold the label, the text field and the unit label on one row.
			grLyGroupTimeout.marginWidth = 10;
			grLyGroupTimeout.marginHeight = 10;
			GridData grDataGroupTimeout = new GridData();
			grDataGroupTimeout.horizontalAlignment = SWT.FILL;
			_group_timeout = new Group(composite, SWT.NONE);
			_group_timeout.setText("ダウンロード");
			_group_timeout.setLayout(grLyGroupTimeout);
			_group_timeout.setLayoutData(grDataGroupTimeout);

			// Label
			_label_timeout = new Label(_group_timeout, SWT.NONE);
			_label_timeout.setText("ダウンロードをタイムアウトする時間(&T): ");
			// Text
			GridData grDataTextTimeout = new GridData();
			grDataTextTimeout.widthHint = 36;
			_text_timeout = new Text(_group_timeout, SWT.BORDER);
			// The stored milliseconds are shown in seconds with integer division; example 30000
			// shows "30", and 30500 also shows "30".
			_text_timeout.setLayoutData(grDataTextTimeout);
			// ○データの代入をaddModifyListener前に行う
			_text_timeout.setText(StringUtility.intToString(this.owner._i_designatedProgressTime / 1000));
			// Label
			_label_timeoutSec = new Label(_group_timeout, SWT.NONE);
			// Only the label states the 600-second limit; no range check is made in this page's
			// own methods.
			_label_timeoutSec.setText("秒 (最大600)");

			// ▽グループはバックアップ設定
			GridLayout grLyGroupBackup = new GridLayout(1, false);
			grLyGroupBackup.verticalSpacing = 10;
			grLyGroupBackup.marginWidth = 10;
			grLyGroupBackup.marginHeight = 10;
			GridData grDataGroupBackup = new GridData();
			grDataGroupBackup.horizontalAlignment = SWT.FILL;
			_group_backup = new Group(composite, SWT.NONE);
			_group_backup.setText("バックアップ");
			_group_backup.setLayout(grLyGroupBackup);
			_group_backup.setLayoutData(grDataGroupBackup);

			// [ 3カラムのcompositeConnectFileBackupの生成 ]
			GridLayout grLyCompositeConnectFileBackup = new GridLayout(3, false);
			grLyCompositeConnectFileBackup.marginWidth = 0;
			grLyCompositeConnectFileBackup.marginHeight = 0;

			// A nested composite keeps the label, field and KB label on one row while the group's
			// single column puts the delete button below them.
			Composite compositeConnectFileBackup = new Composite(_group_backup, SWT.NONE);
			compositeConnectFileBackup.setLayout(grLyCompositeConnectFileBackup);

			// Label
			_label_connectFileBackup = new Label(compositeConnectFileBackup, SWT.NONE);
			_label_connectFileBackup.setText("連結取り込み用バックアップファイルの総容量(&C): ");
			// Text
			GridData grDataTextConnectFileBackup = new GridData();
			grDataTextConnectFileBackup.widthHint = 36;
			_text_connectFileBackup = new Text(compositeConnectFileBackup, SWT.BORDER);
			_text_connectFileBackup.setLayoutData(grDataTextConnectFileBackup);
			// ○データの代入をaddModifyListener前に行う
			_text_connectFileBackup.setText(StringUtility.intToString(this.owner._i_connectBackupSize));
			// Label
			_label_connectFileBackupKb = new Label(compositeConnectFileBackup, SWT.NONE);
			_label_connectFileBackupKb.setText("KB");

			// ▽グループの最後にボタンを入れる
			GridData grDataDelBackupFile = new GridData();
			grDataDelBackupFile.horizontalAlignment = SWT.FILL;
			_button_delBackupFile = new Button(_group_backup, SWT.PUSH);
			_button_delBackupFile.setText("バックアップファイルをすべて削除(&B)...");
			_button_delBackupFile.setLayoutData(grDataDelBackupFile);
			// The listener gets this page so it can reach the page's widgets and owner.
			_button_delBackupFile.addSelectionListener(new DeleteBackupSelectionListener(this));

			// ・modifylistener
			_text_timeout.addModifyListener(new TimeoutModifyListener(this));

			_text_connectFileBackup.addModifyListener(new ConnectFileBackupModifyListener(this));

			return composite;
		}

		/**
		 * Sets the header message (with a type unless i_messageType is -1), marks the page valid
		 * or invalid, and greys out or restores the controls. Example: WIDGET_TIMEOUT with false
		 * disables the check boxes, delete button and whole backup group but leaves the timeout
		 * row and its group untouched.
		 */
		final void setEnabledWidgets (int i_exclusionWidget, boolean b_enabled, String str_message, int i_messageType)
				throws Exception {
			// i_messageTypeが-1の場合はメッセージのみを設定する
			if (i_messageType != -1) {
				// The two-argument form shows an icon for the type; -1 means a plain message with
				// no type.
				setMessage(str_message, i_messageType);
			} else {
				setMessage(str_message);
			}
			// setValid(false) makes the dialog treat this page as invalid.
			setValid(b_enabled);

			// ウィジットの有効無効の設定
			this.owner._dialog.getMasterTreeViewer().getTree().setEnabled(b_enabled);

			this._check_addGetData.setEnabled(b_enabled);
			this._check_execShortcutKeyAction.setEnabled(b_enabled);
			this._label_noticeExecShortcutKeyAction.setEnabled(b_enabled);
			this._button_delBackupFile.setEnabled(b_enabled);
			if (i_exclusionWidget == WIDGET_CONNECT_FILE_BACKUP) {
				this._label_timeout.setEnabled(b_enabled);
				this._text_timeout.setEnabled(b_enabled);
				this._label_timeoutSec.setEnabled(b_enabled);
				// The group is left alone in the other branch too, because disabling a group also
				// disables the field inside it.
				this._group_timeout.setEnabled(b_enabled);
			} else if (i_exclusionWidget == WIDGET_TIMEOUT) {
				this._label_connectFileBackup.setEnabled(b_enabled);
				this._text_connectFileBackup.setEnabled(b_enabled);
				this._label_connectFileBackupKb.setEnabled(b_enabled);
				this._group_backup.setEnabled(b_enabled);
			}

			// Records the state so performDefaults knows whether it must re-enable everything
			// before writing default values.
			this._b_widgetsEnabledFlg = b_enabled;
		}

		/**
		 * Same as the one-field form but toggles every control on the page; used by
		 * performDefaults to restore the page in full.
		 */
		private void setEnabledWidgets (boolean b_enabled, String str_message, int i_messageType)
				throws Exception {
			// i_messageTypeが-1の場合はメッセージのみを設定する
			if (i_messageType != -1) {
				setMessage(str_message, i_messageType);
			} else {
				setMessage(str_message);
			}
			setValid(b_enabled);

			// ウィジットの有効無効の設定
			this.owner._dialog.getMasterTreeViewer().getTree().setEnabled(b_enabled);

			this._check_addGetData.setEnabled(b_enabled);
			this._check_execShortcutKeyAction.setEnabled(b_enabled);
			this._label_noticeExecShortcutKeyAction.setEnabled(b_enabled);
			this._label_timeout.setEnabled(b_enabled);
			this._text_timeout.setEnabled(b_enabled);
			this._label_timeoutSec.setEnabled(b_enabled);
			this._group_timeout.setEnabled(b_enabled);
			this._label_connectFileBackup.setEnabled(b_enabled);
			this._text_connectFileBackup.setEnabled(b_enabled);
			this._label_connectFileBackupKb.setEnabled(b_enabled);
			this._group_backup.setEnabled(b_enabled);
			this._button_delBackupFile.setEnabled(b_enabled);

			this._b_widgetsEnabledFlg = b_enabled;
		}

		// ・設定値をクラスPreferencesManagerのsaveメソッドでセーブするメソッド
		private void processingApply () throws Exception {
			// Seconds entered become milliseconds: "45" is stored as 45000.
			this.owner._i_designatedProgressTime = StringUtility.stringToInt(_text_timeout.getText()) * 1000;
			// The backup size is parsed and kept as entered, in KB.
			this.owner._i_connectBackupSize = StringUtility.stringToInt(_text_connectFileBackup.getText());
			this.owner._b_fileEndCopyData = _check_addGetData.getSelection();
			this.owner._b_shortcutKeyAction = _check_execShortcutKeyAction.getSelection();

			// Widget values are copied into the owner first because the store method reads only
			// the owner's fields.
			this.owner.storePreferenceGet();
		}

		protected void performDefaults () {
			// Asks for confirmation, then stores the defaults at once; since they are saved before
			// the dialog's OK or Cancel, Cancel cannot undo them.
			try {
				OthersMessage oms = new OthersMessage(this.owner._dialog.getShell(),
						"[ 取り込み設定 ] の各設定値をデフォルト値にリセットします！\n" + "この操作を、"
								+ "[ Cancel ] ボタンで取り消す事は出来ません！" + "\n\n" + "リセットしてもよろしいですか？",
						MessageStyle.I_YES_NO_WARNING);
				// Only a return of 1 from the yes/no box proceeds; any other value leaves settings
				// and widgets untouched.
				if (oms.messageSelect_return() == 1) {
					// Set true before the fields are rewritten and cleared at the end of this
					// branch; if an exception occurs in between, it stays true.
					this._b_stopModifyEventFlg = true;
					// ・デフォルト値の設定
					// ≪[ 取り込み設定 ] の各設定値のデフォルト値≫
					this.owner._i_designatedProgressTime = Constants.PREF_DOWNLOAD_PROGRESS_TIME_DEFAULT_VALUE;
					this.owner._i_connectBackupSize = Constants.PREF_DEFAULT_CONNECT_BACKUPSIZE;
					this.owner._b_fileEndCopyData = true;
					this.owner._b_shortcutKeyAction = false;

					// Saving happens before the widgets are updated, so a failure here leaves the
					// page showing the old values while the dialog closes.
					this.owner.storePreferenceGet();

					// Re-enables every control if a listener had greyed the page out, so the
					// restored values are editable.
					if (!this._b_widgetsEnabledFlg) { // すべてのwidgetを有効にする
						setEnabledWidgets(true, "取り込み設定", -1);
					}
					// ダウンロード
					this._text_timeout.setText(StringUtility
							.intToString(this.owner._i_designatedProgressTime / 1000));
					// バックアップ
					this._text_connectFileBackup.setText(StringUtility
							.intToString(this.owner._i_connectBackupSize));
					// 詳細設定
					this._check_addGetData.setSelection(this.owner._b_fileEndCopyData);
					// The flag is cleared only after every widget holds its default value.
					this._check_execShortcutKeyAction.setSelection(this.owner._b_shortcutKeyAction);
					this._b_stopModifyEventFlg = false;
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 取り込み設定 ] の各設定値をデフォルト値にリセットする処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		protected void performApply () {

			try {
				// Apply saves this page's values immediately, whether or not other pages were
				// visited.
				processingApply();
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 取り込み設定 ] の適用処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		/**
		 * Saves this page only when NODE_GET is in the dialog's name set; a page the set does not
		 * name keeps its stored values.
		 */
		public boolean performOk () {

			try {
				// 表示されたページのノード名の中にこのページがあればセーブする
				HashSet hashSet = this.owner._dialog.get_hash_selectNodeName();
				// The set is raw-typed, so each element is cast to String; the loop stops at the
				// first match, so the page is applied at most once.
				if (!hashSet.isEmpty()) {
					Iterator iterator = hashSet.iterator();
					while (iterator.hasNext()) {
						String strNodeName = (String) iterator.next();
						if (strNodeName.equals(this.owner.NODE_GET)) {
							processingApply();
							break;
						}
					}
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 取り込み設定 ] の [ OK ] ボタンの処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}

			// Always returns true, so the dialog goes on closing even after a failure has been
			// reported.
			return true;
		}
	}

	// ●PreferencePage 画面設定用
	static class PreferenceWindow extends PreferencePage {
		// ========================
		// メンバー変数
		// ========================
		// クラスインスタンス
		final ConfigSetupAction owner;

		// ・createContents
		// ・[ 箱 ] の数の設定
		// Label
		private Label _label_settingBoxNum;
		// Text
		private Text _text_settingBoxNum;
		// Label
		private Label _label_numSettingBoxNum;
		// ・[ デフォルト選択状態の箱 ] グループ
		// Group
		private Group _group_defSelectingBox;
		// Button - 前回取り込んだ箱 ラジオボタン
		Button _radio_selectingBoxLastTime;
		// Button - 展開する階層の深さを指定する
		Button _check_expandToLevel;
		// Combo
		Combo _combo_expandToLevel;
		// Label - 階層まで
		Label _label_expandToLevel;
		// Button - 指定の箱 ラジオボタン
		Button _radio_selectingBoxDesignation;
		// Text
		Text _text_designationBoxPath;
		// Button - 参照
		Button _btn_selectBox;
		// Button - 指定しない ラジオボタン
		private Button _radio_selectingBoxDef;
		// Label
		private Label _label_noticeSelectingBoxDef;

		// Widgetの有効/無効管理
		boolean _b_widgetsEnabledFlg = true;
		/**
		 * Each flag records that its widget was enabled when setEnabledWidgets last disabled it,
		 * so re-enabling restores only widgets that were on before and leaves dependent controls
		 * in their logical state.
		 */
		private boolean _b_setEnabledTextDesignationBoxPathFlg;
		private boolean _b_setEnabledCheckExpandToLevelFlg;
		private boolean _b_setEnabledComboExpandToLevelFlg;

		// 執拗なModifyEvent対策用
		boolean _b_stopModifyEventFlg;

		// setEnabledWidgetsで有効/無効の切り替えから除外するwidgetの指定用定数
		final int WIDGET_SETTING_BOX_NUM = 0;
		/**
		 * Ids for the one-field setEnabledWidgets; the named field and the widgets around it keep
		 * their state while the rest is toggled.
		 */
		final int WIDGET_DESIGNATION_BOX_PATH = 1;

		// ========================
		// コンストラクタ
		// ========================
		PreferenceWindow (ConfigSetupAction owner) {

			// ・クラスインスタンスの受け取り
			this.owner = owner;
			// Title and message also serve as the plain message restored by setEnabledWidgets with
			// type -1.
			setTitle("画面設定");
			setMessage("画面設定");
		}

		// ========================
		// Override
		// ========================
		protected Control createContents (Composite parent) {

			// Start mode from the working copy: 0 last imported box, 1 the named box, 2 none; it
			// decides which radio is selected and which dependent controls are enabled.
			int i_defaultSelectingBox = owner._i_startingSelectingBox;

			// ・[ 1カラム複数行　compositeの生成 ]
			GridLayout grLyComposite = new GridLayout(1, true);
			grLyComposite.marginWidth = 0;
			grLyComposite.verticalSpacing = 10;
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(grLyComposite);

			// [ 3カラム複数行のcompositeUpperの生成 ]
			GridLayout grLyCompositeUpper = new GridLayout(3, false);
			// Three columns hold the box-count label, text field and unit label on one row.
			grLyCompositeUpper.marginWidth = 0;

			// ・compositeUpper
			Composite compositeUpper = new Composite(composite, SWT.NONE);
			compositeUpper.setLayout(grLyCompositeUpper);

			// ◆[ 箱 ] の数の設定
			// label_settingBoxNum [ ラベルウィジットの生成 ]
			_label_settingBoxNum = new Label(compositeUpper, SWT.NONE);
			_label_settingBoxNum.setText("ツリービューに表示する [ 箱 ] の数の上限(&R): ");
			// text_settingBoxNum [ テキストウィジットの生成 ]
			GridData grDataTextSettingBoxNum = new GridData();
			grDataTextSettingBoxNum.widthHint = 28;
			_text_settingBoxNum = new Text(compositeUpper, SWT.BORDER);
			_text_settingBoxNum.setLayoutData(grDataTextSettingBoxNum);
			// Shows the working-copy count, not the stored one.
			_text_settingBoxNum.setText(StringUtility.intToString(this.owner._i_settingBoxNum));
			// label_numSettingBoxNum [ ラベルウィジットの生成 ]
			_label_numSettingBoxNum = new Label(compositeUpper, SWT.NONE);
			_label_numSettingBoxNum.setText("個");

			// ◆[ デフォルト選択状態の箱 ]
			// ▽グループの作成
			GridLayout grLyGroupDefSelectingBox = new GridLayout(2, false);
			// Two columns: each radio or control row is paired with a filler label or the browse
			// button.
			grLyGroupDefSelectingBox.verticalSpacing = 0;
			grLyGroupDefSelectingBox.marginWidth = 10;
			grLyGroupDefSelectingBox.marginHeight = 10;
			GridData grDataGroupDefSelectingBox = new GridData();
			grDataGroupDefSelectingBox.horizontalAlignment = SWT.FILL;
			_group_defSelectingBox = new Group(composite, SWT.NONE);
			_group_defSelectingBox.setText("起動時に選択状態にする箱");
			_group_defSelectingBox.setLayout(grLyGroupDefSelectingBox);
			_group_defSelectingBox.setLayoutData(grDataGroupDefSelectingBox);

			// 前回取り込んだ箱 ラジオボタンの生成
			_radio_selectingBoxLastTime = new Button(_group_defSelectingBox, SWT.RADIO);
			_radio_selectingBoxLastTime.setText("前回取り込んだ箱(&L)");
			// Exactly one of the three radios is selected when the mode is 0, 1 or 2.
			if (i_defaultSelectingBox == 0) {
				_radio_selectingBoxLastTime.setSelection(true);
			} else {
				_radio_selectingBoxLastTime.setSelection(false);
			}

			// label_blank [ 空ラベルウィジットの生成 ]
			new Label(_group_defSelectingBox, SWT.NONE);

			// [ 2カラムのcompositeExpandToLevelの生成 ]
			GridLayout grLyCompositeExpandToLevelUpper = new GridLayout(2, false);
			grLyCompositeExpandToLevelUpper.marginWidth = 0;
			grLyCompositeExpandToLevelUpper.marginHeight = 0;
			Composite compositeExpandToLevel = new Composite(_group_defSelectingBox, SWT.NONE);
			compositeExpandToLevel.setLayout(grLyCompositeExpandToLevelUpper);

			// ・[ 展開する階層の深さを指定する ] チェックボックスの生成
			GridData grDataCheckExpandToLevel = new GridData();
			grDataCheckExpandToLevel.horizontalIndent = 18;
			_check_expandToLevel = new Button(compositeExpandToLevel, SWT.CHECK);
			_check_expandToLevel.setText("展開する階層の深さを指定する(&E): ");
			_check_expandToLevel.setSelection(this.owner._b_exlevel);
			_check_expandToLevel.setLayoutData(grDataCheckExpandToLevel);
			// Combo
			GridData grDataComboExpandToLevel = new GridData();
			grDataComboExpandToLevel.widthHint = 20;
			grDataComboExpandToLevel.horizontalIndent = 5;
			_combo_expandToLevel = new Combo(compositeExpandToLevel, SWT.DROP_DOWN | SWT.READ_ONLY);
			_combo_expandToLevel.setLayoutData(grDataComboExpandToLevel);
			// 0～10 の階層
			for (int i = 0; i < 11; i++) {
				// Items are the strings "0" to "10", so an item's text equals its index;
				// processingApply relies on this when it parses the combo text back to a number.
				_combo_expandToLevel.add(StringUtility.intToString(i));
			}
			// The level is used as the index; SWT's Combo.select ignores an index outside 0 to 10,
			// leaving nothing selected.
			_combo_expandToLevel.select(this.owner._i_exlevelValue);
			// ・[ 階層まで ] ラベルウィジットの生成
			_label_expandToLevel = new Label(_group_defSelectingBox, SWT.NONE);
			_label_expandToLevel.setText("階層まで");

			// The expand controls belong to mode 0: the check box is enabled only in that mode,
			// and the combo and its label only when the box is also checked.
			if (i_defaultSelectingBox == 0) {
				// _check_expandToLevel
				_check_expandToLevel.setEnabled(true);
				// 前回の設定
				if (_check_expandToLevel.getSelection()) {
					// _combo_expandToLevelは
					_combo_expandToLevel.setEnabled(true);
					// _label_expandToLevelは
					_label_expandToLevel.setEnabled(true);
				} else {
					_combo_expandToLevel.setEnabled(false);
					_label_expandToLevel.setEnabled(false);
				}
			} else {
				_check_expandToLevel.setEnabled(false);
				_combo_expandToLevel.setEnabled(false);
				_label_expandToLevel.setEnabled(false);
			}
			// [ 空ラベルウィジットの生成 ]
			new Label(_group_defSelectingBox, SWT.NONE);
			// Two empty labels fill one whole row of the two-column grid as vertical spacing.
			new Label(_group_defSelectingBox, SWT.NONE);

			// ・[ 指定の箱 ] ラジオボタンの生成
			_radio_selectingBoxDesignation = new Button(_group_defSelectingBox, SWT.RADIO);
			_radio_selectingBoxDesignation.setText("指定の箱(&F)");
			new Label(_group_defSelectingBox, SWT.NONE);
			// ・[ 指定の箱 パス入力TextBox ]
			GridData grDataTextDesignationBoxPath = new GridData();
			grDataTextDesignationBoxPath.widthHint = 234;
			grDataTextDesignationBoxPath.horizontalIndent = 18;
			_text_designationBoxPath = new Text(_group_defSelectingBox, SWT.BORDER);
			// Filled from the working-copy path; a modify listener is attached to this field only
			// after all widgets exist.
			_text_designationBoxPath.setText(this.owner._str_designationSelectingBoxPath);
			_text_designationBoxPath.setLayoutData(grDataTextDesignationBoxPath);
			// ・[ 参照ボタン ]
			GridData grDataBtnSelectBox = new GridData();
			grDataBtnSelectBox.widthHint = 60;
			_btn_selectBox = new Button(_group_defSelectingBox, SWT.PUSH);
			_btn_selectBox.setText("参照(&B)...");
			_btn_selectBox.setLayoutData(grDataBtnSelectBox);

			// The path field and browse button are enabled only in mode 1.
			if (i_defaultSelectingBox == 1) {
				// ・[ 指定の箱 ラジオボタン ]
				_radio_selectingBoxDesignation.setSelection(true);
				// ・[ 指定の箱 パス入力TextBox ]
				// ・[ 参照ボタン ]
				_text_designationBoxPath.setEnabled(true);
				_btn_selectBox.setEnabled(true);
			} else {
				// ・[ 指定の箱 ラジオボタン ]
				_radio_selectingBoxDesignation.setSelection(false);
				// ・[ 指定の箱 パス入力TextBox ]
				// ・[ 参照ボタン ]
				_text_designationBoxPath.setEnabled(false);
				_btn_selectBox.setEnabled(false);
			}

			new Label(_group_defSelectingBox, SWT.NONE);
			new Label(_group_defSelectingBox, SWT.NONE);

			// ・[ 指定しない ] ラジオボタンの生成
			_radio_selectingBoxDef = new Button(_group_defSelectingBox, SWT.RADIO);
			_radio_selectingBoxDef.setText("指定しない(&N)");

			// Mode 2 selects the last radio; its note explains that the top box is selected.
			if (i_defaultSelectingBox == 2) {
				_radio_selectingBoxDef.setSelection(true);
			} else {
				_radio_selectingBoxDef.setSelection(false);
			}

			new Label(_group_defSelectingBox, SWT.NONE);

			GridData grDataLabelNoticeSelectingBoxDef = new GridData();
			grDataLabelNoticeSelectingBoxDef.horizontalIndent = 16;
			// ・[ （補足）指定しない ] ラジオボタンの補足ラベルの生成
			_label_noticeSelectingBoxDef = new Label(_group_defSelectingBox, SWT.NONE);
			// The note sits in the second column beside the indentation filler label created
			// before it.
			_label_noticeSelectingBoxDef.setText("（常にツリービューの一番上にある箱が選択状態に\nなります）");
			_label_noticeSelectingBoxDef.setLayoutData(grDataLabelNoticeSelectingBoxDef);

			new Label(_group_defSelectingBox, SWT.NONE);

			// ・modifylistener
			_text_settingBoxNum.addModifyListener(new SettingBoxNumModifyListener(this));

			_text_designationBoxPath.addModifyListener(new DesignationBoxPathModifyListener(this));

			// ・展開する階層の深さを指定する Buttonリスナ
			_check_expandToLevel.addSelectionListener(new ExpandToLevelToggleSelectionListener(this));

			// ・前回取り込んだ箱 Buttonリスナ
			_radio_selectingBoxLastTime.addSelectionListener(new SelectingBoxLastTimeSelectionListener(this));

			// ・指定の箱 Buttonリスナ
			_radio_selectingBoxDesignation.addSelectionListener(new SelectingBoxDesignationSelectionListener(this));

			// ・参照ボタン Buttonリスナ
			_btn_selectBox.addSelectionListener(new SelectBoxSelectionListener(this));

			return composite;
		}

		/**
		 * メッセージを表示し、除外するwidget以外のwidgetの有効/無効を切り替えます。
		 * 
		 * @param i_exclusionWidget 除外するwidget
		 * @param b_enabled
		 * @param str_message
		 * @param i_messageType -1 の場合はメッセージのみを設定する
		 * @throws Exception
		 */
		final void setEnabledWidgets (int i_exclusionWidget, boolean b_enabled, String str_message, int i_messageType)
				throws Exception {

			// Sets the message and validity and disables the navigation tree, then toggles
			// controls around the excluded field. With WIDGET_DESIGNATION_BOX_PATH only the
			// box-count row changes besides the radios; with WIDGET_SETTING_BOX_NUM the whole
			// start-box group changes. The last-time and none radios and the note always follow
			// b_enabled.
			if (i_messageType != -1) {
				setMessage(str_message, i_messageType);
			} else {
				setMessage(str_message);
			}
			setValid(b_enabled);

			// ウィジットの有効無効の設定
			this.owner._dialog.getMasterTreeViewer().getTree().setEnabled(b_enabled);

			// With the path field excluded, the start-box group and path field are left alone, so
			// the path stays editable.
			if (i_exclusionWidget == WIDGET_DESIGNATION_BOX_PATH) {
				// Label
				this._label_settingBoxNum.setEnabled(b_enabled);
				// Text
				this._text_settingBoxNum.setEnabled(b_enabled);
				// Label
				this._label_numSettingBoxNum.setEnabled(b_enabled);
			}
			// Button - 前回取り込んだ箱 ラジオボタン
			this._radio_selectingBoxLastTime.setEnabled(b_enabled);

			if (i_exclusionWidget == WIDGET_SETTING_BOX_NUM) {
				// 無効にする時は有効だったwidgetを記録し、有効に戻す時は記録したwidgetのみを戻す
				// _check_expandToLevel
				// _combo_expandToLevel
				if (!b_enabled) {
					// Example: mode 0 with the box unchecked has the check box enabled and the
					// combo disabled, so disabling records only the check flag, and a later enable
					// brings back the check box while the combo stays off.
					if (this._check_expandToLevel.isEnabled()) {
						this._b_setEnabledCheckExpandToLevelFlg = true;
						this._check_expandToLevel.setEnabled(b_enabled);
					}
					if (this._combo_expandToLevel.isEnabled()) {
						this._b_setEnabledComboExpandToLevelFlg = true;
						// _combo_expandToLevelは
						this._combo_expandToLevel.setEnabled(b_enabled);
						// _label_expandToLevelは
						this._label_expandToLevel.setEnabled(b_enabled);
					}
				} else {
					if (this._b_setEnabledCheckExpandToLevelFlg) {
						// Restores only if the widget is still disabled, then clears the flag so a
						// second enable call does nothing.
						if (!this._check_expandToLevel.isEnabled()) {
							this._b_setEnabledCheckExpandToLevelFlg = false;
							this._check_expandToLevel.setEnabled(b_enabled);
						}
					}
					if (this._b_setEnabledComboExpandToLevelFlg) {
						if (!this._combo_expandToLevel.isEnabled()) {
							this._b_setEnabledComboExpandToLevelFlg = false;
							// _combo_expandToLevelは
							this._combo_expandToLevel.setEnabled(b_enabled);
							// _label_expandToLevelは
							this._label_expandToLevel.setEnabled(b_enabled);
						}
					}
				}
				// _radio_selectingBoxDesignation
				this._radio_selectingBoxDesignation.setEnabled(b_enabled);
				// _text_designationBoxPath
				// _btn_selectBox
				if (!b_enabled) {
					// The browse button shares the path field's flag, since the two are enabled
					// together.
					if (this._text_designationBoxPath.isEnabled()) {
						this._b_setEnabledTextDesignationBoxPathFlg = true;
						this._text_designationBoxPath.setEnabled(b_enabled);
						this._btn_selectBox.setEnabled(b_enabled);
					}
				} else {
					if (this._b_setEnabledTextDesignationBoxPathFlg) {
						if (!this._text_designationBoxPath.isEnabled()) {
							this._b_setEnabledTextDesignationBoxPathFlg = false;
							this._text_designationBoxPath.setEnabled(b_enabled);
							this._btn_selectBox.setEnabled(b_enabled);
						}
					}
				}
				// _group_defSelectingBox
				this._group_defSelectingBox.setEnabled(b_enabled);
			}
			// _radio_selectingBoxDef
			this._radio_selectingBoxDef.setEnabled(b_enabled);
			// _label_noticeSelectingBoxDef
			this._label_noticeSelectingBoxDef.setEnabled(b_enabled);

			this._b_widgetsEnabledFlg = b_enabled;
		}

		/**
		 * Full-page variant used by performDefaults. The box-count row and every radio follow
		 * b_enabled directly, and the expand and path controls use the same remember-and-restore
		 * flags as the one-field variant.
		 */
		private void setEnabledWidgets (boolean b_enabled, String str_message, int i_messageType)
				throws Exception {
			// i_messageTypeが-1の場合はメッセージのみを設定する
			if (i_messageType != -1) {
				setMessage(str_message, i_messageType);
			} else {
				setMessage(str_message);
			}
			setValid(b_enabled);

			// ウィジットの有効無効の設定
			this.owner._dialog.getMasterTreeViewer().getTree().setEnabled(b_enabled);

			// Label
			this._label_settingBoxNum.setEnabled(b_enabled);
			// Text
			this._text_settingBoxNum.setEnabled(b_enabled);
			// Label
			this._label_numSettingBoxNum.setEnabled(b_enabled);
			// Button - 前回取り込んだ箱 ラジオボタン
			this._radio_selectingBoxLastTime.setEnabled(b_enabled);

			// 無効にする時は有効だったwidgetを記録し、有効に戻す時は記録したwidgetのみを戻す
			// _check_expandToLevel
			// _combo_expandToLevel
			if (!b_enabled) {
				if (this._check_expandToLevel.isEnabled()) {
					this._b_setEnabledCheckExpandToLevelFlg = true;
					this._check_expandToLevel.setEnabled(b_enabled);
				}
				if (this._combo_expandToLevel.isEnabled()) {
					this._b_setEnabledComboExpandToLevelFlg = true;
					// _combo_expandToLevelは
					this._combo_expandToLevel.setEnabled(b_enabled);
					// _label_expandToLevelは
					this._label_expandToLevel.setEnabled(b_enabled);
				}
			} else {
				if (this._b_setEnabledCheckExpandToLevelFlg) {
					if (!this._check_expandToLevel.isEnabled()) {
						this._b_setEnabledCheckExpandToLevelFlg = false;
						this._check_expandToLevel.setEnabled(b_enabled);
					}
				}
				if (this._b_setEnabledComboExpandToLevelFlg) {
					if (!this._combo_expandToLevel.isEnabled()) {
						this._b_setEnabledComboExpandToLevelFlg = false;
						// _combo_expandToLevelは
						this._combo_expandToLevel.setEnabled(b_enabled);
						// _label_expandToLevelは
						this._label_expandToLevel.setEnabled(b_enabled);
					}
				}
			}

			// _radio_selectingBoxDesignation
			this._radio_selectingBoxDesignation.setEnabled(b_enabled);
			// _text_designationBoxPath
			// _btn_selectBox
			if (!b_enabled) {
				if (this._text_designationBoxPath.isEnabled()) {
					this._b_setEnabledTextDesignationBoxPathFlg = true;
					this._text_designationBoxPath.setEnabled(b_enabled);
					this._btn_selectBox.setEnabled(b_enabled);
				}
			} else {
				if (this._b_setEnabledTextDesignationBoxPathFlg) {
					if (!this._text_designationBoxPath.isEnabled()) {
						this._b_setEnabledTextDesignationBoxPathFlg = false;
						this._text_designationBoxPath.setEnabled(b_enabled);
						this._btn_selectBox.setEnabled(b_enabled);
					}
				}
			}
			// _group_defSelectingBox
			this._group_defSelectingBox.setEnabled(b_enabled);
			// _radio_selectingBoxDef
			this._radio_selectingBoxDef.setEnabled(b_enabled);
			// _label_noticeSelectingBoxDef
			this._label_noticeSelectingBoxDef.setEnabled(b_enabled);

			this._b_widgetsEnabledFlg = b_enabled;
		}

		// ・設定値をクラスPreferencesManagerのsaveメソッドでセーブするメソッド
		private void processingApply () throws Exception {
			// 画面設定
			this.owner._i_settingBoxNum = StringUtility.stringToInt(_text_settingBoxNum.getText());
			// The path text is taken as typed, even when mode 1 is not selected, so the stored
			// path survives switching modes.
			this.owner._str_designationSelectingBoxPath = _text_designationBoxPath.getText();
			// When no radio is selected, the previous mode is kept.
			if (_radio_selectingBoxLastTime.getSelection()) {
				this.owner._i_startingSelectingBox = 0;
			} else if (_radio_selectingBoxDesignation.getSelection()) {
				this.owner._i_startingSelectingBox = 1;
			} else if (_radio_selectingBoxDef.getSelection()) {
				this.owner._i_startingSelectingBox = 2;
			}
			this.owner._b_exlevel = _check_expandToLevel.getSelection();
			// The combo text is "0" to "10", so parsing it gives the selected level.
			this.owner._i_exlevelValue = StringUtility.stringToInt(_combo_expandToLevel.getText());
			// Saving may rebuild the main tree, since the box count is saved first.
			this.owner.storePreferenceWindow();

		}

		protected void performDefaults () {
			try {
				// Confirms, then saves defaults immediately: 50 boxes, mode 2, no expand limit,
				// the default level, and the first shown box as the path. Cancel cannot undo the
				// save.
				OthersMessage oms = new OthersMessage(this.owner._dialog.getShell(),
						"[ 画面設定 ] の各設定値をデフォルト値にリセットします！\n" + "この操作を、"
								+ "[ Cancel ] ボタンで取り消す事は出来ません！" + "\n\n" + "リセットしてもよろしいですか？",
						MessageStyle.I_YES_NO_WARNING);
				if (oms.messageSelect_return() == 1) {
					// Set true before the defaults are written into the fields and cleared at the
					// end of this branch.
					this._b_stopModifyEventFlg = true;
					// ・デフォルト値の設定
					// ≪[ 画面設定 ] の各設定値のデフォルト値≫
					// ・[ 箱 ] の数の設定
					this.owner._i_settingBoxNum = 50;
					// 起動時に選択状態にする箱 0 : 前回取り込んだ箱 ／ 1 : 指定の箱 ／ 2 : 指定しない
					this.owner._i_startingSelectingBox = 2;
					this.owner._b_exlevel = false;
					this.owner._i_exlevelValue = Constants.PREF_EXPANDTOLEVEL_DEFAULT_VALUE;
					// 起動時に選択状態にする箱の絶対パス
					this.owner._str_designationSelectingBoxPath = this.owner._a_kamiBox[0];

					// Saving a count of 50 rebuilds the main tree when the stored count differs.
					this.owner.storePreferenceWindow();

					// Re-enables the whole page if a listener had greyed it out.
					if (!this._b_widgetsEnabledFlg) {
						setEnabledWidgets(true, "画面設定", -1);
					}
					// 画面設定
					// ・[ 箱 ] の数の設定
					this._text_settingBoxNum.setText(StringUtility.intToString(this.owner._i_settingBoxNum));
					// ・[ デフォルト選択状態の箱 ] グループ
					this._radio_selectingBoxLastTime.setSelection(false);
					// ・展開する階層の深さを指定する
					this._check_expandToLevel.setSelection(this.owner._b_exlevel);
					// Mode 2 is the default, so the expand controls and the path controls are
					// disabled as createContents does for that mode.
					this._check_expandToLevel.setEnabled(false);
					this._combo_expandToLevel.select(this.owner._i_exlevelValue);
					this._combo_expandToLevel.setEnabled(false);
					this._label_expandToLevel.setEnabled(false);
					// 指定の箱 パス入力Text
					this._radio_selectingBoxDesignation.setSelection(false);
					this._text_designationBoxPath.setText(this.owner._str_designationSelectingBoxPath);
					this._text_designationBoxPath.setEnabled(false);
					this._btn_selectBox.setEnabled(false);

					// The none radio is selected last, after the other two were cleared.
					this._radio_selectingBoxDef.setSelection(true);

					this._b_stopModifyEventFlg = false;
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 画面設定 ] の各設定値をデフォルト値にリセットする処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		protected void performApply () {
			try {
				// Apply stores this page immediately; errors close the dialog.
				processingApply();
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 画面設定 ] の適用処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		public boolean performOk () {

			try {
				// 表示されたページのノード名の中にこのページがあればセーブする
				HashSet hashSet = this.owner._dialog.get_hash_selectNodeName();

				// Applies this page only when NODE_WINDOW is in the dialog's name set; the loop
				// stops at the first match.
				if (!hashSet.isEmpty()) {
					Iterator iterator = hashSet.iterator();
					while (iterator.hasNext()) {
						String strNodeName = (String) iterator.next();
						if (strNodeName.equals(this.owner.NODE_WINDOW)) {
							processingApply();
							break;
						}
					}
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 画面設定 ] の [ OK ] ボタンの処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}

			// Always returns true, so the dialog closes even after a reported failure.
			return true;
		}
	}

	// ●PreferencePage ファイルビュー用
	static class PreferenceFileView extends PreferencePage {
		// ========================
		// メンバー変数
		// ========================
		// クラスインスタンス
		final ConfigSetupAction owner;

		// ・createContents
		// ・[ ファイルビューの配置 ]
		// Group
		private Group _group_viewLayout;
		// Radio
		private Button _radio_layoutRight;
		/**
		 * Only the under radio is read on apply; the right radio is its complement in the same
		 * group.
		 */
		private Button _radio_layoutUnder;
		// ・[ ファイルビューに表示するファイルの種類 ]
		// Group
		private Group _group_fileType;
		// Radio
		private Button _radio_onlyHtml;

		// Radio - すべてのファイル
		Button _radio_allFile;
		// Label
		Label _label_fileFilter;
		// Text
		Text _text_fileFilter;

		// Widgetの有効/無効管理
		boolean _b_widgetsEnabledFlg = true;

		// ========================
		// コンストラクタ
		// ========================
		PreferenceFileView (ConfigSetupAction owner) {

			// ・クラスインスタンスの受け取り
			this.owner = owner;
			// Title and message are also restored as the plain message by setEnabledWidgets.
			setTitle("ファイルビュー");
			setMessage("ファイルビュー");
		}

		// ========================
		// Override
		// ========================
		protected Control createContents (Composite parent) {

			// ・[ 1カラム複数行　compositeの生成 ]
			GridLayout grLyComposie = new GridLayout(1, true);
			grLyComposie.marginWidth = 0;
			grLyComposie.marginHeight = 10;
			grLyComposie.verticalSpacing = 10;
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(grLyComposie);

			// ◆[ ファイルビューの配置 ]
			// ▽グループの作成
			GridLayout grLyGroupViewLayout = new GridLayout(1, false);
			grLyGroupViewLayout.verticalSpacing = 0;
			grLyGroupViewLayout.marginWidth = 10;
			grLyGroupViewLayout.marginHeight = 10;
			GridData grDataGroupViewLayout = new GridData();
			grDataGroupViewLayout.horizontalAlignment = SWT.FILL;
			_group_viewLayout = new Group(composite, SWT.NONE);
			_group_viewLayout.setText("ファイルビューの配置");
			_group_viewLayout.setLayout(grLyGroupViewLayout);
			_group_viewLayout.setLayoutData(grDataGroupViewLayout);

			// ストックリストの右に配置 ラジオボタンの生成
			_radio_layoutRight = new Button(_group_viewLayout, SWT.RADIO);
			_radio_layoutRight.setText("ストックリストの右に配置(&R)");
			// this.owner._b_childSashItemLayoutがfalseの時はラジオボタンのTrue
			_radio_layoutRight.setSelection(!this.owner._b_childSashItemLayout);
			// Empty label adds spacing between the two radio buttons.
			new Label(_group_viewLayout, SWT.NONE);
			// ストックリストの下に配置 ラジオボタンの生成
			_radio_layoutUnder = new Button(_group_viewLayout, SWT.RADIO);
			_radio_layoutUnder.setText("ストックリストの下に配置(&U)");
			// this.owner._b_childSashItemLayoutがtrueの時はラジオボタンのTrue
			_radio_layoutUnder.setSelection(this.owner._b_childSashItemLayout);
			// ◆[ ファイルビューに表示するファイルの種類 ]
			// ▽グループの作成
			GridLayout grLyGroupFileType = new GridLayout(1, false);
			grLyGroupFileType.verticalSpacing = 0;
			grLyGroupFileType.marginWidth = 10;
			grLyGroupFileType.marginHeight = 10;
			GridData grDataGroupFileType = new GridData();
			grDataGroupFileType.horizontalAlignment = SWT.FILL;
			_group_fileType = new Group(composite, SWT.NONE);
			_group_fileType.setText("ファイルビューに表示するファイルの種類");
			_group_fileType.setLayout(grLyGroupFileType);
			_group_fileType.setLayoutData(grDataGroupFileType);

			// HTMLファイルのみラジオボタンの生成
			_radio_onlyHtml = new Button(_group_fileType, SWT.RADIO);
			_radio_onlyHtml.setText("HTMLファイルのみ(&S)");
			// this.owner._b_fileViewerOnlyHtmlがtrueの時はラジオボタンのTrue
			_radio_onlyHtml.setSelection(this.owner._b_fileViewerOnlyHtml);

			// label_blank [ 空ラベルウィジットの生成 ]
			new Label(_group_fileType, SWT.NONE);

			// すべてのファイルラジオボタンの生成
			_radio_allFile = new Button(_group_fileType, SWT.RADIO);
			_radio_allFile.setText("すべてのファイル(&F)");
			// this.owner._b_fileViewerOnlyHtmlがfalseの時はラジオボタンのTrue
			_radio_allFile.setSelection(!this.owner._b_fileViewerOnlyHtml);

			// [ 2カラムのcompositeFilterの生成 ]
			GridLayout grLyCompositeFilter = new GridLayout(2, false);
			grLyCompositeFilter.marginWidth = 0;
			// Two columns put the filter label and its text field on one row, indented under the
			// all-files radio.
			grLyCompositeFilter.marginHeight = 2;
			Composite compositeFilter = new Composite(_group_fileType, SWT.NONE);
			compositeFilter.setLayout(grLyCompositeFilter);

			// ・[ フィルタ ]
			// Label
			GridData grDataLabelFileFilter = new GridData();
			grDataLabelFileFilter.horizontalIndent = 19;
			_label_fileFilter = new Label(compositeFilter, SWT.NONE);
			_label_fileFilter.setText("フィルタ(&F): ");
			_label_fileFilter.setLayoutData(grDataLabelFileFilter);
			// Text
			GridData grDataTextFileFilter = new GridData();
			grDataTextFileFilter.widthHint = 234;
			_text_fileFilter = new Text(compositeFilter, SWT.BORDER);
			_text_fileFilter.setText(this.owner._str_fileViewerFilterExtension);
			_text_fileFilter.setLayoutData(grDataTextFileFilter);

			// In HTML-only mode the extension filter does not apply, so its label and field start
			// greyed out.
			if (this.owner._b_fileViewerOnlyHtml) {
				_label_fileFilter.setEnabled(false);
				_text_fileFilter.setEnabled(false);
			}

			// The all-files radio's listener gets this page so it can reach the filter label and
			// field.
			_radio_allFile.addSelectionListener(new FileFilterToggleSelectionListener(this));

			// Attached after the field holds its initial text, so the initial value raises no
			// event for it.
			_text_fileFilter.addModifyListener(new FileFilterModifyListener(this));

			return composite;
		}

		/**
		 * Toggles the layout group, its radios and the HTML radio, plus validity and the
		 * navigation tree. The all-files radio, filter label and filter field are not touched, so
		 * the filter text stays editable.
		 */
		final void setEnabledWidgets (boolean b_enabled, String str_message, int i_messageType)
				throws Exception {
			// i_messageTypeが-1の場合はメッセージのみを設定する
			if (i_messageType != -1) {
				setMessage(str_message, i_messageType);
			} else {
				setMessage(str_message);
			}
			setValid(b_enabled);

			// ウィジットの有効無効の設定
			this.owner._dialog.getMasterTreeViewer().getTree().setEnabled(b_enabled);

			// _group_viewLayout
			// _radio_layoutRight
			// _radio_layoutUnder
			this._group_viewLayout.setEnabled(b_enabled);
			this._radio_layoutRight.setEnabled(b_enabled);
			this._radio_layoutUnder.setEnabled(b_enabled);

			// _radio_onlyHtml
			this._radio_onlyHtml.setEnabled(b_enabled);

			this._b_widgetsEnabledFlg = b_enabled;
		}

		// ・設定値をクラスPreferencesManagerのsaveメソッドでセーブするメソッド
		private void processingApply () throws Exception {

			// The under radio maps to true, which storePreferenceFileView turns into a vertical
			// sash.
			this.owner._b_childSashItemLayout = _radio_layoutUnder.getSelection();
			this.owner._b_fileViewerOnlyHtml = _radio_onlyHtml.getSelection();
			this.owner._str_fileViewerFilterExtension = _text_fileFilter.getText();
			// Saving also refreshes the live file view's layout and filter when they changed.
			this.owner.storePreferenceFileView();
		}

		protected void performDefaults () {

			// Confirms, then saves defaults at once: file view under the stock list, HTML only,
			// and the extension text "ini". Cancel cannot undo the save.
			try {
				OthersMessage oms = new OthersMessage(this.owner._dialog.getShell(),
						"[ ファイルビュー ] の各設定値をデフォルト値にリセットします！\n" + "この操作を、"
								+ "[ Cancel ] ボタンで取り消す事は出来ません！" + "\n\n" + "リセットしてもよろしいですか？",
						MessageStyle.I_YES_NO_WARNING);
				if (oms.messageSelect_return() == 1) {
					// ・デフォルト値の設定
					// ≪[ ファイルビュー ] の各設定値のデフォルト値≫
					this.owner._b_childSashItemLayout = true;
					this.owner._b_fileViewerOnlyHtml = true;
					this.owner._str_fileViewerFilterExtension = "ini";

					// Saving pushes the changed layout and filter into the main window before the
					// page's widgets are updated.
					this.owner.storePreferenceFileView();

					// ・[ ファイルビューの配置 ]
					this._radio_layoutRight.setSelection(!this.owner._b_childSashItemLayout);
					this._radio_layoutUnder.setSelection(this.owner._b_childSashItemLayout);

					// ・[ ファイルビューに表示するファイルの種類 ]
					// HTMLファイルのみ
					this._radio_onlyHtml.setSelection(this.owner._b_fileViewerOnlyHtml);

					// ・すべてのファイルとフィルタ
					this._radio_allFile.setSelection(!this.owner._b_fileViewerOnlyHtml);
					// HTML-only is the default, so the filter label and field end up disabled, as
					// in createContents.
					this._label_fileFilter.setEnabled(false);
					// In SWT, setText fires a modify event, so the filter field's listener runs
					// for this default text.
					this._text_fileFilter.setText(this.owner._str_fileViewerFilterExtension);
					this._text_fileFilter.setEnabled(false);
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ ファイルビュー ] の各設定値をデフォルト値にリセットする処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		protected void performApply () {

			try {
				// Apply stores the values and updates the live file view.
				processingApply();
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ ファイルビュー ] の適用処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		public boolean performOk () {

			try {
				// 表示されたページのノード名の中にこのページがあればセーブする
				HashSet hashSet = this.owner._dialog.get_hash_selectNodeName();

				// Applies this page only when NODE_FILEVIEW is in the dialog's name set; the loop
				// stops at the first match.
				if (!hashSet.isEmpty()) {
					Iterator iterator = hashSet.iterator();
					while (iterator.hasNext()) {
						String strNodeName = (String) iterator.next();
						if (strNodeName.equals(this.owner.NODE_FILEVIEW)) {
							processingApply();
							break;
						}
					}
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ ファイルビュー ] の [ OK ] ボタンの処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}

			// Always returns true, so the dialog closes even after a reported failure.
			return true;
		}
	}

	// ●PreferencePage 表示/位置用
	static class PreferenceView extends PreferencePage {
		// ========================
		// メンバー変数
		// ========================
		// クラスインスタンス
		final ConfigSetupAction owner;

		// ・createContents
		// ・リセットボタン
		// Label
		private Label _label_resetView;
		// Button
		private Button _btn_resetView;

		// ========================
		// コンストラクタ
		// ========================
		PreferenceView (ConfigSetupAction owner) {

			// ・クラスインスタンスの受け取り
			this.owner = owner;
			setTitle("表示/位置");
			setMessage("表示/位置");
			// Hides the Restore Defaults and Apply buttons, since this page holds no editable
			// values.
			this.noDefaultAndApplyButton();
		}

		// ========================
		// Override
		// ========================
		protected Control createContents (Composite parent) {

			// ・[ 1カラム複数行　compositeの生成 ]
			GridLayout grLyComposie = new GridLayout(1, true);
			grLyComposie.marginWidth = 0;
			grLyComposie.verticalSpacing = 10;
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(grLyComposie);

			// [ 2カラムのcompositeUpperの生成 ]
			GridLayout grLyCompositeUpper = new GridLayout(2, false);
			// Two columns put the description label and the reset button on one row.
			grLyCompositeUpper.marginWidth = 0;
			grLyCompositeUpper.verticalSpacing = 0;

			Composite compositeUpper = new Composite(composite, SWT.NONE);
			compositeUpper.setLayout(grLyCompositeUpper);

			// ◆リセットボタン
			// label_resetView [ ラベルウィジットの生成 ]
			_label_resetView = new Label(compositeUpper, SWT.NONE);
			_label_resetView.setText("起動時のサイズと位置をリセットする: ");
			// btn_resetView [ ボタンウィジットの生成 ]
			GridData grDataBtnResetView = new GridData();
			grDataBtnResetView.widthHint = 60;
			_btn_resetView = new Button(compositeUpper, SWT.PUSH);
			_btn_resetView.setText("リセット(&R)");
			_btn_resetView.setLayoutData(grDataBtnResetView);
			// The button's listener receives the page and reaches the owner's reset methods
			// through it.
			_btn_resetView.addSelectionListener(new ResetScreenSelectionListener(this));

			return composite;
		}

		/**
		 * Nothing is stored on OK; the reset happens only through the button.
		 */
		public boolean performOk () {

			return true;
		}
	}

	// ●PreferencePage 常駐機能用
	static class PreferenceResident extends PreferencePage {
		// ========================
		// メンバー変数
		// ========================
		// クラスインスタンス
		final ConfigSetupAction owner;

		// ・createContents
		// ・[ KamiCombiOPの常駐 ]
		// Group
		private Group _group_residentTime;
		// Check
		Button _check_residentProcess;
		// Label
		Label _label_residentTime;
		// Text
		Text _text_residentTime;
		// Label
		Label _label_residentTimeMinutes;

		// Widgetの有効/無効管理
		boolean _b_widgetsEnabledFlg = true;

		// ========================
		// コンストラクタ
		// ========================
		PreferenceResident (ConfigSetupAction owner) {

			// ・クラスインスタンスの受け取り
			this.owner = owner;
			// Title and message are also restored as the plain message by setEnabledWidgets.
			setTitle("常駐機能");
			setMessage("常駐機能");
		}

		// ========================
		// Override
		// ========================
		protected Control createContents (Composite parent) {

			// ・[ 1カラム複数行　compositeの生成 ]
			GridLayout grLyComposie = new GridLayout(1, true);
			grLyComposie.marginWidth = 0;
			grLyComposie.marginHeight = 10;
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(grLyComposie);

			// ◆[ KamiCombiOPの常駐 ]
			GridLayout grLyGroupResidentTime = new GridLayout(1, false);
			// Single column: the check box above the time row.
			grLyGroupResidentTime.verticalSpacing = 0;
			grLyGroupResidentTime.marginWidth = 10;
			grLyGroupResidentTime.marginHeight = 10;
			GridData grDataGroupResidentTime = new GridData();
			grDataGroupResidentTime.horizontalAlignment = SWT.FILL;
			_group_residentTime = new Group(composite, SWT.NONE);
			_group_residentTime.setText("KamiCombiOPの常駐");
			_group_residentTime.setLayout(grLyGroupResidentTime);
			_group_residentTime.setLayoutData(grDataGroupResidentTime);

			// check_residentProcess [ チェックボックスウィジットの生成 ]
			_check_residentProcess = new Button(_group_residentTime, SWT.CHECK);
			_check_residentProcess.setText("一定時間常駐して連続実行時の起動時間を短縮する(&R)");
			_check_residentProcess.setSelection(this.owner._b_residentProcess);

			// [ 3カラムのcompositeResidentTimeの生成 ]
			GridLayout grLyResidentTime = new GridLayout(3, false);
			grLyResidentTime.marginWidth = 0;
			// Three columns hold the time label, field and unit label on one row, indented under
			// the check box.
			grLyResidentTime.marginHeight = 2;

			Composite compositeResidentTime = new Composite(_group_residentTime, SWT.NONE);
			compositeResidentTime.setLayout(grLyResidentTime);

			GridData grDataLabelResidentTime = new GridData();
			grDataLabelResidentTime.horizontalIndent = 19;
			// label_residentTime [ ラベルウィジットの生成 ]
			_label_residentTime = new Label(compositeResidentTime, SWT.NONE);
			_label_residentTime.setText("常駐する時間(&T): ");
			_label_residentTime.setLayoutData(grDataLabelResidentTime);

			// text_residentTime [ テキストウィジットの生成 ]
			GridData grDataTextResidentTime = new GridData();
			grDataTextResidentTime.widthHint = 14;
			_text_residentTime = new Text(compositeResidentTime, SWT.BORDER);
			// ○データの代入をaddModifyListener前に行う
			_text_residentTime.setText(StringUtility
					.intToString(this.owner._i_residentTime / (60 * 1000)));
			// The stored milliseconds are shown as whole minutes; 300000 shows "5".
			_text_residentTime.setLayoutData(grDataTextResidentTime);

			// label_residentTimeMinutes [ ラベルウィジットの生成 ]
			_label_residentTimeMinutes = new Label(compositeResidentTime, SWT.NONE);
			// Only the label states the 1-to-60 range; no range check is made in this page's own
			// methods.
			_label_residentTimeMinutes.setText("分 (1～60 の正整数)");

			// The time row is greyed out while residency is off, matching the check box state.
			if (!this.owner._b_residentProcess) {
				_label_residentTime.setEnabled(false);
				_text_residentTime.setEnabled(false);
				_label_residentTimeMinutes.setEnabled(false);
			}

			// Both listeners receive this page; the modify listener is attached after the field
			// holds its initial value.
			_check_residentProcess.addSelectionListener(new ResidentToggleSelectionListener(this));

			_text_residentTime.addModifyListener(new ResidentTimeModifyListener(this));

			return composite;
		}

		/**
		 * Sets the message, validity and navigation tree state, and toggles only the resident
		 * check box, so the time field keeps its state and stays editable.
		 */
		final void setEnabledWidgets (boolean b_enabled, String str_message, int i_messageType)
				throws Exception {
			// i_messageTypeが-1の場合はメッセージのみを設定する
			if (i_messageType != -1) {
				setMessage(str_message, i_messageType);
			} else {
				setMessage(str_message);
			}
			setValid(b_enabled);

			// ウィジットの有効無効の設定
			this.owner._dialog.getMasterTreeViewer().getTree().setEnabled(b_enabled);

			// check_residentProcess
			this._check_residentProcess.setEnabled(b_enabled);
			this._b_widgetsEnabledFlg = b_enabled;
		}

		// ・設定値をクラスPreferencesManagerのsaveメソッドでセーブするメソッド
		private void processingApply () throws Exception {

			this.owner._b_residentProcess = _check_residentProcess.getSelection();
			// Minutes entered become milliseconds: "5" is stored as 300000.
			this.owner._i_residentTime = StringUtility.stringToInt(_text_residentTime.getText()) * 60000;
			// The flag is saved before the time, so a failure on the time still leaves the flag
			// stored.
			this.owner.storePreferenceResident();
		}

		protected void performDefaults () {

			// Confirms, then saves defaults immediately: residency off and the default time.
			// Cancel cannot undo the save.
			try {
				OthersMessage oms = new OthersMessage(this.owner._dialog.getShell(),
						"[ 常駐機能 ] の各設定値をデフォルト値にリセットします！\n" + "この操作を、"
								+ "[ Cancel ] ボタンで取り消す事は出来ません！" + "\n\n" + "リセットしてもよろしいですか？",
						MessageStyle.I_YES_NO_WARNING);
				if (oms.messageSelect_return() == 1) {
					// ・デフォルト値の設定
					// ≪[ 常駐機能 ] の各設定値のデフォルト値≫
					this.owner._b_residentProcess = false;
					// 5分
					this.owner._i_residentTime = Constants.PREF_DEFAULT_RESIDENTTIME;

					this.owner.storePreferenceResident();

					// ・デフォルト値を表示する
					this._check_residentProcess.setSelection(this.owner._b_residentProcess);
					// label_residentTime
					this._label_residentTime.setEnabled(this.owner._b_residentProcess);
					// text_residentTime
					this._text_residentTime.setText(StringUtility
							.intToString(this.owner._i_residentTime / 60000));
					this._text_residentTime.setEnabled(this.owner._b_residentProcess);
					// label_residentTimeMinutes
					this._label_residentTimeMinutes.setEnabled(this.owner._b_residentProcess);

				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 常駐機能 ] の各設定値をデフォルト値にリセットする処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		protected void performApply () {

			try {
				// Apply stores both resident values immediately.
				processingApply();
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 常駐機能 ] の適用処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}
		}

		public boolean performOk () {

			try {
				// 表示されたページのノード名の中にこのページがあればセーブする
				HashSet hashSet = this.owner._dialog.get_hash_selectNodeName();
				// Applies this page only when NODE_RESIDENT is in the dialog's name set; the loop
				// stops at the first match.
				if (!hashSet.isEmpty()) {
					Iterator iterator = hashSet.iterator();
					while (iterator.hasNext()) {
						String strNodeName = (String) iterator.next();
						if (strNodeName.equals(this.owner.NODE_RESIDENT)) {
							processingApply();
							break;
						}
					}
				}
				// 例外 : 34
			} catch (Exception e) {
				this.owner._dialog.close();

				ExceptionController exController = new ExceptionController("Exception Log");
				exController
						.exceptionControll(
								e,
								"例外 : 34"
										+ "\n\n"
										+ "[ 常駐機能 ] の [ OK ] ボタンの処理で例外が発生しました！"
										+ "\n\n"
										+ "設定ダイアログを閉じます！"
										+ "\n\n"
										+ "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！",
								this.owner._obj_selectTree.getShell());
			}

			// Always returns true, so the dialog closes even after a reported failure.
			return true;
		}
	}

	// ●PreferencePage 設定の削除用
	static class PreferenceDelReg extends PreferencePage {
		// ========================
		// メンバー変数
		// ========================
		// クラスインスタンス
		final ConfigSetupAction owner;

		// ・createContents
		// ・[ レジストリの削除 ]
		// Label
		private Label _label_delReg;
		// Button
		private Button _btn_delReg;
		// Label
		private Label _label_noticeDelReg;
		private Label _label_blankLeftDelBtn;

		// ========================
		// コンストラクタ
		// ========================
		PreferenceDelReg (ConfigSetupAction owner) {

			// ・クラスインスタンスの受け取り
			this.owner = owner;
			// Title and message shown in the header while this page is selected.
			setTitle("設定の削除");
			setMessage("設定の削除");
			// Hides Restore Defaults and Apply; the only action on this page is the delete button.
			this.noDefaultAndApplyButton();
		}

		// ========================
		// Override
		// ========================
		protected Control createContents (Composite parent) {

			// ・[ 1カラム複数行　compositeの生成 ]
			GridLayout grLyComposite = new GridLayout(1, true);
			grLyComposite.marginWidth = 0;
			grLyComposite.marginHeight = 10;
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(grLyComposite);

			// ◆[ レジストリの削除 ]
			GridLayout grLyGroupDelReg = new GridLayout(1, true);
			grLyGroupDelReg.marginWidth = 0;
			GridData grDataGroupDelReg = new GridData();
			grDataGroupDelReg.horizontalAlignment = SWT.FILL;
			Group groupDelReg = new Group(composite, SWT.NONE);
			groupDelReg.setLayout(grLyGroupDelReg);
			groupDelReg.setLayoutData(grDataGroupDelReg);

			// [ 1カラムのcompositeUpperの生成 ]
			GridLayout grLyCompositeUpper = new GridLayout(1, false);
			grLyCompositeUpper.marginWidth = 10;

			Composite compositeUpper = new Composite(groupDelReg, SWT.NONE);
			compositeUpper.setLayout(grLyCompositeUpper);

			_label_delReg = new Label(compositeUpper, SWT.NONE);
			_label_delReg.setText("レジストリに格納されている設定データをすべて削除する");
			// label_noticeDelReg 補足ラベル
			_label_noticeDelReg = new Label(compositeUpper, SWT.NONE);
			// The note says the delete removes every stored key and value and then ends the
			// program.
			_label_noticeDelReg.setText("（レジストリに格納されている [ KamiCombiOP ] 用の\nレジストリキーと値がすべて削除され、終了します。）");

			// [ 2カラムのcompositeDelBtnの生成 ]
			GridLayout grLyCompositeDelBtn = new GridLayout(2, false);
			grLyCompositeDelBtn.marginWidth = 10;

			Composite compositeDelBtn = new Composite(groupDelReg, SWT.NONE);
			compositeDelBtn.setLayout(grLyCompositeDelBtn);

			// label_blankLeftDelBtn
			// 左側の空ラベル
			GridData grDataBlankLeftDelBtn = new GridData();
			// A 150-pixel empty label in the first column pushes the delete button toward the
			// right.
			grDataBlankLeftDelBtn.widthHint = 150;
			_label_blankLeftDelBtn = new Label(compositeDelBtn, SWT.NONE);
			_label_blankLeftDelBtn.setLayoutData(grDataBlankLeftDelBtn);

			// btn_delReg
			GridData grDataBtnDelReg = new GridData();
			grDataBtnDelReg.widthHint = 100;
			_btn_delReg = new Button(compositeDelBtn, SWT.PUSH);
			_btn_delReg.setText("削除(&D)");
			_btn_delReg.setLayoutData(grDataBtnDelReg);
			// The delete listener gets this page and reaches the owner through it.
			_btn_delReg.addSelectionListener(new DeleteRegistrySelectionListener(this));

			return composite;
		}

		/**
		 * Nothing is stored on OK; deletion happens only through the button.
		 */
		public boolean performOk () {

			return true;
		}
	}
}
