/*
 * Imports into the box that was last imported into, as stored in PreferencesManager, through
 * GetAction.getTarget. The constructor reads that path once. It checks that the path exists on
 * disk and passes ConfigValueChecker.checkKamiBoxPath against the box directory names. It then
 * sets the label, tooltip and icon for either the plain variant or the "give a file name" variant.
 * If the check fails, the action is disabled and its tooltip says why. run passes the stored path
 * and the variant flag to GetAction, and turns any exception into an error report plus a result
 * code on the SelectTree.
 */
package kcop.gui.action;

import java.io.File;

import kcop.MessageKeeper;
import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class BoxGetLastTimeAction extends Action
{
	/**
	 * SelectTree オブジェクトフィールド変数
	 */
	private SelectTree _obj_selectTree;

	/**
	 * ファイル名を指定して取り込むか否かのフラグ（ true - 指定する / false - 指定しない ）
	 */
	private boolean _b_inputBox;

	/**
	 * 紙copiの箱ディレクトリ名配列フィールド変数
	 */
	private String[] _a_kamiBoxMaster;

	/**
	 * GetActionクラス
	 */
	private GetAction _obj_getAction;

	/**
	 * 前回取り込んだ箱のパス文字列
	 */
	private String _str_boxPath;

	/**
	 * このクラスのコンストラクタ
	 * 
	 * @param selectTree
	 *            SelectTreeオブジェクト
	 * @param bInputBox
	 *            ファイル名を指定して取り込むか否かのフラグ（ true - 指定する / false - 指定しない ）
	 * @param aKamiBoxMaster
	 *            紙copiの箱ディレクトリ名
	 * @param objGetAction
	 *            GetActionクラス
	 */
	public BoxGetLastTimeAction(SelectTree selectTree, boolean bInputBox, String[] aKamiBoxMaster,
			GetAction objGetAction) throws Exception
	{
		super();

		_obj_selectTree = selectTree;
		_b_inputBox = bInputBox;
		_a_kamiBoxMaster = aKamiBoxMaster;
		_obj_getAction = objGetAction;

		/* 前回取り込んだ箱のパスを取得 */
		_str_boxPath = PreferencesManager.getStr_defaultSelectingBoxPath();

		/* 前回取り込んだ箱が存在しないか、紙copiの箱ディレクトリーにない場合は、アクションを無効にする。 */
		File fileBoxPath = new File(_str_boxPath);
		// Existing on disk is not enough: the path must also lie in one of the configured box
		// directories. If either test fails, the else branch disables the action.
		if (fileBoxPath.exists() && ConfigValueChecker.checkKamiBoxPath(_str_boxPath, _a_kamiBoxMaster))
		{	
			/* boolean値によってテキストを定義 */
			if (!bInputBox)
			{
				// In JFace action text, "&B" marks the mnemonic and the part after "@" becomes the
				// accelerator, so this variant is bound to Ctrl+B and the file-name variant to
				// Shift+Ctrl+B.
				this.setText("[ 前回取り込んだ箱 ] に取り込む" + "(&B)" + "@Ctrl+B");
				this.setToolTipText("[ 前回取り込んだ箱 ] に取り込む");
				this.setImageDescriptor(ImageDescriptor.createFromFile(BoxGetLastTimeAction.class, "box_normal_b.ico"));
			}
			else
			{
				this.setText("[ 前回取り込んだ箱 ] にファイル名を指定して取り込む" + "(&N)" + "@Shift+Ctrl+B");
				this.setToolTipText("[ 前回取り込んだ箱 ] にファイル名を指定して取り込む");
				this.setImageDescriptor(ImageDescriptor.createFromFile(BoxGetLastTimeAction.class, "box_new_b.ico"));
			}
		}
		else
		{	
			/* boolean値によってテキストを定義 */
			if (!bInputBox)
			{
				this.setText("[ 前回取り込んだ箱 ] に取り込む" + "(&B)" + "@Ctrl+B");
				this.setToolTipText("[ 前回取り込んだ箱 ] に取り込む" + "\n （"
							+ "[ 前回取り込んだ箱 ]" + " が [ " + "紙copi" + " ] の " + "[ "
							+ "箱" + " ] " + "あるいは、" + "[ " + "小箱" + " ] "
							+ "に存在していません）");

				this.setImageDescriptor(ImageDescriptor.createFromFile(BoxGetLastTimeAction.class, "box_normal_b.ico"));
			}
			else
			{
				this.setText("[ 前回取り込んだ箱 ] にファイル名を指定して取り込む" + "(&N)" + "@Shift+Ctrl+B");
				this.setToolTipText("[ 前回取り込んだ箱 ] にファイル名を指定して取り込む" + "\n （"
						+ "[ 前回取り込んだ箱 ]" + " が [ " + "紙copi" + " ] の " + "[ "
						+ "箱" + " ] " + "あるいは、" + "[ " + "小箱" + " ] "
						+ "に存在していません）");

				this.setImageDescriptor(ImageDescriptor.createFromFile(BoxGetLastTimeAction.class, "box_new_b.ico"));
			}

			// The path was read once in the constructor, so this enabled state does not follow
			// later changes to the stored preference.
			this.setEnabled(false);
		}
	}

	/**
	 * アクションを実行
	 */
	public void run()
	{
		/* 前回取り込んだ箱を、ファイル名指定の有無に応じた引数でアクションを実行 */
		try
		{
			// Uses the path captured at construction. The second argument mirrors _b_inputBox, so
			// true asks for a file name.
			if (!_b_inputBox)
				_obj_getAction.getTarget(_str_boxPath, false);
			else
				_obj_getAction.getTarget(_str_boxPath, true);
		}
		catch (Exception e)
		{
			/* 例外が発生したときは実行フラグをfalseにして終了させる！ */
			_obj_selectTree.set_b_execFlg(false);

			/* 例外処理のログファイル名を生成 */
			ExceptionController exController = new ExceptionController("Exception Log");

			// A live, undisposed shell can host an error dialog, so the tree is closed with result
			// -1. Otherwise the message is stored in MessageKeeper for later display and the
			// result is 1.
			if (_obj_selectTree.getShell() != null && !_obj_selectTree.getShell().isDisposed())
			{
				exController.exceptionControll(
					e,
					"例外 : 48\n\n[ 前回取り込んだ箱 ] を取得する処理で例外が発生しました！" + "\n\nこのまま終了します！",
					_obj_selectTree.getShell());

				/* "-1"を返して終了する */
				_obj_selectTree.set_i_result(-1);
				// The result is set before close so that it is already in place when the window
				// goes away.
				_obj_selectTree.close();
			}
			else
			{
				MessageKeeper.setErrorMessage(
					"例外 : 48\n\n[ 前回取り込んだ箱 ] を取得する処理で例外が発生しました！" + "\n\nこのまま終了します！", MessageStyle.STR_OK_ERROR);
				exController.exceptionControll(e);

				/* "1"を返す */
				_obj_selectTree.set_i_result(1);
			}
		}
	}
}
