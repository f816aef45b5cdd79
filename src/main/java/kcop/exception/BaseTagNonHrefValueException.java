/*
 * Checked exception signalling a base tag with no href value; its message puts the caller's detail
 * in brackets after a fixed failure prefix.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(BaseTagNonHrefValueException)
 *
 *
 *
 ******************************************************************/
public class BaseTagNonHrefValueException extends KcopException {

	public BaseTagNonHrefValueException(String strMessage) {
		super("Failure : Base Tag Non Href Value! [" + strMessage + "]");
	}

}
