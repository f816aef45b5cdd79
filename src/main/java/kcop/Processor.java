package kcop;

import java.io.File;

import kcop.exception.ExceptionController;
import kcop.gui.MessageStyle;
import kcop.gui.SelectTree;
import kcop.gui.StandAloneDlg;
import kcop.util.ClipboardUtility;
import kcop.util.DirectoryMaker;
import kcop.util.KcopUtility;
import kcop.util.Replace;
import kcop.util.StringUtility;

import org.eclipse.swt.widgets.Display;

/**
 * This class has control processing as a whole.
 */
public class Processor{

	/** The copy place of the page. */
	private static String str_copyPlaceFilePath = null;
	
	/**  The absolute path of the connection file. */
	private static String str_connectFilePath;
	
	/**  mainParam's execution number. */
	private int _i_mainParamExecNo = 0;

	/**  mainParam's URL. */
	private String _str_mainParamUrl = null;

	/** mainParam's local cache path. */
	private String _str_mainParamLocalCachePath = null;

	/** URL including base tag. */
	private String _str_pageUrl = null;

	/**  A PreferencesManager object to control of the preference of the tree selection dialog. */
	private PreferencesManager _kcop_prefManager;
	
	/**
	 * Creates a new instance of the 'Processor' class.
	 */
	public Processor() {
		
		super();
		
	}
	
	void accessEndProcess() throws Exception{

		this.endProcess();
		
	}
	
	boolean accessSetParamToField(String[] args) throws Exception{
		
		return this.setParamToField(args);
		
	}
	
	/**
	 * The URL must be set first, because preProcessOfParamExecNoThree compares the clipboard
	 * against it.
	 */
	boolean accessPreProcessOfParamExecNoThree(String strClipboardData, String strMainParamUrl) throws Exception{
		
		_str_mainParamUrl = strMainParamUrl;
	
		return this.preProcessOfParamExecNoThree(strClipboardData);
		
	}

	/**
	 * This method sets the character string of the copy file absolute path.
	 *
	 * @param strCopyPlaceFilePath The character string of the copy file absolute path.
	 */
	static void setStr_copyPlaceFilePath(String strCopyPlaceFilePath) {
		
		// Static, so the copy path is shared by all Processor instances and is what endProcess
		// deletes.
		Processor.str_copyPlaceFilePath = strCopyPlaceFilePath;
		
	}
	
	/**
	 * This method returns the character string of the copy file absolute path.
	 *
	 * @return The character string of the copy file absolute path.
	 */
	static String getStr_copyPlaceFilePath(){
		
		return Processor.str_copyPlaceFilePath;
		
	}
	
	/**
	 * This is a method to set the character string of the connect file absolute path.
	 *
	 * @param strConnectFilePath The character string of the connect file absolute path.
	 */
	public static void setStr_connectFilePath(String strConnectFilePath) {
		
		Processor.str_connectFilePath = strConnectFilePath;
		
	}

	int get_i_mainParamExecNo() throws Exception{
		
		return _i_mainParamExecNo;
		
	}
	
	String get_str_mainParamUrl() throws Exception{

		return _str_mainParamUrl;
		
	}
	
	String get_str_mainParamLocalCachePath() throws Exception{
		
		return _str_mainParamLocalCachePath;
		
	}

	/**
	 * This method returns the character string of URL including base tag.
	 *
	 * @return pageUrl The character string of URL including base tag.
	 */
	public String get_str_pageUrl(){
		
		return _str_pageUrl;
		
	}
	
	
	/**
	 * Setting of each value in controller.
	 * 
	 * @param args The array of the main parameter.
	 * @return True : Succeed in preparation. / False : Fail to make preparation.
	 */
	private boolean setParamToField(String[] args) throws Exception{

		// Exactly three arguments are required: execution number "1", "2" or "3", a non-empty URL
		// and a non-empty local cache path. parseInt cannot fail, since only those three strings
		// pass, and the page URL starts equal to the URL argument.
		if(args != null && args.length == 3){
			
			if(args[0] != null && (args[0].equals("1") || args[0].equals("2") || args[0].equals("3"))){

				_i_mainParamExecNo = Integer.parseInt(args[0]);

				if(args[1] != null && !args[1].equals("")){

					_str_mainParamUrl = args[1];
					_str_pageUrl = args[1];

					if(args[2] != null && !args[2].equals("")){

						_str_mainParamLocalCachePath = args[2];
						
						if((_i_mainParamExecNo == 1 || _i_mainParamExecNo == 2 || _i_mainParamExecNo == 3) && _str_mainParamUrl != null && _str_pageUrl != null && _str_mainParamLocalCachePath != null){

							return true;
							
						}
						
					}
					
				}
				
			}
			
		}
		
		return false;
		
	}
	
	/**
	 * Executes to open the selection dialog.
	 *
	 * @param selectTree The selection dialog.
	 * @return The result of the selection dialog.
	 */
	private int openSelectTree(SelectTree selectTree) throws Exception{
	
		// Opens the selection dialog.
		int iResult = selectTree.openSelectTree();
		
		return iResult;
		
	}
	
	/**
	 * Dose the individual process of KamiCombiOp.
	 *
	 * @param args The array of the main parameter.
	 * @return 2 : The short cut has done. (Half completed.) / 1 : The exception has happened. / 0 : The exception has not happened.
	 */
	public int process(String[] args){
		
		// The result; 1 until the process succeeds.
		int iRet = 1;

		// Initializes SelectTree.
		SelectTree selectTree = null;
		
		// A resident process runs Processor again in the same JVM: the copy path of an earlier
		// run must not be deleted by this run's endProcess.
		Processor.setStr_copyPlaceFilePath(null);
		
		try{

			if(this.setParamToField(args)){

				// The character string of the clipboard.
				String strClipboardData = "";
				
				if(_i_mainParamExecNo == 2 || _i_mainParamExecNo == 3){

					// The class to control the clipboard.
					ClipboardUtility clipboardUtility = new ClipboardUtility();
					
					// A current, live Display means this is its UI thread, so the clipboard is
					// read through it. Otherwise the overload without a display is used.
					if(Display.getCurrent() != null && !Display.getCurrent().isDisposed()){
						
						strClipboardData = clipboardUtility.getClipboardStringData(Display.getCurrent());
						
					}else{
						
						strClipboardData = clipboardUtility.getClipboardStringData();
						
					}
					
				}
				
				// The local cache file named by the third argument must exist before anything else
				// is set up.
				if(new File(args[2]).exists()){
				
					// The instance to get a registry.
					RegistryGetter registryGetterTrayPth = new RegistryGetter("Software\\Nag\\Kami\\Tray", "Path");
					
					// Gets a list of 箱.
					String[] aKamiBox = registryGetterTrayPth.getRegistryData_tray_REG_SZ();
					
					// A missing or empty box list stops the run, because PreferencesManager is
					// built from it.
					if(aKamiBox != null && aKamiBox.length > 0){

						// Initializes PreferencesManager class.
						_kcop_prefManager = new PreferencesManager(aKamiBox);
						_kcop_prefManager.load();
						
						// Execution number 3 is resolved here: preProcessOfParamExecNoThree turns
						// it into 1 or 2, or returns false. It is called only when the number is
						// still 3, since the earlier tests short-circuit.
						if(_i_mainParamExecNo == 1 || (_i_mainParamExecNo == 2 && strClipboardData != null) || (_i_mainParamExecNo == 3 && this.preProcessOfParamExecNoThree(strClipboardData))){
							
							// Makes the working directory.
							DirectoryMaker kcopDirectoryMaker = new DirectoryMaker(Constants.WORKING_DIR);
							
							// The result of making the working directory.
							boolean bResMakeWorkDir = false;
							
							// Up to five attempts are made to create the working directory.
							for(int i = 0; i < 5; i++){
							
								// Makes a directory.
								bResMakeWorkDir = kcopDirectoryMaker.makeDir();

								if(bResMakeWorkDir){

									// finishes
									break;
									
								}
								
							}

							if(bResMakeWorkDir){

								if(_i_mainParamExecNo == 1){

									// Initializes the selection tree dialog.
									selectTree = new SelectTree(aKamiBox, _kcop_prefManager, _i_mainParamExecNo, _str_mainParamLocalCachePath, _str_mainParamUrl, _str_pageUrl);
									
								}else{
									
									// Initializes the selection tree dialog.
									selectTree = new SelectTree(aKamiBox, _kcop_prefManager, _i_mainParamExecNo, _str_mainParamLocalCachePath, _str_mainParamUrl, _str_pageUrl, strClipboardData);
									
								}
								
								// Opens the wait message box.
								int iResOpenWaitMessageBox = this.openSelectTree(selectTree);
								
								// Error occurred.
								if(iResOpenWaitMessageBox == 1){
	
									// The array of an error message.
									String[] arrMessage;
									
									// The kept message holds the text at index 0 and the dialog
									// type, as a numeric string, at index 1.
									if((arrMessage = MessageKeeper.getErrorMessage()) != null && arrMessage.length != 0){

										StandAloneDlg.openStandAloneDlg(StringUtility.stringToInt(arrMessage[1]), arrMessage[0]);
																		
									// No error message has been kept.
									}else{
									
										StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "取り込みに失敗しました！\nこのまま終了します！");
										
									}
									
									this.endProcess();
									
									return iRet;
										
								// Stopped by user.
								}else if(iResOpenWaitMessageBox == -1){

									this.endProcess();
									
									return iRet;
									
								}else if(iResOpenWaitMessageBox == 2){

									// Result 2 returns without endProcess, so the working folder
									// and the copied page stay in place, unlike results 1 and -1.
									iRet = 2;
									
									return iRet;
									
								}
								
								// Succeeded.
								iRet = 0;
								
								if(selectTree.is_b_connectFlg()){
									
									if(selectTree.is_b_execFlg()){
										
										// The parent folder is stored as the default box path and
										// the full path as the last-used file, for the next run.
										String defaultSelectingBoxPath = new File(Processor.str_connectFilePath).getParent();
										
										// Saves the default selecting box path to preferences store.
										_kcop_prefManager.save_defaultSelectingBoxPath(defaultSelectingBoxPath);
										
										// Saves the last time file path to preferences store.
										_kcop_prefManager.save_connectLastTimeFilePath(Processor.str_connectFilePath);
										
									}

									// In connect mode the copied page and its files folder are
									// deleted afterwards. Without a connect file, endProcess is
									// not run and they are kept.
									this.endProcess();
									
								}else{

									if(selectTree.is_b_execFlg()){
										
										String defaultSelectingBoxPath = new File(Processor.str_copyPlaceFilePath).getParent();
										
										// Saves the default selecting box path to preferences store.
										_kcop_prefManager.save_defaultSelectingBoxPath(defaultSelectingBoxPath);
										
										// Saves the last time file path to preferences store.
										_kcop_prefManager.save_connectLastTimeFilePath(Processor.str_copyPlaceFilePath);
									
									}
										
								}
								
								// The array of the message.
								String[] arrMessage;
								
								if((arrMessage = MessageKeeper.getMessage()) != null && arrMessage.length != 0){

									StandAloneDlg.openStandAloneDlg(StringUtility.stringToInt(arrMessage[1]), arrMessage[0]);
									
								}

							}else{

								StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "[ 作業フォルダ ] の生成に失敗しました！\n" +
										"このまま終了します！\n" +
										"\n" +
										"何度か実行しても、このエラーが出て、[ 作業フォルダ ] が生成できない場合には、\n" +
										"[ KamiCombiOP ] をインストールしたフォルダ内に直接 [ 作業フォルダ ] を作成して下さい！\n" +
										"\n" +
										"[ KamiCombiOP.exe ] があるフォルダに、[ kcopwork ] という名前のフォルダを作成して下さい！\n" +
										"詳細は、ヘルプを参照して下さい！");

							}

						// The execution number is 2.
						}else if(_i_mainParamExecNo == 2){
							
							StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "選択範囲文字列の取得に失敗しました！\n" +
									"このまま終了します！");

						// The execution number is 3.
						}else{

							StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "選択範囲文字列の取得に失敗しました！\n" +
									"文字列を選択してから実行してください！\n" +
									"\n" +
									"このまま終了します！");
							
						}
						
					}else{

						StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "[ 箱 ] のリストの取得に失敗しました！\n" +
								"このまま終了します！\n" +
								"\n" +
								"このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！");

					}
					
				}else{

					StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "キャッシュファイルのパスの取得に失敗しました！\n" +
							"このまま終了します！");
					
				}

			}else{

				StandAloneDlg.openStandAloneDlg(MessageStyle.I_OK_ERROR, "パラメータの取得に失敗しました！\n" +
						"このまま終了します！");
				
			}
			
		}catch(Exception e){
			
			// Constructs an ExceptionController object.
			ExceptionController exController = new ExceptionController("Exception Log");
			exController.exceptionControll(e, "例外 : 00\n" +
					"\n" +
					"メインループで例外が発生しました！\n" +
					"\n" +
					"このまま終了します！");
			
			// Cleanup gets its own try, so a second failure is logged separately and process still
			// returns 1.
			try{

				this.endProcess();

			}catch(Exception exep){
				
				// Constructs an ExceptionController object.
				ExceptionController exControllerCatchBlock = new ExceptionController("Exception Log");
				exControllerCatchBlock.exceptionControll(exep, "例外 : 09\n" +
						"\n" +
						"例外時終了処理で更に例外が発生しました！\n" +
						"\n" +
						"このまま終了します！\n" +
						"\n" +
						"取り込み先フォルダに、取り込み途中のファイルが残ってしまっている可能性があります！");
				
			}
			
		}

		return iRet;
		
	}
	
	/**
	 * If the clipboard data differs from the main parameter's URL, switches the execution number to 2.
	 * Otherwise switches it to 1 when the shortcut key action is enabled.
	 *
	 * @param strClipboardData The character string of the copy buffer data.
	 * @return True: Executes. / False: Does not execute.
	 */
	private boolean preProcessOfParamExecNoThree(String strClipboardData) throws Exception {
		
		// Clipboard text that differs from the URL counts as a selection and gives 2. A null
		// clipboard or one equal to the URL falls back to 1 only when the shortcut key action is
		// enabled.
		if(strClipboardData != null && !strClipboardData.equals(_str_mainParamUrl)){

			_i_mainParamExecNo = 2;
			
		}else{
			
			if(PreferencesManager.isB_shortcutKeyAction()){

				_i_mainParamExecNo = 1;
				
			}else{

				return false;
				
			}
			
		}

		return true;
		
	}

	/**
	 * This is the final process.
	 *
	 */
	private void endProcess() throws Exception {

		// Deletes the temporary files in the working folder.
		KcopUtility.emptyInsideOfTheFolder(Constants.WORKING_DIR);

		// Only the working folder is emptied until a copy path has been set through
		// setStr_copyPlaceFilePath.
		if(Processor.str_copyPlaceFilePath != null){
			
			// Instantiates Replace class.
			Replace replace = new Replace("(?<=[^\\\\]+\\.)(html|htm)$");
			
			// Gets the path of the files folder of the copy file.
			String strRelativeDirPath = replace.execReplaceFirst(Processor.str_copyPlaceFilePath, "files");

			// Deletes all files in the files folder.
			KcopUtility.emptyInsideOfTheFolder(strRelativeDirPath);
			
			// Determines whether files file exists or not.
			File fileRelativeDir = new File(strRelativeDirPath);
			
			// File.delete removes a directory only when it is empty, which is why its contents are
			// emptied first.
			if(fileRelativeDir.exists()){

				// Deletes the files folder.
				fileRelativeDir.delete();


			}
			
			// Determines whether htm file exists or not.
			File fileCopyPlaceFile = new File(str_copyPlaceFilePath);
			
			if(fileCopyPlaceFile.exists()){

				// Deletes the copy file.
				fileCopyPlaceFile.delete();

			}
			
		}

	}
	
}
