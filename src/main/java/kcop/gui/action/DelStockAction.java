/*
 * Removes the [ 箱 ] selected in the stock list table from the shared stock list of File entries.
 * It then selects a neighbouring entry or, once the list is empty, moves focus to the directory
 * tree and shows its selection in the status bar. The same class serves the menu bar and the
 * context menu; in menu mode it also listens for focus and is enabled only while the stock table
 * has focus. Any exception during removal is logged, sets the SelectTree result to -1 and closes
 * the window.
 */
package kcop.gui.action;

import java.io.File;
import java.util.LinkedList;
import java.util.ListIterator;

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
 * stockListから [ 箱 ] を削除するアクション
 *
 */
public class DelStockAction extends Action implements FocusListener {

    /** メニューバービルド時に使用 */
    public static final int BUILD_MENU_ACTION = 0;
    /** コンテクストメニュービルド時に使用 */
    public static final int BUILD_CONTEXTMENU_ACTION = 1;
    
    /** テーブルビューワ、ステータスバーを保持するSelectTreeクラス */
    private SelectTree _obj_selectTree;
    /**
     * Stock list of File objects, held by reference, so removals here change the caller's list,
     * which is also the table viewer's input.
     */
    private LinkedList _list_stockList;
    /** BUILD_MENU_ACTION or BUILD_CONTEXTMENU_ACTION */
    private int _i_buildType;

    /**
     * コンストラクタ
     *
     * @param selectTree    テーブルビューワ、ステータスバーを保持するSelectTreeクラス
     * @param listStock     ストックリスト
     * @param iBuildType    メニューバービルド or コンテクストメニュービルド
     */
    public DelStockAction(SelectTree selectTree, LinkedList listStock, int iBuildType) {

        _obj_selectTree = selectTree;
        _list_stockList = listStock;
        _i_buildType = iBuildType;

        // Only the menu-bar variant gets a tooltip; both use the same icon, and the text after @
        // gives the Ctrl+D accelerator.
        if (iBuildType == BUILD_MENU_ACTION) {      //メニューバービルド用
            setText("選択した [ 箱 ] をストックリストから削除(&D)@Ctrl+D");
            setToolTipText("選択した [ 箱 ] をストックリストから削除");
            setImageDescriptor(ImageDescriptor.createFromFile(DelStockAction.class, "arrow_large_left_b.ico"));   

        } else {                                    //コンテクストメニュービルド用
            setText("この [ 箱 ] をストックリストから削除(&D)@Ctrl+D");
            setImageDescriptor(ImageDescriptor.createFromFile(DelStockAction.class, "arrow_large_left_b.ico"));
        }
    }

    /**
     * アクションを実行する（テーブルビューワのアイテムを削除する）
     *
     */
    public void run() {

        try {                
            ListIterator listItr = null;
            int iDelIndex = 0;
            File tableIndex = null;
            IStructuredSelection selection = null;

            if (!_list_stockList.isEmpty()) {

                //stockListにフォーカスがある場合
                if (_obj_selectTree.get_obj_tableViewer().getTable().isFocusControl() == true) {

                    //箱が選択されているかチェック
                    selection = (IStructuredSelection) _obj_selectTree.get_obj_tableViewer().getSelection();

                    //選択されていればtrue
                    if (!selection.isEmpty()){
                    } else {
                        OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ストックリストのフォルダが選択されていません！\n\nストックリストのフォルダを選択して下さい！", MessageStyle.I_OK_INFORMATION);
                        oms.messageSelect_void();
                        return;
                    }

                    //選択されたアイテム（== File）を変数tableIndexに保持
                    tableIndex = (File) selection.getFirstElement();
                    if (tableIndex == null) {
                        OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ストックリストのフォルダが選択されていません！\n\nストックリストのフォルダを選択して下さい！", MessageStyle.I_OK_INFORMATION);
                        oms.messageSelect_void();
                        return;
                    }
                    //選択されたアイテムを探してremove
                    listItr = _list_stockList.listIterator(0);
                    // Paths are compared case-insensitively and only the first match is removed;
                    // iDelIndex ends at the removed entry's position, or at the original size if
                    // nothing matched.
                    while(listItr.hasNext()){
                        
                        if (((File)listItr.next()).getAbsolutePath().equalsIgnoreCase(tableIndex.getAbsolutePath())){
                            //_list_stockList から remove
                            listItr.remove();
                            //テーブルビューアをリフレッシュ
                            _obj_selectTree.get_obj_tableViewer().setInput(_list_stockList);
                            break;
                        }
                        iDelIndex++;
                    }
                //stockListにフォーカスがない場合（メニューから使用の場合）
                }else{

                    OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ストックリストのフォルダが選択されていません！\n\nストックリストにフォーカスを移して、フォルダを選択して下さい！", MessageStyle.I_OK_INFORMATION);
                    oms.messageSelect_void();
                    return;
                } 
                
                //ストックリストが空でない場合
                if (!_list_stockList.isEmpty()){
                    
                    //削除した箱以上のindexが含まれている？
                    if (iDelIndex != _list_stockList.size()) {                      
                        // After removal the entry at iDelIndex is the one that followed the
                        // deleted one, e.g. removing index 1 of three entries selects the former
                        // index 2, now at index 1.
                        _obj_selectTree.get_obj_tableViewer().setSelection(new StructuredSelection(_list_stockList.get(iDelIndex)));
                       
                    //削除された箱が最後のindex？
                    }else{
                        // iDelIndex equals the new size when the last entry was removed, e.g.
                        // removing index 2 of three leaves size 2, so index 1 is selected; with no
                        // match the size is unchanged and the last entry is selected as well.
                        _obj_selectTree.get_obj_tableViewer().setSelection(new StructuredSelection(_list_stockList.get(_list_stockList.size() - 1)));
                    }
                    // Focus stays on the stock table, keeping the menu-mode action enabled for
                    // deleting the newly selected entry.
                    _obj_selectTree.get_obj_tableViewer().getTable().setFocus();

                       //ストックリストが空
                }else{
                    //ディレクトリビューにフォーカスを移す
                    _obj_selectTree.get_obj_treeViewer().getTree().setFocus();
                    // With the stock list now empty, the status bar shows the tree's first
                    // selected element, or "<empty selection>" when nothing is selected.
                    selection = (IStructuredSelection) _obj_selectTree.get_obj_treeViewer().getSelection();

                    //選択されていればtrue
                    if (!selection.isEmpty()){
                        _obj_selectTree.setStatus(selection.getFirstElement().toString());
                    } else {
                        _obj_selectTree.setStatus("<empty selection>");
                    }
                }
                
            } else {
                OthersMessage oms = new OthersMessage(_obj_selectTree.getShell(), "ストックリストが空です！", MessageStyle.I_OK_INFORMATION);
                oms.messageSelect_void();
            }
        } catch (Exception e) {
            // Any failure is logged and reported, then the result is set to -1 and the window
            // closed, ending the dialog instead of continuing.
            ExceptionController exController = new ExceptionController("Exception Log");
            exController.exceptionControll(e, "例外 : 36\n\nストックリストから [ 箱 ] を削除する処理で例外が発生しました！\n\nこのまま終了します！", _obj_selectTree.getShell());
            _obj_selectTree.set_i_result(-1);
            _obj_selectTree.close();
        }
    }

    /**
     * ActionをDisableにする（メニュー用）
     *
     */
    public void setEnabledFalse(){

            // Restores the menu label and adds a tooltip saying an entry must be selected in the
            // stock list before the item is greyed out.
            setText("選択した [ 箱 ] をストックリストから削除(&D)@Ctrl+D");
            setToolTipText("選択した [ 箱 ] をストックリストから削除\n （[ 箱 ] をストックリストから削除するにはストックリストで対象の [ 箱 ] が選択されている必要があります）");
        setEnabled(false);
    }
    
    /**
     * FocusListenerのメソッド
     * 
     * フォーカスが当たった時に呼ばれる
     */
    public void focusGained(FocusEvent e) {

        // Only the menu-bar instance toggles with focus, resetting label and tooltip before
        // enabling; the context-menu instance is never changed here.
        if (_i_buildType == BUILD_MENU_ACTION){
            setText("選択した [ 箱 ] をストックリストから削除(&D)@Ctrl+D");
            setToolTipText("選択した [ 箱 ] をストックリストから削除");
            setEnabled(true);
        }
    }
    
    /**
     * FocusListenerのメソッド
     * 
     * フォーカスが外れた時に呼ばれる
     */
    public void focusLost(FocusEvent e) {        
        
        if (_i_buildType == BUILD_MENU_ACTION){
            setEnabledFalse();
        }
    }
}
