package kcop.gui.action;

import java.io.File;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * Action that expands the select tree down to a chosen folder and selects it. The walk goes up
 * from the folder, one separator segment at a time, until the path equals an entry of the upper
 * box array. It also listens for focus so the menu variant can follow the table's focus.
 */
public class ExpandAndSelectionElementsAction extends Action implements FocusListener {

	/**
	 * Only this build type gets a tooltip and is enabled or disabled by focus changes. Any other
	 * value behaves as the context menu type.
	 */
	public static final int BUILD_MENU_ACTION = 0;
	public static final int BUILD_CONTEXTMENU_ACTION = 1;
	
	/**
	 * 選択ツリー
	 */
	private SelectTree _obj_selectTree;
	
	/**
	 * 上位フォルダボックスの配列 
	 */
	private String[] _a_kamiBox;
	
	/**
	 * 生成タイプ
	 */
	private int _i_buildType;
	
	 /**
	 * 上位ボックスツリー選択アクションのコンストラクタ<br>
	 * @param selectTree 選択ツリー
	 * @param buildType 生成タイプ
	 */
	public ExpandAndSelectionElementsAction(SelectTree selectTree, int buildType) {
		super();
		this._obj_selectTree = selectTree;
		this._i_buildType = buildType;
		if (buildType == BUILD_MENU_ACTION) {
			this.setText("選択した [ 箱 ] をツリーに展開して表示(&E)@Ctrl+E");
			this.setToolTipText("選択した [ 箱 ] をツリーに展開して表示");
			this.setImageDescriptor(ImageDescriptor.createFromFile(
					ExpandAndSelectionElementsAction.class, "tree_normal_b.ico"));			
		} else {
			this.setText("この [ 箱 ] をツリーに展開して表示(&E)@Ctrl+E");
			this.setImageDescriptor(ImageDescriptor.createFromFile(
					ExpandAndSelectionElementsAction.class, "tree_normal_b.ico"));
		}
	}

	/**
	 * 実行処理
	 */
	public void run() {		
		// Any exception ends the whole dialog. The result is set to -1 and the dialog is closed,
		// so a half-expanded hidden tree is never left on screen.
		try {
			//上位ツリーの配列を取得			
			_a_kamiBox = _obj_selectTree.get_a_kamiBox();
			//テーブルの方にフォーカスが有ったとき
			if (_obj_selectTree.get_obj_tableViewer().getTable().isFocusControl()) {
				IStructuredSelection selection = (IStructuredSelection) _obj_selectTree
						.get_obj_tableViewer().getSelection();
				//テーブル上のフォルダが選択されているとき
				if (!selection.isEmpty()) {
					// Only the first selected row is used. Other rows in a multiple selection are
					// ignored.
					Object objSelectDir = selection.getFirstElement();
					//選択項目がnullでないとき
					if (objSelectDir != null) {	
						//ツリーを一旦隠す	
						_obj_selectTree.get_obj_treeViewer().getTree().setVisible(false);
						//選択項目から階層パスを取得
						String strSelectItemPath = objSelectDir.toString();						
						//パスがBOXかどうか判断する
						boolean bMatchFlg = false;
						//展開するレベル
						int iExpandLevel = 0;
						//ツリーの展開するオブジェクトリスト
						LinkedList listObject = new LinkedList();
						//パス末尾のフォルダ名に一致するパターン
						Pattern patternPathEndDir = Pattern.compile("[\\\\/][^\\\\/]+$");
						// The pattern matches the last "\name" of a path. For "C:\box\x\y" with
						// "C:\box" in the box array, the list becomes [C:\box, C:\box\x,
						// C:\box\x\y] and the level is 2. A path with no separator, or one ending
						// in a separator, never enters the loop and is reported as not found.
						Matcher matcherPathEndDir = patternPathEndDir.matcher("");
						matcherPathEndDir.reset(strSelectItemPath);
						//BOXを見つけるまで対象のフォルダパスを親に取り換える
						while (matcherPathEndDir.find()) {
							//選択ターゲットがBOXかどうか判断する
							for (int i = 0; i < _a_kamiBox.length; i++) {
								//同じ上位ボックス配列に含まれていたら
								if (strSelectItemPath.equalsIgnoreCase(_a_kamiBox[i])) {
									//見つかったBOXパスをリストの先頭にセットする リストからはBOXパスが先頭で選択対象ファイルが最終項目
									listObject.add(0, new File(strSelectItemPath));
									//BOXパスを一致させる
									bMatchFlg = true;
									// Leaves only the array scan. The check comes before the add
									// below, so the box is put in the list exactly once.
									break;
								}
						    }								
							//選択パスがBOXを見つけたか？ true=見つけた , false=見つけてない　そのため継続する
							if (bMatchFlg) {
								// The box was found, so the climb stops here. The path is not cut
								// any further.
								break;
							}
							//取得したオブジェクトをキーにリストに詰める 詰め込んだフォルダを選択の対象とする
							listObject.add(0, new File(strSelectItemPath));
							//選択ターゲットのフォルダパスを親のフォルダパスに取り換える
							strSelectItemPath = matcherPathEndDir.replaceFirst("");
							//親に取り換える分だけカウントアップする
							iExpandLevel++;
							//新しいフォルダパスでパターンマッチ候補の設定
							//次のループで新しいフォルダのBOX配列のチェックのために必要			
							matcherPathEndDir.reset(strSelectItemPath);						
						}
					
						//上位ボックスはBOXに一致しているか?								
						if (bMatchFlg) {
							//指定された部分だけツリーを展開 (BOX)
							_obj_selectTree.get_obj_treeViewer().expandToLevel(listObject.get(0),
									iExpandLevel);						
							//リストの展開対象オブジェクト配列に取り換える
							_obj_selectTree.get_obj_treeViewer().setExpandedElements(listObject.toArray());
							// setExpandedElements also opened the selected folder. It is closed
							// again so that only its ancestors are shown open.
							_obj_selectTree.get_obj_treeViewer().setExpandedState(objSelectDir, false);										
							//選択パスに表示対象の項目を設定
							_obj_selectTree.get_obj_treeViewer().setSelection(new StructuredSelection(objSelectDir));
							//ツリーを表示
							_obj_selectTree.get_obj_treeViewer().getTree().setVisible(true);
							// The tree was hidden while it expanded. It must be visible again
							// before setFocus can take focus.
							_obj_selectTree.get_obj_treeViewer().getTree().setFocus();
									
						} else {
				    		//ツリーを表示
							_obj_selectTree.get_obj_treeViewer().getTree().setVisible(true);
							// Reached when the climb runs out of separator segments without
							// equalling a box entry, ignoring case. The tree is made visible first
							// so it is not left hidden.
							String message = "選択したフォルダがツリービューにないか、親のノードの取得に失敗しました！\n\n"
									+ "ツリービューにないフォルダを表示することは出来ません！\n"
									+ "もう一度ストックリストのフォルダを選択してやり直してみて下さい！";
							OthersMessage oms = new OthersMessage(_obj_selectTree
									.getShell(), message, MessageStyle.I_OK_INFORMATION);
							oms.messageSelect_void();
				    	}
					} else {
						String message = "ストックリストのフォルダが取得出来ませんでした！\n\n" 
								+ "もう一度ストックリストのフォルダを選択してやり直して下さい！";
						OthersMessage oms = new OthersMessage(_obj_selectTree
								.getShell(), message, MessageStyle.I_OK_INFORMATION);
						oms.messageSelect_void();
					}
				} else {
					String message = "ストックリストのフォルダが選択されていません！\n\n" 
							+ "ストックリストのフォルダを選択して下さい！";
					OthersMessage oms = new OthersMessage(_obj_selectTree
							.getShell(), message, MessageStyle.I_OK_INFORMATION);
					oms.messageSelect_void();
				}
			} else {
				//テーブルにフォーカスが無い場合は場所を選択してもらう
				String message = "ストックリストのフォルダが選択されていません！\n\n" 
						+ "ストックリストににフォーカスを移して、フォルダを選択して下さい！";
				OthersMessage oms = new OthersMessage(_obj_selectTree
						.getShell(), message, MessageStyle.I_OK_INFORMATION);
				oms.messageSelect_void();
			}
		} catch(Exception e) {
			// The message is shown before the dialog is closed below.
			ExceptionController exController = new ExceptionController("Exception Log");						
			exController.exceptionControll(e,
					"例外 : 39"
					+ "\n\n[ 箱 ] をツリーに展開して表示する処理で例外が発生しました！\n\n"
					+ "このまま終了します！", _obj_selectTree.getShell());
			//動作を停止させる
			_obj_selectTree.set_i_result(-1);
			//画面を閉じる
			_obj_selectTree.close();
		}		
	}
	
	/**
	 * コマンドから選択ツリーの対象を展開選択する 
	 * @param strTargetPath 選択ターゲットパス
	 * @throws Exception
	 */
	public void expandAndSelectTarget(String strTargetPath) throws Exception {
		//上位ツリーの配列を取得			
		_a_kamiBox = _obj_selectTree.get_a_kamiBox();
		//ツリーを一旦隠す
		_obj_selectTree.get_obj_treeViewer().getTree().setVisible(false);
		//パスがBOXかどうか判断する
		boolean bMatchFlg = false;
		//展開するレベル
		int iExpandLevel = 0;
		//ツリーの展開するオブジェクトリスト
		LinkedList listObject = new LinkedList();
		//パス末尾のフォルダ名に一致するパターン
		Pattern patternPathEndDir = Pattern.compile("[\\\\/][^\\\\/]+$");
		Matcher matcherPathEndDir = patternPathEndDir.matcher("");
		matcherPathEndDir.reset(strTargetPath);
		//BOXを見つけるまで対象のフォルダパスを親に取り換える
		while (matcherPathEndDir.find()) {
			//選択ターゲットがBOXかどうか判断する
			for (int i = 0; i < _a_kamiBox.length; i++) {
				//同じ上位ボックス配列に含まれていたら
				if (strTargetPath.equalsIgnoreCase(_a_kamiBox[i])) {
					//見つかったBOXパスをリストの先頭にセットする リストからはBOXパスが先頭で選択対象ファイルが最終項目
					listObject.add(0, new File(strTargetPath));
					//BOXパスを一致させる
					bMatchFlg = true;
					break;
				}
		    }								
			//選択パスがBOXを見つけたか？ true=見つけた , false=見つけてない　そのため継続する
			if (bMatchFlg) {
				break;
			}
			//取得したオブジェクトをキーにリストに詰める 詰め込んだフォルダを選択の対象とする
			listObject.add(0, new File(strTargetPath));
			//選択ターゲットのフォルダパスを親のフォルダパスに取り換える
			strTargetPath = matcherPathEndDir.replaceFirst("");
			//親に取り換える分だけカウントアップする
			iExpandLevel++;
			//新しいフォルダパスでパターンマッチ候補の設定
			//次のループで新しいフォルダのBOX配列のチェックのために必要			
			matcherPathEndDir.reset(strTargetPath);						
		}
	
		//上位ボックスはBOXに一致しているか?								
		if (bMatchFlg) {
			//指定された部分だけツリーを展開 (BOX)
			_obj_selectTree.get_obj_treeViewer().expandToLevel(listObject.get(0),
					iExpandLevel);						
			//リストの展開対象オブジェクト配列に取り換える
			_obj_selectTree.get_obj_treeViewer().setExpandedElements(listObject.toArray());
			// Unlike run(), the selection here is the File built from the target path, the last
			// entry of the list, not a table element.
			_obj_selectTree.get_obj_treeViewer().setExpandedState(listObject.getLast(), false);										
			//選択パスに表示対象の項目を設定
			_obj_selectTree.get_obj_treeViewer().setSelection(new StructuredSelection(listObject.getLast()));
			//ツリーを表示
			_obj_selectTree.get_obj_treeViewer().getTree().setVisible(true);
			_obj_selectTree.get_obj_treeViewer().getTree().setFocus();
	
		} else {
	   		//ツリーに選択対象のノードが無い場合 ツリーを表示
			_obj_selectTree.get_obj_treeViewer().getTree().setVisible(true);
			String message = "選択したフォルダがツリービューにないか、親のノードの取得に失敗しました！\n\n"
					+ "ツリービューにないフォルダを表示することは出来ません！\n"
					+ "もう一度フォルダを選択してやり直してみて下さい！";
			OthersMessage oms = new OthersMessage(_obj_selectTree
					.getShell(), message, MessageStyle.I_OK_INFORMATION);
			oms.messageSelect_void();
	   	}
	}
	
	
	/**
	 * コマンドから選択ツリーの対象を展開選択する（ツリーの表示切替はしない）
	 * @param strTargetPath 選択ターゲットパス
	 * @return BOXが見つかり選択した場合 true
	 * @throws Exception
	 */
	public boolean expandAndSelect(String strTargetPath) throws Exception {
		//上位ツリーの配列を取得			
		_a_kamiBox = _obj_selectTree.get_a_kamiBox();
		//指定のフォルダを展開し選択させるが、表示はさせない
		boolean bMatchFlg = false;
		//展開するレベル
		int iExpandLevel = 0;
		//ツリーの展開するオブジェクトリスト
		LinkedList listObject = new LinkedList();
		//パス末尾のフォルダ名に一致するパターン
		Pattern patternPathEndDir = Pattern.compile("[\\\\/][^\\\\/]+$");
		Matcher matcherPathEndDir = patternPathEndDir.matcher("");
		matcherPathEndDir.reset(strTargetPath);
		//BOXを見つけるまで対象のフォルダパスを親に取り換える
		while (matcherPathEndDir.find()) {
			//選択ターゲットがBOXかどうか判断する
			for (int i = 0; i < _a_kamiBox.length; i++) {
				//同じ上位ボックス配列に含まれていたら
				if (strTargetPath.equalsIgnoreCase(_a_kamiBox[i])) {
					//見つかったBOXパスをリストの先頭にセットする リストからはBOXパスが先頭で選択対象ファイルが最終項目
					listObject.add(0, new File(strTargetPath));
					//BOXパスを一致させる
					bMatchFlg = true;
					break;
				}
		    }								
			//選択パスがBOXを見つけたか？ true=見つけた , false=見つけてない　そのため継続する
			if (bMatchFlg) {
				break;
			}
			//取得したオブジェクトをキーにリストに詰める 詰め込んだフォルダを選択の対象とする
			listObject.add(0, new File(strTargetPath));
			//選択ターゲットのフォルダパスを親のフォルダパスに取り換える
			strTargetPath = matcherPathEndDir.replaceFirst("");
			//親に取り換える分だけカウントアップする
			iExpandLevel++;
			//新しいフォルダパスでパターンマッチ候補の設定
			//次のループで新しいフォルダのBOX配列のチェックのために必要			
			matcherPathEndDir.reset(strTargetPath);						
		}
		//上位ボックスはBOXに一致しているか?								
		if (bMatchFlg) {
			//開始選択ボックスが0で且つ階層指定されている場合
			if (PreferencesManager.getI_startingSelectingBox() == 0 &&
					PreferencesManager.isB_exlevel()) {
				// The +1 counts the box itself. With a level of 2, three entries are kept: the box
				// and two levels below it.
				int iExlevelValue = PreferencesManager.getI_exlevelValue() + 1;
				//現在のリスト数が指定階層数より大きい場合
				if (listObject.size() > iExlevelValue) {
					//現在のリスト数が指定階層数と同じになるまで削っていく
					while (listObject.size() != iExlevelValue) {
						// The deepest folders are dropped, so the selection below lands on the
						// deepest folder still kept. iExpandLevel keeps its untrimmed value.
						listObject.removeLast();
					}
				}
			}
			//階層数が1つの場合 BOXはツリーを展開させない選択項目のみ設定
			if (listObject.size() > 1) {
				//指定された部分だけツリーを展開 (BOX)
				_obj_selectTree.get_obj_treeViewer().expandToLevel(
						listObject.get(0), iExpandLevel);
				//リストの展開対象オブジェクト配列に取り換える
				_obj_selectTree.get_obj_treeViewer().setExpandedElements(listObject.toArray());
				// When only the box is left in the list, nothing is expanded and just the box is
				// selected.
				_obj_selectTree.get_obj_treeViewer().setExpandedState(
						listObject.getLast(), false);						
			}			
			//選択パスに表示対象の項目を設定
			_obj_selectTree.get_obj_treeViewer().setSelection(new StructuredSelection(listObject.getLast()));
			// The tree's visibility is never changed in this method. True means a box was found
			// and the selection was set.
			return true;
		} else {
			// No box was found. The tree is left untouched and no message is shown, so the caller
			// decides what to do.
			return false;
		}		
	}

	/**
	 * 上位ボックスツリー選択アクションを選択不可に設定
	 */
	public void setEnabledFalse() {
		this.setText("選択した [ 箱 ] をツリーに展開して表示(&E)@Ctrl+E");
		// The tooltip says why the action is disabled. focusGained restores the normal text.
		this.setToolTipText("選択した [ 箱 ] をツリーに展開して表示\n （[ 箱 ] をツリーに表示するにはストックリストで対象の [ 箱 ] が選択されている必要があります）");
		//操作不可にする
		this.setEnabled(false);			
	}


	//表に移ったとき
	public void focusGained(FocusEvent e) {
		// Only the menu variant follows the table's focus. The context menu variant stays enabled.
		if (this._i_buildType == BUILD_MENU_ACTION) {
			this.setText("選択した [ 箱 ] をツリーに展開して表示(&E)@Ctrl+E");
			this.setToolTipText("選択した [ 箱 ] をツリーに展開して表示");
			this.setEnabled(true);
		}
	}
	/**
	 * 表からフォーカスが外れた時のイベント
	 */
	public void focusLost(FocusEvent e) {
		if (this._i_buildType == BUILD_MENU_ACTION) {
			setEnabledFalse();
		}		
	}

}
