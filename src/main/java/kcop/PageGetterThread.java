package kcop;

import java.io.File;

import kcop.exception.BaseTagNonHrefValueException;
import kcop.exception.BaseTagParseException;
import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.SelectTree;
import kcop.util.DateGetter;
import kcop.util.FileOutputWriter;
import kcop.util.Replace;
import kcop.util.UriUtility;

/**
 * This is the class for the kcop&colon Page Getter thread.
 */
public class PageGetterThread extends Thread{
	
	/** The flag of running : true:running. false:stop running. */
	private volatile boolean _b_running = true;

	/**  The number of execution. */
	private int _i_execNo;

	/**  The path of the local cache. */
	private String _str_localCachePath;

	/**  The character string selected with the selection range character string. */
	private String _str_selectItem;

	/**  URL of the page. */
	private String _str_url;

	/**  URL of the page.(Including base tag) */
	private String _str_pageUrl;

	/**  The character string of the clipboard data. */
	private String _str_clipboardData;

	/**  The possible relative directory or no relative directory. */
	private boolean _b_possibleOrNoRelativeDir;
	
	/** The flag of stop running by user. */
	private boolean _b_interruptionFlg;

	/**  The instance of the select tree. */
	private SelectTree _obj_selectTree;

	/**  The instance of the resource getter. */
	private volatile ResourceGetter _obj_resourceGetter;

	/** The designated file name. (If connect file is available only.) */
	private String _str_designatedFileName;

	/**  The connect flag. */
	private boolean _b_connectFlg;
	
	/**  The absolute path of the connection file. */
	private String _str_connectFilePath;
	
	/**  The instance of the connect file. (If connect file is available only.)*/
	private volatile ConnectFile _obj_connectFile;

	/**
	 * Creates a new instance of the 'PageGetterThread' class.
	 *
	 * @param iExecNo the number of execution.
	 * @param strLocalCashePath the path of the local cache.
	 * @param strSelectItem the character string selected with a selection range character string.
	 * @param strUrl URL of the page.
	 * @param strPageUrl URL of the page.(Including base tag)
	 * @param strDesignatedFileName The designated file name.
	 * @param objWaitMessageBox SelectTree.
	 * @param bConnectFlg The connect flag.
	 * @param strConnectFilePath The absolute path of the connection file.
	 */
	public PageGetterThread(int iExecNo, String strLocalCashePath, String strSelectItem, String strUrl, String strPageUrl, String strDesignatedFileName, SelectTree objWaitMessageBox, boolean bConnectFlg, String strConnectFilePath){
		
		super();

		_i_execNo = iExecNo;
		_str_localCachePath = strLocalCashePath;
		_str_selectItem = strSelectItem;
		_str_url = strUrl;
		_str_pageUrl = strPageUrl;
		_str_designatedFileName = strDesignatedFileName;
		_obj_selectTree = objWaitMessageBox;
		_b_connectFlg = bConnectFlg;
		_str_connectFilePath = strConnectFilePath;
		// This form has no clipboard argument, so the data starts as an empty string.
		_str_clipboardData = "";
		_b_possibleOrNoRelativeDir = false;
		_obj_resourceGetter = null;
		
	}
	
	/**
	 * Creates a new instance of the 'PageGetterThread' class.
	 *      
	 * @param iExecNo the number of execution.
	 * @param strLocalCashePath the path of the local cache.
	 * @param strSelectItem the character string selected with a selection range character string.
	 * @param strUrl URL of the page.
	 * @param strPageUrl URL of the page.(Including base tag)
	 * @param strDesignatedFileName The designated file name.
	 * @param objWaitMessageBox SelectTree.
	 * @param bConnectFlg The connect flag.
	 * @param strConnectFilePath The absolute path of the connection file.
	 * @param strClipboardData The character string of the clipboard data.
	 */
	public PageGetterThread(int iExecNo, String strLocalCashePath, String strSelectItem, String strUrl, String strPageUrl, String strDesignatedFileName, SelectTree objWaitMessageBox, boolean bConnectFlg, String strConnectFilePath, String strClipboardData) {
		
		super();
		
		_i_execNo = iExecNo;
		_str_localCachePath = strLocalCashePath;
		_str_selectItem = strSelectItem;
		_str_url = strUrl;
		_str_pageUrl = strPageUrl;
		_str_designatedFileName = strDesignatedFileName;
		_obj_selectTree = objWaitMessageBox;
		_b_connectFlg = bConnectFlg;
		_str_connectFilePath = strConnectFilePath;
		_str_clipboardData = strClipboardData;
		_b_possibleOrNoRelativeDir = false;
		_obj_resourceGetter = null;
		
	}
	
	/**
	 * Runs the base tag check and returns the URL, which is the base tag's href when one was
	 * found.
	 */
	String accessCheckBaseTag(String strTargetFilePath) throws Exception{
		
		this.checkBaseTag(strTargetFilePath);

		return _str_url;
		
	}
	
	/**
	 * Stops running.
	 *
	 */
	public void stopRunning(){
		
		// The interruption flag is written before the volatile running flag. So once the loop in
		// run() sees the running flag cleared, this plain write is visible to it as well.
		_b_interruptionFlg = true;
		
		// Sets stop flag.
		_b_running = false;
		
		if(_obj_resourceGetter != null){
		
			// Stops running the ResourceGetter instance thread.
			_obj_resourceGetter.stopRunning();
			
		}

		if(_obj_connectFile != null){
			
			// Stops running the ConnectFile instance thread.
			_obj_connectFile.stopRunning();
			
		}
		
	}

	/**
	 * This runs the Page Getting Thread.
	 *
	 */
	public void run(){
		
		// The current step of the process, starting from 0.
		int runningCount = 0;
		
		// This is a class to copy the file.
		CopyFile copyFile = null;
		
		// This is a class to keep a date.
		DateGetter dateGetter = null;
		
		try{

			// One step runs per pass, chosen by runningCount. Clearing _b_running here or from
			// stopRunning ends the loop only after the current step returns.
			while(_b_running){
				
				// Copies an original file to a safety folder.
				if(runningCount == 0){
					
					// Execution number 1 builds CopyFile without clipboard data; other numbers
					// pass it along.
					if(_i_execNo == 1){
						
						// Instantiates CopyFile class.
						copyFile = new CopyFile(_i_execNo, _str_localCachePath, _str_selectItem, _str_designatedFileName);
						
					}else{
						
						// Instantiates CopyFile class.
						copyFile = new CopyFile(_i_execNo, _str_localCachePath, _str_selectItem, _str_designatedFileName, _str_clipboardData);
						
					}
					
					int iResExecCopyFile = copyFile.execCopyFile();
	
					// Every step maps its result the same way: above 0 records 1 (error), 0 moves
					// to the next step, and below 0 records -1. Both error values leave the loop
					// at once.
					if(iResExecCopyFile > 0){
						
						// Error
						_obj_selectTree.set_i_result(1);
						break;
						
					}else if(iResExecCopyFile >= 0){
						
						// Goes to the next step.
						runningCount++;
						
					}else{
						
						// Error
						_obj_selectTree.set_i_result(-1);
						break;
						
					}

				// Checks a base tag.
				}else if(runningCount == 1){
					
					
					// The base tag check may replace _str_url with the href of the page's base
					// tag, so it has to run before ResourceGetter is built from that URL.
					this.checkBaseTag(copyFile.get_str_copyPlaceFilePath());
					
					// _obj_resourceGetter is still unassigned here, so stopRunning cannot reach it
					// yet. Checking the flag again keeps a stop request made during the base tag
					// check from starting ResourceGetter.
					if(!_b_running){
						break;
					}
					
					// Instantiates ResourceGetter.
					_obj_resourceGetter = new ResourceGetter(_str_url, copyFile.get_str_copyPlaceFilePath());

					// A stop request made between the check above and the assignment did not reach
					// ResourceGetter, so the flag is checked once more.
					if(!_b_running){
						break;
					}

					int iResGetResource = _obj_resourceGetter.getResource();
	
					if(iResGetResource > 0){
						
						// Error occurrence
						_obj_selectTree.set_i_result(1);
						break;
						
					}else if(iResGetResource >= 0){
						
						// The relative directory flag is taken only after a successful getResource
						// and is handed to CopyFileEditor in step 3.
						_b_possibleOrNoRelativeDir = _obj_resourceGetter.is_b_possibleOrNoRelativeDir();
						
						// Goes to the next step.
						runningCount++;
						
					}else{
						
						// Error occurrence
						_obj_selectTree.set_i_result(-1);
						break;
						
					}
					
				// setting of DateGetter
				}else if(runningCount == 2){
					
					if(PreferencesManager.isB_fileEndCopyData()){
						
						// Instantiates DateGetter.
						dateGetter = new DateGetter();
						
					}

					runningCount++;
					
				// Edits the file.
				}else if(runningCount == 3){
					
					// Instantiates CopyFileEditor.
					CopyFileEditor copyFileEditor;
					if(PreferencesManager.isB_fileEndCopyData()){
						// Step 2 created dateGetter under this same preference, so the date fields
						// are read only in this branch.
						copyFileEditor = new CopyFileEditor(copyFile.get_str_copyPlaceFilePath(), _str_url, _str_pageUrl, _b_possibleOrNoRelativeDir, dateGetter.get_i_year(), dateGetter.get_i_month(), dateGetter.get_i_day(), dateGetter.get_i_hour(), dateGetter.get_i_minute());
					}else{
						copyFileEditor = new CopyFileEditor(copyFile.get_str_copyPlaceFilePath(), _str_url, _str_pageUrl, _b_possibleOrNoRelativeDir);
					}
					
					int iResEdit = copyFileEditor.edit();

					if(iResEdit > 0){
						
						// Error
						_obj_selectTree.set_i_result(1);
						break;
						
					}else if(iResEdit >= 0){
						
						if(copyFileEditor.is_b_replaceSpacerGifFlg()){

							// Instantiates Replace class.
							Replace kcopReplace = new Replace("(?<=[^\\\\]+\\.)(html|htm)$");
							// Swaps the html or htm extension of the copy path for "files" to name
							// its resource folder. For example, "C:\box\page.html" gives
							// "C:\box\page.files".
							String strRelativeDirPath = kcopReplace.execReplaceFirst(copyFile.get_str_copyPlaceFilePath(), "files");
							
							// This is a class to write a file.
							FileOutputWriter kcopFileOutputWriter = new FileOutputWriter();
							// The spacer image is taken from the images folder under the current
							// working directory.
							kcopFileOutputWriter.copyByteStream(new File("./images/spacer_kcop.gif").getAbsolutePath(), strRelativeDirPath + File.separator + "spacer_kcop.gif");
							
						}
						
						// Without a connect file, editing is the last step and the loop ends here
						// with no result set.
						if(!_b_connectFlg){
							
							// Completes.
							_b_running = false;
							
						}else{
							
							// Goes to the next step.
							runningCount++;
							
						}
						
					}else{
						
						// Error
						_obj_selectTree.set_i_result(-1);
						break;
						
					}

				// Files are connected. (Option)
				}else if(runningCount == 4 && _b_connectFlg){
					
					// Instantiates ConnectFile.
					_obj_connectFile = new ConnectFile(copyFile.get_str_copyPlaceFilePath(), _str_connectFilePath, Constants.BACKUP_DIR);

					// A stop request made before the assignment did not reach ConnectFile.
					if(!_b_running){
						break;
					}

					int iResConnect = _obj_connectFile.connect();
					
					if(iResConnect > 0){
						
						// Error
						_obj_selectTree.set_i_result(1);
						break;
						
					}else if(iResConnect >= 0){
						
						// Completes.
						_b_running = false;
						
					}else{
						
						// Error
						_obj_selectTree.set_i_result(-1);
						break;
						
					}

				}else{
					
					// Completes.
					_b_running = false;

				}

			}
			

			// A stop request ends the loop without setting a result. An interrupted run that
			// recorded neither 1 nor -1 is therefore reported as -1, the value Processor treats as
			// stopped by the user.
			if(_b_interruptionFlg && _obj_selectTree.is_i_result() != 1 && _obj_selectTree.is_i_result() != -1){
				_obj_selectTree.set_i_result(-1);
			}
			
			
		}catch (Exception e) {
			
			// This is an exception occurrence message.
			MessageKeeper.setErrorMessage("例外 : 10\n\n取り込み用スレッドで例外が発生しました！\n\nこのまま終了します！", MessageStyle.STR_OK_ERROR);
			
			// Constructs a ExceptionController object.
			ExceptionController exController = new ExceptionController("Exception Log");
			// Any exception from a step is logged and ends the thread with result 1.
			exController.exceptionControll(e);

			// Error
			_obj_selectTree.set_i_result(1);
			
		}finally{

			// This is a worker thread, so the wait dialog is closed and disposed through asyncExec
			// on its display thread. Being in finally, this runs after success, error or stop
			// alike.
			if(SelectTree.getObj_waitMessageDlg().getShell() != null && !SelectTree.getObj_waitMessageDlg().getShell().isDisposed()){
				
				SelectTree.getDisplay_waitDlg().asyncExec(new Runnable() {
					
					public void run() {

						// Closes a dialog.
						SelectTree.getObj_waitMessageDlg().buttonNoPressedClose();
						
					}
					
				});
				
			}
			
			if(SelectTree.getShell_waitDlg() != null && !SelectTree.getShell_waitDlg().isDisposed()){

				SelectTree.getDisplay_waitDlg().asyncExec(new Runnable() {
					
					public void run() {
						
						// A method call for disposal of a dialog.
						SelectTree.getShell_waitDlg().dispose();
						
					}
					
				});
								
			}
			
		}
		
	}

	/**
	 * This checks a base tag in the file.
	 *
	 */
	private void checkBaseTag(String strCopyPlaceFilePath) throws Exception {
		
		// Gets the base URL from the base tag of the file.
		String strBaseUrl = UriUtility.checkBaseTag(strCopyPlaceFilePath);

		// On null, _str_url is kept as given.
		if(strBaseUrl != null){

			// The two marker strings only log an exception; _str_url is kept and the run goes on.
			if(strBaseUrl.equals("_non_href_value_")){

				// Constructs BaseTagNonHrefValueException.
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(new BaseTagNonHrefValueException(_str_pageUrl));

			}else if(strBaseUrl.equals("_exception_")){

				// Constructs BaseTagParseException.
				ExceptionController exController = new ExceptionController("Exception Log");
				exController.exceptionControll(new BaseTagParseException(_str_pageUrl));

			}else{

				// Setting of the base URL.
				_str_url = strBaseUrl;

			}

		}

	}
	
}
