/*
 * Shows a modal title-area dialog in which the user picks a folder, either from a directory tree
 * built over one string array or from a stock list table, and returns the choice as a string.
 * Selecting, focusing or double-clicking a row in either viewer copies that row's toString into a
 * read-only path field. The field's modify listener is the only code that records the choice in
 * _str_select and enables OK. OK is disabled each time the shell is activated, so it becomes
 * usable only after the path text changes to something non-empty. openDialog blocks in open,
 * returning the recorded path on OK and null otherwise.
 */
package kcop.gui.action;

import java.util.LinkedList;

import kcop.gui.AllowOnlyFoldersFilter;
import kcop.gui.DirectoryTreeContentProvider;
import kcop.gui.DirectoryTreeLabelProvider;
import kcop.gui.StockTableContentProvider;
import kcop.gui.StockTableLabelProvider;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ConfigBoxExplorerDialog extends TitleAreaDialog {
	
	
	
	/** 紙箱配列(画面表示用、紙箱Entryのフルパス文字列型) */
	private String[] _a_kamiBox;
	
	/** 紙箱配列(画面表示用、String[]のコピー) */
	private String[] _a_kamiBoxMaster;
	
	/** 一時的なStockListを保持 */
	private LinkedList _list_stockList;
	
	/** パス表示用テキスト */
	Text _text_boxPath;
	
	/** ツリービュー */
	TreeViewer _obj_treeViewer;
	
	/** テーブルビュー */
	TableViewer _obj_tableViewer;
	
	/** 選択されたルート */
	private String _str_select;
	
	
	
	/**
	 * コンストラクタ。
	 * 
	 * @param shellParent 親ダイアログ
	 * @param aKamiBox 紙箱リスト配列(ディレクトリのみ)
	 * @param aKamiBoxMaster 紙箱リスト配列(ディレクトリのみ)
	 * @param listStockList 採取したStockのリスト
	 */
	public ConfigBoxExplorerDialog(Shell shellParent, String[] aKamiBox, String[] aKamiBoxMaster, LinkedList listStockList) {
		
		super(shellParent);
		
		// Stored as given and read only when createDialogArea builds the viewers; the stock list
		// must be non-null by then because isEmpty is called on it.
		_a_kamiBox = aKamiBox;
		_a_kamiBoxMaster = aKamiBoxMaster;
		_list_stockList = listStockList;
		
	}
	
	
	
	/**
	 * このメソッドを使用して、提供されたシェルを設定します。
	 * シェルがアクティブになった時、OKボタンを無効にする。
	 * 
	 * @param newShell 設定するシェル
	 */
	protected void configureShell(Shell newShell) {
		
		// Runs on every activation, including a return from another window, so after each
		// activation OK stays disabled until the path text changes again.
		newShell.addShellListener(new ShellAdapter() {
								      public void shellActivated(ShellEvent ev) {
								      	setOkButtonComplete(false);
								      }
							      });
		
		super.configureShell(newShell);
		
	}
	
	
	
	/**
	 * ダイアログ(タイトルエリア)を開く。
	 * <okが押されるか、キャンセルが押されるまで制御を戻さない>
	 * 
	 * @return ユーザの選択したディレクトリ
	 */
	String openDialog() {
		
		// open blocks until the dialog closes; OK comes from the OK button or from a double-click
		// in either viewer.
		int iReturn = open();
		
		if(iReturn == TitleAreaDialog.OK) {
			// Holds the last non-empty path text, so it is still null if OK came from a
			// double-click before any path was ever shown.
			return _str_select;
		}
		
		return null;
		
	}
	
	
	
	/**
	 * ダイアログ・エリアを作成。
	 * @param parent 親Composite
	 * 
	 * @return dialog ダイアログ上半分(TitleAreaを除く)，すなわち， createDialogAreaの親に配置されているtopComposite
	 */
	protected Control createDialogArea(Composite parent) {
		
		getShell().setText("指定の箱");
		setTitle("[ 指定の箱 ] を選択して下さい！");
		setMessage("ツリービュー、あるいは、ストックリストから、[ 指定の箱 ] にするフォルダを選択して下さい！",
				   IMessageProvider.INFORMATION);
		
		GridLayout grLyComposite = new GridLayout(1, true);
		
		// コントロール
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayout(grLyComposite);
		
		GridData grDataTextBoxPath = new GridData(GridData.FILL_HORIZONTAL);
		// Read-only, so the viewers' listeners are the only writers; its modify listener ties the
		// text to the returned result.
		_text_boxPath = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		_text_boxPath.setLayoutData(grDataTextBoxPath);
		
		// フォルダ ツリー ビューア/ファイル ビューア エリア
		GridData grDataSashForm = new GridData(GridData.FILL_HORIZONTAL);
		// Fixed height of 240 pixels for the tree and table pair; the width follows the dialog.
		grDataSashForm.heightHint = 240;
		SashForm sashForm = new SashForm(composite, SWT.HORIZONTAL);
		sashForm.setLayoutData(grDataSashForm);

        // フォルダ ツリー ビューア
		_obj_treeViewer = new TreeViewer(sashForm, SWT.BORDER | SWT.SINGLE);
		_obj_treeViewer.setContentProvider(new DirectoryTreeContentProvider());
		// The tree uses _a_kamiBox both for labels and as input, while the table below labels its
		// rows with _a_kamiBoxMaster.
		_obj_treeViewer.setLabelProvider(new DirectoryTreeLabelProvider(_a_kamiBox));
		_obj_treeViewer.setInput(_a_kamiBox);
		_obj_treeViewer.addFilter(new AllowOnlyFoldersFilter());

		// テーブル ビューア
		_obj_tableViewer = new TableViewer(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		_obj_tableViewer.setContentProvider(new StockTableContentProvider());
		_obj_tableViewer.setLabelProvider(new StockTableLabelProvider(_a_kamiBoxMaster));
		_obj_tableViewer.getTable().setLinesVisible(true);
		_obj_tableViewer.setInput(_list_stockList);
		
		// TableViewrオブジェクトにカラムを設定
		// 横幅は、シェル幅の半分
		TableColumn column = new TableColumn(_obj_tableViewer.getTable(), SWT.LEFT);
		column.setText("Stock List");
		// Half of the shell width measured when the dialog area is built.
		column.setWidth(getShell().getSize().x / 2);
		
		// ViewerカラムのHeaderを表示する
		_obj_tableViewer.getTable().setHeaderVisible(true);
		
		// 選択肢が存在するなら、1つ目を選択しておく
		if(!_list_stockList.isEmpty()) {
			// The selection listener is added later, so this preselection does not fill the path
			// field; that happens when the table gains focus.
			_obj_tableViewer.setSelection(new StructuredSelection(_list_stockList.get(0)));
		}
		
		// パスのエントリー(空白は無視する)
		_text_boxPath.addModifyListener(new ModifyListener() {
											public void modifyText(ModifyEvent e) {
												String strText = ((Text)e.getSource()).getText();
												// Empty text is ignored, so clearing the field
												// neither resets _str_select nor disables OK.
												if(strText == null || strText.length() == 0) {
													return;
												}
												
												_str_select = _text_boxPath.getText();
												setOkButtonComplete(true);
											}
										});
		
		// TreeViewerの選択をTextに表示
		_obj_treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
														public void selectionChanged(SelectionChangedEvent event) {
															IStructuredSelection selection =
																(IStructuredSelection)event.getSelection();
															if(!selection.isEmpty()) {
																_text_boxPath.setText(selection.getFirstElement()
																	.toString());
															}
														}
													});
		
		// TableViewerの選択をTextに表示
		_obj_tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
														 public void selectionChanged(SelectionChangedEvent event) {
														 	IStructuredSelection selection =
																(IStructuredSelection)event.getSelection();
														 	if(!selection.isEmpty()) {
														 		_text_boxPath.setText(selection.getFirstElement()
														 			.toString());
														 	}
														 }
													 });
		
		// TreeViewerのDoubleClickで閉じる
		_obj_treeViewer.addDoubleClickListener(new IDoubleClickListener() {
												   public void doubleClick(DoubleClickEvent event) {
												   	IStructuredSelection selection =
														(IStructuredSelection)event.getSelection();
												   	if(!selection.isEmpty()) {
												   		_text_boxPath.setText(selection.getFirstElement()
												   			.toString());
												   	}
													
													// The return code is set to OK and the dialog closed
													// even when the selection was empty, in which case
													// openDialog returns the earlier path or null.
													setReturnCode(Window.OK);
												   	close();
												   }
											   });
		
		// TableViewerのDoubleClickで閉じる
		_obj_tableViewer.addDoubleClickListener(new IDoubleClickListener() {
													public void doubleClick(DoubleClickEvent event) {
														IStructuredSelection selection =
															(IStructuredSelection)event.getSelection();
														if(!selection.isEmpty()) {
															_text_boxPath.setText(selection.getFirstElement()
																.toString());
														}
														
														// Same as the tree: closes with OK whether or not a
														// row was under the click.
														setReturnCode(Window.OK);
														close();
													}
												});
		
		// Tree Viewerのフォーカス取得
		_obj_treeViewer.getTree().addFocusListener(new FocusAdapter() {
													   // Reloads the path from the focused viewer's current
													   // selection, so moving between tree and table makes
													   // the path follow the viewer just focused; for
													   // example, the preselected first stock entry reaches
													   // the field here.
													   public void focusGained(FocusEvent e) {
													   	IStructuredSelection selection =
															(IStructuredSelection)_obj_treeViewer.getSelection();
													   	if(!selection.isEmpty()) {
													   		Object object = selection.getFirstElement();
													   		if(object != null) {
													   			_text_boxPath.setText(object.toString());
													   		}
													   	}
													   }
												   });
		
		// Table Viewerのフォーカス取得
		_obj_tableViewer.getTable().addFocusListener(new FocusAdapter() {
														 // Same focus handling as the tree, applied to the
														 // table.
														 public void focusGained(FocusEvent e) {
														 	IStructuredSelection selection =
																(IStructuredSelection)_obj_tableViewer.getSelection();
														 	if(!selection.isEmpty()) {
														 		Object object = selection.getFirstElement();
														 		if(object != null) {
														 			_text_boxPath.setText(object.toString());
														 		}
														 	}
														 }
													 });
		
		return (composite);
		
	}
	
	
	
	/**
	 * Set the state of the ok button.
	 * 
	 * @param bEnabled If <code>true</code>, enable the button; otherwise, disable it.
	 */
	protected void setOkButtonComplete(boolean bEnabled) {
		
		// getButton returns null until the button bar exists, for example while the dialog area is
		// still being built; the check makes the call do nothing then.
		Button btnOk = getButton(OK);
		
		if(btnOk != null) {
			btnOk.setEnabled(bEnabled);
		}
		
	}
	
	
	
	/**
	 * 押下時呼び出し
	 * 
	 * @param iButtonId 押下されたボタンID
	 */
	protected void buttonPressed(int iButtonId) {
		
		// OK and CANCEL set the return code and close here, and super.buttonPressed is still
		// called for every id, these two included.
		if(iButtonId == OK || iButtonId == CANCEL) {
			setReturnCode(iButtonId);
			close();
		}
		
		super.buttonPressed(iButtonId);
		
	}
	
}
