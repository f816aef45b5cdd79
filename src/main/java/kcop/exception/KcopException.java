/*
 * Package-private base of the exceptions in this package; it passes the message straight to
 * Exception.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(KcopException)
 *
 *
 *
 ******************************************************************/
class KcopException extends Exception {

	KcopException(String strMessage) {
		super(strMessage);
	}

}
