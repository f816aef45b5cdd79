/*
 * Toggles whether the file viewer of a SelectTree shows only HTML files, as a checkbox action
 * whose check mark starts from the value stored in PreferencesManager. On run it inverts the
 * stored flag and passes the new value to ConfigSetupAction.changeFileViewerOnlyHtml. When turning
 * the filter on while the file table has focus, it first remembers the selected element, and
 * afterwards moves the selection to the first row if a FileViewerFilter built with true rejects
 * that element. Any exception flags the SelectTree, is reported to the user, and leaves the file
 * viewer with no input.
 */
package kcop.gui.action;

import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.FileViewerFilter;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ChangeFileTypeAction extends Action {
    
    
    
    private SelectTree _obj_selectTree = null;
    
    private ConfigSetupAction _obj_configSetupAction = null;
    
    
    /**
     * コンストラクタ
     * 
     * @param selectTree (SelectTree) インスタンス
     * @param objConfigSetupAction (ConfigSetupAction) インスタンス
     * @throws Exception 全ての例外
     */
    public ChangeFileTypeAction(SelectTree selectTree, ConfigSetupAction objConfigSetupAction) throws Exception {
        // The text after the @ is the accelerator shown for the entry, and AS_CHECK_BOX makes the
        // item carry a check mark.
        super("ファイルビューに [ HTMLファイル ] のみ表示する(&T)@Ctrl+T", AS_CHECK_BOX);
        _obj_selectTree = selectTree;
        _obj_configSetupAction = objConfigSetupAction;
        this.setToolTipText("ファイルビューに [ HTMLファイル ] のみ表示する");
        
        this.setImageDescriptor(ImageDescriptor.createFromFile(ChangeFileTypeAction.class, "win_show_detail.ico"));
        
        // The check mark only mirrors the preference at creation; run decides the new value from
        // the preference, not from isChecked.
        this.setChecked(PreferencesManager.isB_fileViewerOnlyHtml());
    }
    
    
    
    /**
     * 実行処理
     * 
     */
    public void run() {
        
        try {
            // Derived from what is stored: a stored false becomes true and turns the HTML-only
            // view on.
            boolean bSetValue = !PreferencesManager.isB_fileViewerOnlyHtml();

            /* 以前の選択状態を保持する */
            boolean bFileViewFocus = _obj_selectTree.get_obj_tableViewerFileViewer().getTable().isFocusControl();

            IStructuredSelection selection = null;
            Object object = null;
            // The selection is remembered only when the filter is being switched on and the table
            // had focus; the reselect step below requires the same two conditions.
            if(bSetValue && bFileViewFocus) {
                selection = (IStructuredSelection) _obj_selectTree.get_obj_tableViewerFileViewer().getSelection();
                if(selection != null && !selection.isEmpty()) {
                    object = selection.getFirstElement();
                }
            }

            _obj_configSetupAction.changeFileViewerOnlyHtml(bSetValue);
            
            // 以前の選択がHTMLのみのフィルタで除外される場合、1つ目を選択する
            if(bSetValue && bFileViewFocus && object != null &&
               !(new FileViewerFilter(true, null)).select(null, null, object)) {
                // Selects directly on the SWT Table; SWT ignores an out-of-range index, so an
                // empty table is left without a selection.
                _obj_selectTree.get_obj_tableViewerFileViewer().getTable().setSelection(0);
            }
            
        } catch(Exception e) {
            
            // The failure flag is set on the SelectTree before the error is shown and before the
            // viewer is cleared.
            _obj_selectTree.set_b_setInputFileViewerExceptionFlg(true);
            
            ExceptionController exController = new ExceptionController("Exception Log");
            exController.exceptionControll(e,
                   "例外 : 42\n\n" + 
                   "ファイルビューの表示の切り替えで例外が発生しました！\n\n" + 
                   "ファイルビューでの操作は行えませんが、[ 箱 ] [ 小箱 ] への取り込みは実行出来ます！\n\n" + 
                   "画面表示がおかしくなってしまい、再起動しても直らない場合は、\n" + 
                   "[ 設定 ] → [ 画面設定 - ファイルビュー ] にある [ Restore Defaults ] ボタンを\n" + 
                   "押してください！\n\n" + 
                   "それでも直らない場合は、[ 設定の削除 ] で、一度すべての設定を削除して下さい！\n\n" +
                   "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！", 
                   _obj_selectTree.getShell());
            
            try {
                // Drops the last selected box and the viewer input so the view is left empty; a
                // failure here goes through the same controller, without the user message.
                _obj_selectTree.set_obj_lastSelectedBox(null);
                _obj_selectTree.get_obj_tableViewerFileViewer().setInput(null);
            } catch(Exception e2) {
                exController.exceptionControll(e2);
            }
            
        }
    }
    
}
