/*
 * Empties the stock list shared with SelectTree after the user confirms in a yes/no dialog. It
 * then feeds the cleared list back to the table viewer, moves focus to the tree, and sets the
 * status line from the tree's current selection. An already empty list only produces an
 * information message.
 */
package kcop.gui.action;

import java.util.LinkedList;

import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * ストックリストからすべての [ 箱 ] を削除する<br>
 * DelAllStockActionクラス<br>
 * Javaクラス
 */
public class DelAllStockAction extends Action
{
    /** 一時取り込み先表示ツリーが存在するクラス SelectTreeを保持 */
    private SelectTree selectTree;
    /** ストックリストフィールド（[ 箱 ]等を格納しておく） */
    private LinkedList stockList;
    
    /**
     * DelAll Root Constructor<br>
     * ツリーとリストオブジェクトの取得<br> 
     * accessKeyの設定<br>
     * 表示文字列の設定<br>
     * imageの設定
     * @param selectTree SelectTree
     * @param stockList LinkedList
     */
    public DelAllStockAction(SelectTree selectTree, LinkedList stockList)
    {
        this.selectTree = selectTree;
        // The caller's list object is kept rather than a copy, so clear() empties the same list
        // the caller and the table viewer hold.
        this.stockList = stockList;
        
		this.setText("ストックリストからすべての [ 箱 ] を削除(&R)@Ctrl+R");
		this.setToolTipText("ストックリストからすべての [ 箱 ] を削除");
        this.setImageDescriptor(ImageDescriptor.createFromFile(DelAllStockAction.class, "delete_r.ico"));
    }
    
    /** 
     * Actionのイベントリスナーとしてアクションを実行する処理<br>
     * (すべての [ 箱 ] のストックリストからの削除を実行)
     */
    public void run()
    {
        try
        {
            // ストックリストが空でなければ削除の確認を行う
            if(!stockList.isEmpty())
            {
                OthersMessage oms = new OthersMessage(
                										selectTree.getShell(),
														"ストックリストからすべての [ 箱 ] を削除し、リストを空にします！\n\nあくまでリストから項目を削除するだけですので、\nこの操作によって、実際のフォルダが削除される事はありません！\n\n削除してよろしいですか？",
                										MessageStyle.I_YES_NO_WARNING
                									 );
                // 削除実行
                if(oms.messageSelect_return() == 1)
                {
                    // Only a return value of 1 from the dialog counts as yes; any other value
                    // leaves the list untouched.
                    stockList.clear();
                    // Setting the same, now empty, list as input again makes the table viewer
                    // redraw with no rows.
                    selectTree.get_obj_tableViewer().setInput(stockList);
                    selectTree.get_obj_treeViewer().getTree().setFocus();
            		// The status shows the first selected tree element's text, or "<empty
            		// selection>" when nothing is selected.
            		IStructuredSelection selection = (IStructuredSelection) selectTree.get_obj_treeViewer().getSelection();
            		if(!selection.isEmpty()) selectTree.setStatus(selection.getFirstElement().toString());
            		else selectTree.setStatus("<empty selection>");
                }
            }
            else
            {
                OthersMessage oms = new OthersMessage( 
                										selectTree.getShell(),
														"ストックリストは空です！",
														MessageStyle.I_OK_INFORMATION
													 );
				oms.messageSelect_void();
            }
		}
        catch(Exception e)
       	{
	        // Any exception shows an error dialog, sets the result to -1 and closes the SelectTree
	        // window.
	        ExceptionController exController = new ExceptionController("Exception Log"); 
	       	exController.exceptionControll(
	       									e,
											"例外 : 35\n\nストックリストからすべての [ 箱 ] を削除する処理で例外が発生しました！\n\nこのまま終了します！",
											selectTree.getShell()
										  );
		    selectTree.set_i_result(-1);
		    selectTree.close();
	  }
    }
}
