/*
 * Menu action that closes the SelectTree window, labelled with a Ctrl+Q accelerator and a close
 * icon.
 */
package kcop.gui.action;

import kcop.gui.SelectTree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * 終了するアクション
 *
 */
public class ExitAction extends Action {

    SelectTree _obj_selectTree;

    /**
     * コンストラクタ
     *
     * @param objSelectTree    SelectTreeクラス
     */
    public ExitAction(SelectTree objSelectTree) {

        _obj_selectTree = objSelectTree;

        setText("終了(&X)@Ctrl+Q");
        setToolTipText("終了");
        setImageDescriptor(ImageDescriptor.createFromFile(ExitAction.class, "close_b.ico"));
    }

    /**
     * アクションを実行する（SelectTreeクラスのcloseメソッドを呼び出す）
     *
     */
    public void run() {

        // Shutdown is left entirely to SelectTree.close; no result code is set here.
        _obj_selectTree.close();
    }
}
