/*
 * Extends MessageDialog to show the last box path under the message. The caller can disable
 * individual buttons through a bit mask. The dialog also records whether Shift is held, so the
 * caller can read is_b_shiftOnFlg after open returns and pick a variant of the chosen action.
 * Button labels and the default index are kept in fields because createButtonsForButtonBar
 * rebuilds the button bar itself. The Shift flag is set and cleared by key listeners on the shell
 * and on the first four buttons.
 */
package kcop.gui.action;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/* 前回取り込んだ箱を確認するMessageDialogクラス */
public class BoxGetLastTimeDialog extends MessageDialog
{
	/**
	 * ボタン基準変数
	 */
	private Button[] buttons;

	/**
	 * ボタンラベル文字列基準変数
	 */
	private String[] buttonLabels;

	/**
	 * デフォルト基準インデックス変数
	 */
	private int defaultButtonIndex;

	/**
	 * 有効ボタンをセットするフィールド変数
	 */
	private int _i_buttonEnabled;

	/**
	 * 前回取り込んだ箱のパスをセットするフィールド変数
	 */
	private String _str_boxPath;

	/**
	 * Shiftキーが押されているか否かのフラグ
	 */
	boolean _b_shiftOnFlg;

	/**
	 * このクラスのコンストラクタ
	 * 
	 * @param parentShell
	 * @param strBoxPath
	 */
	public BoxGetLastTimeDialog(
		Shell parentShell,
		String dialogTitle,
		Image dialogTitleImage,
		String dialogMessage,
		String strBoxPath,
		int dialogImageType,
		String[] dialogButtonLabels,
		int defaultIndex,
		int iButtonEnabled)
	{
		super(
			parentShell,
			dialogTitle,
			dialogTitleImage,
			dialogMessage,
			dialogImageType,
			dialogButtonLabels,
			defaultIndex);

		_str_boxPath = strBoxPath;
		this.buttonLabels = dialogButtonLabels;
		this.defaultButtonIndex = defaultIndex;
		this._i_buttonEnabled = iButtonEnabled;
	}

	/**
	 * Shiftキーが押されているか否かのフラグの取得メソッド
	 * 
	 * @return _b_shiftOnFlg ( true - 押されている / false - 押されていない )
	 */
	public boolean is_b_shiftOnFlg()
	{
		return this._b_shiftOnFlg;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Each button gets its array index as its id, so the value returned by open is the index
		// of the label that was pressed.
		buttons = new Button[buttonLabels.length];
		for (int i = 0; i < buttonLabels.length; i++)
		{
			String label = buttonLabels[i];
			Button button = this.createButton(parent, i, label, defaultButtonIndex == i);
			buttons[i] = button;
		}

		// Mask bits map to buttons: 4 disables button 1, 2 disables button 2, 1 disables button 3.
		// Button 0 is never disabled. Example: mask 6 disables buttons 1 and 2, and mask 7 leaves
		// only button 0 usable. Indices 1–3 and the listeners below require at least four labels.
		if ((this._i_buttonEnabled & 4) == 4)
			this.buttons[1].setEnabled(false);

		if ((this._i_buttonEnabled & 2) == 2)
			this.buttons[2].setEnabled(false);

		if ((this._i_buttonEnabled & 1) == 1)
			this.buttons[3].setEnabled(false);

		// Key events go to the control that has focus, so each button needs its own listener.
		// Otherwise Shift pressed while a button is focused would not be seen.
		buttons[0].addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				// When the Shift key itself is pressed, keyCode equals SWT.SHIFT, so the bit test
				// sets the flag; keyReleased clears it.
				if ((ke.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = true;
			}

			@Override
			public void keyReleased(KeyEvent re)
			{
				if ((re.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = false;
			}
		});

		buttons[1].addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				if ((ke.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = true;
			}

			@Override
			public void keyReleased(KeyEvent re)
			{
				if ((re.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = false;
			}
		});

		buttons[2].addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				if ((ke.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = true;
			}

			@Override
			public void keyReleased(KeyEvent re)
			{
				if ((re.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = false;
			}
		});

		buttons[3].addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				if ((ke.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = true;
			}

			@Override
			public void keyReleased(KeyEvent re)
			{
				if ((re.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = false;
			}
		});
	}

	@Override
	protected void configureShell(Shell shell)
	{
		// Same Shift tracking, for when the shell itself has focus. It is added before the
		// superclass configures the shell.
		shell.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				if ((ke.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = true;
			}

			@Override
			public void keyReleased(KeyEvent re)
			{
				if ((re.keyCode & SWT.SHIFT) != 0)
					_b_shiftOnFlg = false;
			}
		});

		super.configureShell(shell);
	}

	/**
	 * カスタムエリアの作成と変更
	 */
	@Override
	protected Control createCustomArea(Composite parent)
	{
		/* 前回取り込んだ箱のパスをセット（nullでなければ） */
		if (_str_boxPath != null)
		{
			// Only runs for a non-null path. The caller passes null when folding the path failed,
			// and returning null then leaves no custom area.
			GridLayout grLyParent = new GridLayout();
			grLyParent.marginWidth = 10;
			grLyParent.marginHeight = 10;
			parent.setLayout(grLyParent);

			Label labelPath = new Label(parent, SWT.NONE);
			labelPath.setText(_str_boxPath);

			return labelPath;
		}

		return null;
	}
}
