/*
 * Checked exception for a failure to get a file name; its message puts the caller's detail in
 * brackets after a fixed prefix.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(FailureGetFileNameException)
 *
 *
 *
 ******************************************************************/
public class FailureGetFileNameException extends KcopException {

	public FailureGetFileNameException(String strMessage) {
		super("Failure : Get File Name! [" + strMessage + "]");
	}

}
