/*
 * Checked exception for a base tag that failed to parse; its message puts the caller's detail in
 * brackets after a fixed prefix.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(BaseTagParseException)
 *
 *
 *
 ******************************************************************/
public class BaseTagParseException extends KcopException {

	public BaseTagParseException(String strMessage) {
		super("Failure : Base Tag Parse Exception! [" + strMessage + "]");
	}

}
