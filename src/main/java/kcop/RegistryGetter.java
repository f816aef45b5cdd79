/*
 * Reads one string value from each numbered subkey 1 to 200 under a key in HKEY_CURRENT_USER,
 * using the win32 calls in SWT's internal OS class, and returns the values as an array in subkey
 * order. Values whose last path segment is "ゴミ箱" are left out. The loop only stops early by
 * throwing: when a subkey fails to open after some values were kept, those values are returned,
 * while a failed value read, or a failure with nothing kept, is logged and gives null. The handle
 * field is shared with the finally block, which closes any handle still open.
 */
package kcop;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.exception.ExceptionController;
import kcop.util.StringUtility;

import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;

/**
 * レジストリから値を取得するクラス
 */
class RegistryGetter {

    /** レジストリキー */
    private String _str_registryKey;
    /** 取得する値の名前 */
    private String _str_registryValueName;
    
    /**
     * コンストラクタ
     * 
     * @param strRegistryEntry レジストリ エントリ
     * @param strRegistryValueName 値の名前
     */
    RegistryGetter(String strRegistryEntry , String strRegistryValueName) {
        // The key is used as the prefix of every numbered subkey path, and the value name is read
        // from each subkey; neither is checked for null here.
        _str_registryKey = strRegistryEntry;
        _str_registryValueName = strRegistryValueName;
    }
    
    /**
     * レジストリキー配下の各サブキー（1～200）から値を取得します(REG_SZ型)。
     * 末尾の要素が「ゴミ箱」のものは除外します。
     * ここでのレジストリ操作は、org.eclipse.swt.internal.win32.OS クラスのメソッドを利用しています。 
     * @return String[] レジストリ データ
     */
    String[] getRegistryData_tray_REG_SZ() {
        // Matches the last segment, separated by a backslash or a slash, so "a\b\ゴミ箱" and
        // "/a/b/ゴミ箱" give "ゴミ箱". An empty value, or one ending in a separator, has no match and is skipped.
        Pattern pattern = Pattern.compile("[^\\\\/]+$");
        // One matcher is built once and reset with each value, so the pattern is compiled only
        // once per call.
        Matcher matcher= pattern.matcher("");
        String[] aKamiBox = null;
        
        //開いたレジストリキーのハンドル
        int[] iHKey = new int[1];
        
        //org.eclipse.swt.internal.win32.OS クラスのメソッドの戻り値の保存用
        int iRc = 0;
        
        //取得した値を受け取るバッファ
        TCHAR tchar = null;

        //RegQueryValueEx の失敗フラグ
        boolean bRegQueryValueExFlg = false;
        
        //取得したデータを格納するリスト
        LinkedList listRegistryData = null;
        
        try {
            //取得したデータを格納するリスト
            listRegistryData = new LinkedList();
            
            //サブキー番号の上限
            int iSettingBoxNumber = 201;
            // The bound of 201 gives subkeys 1 through 200, for example "Key\1". The first one
            // that fails to open ends the loop, so if subkeys 1 to 3 exist, opening 4 throws and
            // the values from 1 to 3 go to the catch below.
            for(int i = 1;i < iSettingBoxNumber;i++){
                iRc =
                    OS.RegOpenKeyEx(
                        //HKEY_CURRENT_USER
                        -2147483647,
                        new TCHAR(
                            1,
                            _str_registryKey
                                + "\\"
                                + StringUtility.intToString(i),
                            true
                            ),
                        0,
                        //KEY_ALL_ACCESS (0xF003F)
                        983103,
                        iHKey
                        );
                //正常終了以外は例外を投げてループを抜ける
                if (iRc != 0) {
                    // formatMessage can itself throw an IllegalArgumentException; it lands in the
                    // same catch and is handled the same way.
                    throw
                        new IllegalArgumentException(
                            "[ RegOpenKeyEx ] の呼び出しに失敗しました！\n"
                            + "このまま終了します！\n"
                            + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！\n\n"
                            + "[ OS エラーメッセージ ] " + formatMessage(iRc)
                            );
                }
                
                //取得した値を受け取るバッファ
                tchar = new TCHAR(1, 256);
                //バッファのサイズ
                int[] iLen = {256};
                // The value type argument is null, so the type is not reported; the buffer is read
                // back below as a null-terminated string.
                iRc =
                    OS.RegQueryValueEx(
                        iHKey[0],
                        new TCHAR(
                            1,
                            _str_registryValueName,
                            true
                            ),
                        0,
                        null,
                        tchar,
                        iLen
                        );
                if (iRc != 0) {
                    // The flag is set before throwing so the catch logs this failure and returns
                    // null, even when earlier values were kept; the handle of this subkey is still
                    // open and is closed in finally.
                    bRegQueryValueExFlg = true;
                    throw
                        new IllegalArgumentException(
                            "[ RegQueryValueEx ] の呼び出しに失敗しました！\n"
                            + "このまま終了します！\n"
                            + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！\n\n"
                            + "[ OS エラーメッセージ ] " + formatMessage(iRc)
                            );
                }
                
                //末尾の要素が「ゴミ箱」以外のものを対象にする
                matcher.reset(tchar.toString(0, tchar.strlen()));
                // An empty value, or one ending in a separator, gives no match and is skipped like
                // a "ゴミ箱" entry.
                if (
                        matcher.find()
                        && !matcher.group().equals("ゴミ箱")
                    ) {
                    //取得した値を保存
                    listRegistryData.add(tchar.toString(0, tchar.strlen()));
                }
                //読み終えたサブキーを閉じる
                OS.RegCloseKey(iHKey[0]);
                // Zeroing marks the handle as closed, so finally does not close it a second time.
                iHKey[0] = 0;
            }
            
            // Reached only when all 200 subkeys opened and were read.
            aKamiBox = makeStrArrRegstryData(listRegistryData);
        }
        catch(IllegalArgumentException e){
            //RegQueryValueEx 以外の失敗で、それまでに取得したデータがあればそれを返す
            if (
                    listRegistryData != null
                    && listRegistryData.size() > 0
                    && !bRegQueryValueExFlg
                ) {
                // An open failure after at least one kept value returns those values instead of an
                // error.
                aKamiBox = makeStrArrRegstryData(listRegistryData);
            }
            else {
                //エラーロギング クラスのインスタンス化
                ExceptionController exController = new ExceptionController("Exception Log");
                // The caller gets null whenever an error is logged.
                exController.exceptionControll(e, "例外 : 04\n\n" + e);
                aKamiBox = null;
            }
        }
        catch(Exception e){
            //エラーロギング クラスのインスタンス化
            ExceptionController exController = new ExceptionController("Exception Log");

            exController.exceptionControll(
                e,
                "例外 : 05\n\n"
                + "レジストリの読み込み中に例外が発生しました！\n"
                + "このまま終了します！\n\n"
                + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！"
                );
            aKamiBox = null;
        }
        finally {
            // Each subkey is closed once read, so a handle is left here only when reading its value
            // failed. Zero means none is open.
            if (iHKey[0] != 0) {
                OS.RegCloseKey(iHKey[0]);
            }
        }
        
        return aKamiBox;
    }
    
    /**
     * Copies the list into a String array in list order; an empty list gives an empty array, and a
     * non-String element makes the cast fail, which gives null.
     */
    private String[] makeStrArrRegstryData(LinkedList listTarget) {
        String[] arrKamiBox;
        
        try{
            arrKamiBox = new String[listTarget.size()];
            for (int iarr = 0; iarr < listTarget.size(); iarr++) {
                arrKamiBox[iarr] = (String)listTarget.get(iarr);
            }
        }
        catch(Exception e){
            arrKamiBox = null;
        }
        
        return arrKamiBox;
    }
    
    /**
     * メッセージを取得
     *
     * @param rc エラーコード
     * @return String エラーメッセージ
     * @throws Exception 上位クラスにて対応
     */
    private String formatMessage(int rc) throws Exception {
        // The message is written into this int array and read back as two 16-bit characters per
        // int, so 2048 ints hold up to 4096 characters.
        int[] lpMsgBuf = new int[2048];

        int retCode = 
            OS.FormatMessage(
                //FORMAT_MESSAGE_FROM_SYSTEM
                4096,
                0,
                rc,
                0,
                lpMsgBuf,
                lpMsgBuf.length,
                0
            );
        // A return of zero means no message was produced; the error number from GetLastError is
        // put in the thrown message instead.
        if (retCode == 0) {
            throw
                new IllegalArgumentException(
                    "[ FormatMessage ] の呼び出しに失敗しました！\n"
                    + "処理を中断してこのまま終了します！\n"
                    + "このエラーが頻繁に出る場合は、[ KamiCombiOP ] の作者まで連絡して下さい！\n\n"
                    + "[ OS エラーメッセージ ] ["
                    + OS.GetLastError() + "]"
                    );
        }
        return lpmsgbuf2String(lpMsgBuf);
    }
    
    /**
     * 文字列に再設定
     *
     * @param lpMsgBuf メッセージバッファ
     * @return String エラーメッセージ
     * @throws Exception 上位クラスにて対応
     */
    private String lpmsgbuf2String(int[] lpMsgBuf) throws Exception {
        StringWriter result = new StringWriter();
        
        // Each int holds two characters, low half first: for "ABC" the ints 0x00420041 and
        // 0x00000043 write 'A', 'B', then 'C'. The loop stops at an all-zero int or at the end of
        // the array.
        for (int index = 0; index < lpMsgBuf.length && lpMsgBuf[index] != 0; index++) {
            result.write(lpMsgBuf[index]);
            //上位 16 ビットの文字がなければ終了
            if (lpMsgBuf[index] >>> 16 == 0) break;
            result.write(lpMsgBuf[index] >>> 16);
        }
        
        result.flush();
        return result.toString();
    }
}
