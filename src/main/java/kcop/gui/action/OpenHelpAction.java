/*
 * Opens the compiled help file in Constants.CURRENT_DIR with the program the platform associates
 * with it. run reports through the SelectTree shell, while openHelp takes any shell and so also
 * works on an instance made with the no-argument constructor. Both paths check that the file
 * exists first and show an error message if it does not. Any exception goes to ExceptionController
 * with the same message text in both.
 */
package kcop.gui.action;

import java.io.File;

import kcop.Constants;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.OthersMessage;
import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class OpenHelpAction extends Action {
	
	//SelectTree
	private SelectTree _obj_selectTree = null;
	
	/**
	 * Sets no text, icon or SelectTree; openHelp takes its shell as an argument and does not read
	 * the field.
	 */
	public OpenHelpAction(){}
	
	//コンストラクタ
	public OpenHelpAction(SelectTree selectTree){
		_obj_selectTree = selectTree;
		setText("ヘルプ(&H)@F1");
		setImageDescriptor(ImageDescriptor.createFromFile(OpenHelpAction.class, "help_b.ico"));
	}
	
	//ヘルプファイルの表示
	public void run(){
		try{
			File fileHelp = new File(Constants.CURRENT_DIR + File.separator + "KamiCombiOP.chm");
			// The existence check gives a clear message for a missing file instead of relying on
			// Program.launch.
			if (fileHelp.exists()){
				Program.launch(fileHelp.getAbsolutePath());
			}else{
				OthersMessage oms = 
					new OthersMessage(_obj_selectTree.getShell(), 
							"ヘルプファイルが見つかりませんでした！\n\n[ KamiCombiOP.chm ] を [ KamiCombiOP.exe ] と同じフォルダに入れて下さい！", 
							MessageStyle.I_OK_ERROR);
				oms.messageSelect_void();
			}
			
		}catch(Exception e){
			// The message asks the user to confirm the help file sits beside the executable and
			// opens on its own.
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e, 
					"例外 : 40\n\nヘルプの起動で例外が発生しました！\n\n[ KamiCombiOP.chm ] が [ KamiCombiOP.exe ] と同じフォルダにあるか、\n破損していないか（ダブルクリックで開けるか）、等を確認して下さい！\n" + 
					"それでも起動できない場合は、作者まで連絡して下さい！", _obj_selectTree.getShell());
		}
	}
	
	//ヘルプの起動（直接）
	public void openHelp(Shell shell){
		
		try{
			// Same steps as run, but messages go to the given shell.
			File fileHelp = new File(Constants.CURRENT_DIR + File.separator + "KamiCombiOP.chm");
			if (fileHelp.exists()){
				Program.launch(fileHelp.getAbsolutePath());
			}else{
				OthersMessage oms = 
							new OthersMessage(shell, "ヘルプファイルが見つかりませんでした！\n\n[ KamiCombiOP.chm ] を [ KamiCombiOP.exe ] と同じフォルダに入れて下さい！", MessageStyle.I_OK_ERROR);
				oms.messageSelect_void();
			}
			
		}catch(Exception e){
			
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e, 
					"例外 : 40\n\nヘルプの起動で例外が発生しました！\n\n[ KamiCombiOP.chm ] が [ KamiCombiOP.exe ] と同じフォルダにあるか、\n破損していないか（ダブルクリックで開けるか）、等を確認して下さい！\n" + 
					"それでも起動できない場合は、作者まで連絡して下さい！", shell);
			
		}
	}

}
