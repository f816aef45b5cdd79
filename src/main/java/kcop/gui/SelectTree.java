/*
 * The main window shows the box tree on the left and, on the right, a stock list and a file view
 * of the selected folder. The constructor builds every action and the menu bar, toolbar and status
 * line, and createContents then builds the viewers and ties the actions to them through focus and
 * selection listeners. The actions report the user's choice back through the setters.
 * openSelectTree blocks until the window closes, and only if _b_execFlg was set does it start a
 * PageGetterThread. While that thread runs, the method pumps events until the static wait-dialog
 * shell is disposed. The result lives in _i_result, which that thread may also write, and close
 * saves the window layout unless the result is 2.
 */
package kcop.gui;

import java.util.LinkedList;

import kcop.Constants;
import kcop.PageGetterThread;
import kcop.PreferencesManager;
import kcop.exception.ExceptionController;
import kcop.gui.action.AboutDlgAction;
import kcop.gui.action.AddStockAction;
import kcop.gui.action.BoxGetLastTimeAction;
import kcop.gui.action.BoxGetLastTimeViewerAction;
import kcop.gui.action.ChangeFileTypeAction;
import kcop.gui.action.ConfigSetupAction;
import kcop.gui.action.ConnectGetAction;
import kcop.gui.action.DelAllStockAction;
import kcop.gui.action.DelStockAction;
import kcop.gui.action.ExitAction;
import kcop.gui.action.ExpandAndSelectionElementsAction;
import kcop.gui.action.FileConnectLastTimeAction;
import kcop.gui.action.FileConnectLastTimeViewerAction;
import kcop.gui.action.GetAction;
import kcop.gui.action.OpenHelpAction;
import kcop.gui.action.UpDownStockAction;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 取り込み先の [ 箱 ] を選択するメイン画面 Class<br>
 * 左に [ 箱 ] のツリー、右にストックリストとファイルビューを表示し、
 * 選択された取り込み先へのページの取り込みを開始する。
 */
public class SelectTree extends ApplicationWindow {

	// 取り込み中ダイアログ (取り込み用スレッドから参照される)
	private static WaitMessageDialog obj_waitMessageDlg;
	/**
	 * Static so that the import thread can reach the dialog, shell and display through the static
	 * getters; openSelectTree loops until this shell is disposed.
	 */
	private static Shell shell_waitDlg;
	private static Display display_waitDlg;

	// すべての [ 箱 ] (マスター)
	private String[] _a_kamiBoxMaster;
	// ツリーに表示する [ 箱 ]
	private String[] _a_kamiBox;
	/**
	 * Used only to save values in close; reads go through PreferencesManager's static getters.
	 */
	private PreferencesManager _obj_prefManager;

	// 起動パラメータ
	private int _i_execNo;
	/**
	 * These startup parameters are handed unchanged to PageGetterThread; the clipboard text is
	 * passed only when _i_execNo is not 1.
	 */
	private String _str_localCachePath;
	private String _str_url;
	private String _str_pageUrl;
	private String _str_clipboardData;

	// ストックリスト
	private LinkedList _list_stockList;
	// ディスプレイのサイズ
	private int _i_displaySizeX;
	/**
	 * Captured once in the constructor; initializeBounds uses the size to place the window, and
	 * close passes it to the save methods.
	 */
	private int _i_displaySizeY;

	// 取り込み先
	private String _str_selectDirPath;
	/**
	 * The selected folder, connect file and file name are filled in by the actions through the
	 * setters before the window closes, then passed to PageGetterThread.
	 */
	private String _str_connectFilePath;
	private String _str_designatedFileName;
	/**
	 * Must be true when the window closes, or openSelectTree returns without importing.
	 */
	private boolean _b_execFlg = false;
	private boolean _b_connectFlg = false;
	/**
	 * When set, openSelectTree returns right after the window closes.
	 */
	private boolean _b_configDlgOpenErrorFlg = false;
	/**
	 * While true, setInputFileViewer ignores every call.
	 */
	private boolean _b_setInputFileViewerExceptionFlg = false;
	// 処理結果 (取り込み用スレッドからも書き込まれる)
	private volatile int _i_result = 0;
	// ファイルビューに表示中のフォルダ
	private Object _obj_lastSelectedBox;

	// 画面
	private SashForm _sashform_main;
	/**
	 * Holds the stock list and the file view, split vertically or horizontally according to a
	 * preference.
	 */
	private SashForm _sashform_child;
	private TreeViewer _obj_treeViewer;
	private TableViewer _obj_tableViewer;
	/**
	 * The file view shows the files of the folder last selected in the tree or the stock list.
	 */
	private TableViewer _obj_tableViewerFileViewer;

	// アクション
	private GetAction _obj_getAction;
	/**
	 * Most actions exist twice, one built with BUILD_MENU_ACTION for the menu bar and toolbar and
	 * one with BUILD_CONTEXTMENU_ACTION for the popup menus; the InputBox variants differ only in
	 * the true flag.
	 */
	private GetAction _obj_getActionInputBox;
	private GetAction _obj_getActionContext;
	private GetAction _obj_getActionInputBoxContext;
	private ConnectGetAction _obj_connectGetAction;
	private ConnectGetAction _obj_connectGetActionContext;
	private AddStockAction _obj_addStockAction;
	private AddStockAction _obj_addStockActionContext;
	private DelStockAction _obj_delStockAction;
	private DelStockAction _obj_delStockActionContext;
	private DelAllStockAction _obj_delAllStockAction;
	private UpDownStockAction _obj_upStockAction;
	private UpDownStockAction _obj_downStockAction;
	private UpDownStockAction _obj_upStockActionContext;
	private UpDownStockAction _obj_downStockActionContext;
	private ExpandAndSelectionElementsAction _obj_expandAction;
	private ExpandAndSelectionElementsAction _obj_expandActionContext;
	private BoxGetLastTimeAction _obj_boxGetLastTimeAction;
	private BoxGetLastTimeAction _obj_boxGetLastTimeActionInputBox;
	private BoxGetLastTimeViewerAction _obj_boxGetLastTimeViewerAction;
	private FileConnectLastTimeAction _obj_fileConnectLastTimeAction;
	private FileConnectLastTimeViewerAction _obj_fileConnectLastTimeViewerAction;
	private ConfigSetupAction _obj_configSetupAction;
	private ChangeFileTypeAction _obj_changeFileTypeAction;
	private OpenHelpAction _obj_openHelpAction;
	private AboutDlgAction _obj_aboutDlgAction;
	private ExitAction _obj_exitAction;

	/**
	 * SelectTree コンストラクタ (実行番号 1)
	 */
	public SelectTree(String[] aKamiBox, PreferencesManager prefManager, int iExecNo, String strLocalCachePath,
			String strUrl, String strPageUrl) throws Exception {
		// Execution type 1 has no selected text, so an empty string is passed as clipboard data.
		this(aKamiBox, prefManager, iExecNo, strLocalCachePath, strUrl, strPageUrl, "");
	}

	/**
	 * SelectTree コンストラクタ (実行番号 2 : 選択範囲文字列あり)
	 */
	public SelectTree(String[] aKamiBox, PreferencesManager prefManager, int iExecNo, String strLocalCachePath,
			String strUrl, String strPageUrl, String strClipboardData) throws Exception {
		// No parent shell, so the window is top-level.
		super(null);
		_a_kamiBoxMaster = aKamiBox;
		_obj_prefManager = prefManager;
		_i_execNo = iExecNo;
		_str_localCachePath = strLocalCachePath;
		_str_url = strUrl;
		_str_pageUrl = strPageUrl;
		_str_clipboardData = strClipboardData;

		// 表示する [ 箱 ] の数の上限だけマスターからコピーする
		_a_kamiBox = new String[Math.min(PreferencesManager.getI_settingBoxNum(), aKamiBox.length)];
		// Copies the first entries up to the configured limit; with a limit of 5 and 8 master
		// boxes, entries 0 to 4 are shown, and with 3 master boxes all 3 are.
		System.arraycopy(aKamiBox, 0, _a_kamiBox, 0, _a_kamiBox.length);
		// The same list reference goes to the stock actions and later becomes the stock table's
		// input, so both see one shared list.
		_list_stockList = PreferencesManager.getList_dirStockList();

		// Bounds of the default display, read once and reused for sizing and saving.
		Rectangle rectDisplay = Display.getDefault().getBounds();
		_i_displaySizeX = rectDisplay.width;
		_i_displaySizeY = rectDisplay.height;

		// アクションの生成
		_obj_getAction = new GetAction(this, false, GetAction.BUILD_MENU_ACTION);
		_obj_getActionInputBox = new GetAction(this, true, GetAction.BUILD_MENU_ACTION);
		_obj_getActionContext = new GetAction(this, false, GetAction.BUILD_CONTEXTMENU_ACTION);
		_obj_getActionInputBoxContext = new GetAction(this, true, GetAction.BUILD_CONTEXTMENU_ACTION);
		_obj_connectGetAction = new ConnectGetAction(this, _obj_getAction, ConnectGetAction.BUILD_MENU_ACTION);
		_obj_connectGetActionContext = new ConnectGetAction(this, _obj_getAction, ConnectGetAction.BUILD_CONTEXTMENU_ACTION);
		_obj_addStockAction = new AddStockAction(this, _list_stockList, AddStockAction.BUILD_MENU_ACTION);
		_obj_addStockActionContext = new AddStockAction(this, _list_stockList, AddStockAction.BUILD_CONTEXTMENU_ACTION);
		_obj_delStockAction = new DelStockAction(this, _list_stockList, DelStockAction.BUILD_MENU_ACTION);
		_obj_delStockActionContext = new DelStockAction(this, _list_stockList, DelStockAction.BUILD_CONTEXTMENU_ACTION);
		_obj_delAllStockAction = new DelAllStockAction(this, _list_stockList);
		_obj_upStockAction = new UpDownStockAction(true, this, _list_stockList, UpDownStockAction.BUILD_MENU_ACTION);
		_obj_downStockAction = new UpDownStockAction(false, this, _list_stockList, UpDownStockAction.BUILD_MENU_ACTION);
		_obj_upStockActionContext = new UpDownStockAction(true, this, _list_stockList, UpDownStockAction.BUILD_CONTEXTMENU_ACTION);
		_obj_downStockActionContext = new UpDownStockAction(false, this, _list_stockList, UpDownStockAction.BUILD_CONTEXTMENU_ACTION);
		_obj_expandAction = new ExpandAndSelectionElementsAction(this, ExpandAndSelectionElementsAction.BUILD_MENU_ACTION);
		_obj_expandActionContext = new ExpandAndSelectionElementsAction(this, ExpandAndSelectionElementsAction.BUILD_CONTEXTMENU_ACTION);
		_obj_boxGetLastTimeAction = new BoxGetLastTimeAction(this, false, _a_kamiBoxMaster, _obj_getAction);
		_obj_boxGetLastTimeActionInputBox = new BoxGetLastTimeAction(this, true, _a_kamiBoxMaster, _obj_getAction);
		_obj_boxGetLastTimeViewerAction = new BoxGetLastTimeViewerAction(this, _a_kamiBoxMaster, _list_stockList,
				_obj_getAction, _obj_expandAction, _obj_addStockAction);
		_obj_fileConnectLastTimeAction = new FileConnectLastTimeAction(this, _a_kamiBoxMaster, _obj_connectGetAction);
		_obj_fileConnectLastTimeViewerAction = new FileConnectLastTimeViewerAction(this, _a_kamiBoxMaster, _list_stockList,
				_obj_connectGetAction, _obj_expandAction);
		// The settings action gets both the master array and the shown array, and the file-type
		// action receives it in turn.
		_obj_configSetupAction = new ConfigSetupAction(this, _obj_prefManager, _a_kamiBoxMaster, _a_kamiBox);
		_obj_changeFileTypeAction = new ChangeFileTypeAction(this, _obj_configSetupAction);
		_obj_openHelpAction = new OpenHelpAction(this);
		_obj_aboutDlgAction = new AboutDlgAction(this);
		_obj_exitAction = new ExitAction(this);

		// JFace's addMenuBar and addToolBar call createMenuManager and createToolBarManager at
		// once, so every action field must already be set; these also have to run before the
		// window is created.
		addMenuBar();
		addToolBar(SWT.FLAT);
		addStatusLine();
	}

	/**
	 * メニューバーの生成
	 */
	protected MenuManager createMenuManager() {
		// The same action instances appear in the menu and the toolbar, so an action's enabled
		// state shows in both places.
		MenuManager menuBar = new MenuManager();

		MenuManager menuFile = new MenuManager("ファイル(&F)");
		menuFile.add(_obj_getAction);
		menuFile.add(_obj_getActionInputBox);
		menuFile.add(_obj_connectGetAction);
		menuFile.add(new Separator());
		menuFile.add(_obj_boxGetLastTimeAction);
		menuFile.add(_obj_boxGetLastTimeActionInputBox);
		menuFile.add(_obj_fileConnectLastTimeAction);
		menuFile.add(new Separator());
		menuFile.add(_obj_exitAction);
		menuBar.add(menuFile);

		MenuManager menuStock = new MenuManager("ストックリスト(&S)");
		menuStock.add(_obj_addStockAction);
		menuStock.add(_obj_delStockAction);
		menuStock.add(_obj_delAllStockAction);
		menuStock.add(new Separator());
		menuStock.add(_obj_upStockAction);
		menuStock.add(_obj_downStockAction);
		menuStock.add(new Separator());
		menuStock.add(_obj_expandAction);
		menuBar.add(menuStock);

		MenuManager menuView = new MenuManager("表示(&V)");
		menuView.add(_obj_boxGetLastTimeViewerAction);
		menuView.add(_obj_fileConnectLastTimeViewerAction);
		menuView.add(new Separator());
		menuView.add(_obj_changeFileTypeAction);
		menuBar.add(menuView);

		MenuManager menuTool = new MenuManager("ツール(&T)");
		menuTool.add(_obj_configSetupAction);
		menuBar.add(menuTool);

		MenuManager menuHelp = new MenuManager("ヘルプ(&H)");
		menuHelp.add(_obj_openHelpAction);
		menuHelp.add(new Separator());
		menuHelp.add(_obj_aboutDlgAction);
		menuBar.add(menuHelp);

		return menuBar;
	}

	/**
	 * ツールバーの生成
	 */
	protected ToolBarManager createToolBarManager(int style) {
		// The style comes from the constructor's addToolBar call, which passes SWT.FLAT.
		ToolBarManager toolBar = new ToolBarManager(style);
		toolBar.add(_obj_getAction);
		toolBar.add(_obj_getActionInputBox);
		toolBar.add(_obj_connectGetAction);
		toolBar.add(new Separator());
		toolBar.add(_obj_boxGetLastTimeViewerAction);
		toolBar.add(_obj_fileConnectLastTimeViewerAction);
		toolBar.add(new Separator());
		toolBar.add(_obj_addStockAction);
		toolBar.add(_obj_delStockAction);
		toolBar.add(_obj_upStockAction);
		toolBar.add(_obj_downStockAction);
		toolBar.add(_obj_expandAction);
		toolBar.add(new Separator());
		toolBar.add(_obj_changeFileTypeAction);
		toolBar.add(_obj_configSetupAction);
		toolBar.add(_obj_openHelpAction);
		toolBar.add(_obj_exitAction);
		return toolBar;
	}

	/**
	 * ウィンドウ属性設定
	 */
	protected void configureShell(Shell shell) {
		// Title comes from a constant and the icon from the image registry under the key
		// "titlebaricon".
		super.configureShell(shell);
		shell.setText(Constants.KAMICOMBIOP);
		shell.setImage(ImageUtility.getImageRegistry().get("titlebaricon"));
	}

	/**
	 * 起動時のサイズと位置 (前回終了時の値、位置が未保存の場合は画面の中央)
	 */
	protected void initializeBounds() {
		try {
			// The display size is passed to the size getters, which supply the saved width and
			// height.
			Point size = new Point(PreferencesManager.getI_mainguiSizeX(_i_displaySizeX),
					PreferencesManager.getI_mainguiSizeY(_i_displaySizeY));
			Point location = new Point(PreferencesManager.getI_mainguiLocationX(),
					PreferencesManager.getI_mainguiLocationY());
			// Only a saved position at or past the right or bottom edge is replaced by a centred
			// one; for example a 1920x1080 screen with an 800x600 window gives (560, 240).
			if (location.x >= _i_displaySizeX || location.y >= _i_displaySizeY) {
				location = new Point((_i_displaySizeX - size.x) / 2, (_i_displaySizeY - size.y) / 2);
			}
			getShell().setBounds(location.x, location.y, size.x, size.y);
			// Maximized state is applied after setBounds, so the bounds set first remain the
			// window's normal size.
			getShell().setMaximized(PreferencesManager.isB_mainguiMaximized());
		} catch (Exception e) {
			new ExceptionController("Exception Log").exceptionControll(e);
			// On any failure the error is logged and JFace's default size and position are used.
			super.initializeBounds();
		}
	}

	/**
	 * 画面の構築
	 */
	protected Control createContents(Composite parent) {
		try {
			// The horizontal main sash holds the tree on the left and the child sash on the right.
			_sashform_main = new SashForm(parent, SWT.HORIZONTAL);

			// [ 箱 ] のツリー
			_obj_treeViewer = new TreeViewer(_sashform_main, SWT.BORDER | SWT.SINGLE);
			// The input is the String array of shown boxes, so the content provider turns each
			// path into a top-level File.
			_obj_treeViewer.setContentProvider(new DirectoryTreeContentProvider());
			_obj_treeViewer.setLabelProvider(new DirectoryTreeLabelProvider(_a_kamiBox));
			// The input is the shown array, not the master, so boxes beyond the configured limit
			// do not appear.
			_obj_treeViewer.setInput(_a_kamiBox);
			_obj_treeViewer.addFilter(new AllowOnlyFoldersFilter());
			// 表示されるフォルダがある場合のみ展開できるようにする
			_obj_treeViewer.setExpandPreCheckFilters(true);

			// true : ストックリストの下にファイルビュー ／ false : ストックリストの右にファイルビュー
			_sashform_child = new SashForm(_sashform_main,
					PreferencesManager.isB_childSashItemLayout() ? SWT.VERTICAL : SWT.HORIZONTAL);

			// ストックリスト
			_obj_tableViewer = new TableViewer(_sashform_child, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
			// The shared LinkedList is the input; the provider copies it to an array each time the
			// table refreshes.
			_obj_tableViewer.setContentProvider(new StockTableContentProvider());
			_obj_tableViewer.setLabelProvider(new StockTableLabelProvider(_a_kamiBoxMaster));
			_obj_tableViewer.getTable().setLinesVisible(true);
			_obj_tableViewer.getTable().setHeaderVisible(true);
			// One fixed 300-pixel column with a header and grid lines.
			new TableColumn(_obj_tableViewer.getTable(), SWT.LEFT).setText("Stock List");
			_obj_tableViewer.getTable().getColumn(0).setWidth(300);
			_obj_tableViewer.setInput(_list_stockList);

			// ファイルビュー
			_obj_tableViewerFileViewer = new TableViewer(_sashform_child, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
			// Reuses the directory provider, so setting a folder File as input lists its sorted
			// contents; no input is set here, so the view stays empty until something is selected.
			_obj_tableViewerFileViewer.setContentProvider(new DirectoryTreeContentProvider());
			// The label provider gets the last connect-file path from preferences.
			_obj_tableViewerFileViewer.setLabelProvider(
					new FileViewerTableLabelProvider(PreferencesManager.getStr_connectLastTimeFilePath()));
			// The filter is built from the HTML-only flag and the extension setting read once
			// here.
			_obj_tableViewerFileViewer.addFilter(new FileViewerFilter(PreferencesManager.isB_fileViewerOnlyHtml(),
					PreferencesManager.get_fileViewerFilterExtension()));
			_obj_tableViewerFileViewer.getTable().setLinesVisible(true);
			_obj_tableViewerFileViewer.getTable().setHeaderVisible(true);
			new TableColumn(_obj_tableViewerFileViewer.getTable(), SWT.LEFT).setText("File View");
			_obj_tableViewerFileViewer.getTable().getColumn(0).setWidth(300);

			// 前回終了時のセッシュの比率 (未保存の場合は半分ずつ)
			int[] arrSashMainWeights = PreferencesManager.get_sashMainWeights();
			// A first weight of 0 or less means no weights were saved, so the sash keeps its
			// default equal split; a saved {30, 70} is applied as is.
			if (arrSashMainWeights[0] > 0) _sashform_main.setWeights(arrSashMainWeights);
			int[] arrSashChildWeights = PreferencesManager.get_sashChildWeights();
			if (arrSashChildWeights[0] > 0) _sashform_child.setWeights(arrSashChildWeights);

			// 選択したフォルダのパスをステータスラインに、その中のファイルをファイルビューに表示する
			_obj_treeViewer.addSelectionChangedListener(event -> showSelectedBox(_obj_treeViewer));
			_obj_tableViewer.addSelectionChangedListener(event -> showSelectedBox(_obj_tableViewer));
			// Focus listeners repeat showSelectedBox, so moving between the tree and the stock
			// list shows the focused viewer's selection even when it did not change.
			_obj_treeViewer.getTree().addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					showSelectedBox(_obj_treeViewer);
				}
			});
			_obj_tableViewer.getTable().addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					showSelectedBox(_obj_tableViewer);
				}
			});

			// メニューのアクションはフォーカスのある画面でのみ有効にする
			_obj_getAction.setEnabledFalse();
			// All of these start disabled until a focus event arrives from one of the controls
			// they listen to.
			_obj_getActionInputBox.setEnabledFalse();
			_obj_connectGetAction.setEnabledFalse();
			_obj_connectGetActionContext.setEnabledFalse();
			_obj_addStockAction.setEnabledFalse();
			_obj_delStockAction.setEnabledFalse();
			_obj_upStockAction.setEnabledFalse();
			_obj_downStockAction.setEnabledFalse();
			_obj_expandAction.setEnabledFalse();
			// The get actions listen to both the tree and the stock list, add-stock only to the
			// tree, and delete, up, down and expand only to the stock list.
			_obj_treeViewer.getTree().addFocusListener(_obj_getAction);
			_obj_treeViewer.getTree().addFocusListener(_obj_getActionInputBox);
			_obj_treeViewer.getTree().addFocusListener(_obj_addStockAction);
			_obj_tableViewer.getTable().addFocusListener(_obj_getAction);
			_obj_tableViewer.getTable().addFocusListener(_obj_getActionInputBox);
			_obj_tableViewer.getTable().addFocusListener(_obj_delStockAction);
			_obj_tableViewer.getTable().addFocusListener(_obj_upStockAction);
			_obj_tableViewer.getTable().addFocusListener(_obj_downStockAction);
			_obj_tableViewer.getTable().addFocusListener(_obj_expandAction);
			// Connect-get follows both focus and selection of the file view, while its context
			// copy follows only selection.
			_obj_tableViewerFileViewer.getTable().addFocusListener(_obj_connectGetAction);
			_obj_tableViewerFileViewer.addSelectionChangedListener(_obj_connectGetAction);
			_obj_tableViewerFileViewer.addSelectionChangedListener(_obj_connectGetActionContext);

			// コンテキストメニュー
			MenuManager menuTree = new MenuManager();
			// The tree and stock-list popups share the same context get actions, and the file-view
			// popup holds only the context connect-get.
			menuTree.add(_obj_getActionContext);
			menuTree.add(_obj_getActionInputBoxContext);
			menuTree.add(new Separator());
			menuTree.add(_obj_addStockActionContext);
			_obj_treeViewer.getTree().setMenu(menuTree.createContextMenu(_obj_treeViewer.getTree()));
			MenuManager menuStock = new MenuManager();
			menuStock.add(_obj_getActionContext);
			menuStock.add(_obj_getActionInputBoxContext);
			menuStock.add(new Separator());
			menuStock.add(_obj_delStockActionContext);
			menuStock.add(_obj_upStockActionContext);
			menuStock.add(_obj_downStockActionContext);
			menuStock.add(_obj_expandActionContext);
			_obj_tableViewer.getTable().setMenu(menuStock.createContextMenu(_obj_tableViewer.getTable()));
			MenuManager menuFileViewer = new MenuManager();
			menuFileViewer.add(_obj_connectGetActionContext);
			_obj_tableViewerFileViewer.getTable().setMenu(
					menuFileViewer.createContextMenu(_obj_tableViewerFileViewer.getTable()));

			// 起動時に選択状態にする箱 0 : 前回取り込んだ箱 ／ 1 : 指定の箱 ／ 2 : 指定しない
			if (PreferencesManager.getI_startingSelectingBox() == 0) {
				// 0 selects the box saved from the last import and 1 the designated box; any other
				// value leaves nothing selected.
				_obj_expandAction.expandAndSelect(PreferencesManager.getStr_defaultSelectingBoxPath());
			} else if (PreferencesManager.getI_startingSelectingBox() == 1) {
				_obj_expandAction.expandAndSelect(PreferencesManager.getStr_designationSelectingBoxPath());
			}
			// Gives the tree the initial keyboard focus.
			_obj_treeViewer.getTree().setFocus();
		} catch (Exception e) {
			// A setup failure is reported and the result set to -1, so openSelectTree returns -1
			// without starting an import.
			new ExceptionController("Exception Log").exceptionControll(e,
					"例外 : 30\n\nメイン画面の構築で例外が発生しました！\n\nこのまま終了します！");
			_i_result = -1;
		}
		// Returns the main sash as the content control; its field stays null if the first step
		// failed.
		return _sashform_main;
	}

	/**
	 * 選択されたフォルダのパスをステータスラインに、その中のファイルをファイルビューに表示する
	 */
	private void showSelectedBox(StructuredViewer viewer) {
		// The viewers hold File objects, so toString on the first element puts its path in the
		// status line.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		if (!selection.isEmpty()) {
			// Selecting a box also sets it as the file view's input and records it as the last
			// selected box.
			setStatus(selection.getFirstElement().toString());
			setInputFileViewer(selection.getFirstElement());
		} else {
			// An empty selection clears the status to a fixed text and passes null to the file
			// view.
			setStatus(Constants.EMPTY_SELECTION);
			setInputFileViewer(null);
		}
	}

	/**
	 * メイン画面を開き、取り込み先が選択された場合は取り込みを実行する
	 *
	 * @return 処理結果 0 : 成功 (取り込まずに閉じた場合も含む) ／ 1 : エラー ／ -1 : 中断 ／ 2 : 設定の削除
	 */
	public int openSelectTree() {
		// With blocking on, open runs the event loop and returns only after the window has closed.
		setBlockOnOpen(true);
		open();
		// Closing without choosing leaves _b_execFlg false, so 0 is returned; a setup error
		// returns -1 here as well.
		if (_b_configDlgOpenErrorFlg || _i_result != 0 || !_b_execFlg) return _i_result;

		// 取り込み用スレッド
		PageGetterThread pageGetterThread;
		// Execution type 1 uses the constructor without clipboard text, and every other type
		// passes it.
		if (_i_execNo == 1) {
			pageGetterThread = new PageGetterThread(_i_execNo, _str_localCachePath, _str_selectDirPath, _str_url,
					_str_pageUrl, _str_designatedFileName, this, _b_connectFlg, _str_connectFilePath);
		} else {
			pageGetterThread = new PageGetterThread(_i_execNo, _str_localCachePath, _str_selectDirPath, _str_url,
					_str_pageUrl, _str_designatedFileName, this, _b_connectFlg, _str_connectFilePath, _str_clipboardData);
		}
		// 取り込み中ダイアログを開いて、スレッドの終了 (ダイアログのシェルの破棄) まで待つ
		display_waitDlg = Display.getDefault();
		shell_waitDlg = new Shell(display_waitDlg);
		obj_waitMessageDlg = new WaitMessageDialog(shell_waitDlg, pageGetterThread);
		// Non-blocking open lets this method start the thread and then run its own event loop.
		obj_waitMessageDlg.setBlockOnOpen(false);
		obj_waitMessageDlg.open();
		pageGetterThread.start();
		// The loop exits only when the wait shell is disposed; _i_result is volatile, so a value
		// the thread wrote is seen afterwards.
		while (!shell_waitDlg.isDisposed()) {
			if (!display_waitDlg.readAndDispatch()) display_waitDlg.sleep();
		}
		return _i_result;
	}

	/**
	 * 画面を閉じる。設定が削除された場合 (処理結果 2) 以外は、画面のサイズと位置、ストックリストを保存する。
	 */
	public boolean close() {
		// Result 2 means the settings were deleted, so nothing is saved; the shell checks skip
		// saving once the window is already gone.
		if (_i_result != 2 && getShell() != null && !getShell().isDisposed()) {
			try {
				Shell shell = getShell();
				_obj_prefManager.save_mainguiMaximized(shell.getMaximized());
				// Size and location are saved only when not maximized, so the normal-size bounds
				// from an earlier run are kept.
				if (!shell.getMaximized()) {
					_obj_prefManager.save_mainguiSizeX(shell.getSize().x, _i_displaySizeX);
					_obj_prefManager.save_mainguiSizeY(shell.getSize().y, _i_displaySizeY);
					_obj_prefManager.save_mainguiLocationX(shell.getLocation().x);
					_obj_prefManager.save_mainguiLocationY(shell.getLocation().y);
				}
				_obj_prefManager.save_sashMainWeights(_sashform_main.getWeights());
				_obj_prefManager.save_sashChildWeights(_sashform_child.getWeights());
				// The stock list is saved together with the layout, using the display size.
				_obj_prefManager.save_dirStockList(false, _i_displaySizeX, _i_displaySizeY);
			} catch (Exception e) {
				// A failed save is only logged, and the window still closes.
				new ExceptionController("Exception Log").exceptionControll(e);
			}
		}
		return super.close();
	}

	/**
	 * フォルダをファイルビューに表示し、最後に選択された箱として保持する
	 */
	public void setInputFileViewer(Object objBox) {
		// While the flag is set, neither the last selected box nor the file view's input changes.
		if (_b_setInputFileViewerExceptionFlg) return;
		// Recorded before setInput, so get_obj_lastSelectedBox reflects the newest request even if
		// refreshing the view fails.
		_obj_lastSelectedBox = objBox;
		_obj_tableViewerFileViewer.setInput(objBox);
	}

	/**
	 * Null until openSelectTree opens the wait dialog.
	 */
	public static WaitMessageDialog getObj_waitMessageDlg() {
		return obj_waitMessageDlg;
	}

	public static Shell getShell_waitDlg() {
		return shell_waitDlg;
	}

	public static Display getDisplay_waitDlg() {
		return display_waitDlg;
	}

	public TreeViewer get_obj_treeViewer() {
		return _obj_treeViewer;
	}

	public TableViewer get_obj_tableViewer() {
		return _obj_tableViewer;
	}

	public TableViewer get_obj_tableViewerFileViewer() {
		return _obj_tableViewerFileViewer;
	}

	public SashForm get_sashform_main() {
		return _sashform_main;
	}

	public SashForm get_sashform_child() {
		return _sashform_child;
	}

	public ChangeFileTypeAction get_obj_changeFileTypeAction() {
		return _obj_changeFileTypeAction;
	}

	public Object get_obj_lastSelectedBox() {
		return _obj_lastSelectedBox;
	}

	public void set_obj_lastSelectedBox(Object objLastSelectedBox) {
		_obj_lastSelectedBox = objLastSelectedBox;
	}

	public void set_b_setInputFileViewerExceptionFlg(boolean bValue) {
		_b_setInputFileViewerExceptionFlg = bValue;
	}

	/**
	 * Returns the array itself, so a caller that changes an element changes the shown boxes.
	 */
	public String[] get_a_kamiBox() {
		return _a_kamiBox;
	}

	/**
	 * Only the field is replaced; the tree's input stays as it was until it is set again.
	 */
	public void set_a_kamiBox(String[] aKamiBox) {
		_a_kamiBox = aKamiBox;
	}

	public int get_i_displaySizeX() {
		return _i_displaySizeX;
	}

	public int get_i_displaySizeY() {
		return _i_displaySizeY;
	}

	public int get_i_execNo() {
		return _i_execNo;
	}

	public String get_str_localCachePath() {
		return _str_localCachePath;
	}

	public String get_str_clipboardData() {
		return _str_clipboardData;
	}

	/**
	 * The same list instance used by the stock table and the stock actions.
	 */
	public LinkedList get_list_stockList() {
		return _list_stockList;
	}

	public void set_str_selectDirPath(String strSelectDirPath) {
		_str_selectDirPath = strSelectDirPath;
	}

	/**
	 * Must be true, together with the selected folder, before the window closes for openSelectTree
	 * to start the import thread.
	 */
	public void set_b_execFlg(boolean bValue) {
		_b_execFlg = bValue;
	}

	public boolean is_b_execFlg() {
		return _b_execFlg;
	}

	public void set_b_connectFlg(boolean bValue) {
		_b_connectFlg = bValue;
	}

	public boolean is_b_connectFlg() {
		return _b_connectFlg;
	}

	public void set_str_connectFilePath(String strConnectFilePath) {
		_str_connectFilePath = strConnectFilePath;
	}

	public void set_str_designatedFileName(String strDesignatedFileName) {
		_str_designatedFileName = strDesignatedFileName;
	}

	/**
	 * May be called from the import thread; the field is volatile so the UI thread sees the new
	 * value.
	 */
	public void set_i_result(int iResult) {
		_i_result = iResult;
	}

	/**
	 * Returns the current result: 0, 1, -1 or 2 as listed for openSelectTree.
	 */
	public int is_i_result() {
		return _i_result;
	}

	/**
	 * Set when the settings dialog could not open; openSelectTree then returns as soon as the
	 * window closes.
	 */
	public void set_b_configDlgOpenErrorFlg(boolean bValue) {
		_b_configDlgOpenErrorFlg = bValue;
	}
}
