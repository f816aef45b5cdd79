/*
 * Checked exception for a null URL; its message shows the URL text and the resource name, each in
 * its own brackets.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(NullUrlException)
 *
 *
 *
 ******************************************************************/
public class NullUrlException extends KcopException {

	public NullUrlException(String strUrl, String strResource) {
		super("Failure : URL is null! [" + strUrl + "][" + strResource + "]");
	}

}
