/*
 * Supplies the icon and the text for each row of a table whose elements are File objects. In
 * column 0 the "stockbox" image marks a file whose absolute path matches an entry of the master
 * array, ignoring case; any other file gets "stockchildbox". Every column shows the file name.
 */
package kcop.gui;

import java.io.File;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * ストックアップテーブルのラベルセット Class
 */
public class StockTableLabelProvider implements  ITableLabelProvider {

	private String[] _a_kamiBoxMaster = null;
	
	/**
	 *　StockTableLabelProvider コンストラクタ
	 */
	public StockTableLabelProvider(String[] arrKamiBoxMaster) {

		_a_kamiBoxMaster = arrKamiBoxMaster;
	}

	/**
	 * 要素毎にセットされた画像を返す
	 * 戻り値：要素毎にセットされた画像
	 */	
	public Image getColumnImage(Object element, int columnIndex) {

		// Only the first column carries an icon; the other columns get null and show text alone.
		if(columnIndex != 0) return null;
		
		for (int i = 0; i < _a_kamiBoxMaster.length; i++) {
			if(((File) element).getAbsolutePath().equalsIgnoreCase(_a_kamiBoxMaster[i])) return ImageUtility.getImageRegistry().get("stockbox");
		}
			
		return ImageUtility.getImageRegistry().get("stockchildbox");
	}

	/**
	 * 要素毎にセットされた文字列を返す
	 * 戻り値：要素毎にセットされた文字列
	 */		
	public String getColumnText(Object element, int columnIndex) {

		return ((File) element).getName();
	}

	/**
	 * LabelProvider にリスナを登録する（未使用：空メソッド）
	 */
	public void addListener(ILabelProviderListener listener) {

		// 空実装
	}
		
	/**
	 * 削除時に呼ばれるメソッド（未使用：空メソッド）
	 */
	public void dispose() {

		// 空実装
	}
			
	/**
	 * プロパティ変更がラベルに影響するかを返す（常に false）
	 */
	public boolean isLabelProperty(Object element, String property) {

		// Returning false means a property change never relabels a row; the viewer has to be
		// refreshed or given new input.
		return false;
	}
				
	/**
	 * LabelProvider のリスナを解除する（未使用：空メソッド）
	 */
	public void removeListener(ILabelProviderListener listener) {
		
		// 空実装
	}
}
