/*
 * Shows the last imported box path in a BoxGetLastTimeDialog and acts on the button pressed.
 * Importing passes the Shift flag to GetAction. Showing in the tree goes through
 * ExpandAndSelectionElementsAction, and adding to the list goes through AddStockAction. Before
 * opening the dialog, run builds a mask of buttons to disable from three checks: whether the path
 * is in the configured box directories, whether it is in the tree's current boxes, and whether it
 * is already in the stock list. The path and the tree's box list are read fresh on every run.
 * Exceptions end with an error report and a result code on the SelectTree.
 */
package kcop.gui.action;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.SelectTree;
import kcop.util.StringUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;

public class BoxGetLastTimeViewerAction extends Action
{
	/**
	 * SelectTree オブジェクトフィールド変数
	 */
	private SelectTree _obj_selectTree;

	/**
	 * 紙copiの箱ディレクトリ名配列フィールド変数
	 */
	private String[] _a_kamiBoxMaster;

	/**
	 * 小箱のリストフィールド変数
	 */
	private LinkedList _list_stockList;

	/**
	 * GetActionクラス
	 */
	private GetAction _obj_getAction;

	/**
	 * ExpandAndSelectionElementsAction クラス
	 */
	private ExpandAndSelectionElementsAction _obj_exAndSelectElementsAction;

	/**
	 * AddStockActionオブジェクトフィールド変数
	 */
	private AddStockAction _obj_addStockAction;

	/**
	 * このクラスのコンストラクタ
	 * 
	 * @param selectTree
	 *            SelectTreeオブジェクト
	 * @param aKamiBoxMaster
	 *            紙copiの箱ディレクトリ名
	 * @param listStockList
	 *            小箱のリスト
	 * @param objGetAction
	 *            GetActionクラス
	 * @param objExAndSelectElementsAction
	 *            ExpandAndSelectionElementsActionクラス
	 * @param objAddStockAction
	 *            AddStockActionオブジェクト
	 */
	public BoxGetLastTimeViewerAction(SelectTree selectTree, String[] aKamiBoxMaster, LinkedList listStockList,
			GetAction objGetAction, ExpandAndSelectionElementsAction objExAndSelectElementsAction,
			AddStockAction objAddStockAction)
	{
		super();

		_obj_selectTree = selectTree;
		_a_kamiBoxMaster = aKamiBoxMaster;
		_list_stockList = listStockList;
		_obj_getAction = objGetAction;
		_obj_exAndSelectElementsAction = objExAndSelectElementsAction;
		_obj_addStockAction = objAddStockAction;

		this.setText("[ 前回取り込んだ箱 ] を確認" + "(&L)" + "@Ctrl+L");
		this.setToolTipText("[ 前回取り込んだ箱 ] を確認");

		this.setImageDescriptor(ImageDescriptor.createFromFile(BoxGetLastTimeViewerAction.class, "paste_bl_b.ico"));
	}

	/**
	 * アクションを実行
	 */
	public void run()
	{
		try
		{
			// The tree's current box set. It can be narrower than _a_kamiBoxMaster, which is fixed
			// at construction.
			String[] aKamiBox = this._obj_selectTree.get_a_kamiBox();
			String strMessage = null;
			String strBoxPath = PreferencesManager.getStr_defaultSelectingBoxPath();
			String strFoldedBoxPath;
			int iDialogImageType;

			/* ボタンの有効・無効プロセス */
			int iButtonEnabled = 0;

			// Bits follow the dialog: 4 import, 2 show in tree, 1 add to list. Example: a path in
			// the master list, absent from the tree and absent from the stock list gives 2. A path
			// outside the master list gives 7, which disables all three.
			if (ConfigValueChecker.checkKamiBoxPath(strBoxPath, _a_kamiBoxMaster))
			{
				if (!ConfigValueChecker.checkKamiBoxPath(strBoxPath, aKamiBox))
					/*
					 * 選択ツリーの箱に含まれない場合は、ツリーに表示ボタンを無効化
					 */
					iButtonEnabled |= 2;

				for (Iterator it = _list_stockList.iterator(); it.hasNext();)
				{
					// Entries are cast to File, so the list must hold only File objects. The match
					// is case-insensitive against each absolute path.
					if (strBoxPath.equalsIgnoreCase(((File) it.next()).getAbsolutePath()))
					{
						/*
						 * リストに入っているものが前回取り込んだ箱だったら、リストに追加ボタンを無効化
						 */
						iButtonEnabled |= 1;
						// One match is enough to set the bit.
						break;
					}
				}
			}
			else
				/*
				 * 前回取り込んだ箱が箱として存在しない場合は、全てを無効化
				 */
				iButtonEnabled |= 7;

			try
			{
				/* ダイアログのプロンプトを格納 */
				strMessage = "前回取り込んだ箱のフルパスです！";

				/* パス文字列を指定バイト長で折り畳み */
				int foldNum = Constants.BOXGETLASTTIME_FOLDEDBYTELENGTH;
				// The path is folded to the byte length from Constants before display, so long
				// paths wrap inside the dialog label.
				strFoldedBoxPath = StringUtility.foldedByteLength(strBoxPath, foldNum);

				iDialogImageType = MessageDialog.INFORMATION;

			}
			catch (Exception e)
			{
				ExceptionController exController = new ExceptionController("Exception Log");

				exController.exceptionControll(e);

				/* ダイアログのプロンプトを格納 */
				strMessage = "パス文字列の取得に失敗しました！\n\n" + "度々このメッセージが表示される場合は、\n"
						+ "恐れ入りますが、作者まで連絡して下さい！";

				/* 折り畳んだパス文字列にnullをセット */
				strFoldedBoxPath = null;

				// With an error icon and all action buttons disabled, only OK remains. Because the
				// folded path is null, the dialog shows no path label.
				iDialogImageType = MessageDialog.ERROR;

				/* 全てのボタンを無効化 */
				iButtonEnabled |= 7;
			}

			// The label order must match the indices tested after open: 1 imports, 2 shows in
			// tree, 3 adds to list.
			BoxGetLastTimeDialog dlg = new BoxGetLastTimeDialog(_obj_selectTree.getShell(), "前回取り込んだ箱", null,
					strMessage, strFoldedBoxPath, iDialogImageType, new String[]
					{ "OK", "この箱に取り込む(&F)", "ツリーに表示(&E)", "リストに追加(&A)" }, 0, iButtonEnabled);

			// Any other return, including OK at index 0 or closing the window, does nothing.
			int iButtonIndex = dlg.open();

			/*
			 * 実際にActionを実行 ボタンプロンプトのインデックスに応じて処理を変える
			 */
			/* この箱に取り込むボタンを押した時 */
			if (iButtonIndex == 1)
				/*
				 * [Shift]キーが押されている場合は引数をtrueに、それ以外の場合は、falseにして実行
				 */
				if (dlg.is_b_shiftOnFlg())
					_obj_getAction.getTarget(strBoxPath, true);
				else
					_obj_getAction.getTarget(strBoxPath, false);
			/* ツリーに表示ボタンを押した時 */
			else if (iButtonIndex == 2)
				_obj_exAndSelectElementsAction.expandAndSelectTarget(strBoxPath);
			/* リストに追加ボタンを押した時 */
			else if (iButtonIndex == 3)
				_obj_addStockAction.addTarget(strBoxPath, true);
		}
		catch (Exception e)
		{
			/* 例外が発生したときは実行フラグをfalseにして終了させる！ */
			_obj_selectTree.set_b_execFlg(false);

			/* 例外処理のログファイル名を生成 */
			ExceptionController exController = new ExceptionController("Exception Log");

			// A live shell allows an error dialog and closing with -1. Otherwise the message is
			// stored in MessageKeeper and the result is set to 1.
			if (_obj_selectTree.getShell() != null && !_obj_selectTree.getShell().isDisposed())
			{
				exController.exceptionControll(e,
						"例外 : 32\n\n" + "前回取り込んだ箱の確認処理で例外が発生しました！" + "\n\nこのまま終了します！", _obj_selectTree.getShell());

				/* "-1"を返して終了する */
				_obj_selectTree.set_i_result(-1);
				_obj_selectTree.close();
			}
			else
			{
				MessageKeeper.setErrorMessage("例外 : 32\n\n" + "前回取り込んだ箱の確認処理で例外が発生しました！" + "\n\nこのまま終了します！", MessageStyle.STR_OK_ERROR);
				exController.exceptionControll(e);

				/* "1"を返す */
				_obj_selectTree.set_i_result(1);
			}
		}
	}
}
