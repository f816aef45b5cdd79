package kcop.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列の置き換え処理を行うクラス
 * 
 */
public class Replace{
    //置き換え元の正規表現文字列
    private String _str_regex = null;
    //取得した文字列の中で置き換える箇所の正規表現文字列
    private String _str_regexSecond = null;


    /**
     * コンストラクタ
     * strRegex - 置き換え元の正規表現文字列
     */
    public Replace(String strRegex){
        _str_regex = strRegex;
        _str_regexSecond = "";
    }


    /**
     * コンストラクタ
     * strRegex - 置き換え元の正規表現文字列
     * strRegexSecond - 取得した文字列の中で置き換える箇所の正規表現文字列
     */
    public Replace(String strRegex, String strRegexSecond){
        _str_regex = strRegex;
        _str_regexSecond = strRegexSecond;
    }


    /**
     * 正規表現にあるテキストの置き換えを行う（全ての対象に対して）
     * 
     * strTarget - 対象とする文字列
     * strReplace - 置き換え後の文字列
     */
    public String execReplaceAll(String strTarget, String strReplace) throws Exception{
        //Regular Expression Objectを生成
        Pattern pattern = Pattern.compile( _str_regex, Pattern.CASE_INSENSITIVE );
        // Compiled case-insensitively on each call. strReplace is a replacement string, so "$" and
        // "\" in it act as special characters unless passed through execReplaceEscape.
        Matcher matcher = pattern.matcher(strTarget);
        //マッチした文字列を置き換え後の文字列と入れ替える
        return matcher.replaceAll(strReplace);
    }


    /**
     * 正規表現にあるテキストの置き換えを行う（最初の対象だけ）
     * 
     * strTarget - 対象とする文字列
     * strReplace - 置き換え後の文字列
     */
    public String execReplaceFirst(String strTarget, String strReplace) throws Exception{
        //Regular Expression Objectを生成
        Pattern pattern = Pattern.compile( _str_regex, Pattern.CASE_INSENSITIVE );
        Matcher matcher = pattern.matcher(strTarget);
        //マッチした文字列を置き換え後の文字列と入れ替える
        return matcher.replaceFirst(strReplace);
    }


    /**
     * 先に置き換えたい文字列を正規表現で取得し、その後に実際に置換文字列を設定する
     * その時に取得した文字列があれば置換処理は行う
     * strTarget - タグやコメントが含まれた文字列
     * strReplace - 置換する文字列
     */
    public String execReplaceCatchString(String strTarget, String strReplace) throws Exception{
        //Regular Expression Objectを生成
        Pattern pattern = Pattern.compile(_str_regex, Pattern.CASE_INSENSITIVE );
        Matcher matcher = pattern.matcher(strTarget);
        //Regular Expression Objectを生成
        Pattern patternSecond = Pattern.compile(_str_regexSecond,Pattern.CASE_INSENSITIVE);
        Matcher matcherSecond = patternSecond.matcher("");
        // Only the first outer match is handled. Inside it, the first match of the second regex is
        // replaced, and the rebuilt text replaces the whole outer match, e.g. "<meta charset=X>"
        // with X matched and strReplace "Y" becomes "<meta charset=Y>".
        if(matcher.find()){
            String strMeta = matcher.group();
            matcherSecond.reset(strMeta);
            if(matcherSecond.find()){
                //文字列がそのまま置き換え文字列と一致する場合は、そのまま返す
                if(matcherSecond.group().equals(strReplace)){
                    return strTarget;
                }
                strMeta = matcherSecond.replaceFirst(strReplace);
                // 組み立て直した文字列は置換パターンとして解釈させない
                strTarget = matcher.replaceFirst(Matcher.quoteReplacement(strMeta));
            }
        }
        return strTarget;
    }


    /**
     * execReplaceCatchStringの全置換バージョンになります
     * 
     * strTarget - タグやコメントが含まれた文字列
     * strReplace - 置換する文字列
     */
    public String execReplaceCatchStringAll(String strTarget, String strReplace) throws Exception{
        //Regular Expression Objectを生成
        Pattern pattern = Pattern.compile(_str_regex, Pattern.CASE_INSENSITIVE );
        Matcher matcher = pattern.matcher(strTarget);
        //Regular Expression Objectを生成
        Pattern patternSecond = Pattern.compile(_str_regexSecond,Pattern.CASE_INSENSITIVE);
        Matcher matcherSecond = patternSecond.matcher("");
        while(matcher.find()){
            String strMeta = matcher.group();
            matcherSecond.reset(strMeta);
            if(matcherSecond.find()){
                //文字列がそのまま置き換え文字列と一致する場合は、次の対象へ進む
                if(matcherSecond.group().equals(strReplace)){
                    continue;
                }
                strMeta = matcherSecond.replaceFirst(strReplace);
                // Only the current match is rebuilt, and its text is inserted as it is, not read
                // as a replacement pattern. Search restarts from the start of the rewritten text;
                // a segment already rewritten is then skipped by the equality check above.
                strTarget = new StringBuffer(strTarget.substring(0, matcher.start())).append(strMeta)
                    .append(strTarget.substring(matcher.end())).toString();
                matcher.reset(strTarget);
            }
        }
        return strTarget;
    }


    /**
     * 置換処理はjavaの仕様上特殊な記号が含まれると正常に処理が実行されない為、これを回避する
     * strTarget - javaの特殊な予約文字が含まれる文字列
     */
    public String execReplaceEscape(String strTarget) throws Exception{
        Pattern pattern = Pattern.compile(_str_regex);
        Matcher matcher = pattern.matcher(strTarget);
        StringBuffer sbExEscape = new StringBuffer();
        while (matcher.find()) {
            // This is three backslashes: two give a literal backslash and the third escapes the
            // match, so "a$b" becomes a\$b, which inserts "a$b" again as a replacement. Matches
            // must be single characters, since only the first one is escaped.
            matcher.appendReplacement(sbExEscape, new StringBuffer("\\\\\\").append(matcher.group()).toString());
        }
        matcher.appendTail(sbExEscape);
        return sbExEscape.toString();
    }

}
