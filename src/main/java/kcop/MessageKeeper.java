package kcop;

/**
 * 
 * 処理層からGUIへ通信するためのモデルクラス。
 * 
 */
public class MessageKeeper {
	
	/**
	 * One-slot mailbox per kind of message. Each flag marks that a message is waiting. The worker
	 * thread sets and the GUI thread gets, so the four methods are synchronized.
	 */
	private static boolean b_messageFlg;
	private static boolean b_errorMessageFlg;
	
	private static String[] arr_message = new String[2];
	private static String[] arr_errorMessage = new String[2];
	
	/**
	 * 処理層からGUIへの通知要求伝達用
	 * 
	 * 処理層からシステムのメッセージ関係を通知するためのメソッド。
	 * 未取得の通知がある間は新しい通知を受け付けない。
	 * 
	 * @param strMessage 通知の内容
	 * @param strMessageStyle 通知の形式
	 * 
	 */
	public static synchronized void setMessage(String strMessage, String strMessageStyle) {
		// While a message is waiting, new ones are dropped, so the first message wins until
		// getMessage() is called.
		if (! b_messageFlg) {
			b_messageFlg = true;
			arr_message[0] = strMessage;
			arr_message[1] = strMessageStyle;
		}
	}


	/**
	 * 通知要求伝達 GET用
	 * 
	 * 処理層からシステムのメッセージ関係を通知伝達するためのメソッド。
	 * 
	 * @return arr_message 通知の内容 (通知が無い場合は null)
	 * 
	 */
	public static synchronized String[] getMessage() {
		if (b_messageFlg) {
			b_messageFlg = false;
			// Returns the shared array, not a copy. A later setMessage() overwrites the contents
			// the caller holds.
			return arr_message;
		}
		return null;
	}
	
	/**
	 * 処理層からGUIへの通知要求伝達用
	 * 
	 * 処理層からエラーを通知するためのメソッド。
	 * 未取得の通知がある間は新しい通知を受け付けない。
	 * 
	 * @param strMessage 通知の内容
	 * @param strMessageStyle 通知の形式
	 * 
	 */
	public static synchronized void setErrorMessage(String strMessage, String strMessageStyle) {
		if (! b_errorMessageFlg) {
			b_errorMessageFlg = true;
			arr_errorMessage[0] = strMessage;
			arr_errorMessage[1] = strMessageStyle;
		}
	}


	/**
	 * 通知要求伝達 GET用
	 * 
	 * 処理層からエラーを通知伝達するためのメソッド。
	 * 
	 * @return arr_errorMessage 通知の内容 (通知が無い場合は null)
	 * 
	 */
	public static synchronized String[] getErrorMessage() {
		if (b_errorMessageFlg) {
			b_errorMessageFlg = false;
			return arr_errorMessage;
		}
		return null;
	}

}
