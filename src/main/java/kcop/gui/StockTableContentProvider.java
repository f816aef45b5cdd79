/*
 * Feeds the stock table: the LinkedList input is copied to an array on each getElements call, so
 * the table shows the list's current order.
 */
package kcop.gui;

import java.util.LinkedList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ストックリスト (File の LinkedList) の要素を返す Class
 */
public class StockTableContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		return ((LinkedList) inputElement).toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
