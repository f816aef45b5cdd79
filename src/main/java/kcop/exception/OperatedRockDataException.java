/*
 * Checked exception for a failure on operated rock data; the caller's detail follows the fixed
 * prefix without brackets.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(OperatedRockDataException)
 *
 *
 *
 ******************************************************************/
public class OperatedRockDataException extends KcopException {

	public OperatedRockDataException(String strMessage) {
		super("Failure : Operated Rock Data! " + strMessage);
	}

}
