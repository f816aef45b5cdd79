/*
 * Lets the user pick a file in the file viewer table and makes it the target that the next
 * temporary import is joined to. When the file is accepted, the path is stored in Processor's
 * static field and in SelectTree, and then GetAction.getTarget is called with the working
 * directory. The action also listens for focus and selection changes and turns itself on only
 * while the first selected element passes the FileViewerFilter. buildType 0 (BUILD_MENU_ACTION)
 * marks the menu copy, which has a tooltip and reacts to focus; any other value is the
 * context-menu copy.
 */
package kcop.gui.action;

import kcop.Constants;
import kcop.MessageKeeper;
import kcop.Processor;
import kcop.exception.ExceptionController;
import kcop.gui.FileViewerFilter;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * 選択したファイルに連結して取り込む<br>
 * ConnectGetActionクラス<br>
 * Javaクラス
 */
public class ConnectGetAction extends Action implements FocusListener, ISelectionChangedListener
{
    /** menuで実行する選択したファイルに連結して取り込むアクションを表すコンポーネント ID */
    public static final int BUILD_MENU_ACTION           = 0;
    /** contextMenuで実行する選択したファイルに連結して取り込むアクションを表すコンポーネント ID */
    public static final int BUILD_CONTEXTMENU_ACTION    = 1;;
    
    /** 一時取り込み先表示ツリーが存在するクラス SelectTreeを保持 */
    private SelectTree selectTree;
    /** getオブジェクトの取得用フィールド */
    private GetAction getAction;
    /** ファイルビューアの表示フィルタフィールド */
    private FileViewerFilter fileViewerFilter;
    /** 構築種別（menu用かcontextMenu用か） */
    private int buildType;
    
     /**
     * ConnectGet Constructor
     * @param selectTree SelectTree
     * @param buildType int
     */
    public ConnectGetAction(SelectTree selectTree, GetAction getAction, int buildType)
    {
        this.selectTree = selectTree;
        this.getAction = getAction;
        this.buildType = buildType;  
        
        // One filter instance both decides whether run() accepts the selection and whether
        // filteredSetEnabled enables the action, so the two always agree.
        fileViewerFilter = new FileViewerFilter(
            									true, 
												null
            								   );
		
        // The literal 0 equals BUILD_MENU_ACTION, and every other buildType is treated as the
        // context-menu build, which gets no tooltip.
        if(buildType == 0)
        {
	        // JFace Action reads the text after '@' as the accelerator, so Ctrl+C is shown and
	        // bound, and '&' marks C as the mnemonic.
	        this.setText("選択した [ ファイル ] に連結して取り込む(&C)@Ctrl+C");
			this.setToolTipText("選択した [ ファイル ] に連結して取り込む");
			this.setImageDescriptor(ImageDescriptor.createFromFile(ConnectGetAction.class, "file_jump_b.ico"));
        }
        else
        {
			this.setText("この [ ファイル ] に連結して取り込む(&C)@Ctrl+C");
			this.setImageDescriptor(ImageDescriptor.createFromFile(ConnectGetAction.class, "file_jump_b.ico"));
        }
    }
    
    /** 
     * Actionのイベントリスナーとしてアクションを実行する処理<br>
     * (選択したファイルに連結して取り込む処理を実行する)
     */
    public void run()
    {
        try
        {
        	IStructuredSelection selection	= null;
            String	selectionString			= null;
			Object	selectObj				= null;;
            
			// run() only acts while the file viewer table itself has focus; from anywhere else it
			// shows the "not selected" notice instead of using a stale selection.
			if(selectTree.get_obj_tableViewerFileViewer().getTable().isFocusControl())
            {
				selection	= (IStructuredSelection)selectTree.get_obj_tableViewerFileViewer().getSelection();
		
				if(!(selection == null) && !selection.isEmpty())
				{
					selectObj = selection.getFirstElement();
			
					if(selectObj != null)
					{
						// The filter is called with a null viewer and null parent, the same way
						// filteredSetEnabled calls it. If the element is rejected, nothing happens
						// and no message is shown.
						if(fileViewerFilter.select(	null,
												   	null,
												   	selectObj
												  )
						  )
					    {
							// The element's toString() is used as the file path passed on to every
							// later step.
							selectionString	= selectObj.toString();
						    // 静的フィールド strConnectFilePathに選択したファイルパスを保持させる
						    Processor.setStr_connectFilePath(selectionString);
						    selectTree.set_b_connectFlg(true);
						    selectTree.set_str_connectFilePath(selectionString);
						    // 選択したファイルの一時取り込み処理呼び出し
						    getAction.getTarget(Constants.WORKING_DIR, selectionString);
						}							
					}
					else
					{
						// This branch is reached when the selection is non-empty but its first
						// element is null.
						OthersMessage oms = new OthersMessage(
    					    								selectTree.getShell(),
    					    								"連結先のファイルの取得に失敗しました！\n\n再度ファイルビューでファイルを選択して実行してください！",
    					    								MessageStyle.I_OK_INFORMATION
    					    							 	 );
						oms.messageSelect_void();
					}	
				}
				else
				{
					// This branch is reached for a null or empty selection.
					OthersMessage oms = new OthersMessage(
						    								selectTree.getShell(),
						    								"連結先のファイルの取得に失敗しました！\n\n再度ファイルビューでファイルを選択して実行してください！",
						    								MessageStyle.I_OK_INFORMATION
						    							 );
					oms.messageSelect_void();
				}
            }
			else
			{	
				OthersMessage oms = new OthersMessage(
														selectTree.getShell(),
														"連結先のファイルが選択されていません！\n\nファイルビューでファイルを選択してから実行してください！",
														MessageStyle.I_OK_INFORMATION
													 );
				oms.messageSelect_void();
			}
        }
        catch(Exception e)
       	{
        	// On failure the exec flag is cleared first. With a live shell the error is shown in a
        	// dialog, the result is set to -1 and the window is closed. With the shell gone, the
        	// message is left in MessageKeeper, only logged, and the result is set to 1.
        	selectTree.set_b_execFlg(false);
	       	ExceptionController exController = new ExceptionController("Exception Log");
           
	       	if(selectTree.getShell() != null && !selectTree.getShell().isDisposed())
	    	{
	       		exController.exceptionControll(
												   e,
												   "例外 : 43\n\n連結取り込み用の一時取り込み先を取得する処理で例外が発生しました！\n\nこのまま終了します！",
												   selectTree.getShell()
											  );
	       		selectTree.set_i_result(-1);
	       		selectTree.close();
	    	}
	    	else
	    	{
	    		MessageKeeper.setErrorMessage("例外 : 43\n\n連結取り込み用の一時取り込み先を取得する処理で例外が発生しました！\n\nこのまま終了します！",MessageStyle.STR_OK_ERROR);
            
            	exController.exceptionControll(e);
	    		selectTree.set_i_result(1);
	    	}
       	}
    }
    
    /**
     * 取り込みの実行処理<br>
     * (指定したファイルパスに連結して取り込む処理を実行する)
     */
    public void connectTarget(String strConnectFilePath) throws Exception
    {
    	// Does the same as run()'s accepted path but skips the focus and filter checks. A null or
    	// zero-length path shows a notice, and exceptions from getTarget go to the caller instead
    	// of being caught here.
    	if(strConnectFilePath != null && strConnectFilePath.length() > 0)
        {
		    // 静的フィールド strConnectFilePathに選択したファイルパスを保持させる
		    Processor.setStr_connectFilePath(strConnectFilePath);
		    selectTree.set_b_connectFlg(true);
		    selectTree.set_str_connectFilePath(strConnectFilePath);
		    // 選択したファイルの一時取り込み処理呼び出し
		    getAction.getTarget(Constants.WORKING_DIR, strConnectFilePath);
        }
        else
        {
			OthersMessage oms =  new OthersMessage(
														selectTree.getShell(),
														"連結先のファイルパスの取得に失敗しました！\n\n再実行してください！\n\n再実行してもこのメッセージが表示される場合は、\n恐れ入りますが、作者まで連絡して下さい！",
														MessageStyle.I_OK_INFORMATION
												  );
			oms.messageSelect_void();
        }
    }
    
    /**
     * ActionのenabledをFalseにする処理
     */
    public void setEnabledFalse()
    {
    	// For the menu build, the disabled state adds a tooltip line saying why the action is
    	// unavailable; setEnabledTrue puts the short tooltip back.
    	if(buildType == 0)
        {
	        this.setText("選択した [ ファイル ] に連結して取り込む(&C)@Ctrl+C");
	        this.setToolTipText("選択した [ ファイル ] に連結して取り込む\n （[ ファイル ] に連結して取り込むにはファイルビューで [ HTMLファイル ] が選択されている必要があります）");
        }
        else
        {
	        this.setText("この [ ファイル ] に連結して取り込む(&C)@Ctrl+C");
		}
        this.setEnabled(false);
    }
     
    private void setEnabledTrue()
    {
    	if(buildType == 0)
        {
	        this.setText("選択した [ ファイル ] に連結して取り込む(&C)@Ctrl+C");
	        this.setToolTipText("選択した [ ファイル ] に連結して取り込む");
		}
        else
        {
	        this.setText("この [ ファイル ] に連結して取り込む(&C)@Ctrl+C");
		}
        this.setEnabled(true);
    }
    
    /**
     * Enables the action only when the first selected element is non-null and passes the filter;
     * an empty selection or a rejected element disables it.
     */
    private void filteredSetEnabled(IStructuredSelection selection)
    {
    	if(!selection.isEmpty())
		{
			Object object = selection.getFirstElement();
			if(object != null)
			{
				if(fileViewerFilter.select(
										   null,
								  		   null,
								  		   object
								  		  )
						 ) setEnabledTrue();
				else setEnabledFalse();
			}
			else setEnabledFalse();
		}
		else setEnabledFalse();
    }
    
     /**
     * FocusListenerインターフェースのメソッド<br>
     * (widgetがフォーカスを取得した時に発生するイベントを取得して処理を実行する)
     */
	public void focusGained(FocusEvent e)
	{
		// Only the menu build re-checks on focus gain, reading the table's current selection,
		// because focusLost disabled it when focus left.
		if(buildType == 0)
        {
			IStructuredSelection selection = (IStructuredSelection) selectTree.get_obj_tableViewerFileViewer().getSelection();
			filteredSetEnabled(selection);
        }
    }
    
	/**
     * FocusListenerインターフェースのメソッド<br>
     * (widgetのフォーカスがなくなった時に発生するイベントを取得して処理を実行する)
     */
    public void focusLost(FocusEvent e)
    {
    	if(buildType == 0) setEnabledFalse();
    }
	
    /**
     * ISelectionChangedListenerインターフェースのメソッド<br>
     * (選択が変更された時に発生するイベントを取得して処理を実行する)
     */
	public void selectionChanged(SelectionChangedEvent event) 
	{
		// Selection changes apply to both builds, so the context-menu copy follows the selection
		// even though it ignores focus events.
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		filteredSetEnabled(selection);
	}
}
