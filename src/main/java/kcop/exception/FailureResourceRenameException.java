/*
 * Checked exception for a failed rename of a resource file; the detail follows the prefix after a
 * space, without brackets.
 */
package kcop.exception;

/******************************************************************
 * 例外処理クラス(FailureResourceRenameException)
 *
 *
 *
 ******************************************************************/
public class FailureResourceRenameException extends KcopException {

	public FailureResourceRenameException(String strMessage) {
		super("Failure : Rename Resource File! " + strMessage);
	}

}
