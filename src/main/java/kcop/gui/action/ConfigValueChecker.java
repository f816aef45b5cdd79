package kcop.gui.action;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.util.StringUtility;

/**
 * 設定ダイアログの各値のチェッククラス<br>
 * <br>
 */
public class ConfigValueChecker {


    /**
     * 箱の数の上限のチェックを行う<br>
     * @param strValue チェック対象文字列
     * @return 判定結果
     */
    public static boolean checkSettingBoxNum(String strValue) throws Exception {

        // Null and empty input both return false, as in the other checks here.
        if (strValue != null) {

            if (strValue.equals("")) {
                return false;

            } else {
                //==========================================
                // 入力値チェック(1 ~ 200)
                //==========================================
                if (!strValue.matches(
                        "([1-9][0-9]?|1[0-9]{2}|200)")) return false;
            }
        } else {
            return false;
        }

        return true;
    }


    /**
     * 指定の進捗時間のチェックを行う<br>
     * @param strValue チェック対象文字列
     * @return 判定結果
     */
    public static boolean checkDesignatedProgressTime(String strValue) throws Exception {
        
        if (strValue != null) {

            if (strValue.equals("")) {
                return false;

            } else {

                //==========================================
                // 入力値チェック(1 ~ 600)
                //==========================================
                if (!strValue.matches(
                        "([1-9][0-9]?|[1-5][0-9]{2}|600)")) return false;

            }
        } else {
            return false;
        }

        return true;
    }


    /**
     * 指定の拡張子のチェックを行う<br>
     * @param strValue チェック対象文字列
     * @return 判定結果
     */
    public static boolean checkFileViewerFilterExtension(String strValue) throws Exception {
        
        if (strValue != null) {
            
            if (strValue.length() != 0) {
                //==========================================
                // 拡張子が正常値であるとき
                //==========================================
                if (strValue.matches(
                        "[a-z0-9]+")) {
                    return true;
                } else {
                    //==========================================
                    // 拡張子が不正値であるとき
                    //==========================================
                    return false;
                }
            } else {
                //==========================================
                // 拡張子のテキストエリアが空である
                // == 拡張子の指定がないということ
                //==========================================
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 指定の常駐時間のチェックを行う<br>
     * @param strValue チェック対象文字列
     * @return 判定結果
     */
    public static boolean checkResidentTime(String strValue) throws Exception {
        //==========================================
        // 入力値チェック(1 ~ 60)
        //==========================================
        if (checkValueMatchRegex(strValue, "([1-9]|[1-5][0-9]|60)")) {
            int iValue = StringUtility.stringToInt(strValue);
            if (iValue >= 1 && iValue <= 60) return true;
        }
        return false;
    }


    /**
     * 指定の文字列が指定の比較対象文字列（正規表現文字列）にマッチしているかチェックを行う<br>
     * @param strValue チェック対象文字列
     * @param strRegex 比較対象文字列
     * @return 判定結果
     */
    public static boolean checkValueMatchRegex(String strValue, String strRegex) throws Exception {

        // Null input or a null pattern is treated as no match rather than raising an exception.
        if (strValue == null || strRegex == null) return false;
        // An empty pattern is treated as no match, not as a match for the empty string.
        if (strValue.length() == 0 || strRegex.length() == 0) return false;

        return strValue.matches(strRegex);
    }


    /**
     * 指定の神箱のパス名をチェックする<br>
     * <br>
     * @param strValue チェック対象文字列
     * @param aKamiBoxMaster 神箱マスターのパス名の配列
     * @return 判定結果
     */
    public static boolean checkKamiBoxPath(String strValue, String[] aKamiBoxMaster) throws Exception {
        
        if (strValue != null) {
            // The value must be a drive letter, a colon, a backslash (or a leading slash) and at least
            // one more character. The last character must not be a separator or a space. For example
            // "C:\a" passes, while "C:\" and "C:\a\" fail.
            if (strValue.equals("")) {
                //=======================================================
                // 値が空のとき
                //=======================================================
                return false;

            } else if (strValue.matches("([A-Za-z]:\\\\.*[^\\\\ ]|/.*[^/ ])$")) {
                //=======================================================
                // 入力値が正規表現文字列にマッチするとき
                // (値 = "[A-Za-z]:\" で始まるディレクトリ名の文字列)
                //=======================================================
                
                //=======================================================
                // 末尾のディレクトリを順に取り除きながら、
                // 神箱マスターのいずれかと一致するかを判別する
                //=======================================================
                Pattern patternPathEndDir = Pattern.compile("[\\\\/][^\\\\/]+$");
                // This pattern matches only the final separator-and-name segment of the path.
                Matcher matcherPathEndDir = patternPathEndDir.matcher(strValue);

                // A path that does not exist is rejected before any master comparison. Once it
                // exists, aKamiBoxMaster must be non-null.
                if (new File(strValue).exists()) {

                    // Each pass compares the current path with every master entry, then drops its
                    // last segment. For example, "C:\m\b\c" against master "C:\m" compares
                    // "C:\m\b\c", then "C:\m\b", then "C:\m", which matches. A bare drive such as
                    // "C:" is never compared.
                    while (matcherPathEndDir.find()) {

                        for (int i = 0; i < aKamiBoxMaster.length; i++) {
                            if (strValue.equalsIgnoreCase(aKamiBoxMaster[i])) return true;
                        }
                        
                        strValue = matcherPathEndDir.replaceFirst("");
                        matcherPathEndDir.reset(strValue);
                    }
                }
                return false;
            }
        }
        return false;
    }
    
}
