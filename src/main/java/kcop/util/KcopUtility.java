/*
 * Static helpers for the HTML handling: a tag lookup, two ways to delete the files directly inside
 * a folder, pairs of methods that swap comments or tags for numbered placeholders and later
 * restore them, and a scan for a UTF-8 charset declaration. Each pick-up method appends removed
 * text to a caller-owned list in match order, and its restore method reads that list back, so the
 * list must pass unchanged between the two calls.
 */
package kcop.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.HTML;

/**
 * 静的なメソッド群。他のクラスから呼び出されることで機能する。
 *
 */
public class KcopUtility{


    /**
     * 指定されたオブジェクト型のデータが、ArrTag配列の中にあるか検索する
     * 
     * objTempObject - 検索するオブジェクト
     * aTag - HTML.Tag型の配列
     */
    public static boolean checkTagForArrTag( Object objTempObject, HTML.Tag[] aTag ) throws Exception{
        boolean bResPickup = false;
        for(int i=0; i<aTag.length; i++){
            // The object is cast to HTML.Tag, so any other type throws ClassCastException; an
            // empty array gives false.
            if(((HTML.Tag)objTempObject).equals(aTag[i])){
                bResPickup = true;
                break;
            }
        }
        return bResPickup;
    }


	/**
	 * 指定したフォルダの直下に存在しているファイルを削除する
	 * strTargetDirPath - 空にしたいフォルダのパス
	 */
	public static boolean emptyInsideOfTheFolder( String strTargetDirPath ) throws Exception{
		// A null or empty path, or one that does not exist, counts as nothing to delete and
		// returns true.
		if( strTargetDirPath==null || strTargetDirPath.length()==0 ){
			return true;
		}
		File fileRelativeDir = new File( strTargetDirPath );
		if( !fileRelativeDir.exists() ){
			return true;
		}
		File[] aFileTargetFile = new File( strTargetDirPath ).listFiles();
		if( aFileTargetFile!=null && aFileTargetFile.length>0 ){
			for(int i=0; i<aFileTargetFile.length; i++){
				// Only plain files are deleted and subfolders stay. The first failed delete
				// returns false at once, leaving earlier files deleted and the rest in place.
				if(aFileTargetFile[i].isFile()){
					if( !aFileTargetFile[i].delete() ){
						return false;
					}
				}
			}
		}
		return true;
	}


	/**
	 * 指定したフォルダの直下に存在しているファイルを削除する
	 * 但し、フォルダ内のファイルサイズが一定のサイズを超えない限りは、ファイルを消さない
	 * strTargetDirPath - 空にしたいフォルダのパス
	 * iTriggerSize - 空にするときの閾値(KB)
	 */
	public static boolean emptyInsideOfTheFolder( String strTargetDirPath, int iTriggerSize ) throws Exception{
		if( strTargetDirPath==null || strTargetDirPath.length()==0 || iTriggerSize<0 ){
			return true;
		}
		File fileTargetDir = new File( strTargetDirPath );
		if( !fileTargetDir.exists() ){
			return true;
		}
		File[] aFileTarget = fileTargetDir.listFiles();
		if( aFileTarget!=null && aFileTarget.length>0 ){
			long lTotalFileLength = 0;
			for(int i=0; i<aFileTarget.length; i++){
				// Sums length() of every entry, folders included, before anything is deleted; a
				// negative threshold never reaches here.
				lTotalFileLength += aFileTarget[i].length();
			}
			// The threshold is in kilobytes: with iTriggerSize 100 the limit is 102400 bytes, so a
			// total of 150000 deletes the files, while exactly 102400 keeps them.
			if( lTotalFileLength>(iTriggerSize*1024) ){
				for(int i=0; i<aFileTarget.length; i++){
					if(aFileTarget[i].isFile()){
						if( !aFileTarget[i].delete() ){
							return false;
						}
					}
				}
			}else{
				return true;
			}
		}
		return true;
	}


    /**
     * コメントをダミーのコメントに差し替えて、コメントを待避する
     * 
     * strTarget - タグなどのコメントが含まれたテキスト
     * arrTempCommentPickup - タグやコメントを入れる為のリスト
     */
    public static String pickupCommentReplaceDummy( String strTarget, ArrayList arrTempCommentPickup ) throws Exception{
        //Regular Expression Objectを生成
        Pattern pattern = Pattern.compile("<!--.+?-->");
        // Without DOTALL, "." stops at line breaks, so a comment spanning lines is not picked up;
        // the reluctant ".+?" ends each match at the first "-->".
        Matcher matcher = pattern.matcher(strTarget);
        //待避用の文字列バッファを生成
        StringBuffer sb = new StringBuffer(strTarget.length());
        // Numbering starts at 0 whatever the list already holds, so a number equals a list
        // position only if the list starts empty; "a<!--x-->b<!--y-->" becomes "a<!-- 0 -->b<!-- 1
        // -->".
        int iCount = 0;
        //正規表現に前方一致する文字列が複数存在することを考慮し、一致する毎に1回処理を実行する
        while(matcher.find()){
            //該当した文字列をバッファに追加する
            arrTempCommentPickup.add(matcher.group());
            //該当した文字列を、コメントに置き換える
            matcher.appendReplacement(sb,new StringBuffer("<!-- ")
                .append(StringUtility.intToString(iCount)).append(" -->").toString());
            iCount++;
        }
        //末尾に達した場合は、バッファに末尾までの残りを追加する
        matcher.appendTail(sb);
        //文字列を返す
        return sb.toString();
    }


    /**
     * 待避しておいたコメントを、再度コメントに戻す
     * 
     * strTarget - ダミーのコメントが含まれたテキスト
     * arrTempCommentPickup - タグやコメントを入れる為のリスト
     */
    public static String returnReplaceCommentDummy( String strTarget, ArrayList arrTempCommentPickup ) throws Exception{
        //Regular Expression Objectを生成
        Pattern ptnDummyComment = Pattern.compile("<!-- [0-9]+? -->");
        Matcher mtcDummyComment = ptnDummyComment.matcher(strTarget);
        //待避用の文字列バッファを生成
        StringBuffer sb = new StringBuffer(strTarget.length());
        // execReplaceEscape puts a backslash before each backslash and dollar sign, so
        // appendReplacement inserts the saved text literally.
        Replace replaceYenDollMark = new Replace("(\\\\|\\$)");
        //正規表現に前方一致する文字列が複数存在することを考慮し、一致する毎に1回処理を実行する
        for(int i=0; mtcDummyComment.find(); i++){
            // i is shared by both loops, so each placeholder is looked for only after the
            // previously matched index. If none equals it, i reaches the list size, and that
            // placeholder and all later ones stay as they are.
            for(; i<arrTempCommentPickup.size(); i++){
                if( mtcDummyComment.group().equals( new StringBuffer("<!-- ")
                    .append( StringUtility.intToString(i) ).append(" -->").toString() ) ){
                    //マッチした文字列を待避したコメントと入れ替える
                    mtcDummyComment.appendReplacement( sb, replaceYenDollMark.execReplaceEscape((String)arrTempCommentPickup.get(i)) );
                    break;
                }
            }
        }
        //末尾に達した場合は、バッファに末尾までの残りを追加する
        mtcDummyComment.appendTail(sb);
        //文字列を返す
        return sb.toString();
    }


    /**
     * タグやコメントをダミーの文字列に差し替えて、待避する
     * 
     * strTarget - タグなどのコメントが含まれたテキスト
     * llTempTagPickup - タグやコメントを入れる為のリンクリスト
     */
    public static String pickupTagReplaceDummy( String strTarget, LinkedList llTempTagPickup ) throws Exception{
        //Regular Expression Objectを生成
        Pattern pattern = Pattern.compile("(<script[^<>]*?>.*?</script>|</?[a-z0-9!-]+?[^<>]*?>|<!--.+?-->)", Pattern.CASE_INSENSITIVE );
        // Alternatives are tried in order, ignoring case: a script element on one line, then any
        // tag opening with a letter, digit, "!" or "-", then a comment.
        Matcher matcher = pattern.matcher(strTarget);
        //待避用の文字列バッファを生成
        StringBuffer sb = new StringBuffer(strTarget.length());
        // For example, "<p>Hi</p>" becomes "##DT#0#DT##Hi##DT#1#DT##", with both tags added to the
        // list.
        int iCount = 0;
        //正規表現に前方一致する文字列が複数存在することを考慮し、一致する毎に1回処理を実行する
        while(matcher.find()){
            //該当した文字列をバッファに追加する
            llTempTagPickup.add(matcher.group());
            //該当した文字列を、ダミーの文字列に置き換える
            matcher.appendReplacement(sb,new StringBuffer("##DT#")
                .append(StringUtility.intToString(iCount)).append("#DT##").toString());
            iCount++;
        }
        //末尾に達した場合は、バッファに末尾までの残りを追加する
        matcher.appendTail(sb);
        //文字列を返す
        return sb.toString();
    }


    /**
     * 待避しておいたタグを、再度タグに戻す
     * 
     * strTarget - ダミーのタグが含まれたテキスト
     * llTempTagPickup - タグやコメントを入れる為のリンクリスト
     */
    public static String returnReplaceTagDummy( String strTarget, LinkedList llTempTagPickup ) throws Exception{
        //Regular Expression Objectを生成
        Pattern ptnDummyTag = Pattern.compile("##DT#[0-9]+?#DT##");
        // Placeholders are restored by order, not by their number: the nth placeholder found gets
        // the nth saved entry.
        Matcher mtcDummyTag = ptnDummyTag.matcher(strTarget);
        //待避用の文字列バッファを生成
        StringBuffer sb = new StringBuffer(strTarget.length());
        Replace replaceYenDollMark = new Replace("(\\\\|\\$)");
        //LinkedListのIteratorを生成
        Iterator iterator = llTempTagPickup.iterator();
        //正規表現に前方一致する文字列が複数存在することを考慮し、一致する毎に1回処理を実行する
        while( mtcDummyTag.find() ){
            // More placeholders than saved entries, or a saved entry left over at the end, returns
            // null, so the text must keep exactly the placeholders produced.
            if( !iterator.hasNext() ){
                return null;
            }
            //マッチした文字列を待避したタグと入れ替える
            mtcDummyTag.appendReplacement( sb, replaceYenDollMark.execReplaceEscape((String)iterator.next()) );
        }
        //末尾に達した場合は、バッファに末尾までの残りを追加する
        mtcDummyTag.appendTail(sb);
        if(iterator.hasNext()){
            return null;
        }else{
            return sb.toString();
        }
    }


    /**
     * HTML内のcharset指定を読み込み、<br />
     * 各行で最初に見つかったcharsetがUTF-8であるかを判定する<br />
     * <br />
     * strTargetFilePath - 対象とするファイル
     */
    public static boolean checkCharset( String strTargetFilePath ) throws Exception{
        boolean bResCheck = false;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try{
            // A missing or unreadable file throws to the caller instead of returning false.
            fileReader = new FileReader(strTargetFilePath);
            bufferedReader = new BufferedReader(fileReader);
            //Regular Expression Objectを生成
            Pattern pattern = Pattern.compile("(?<=charset ?= ?)[a-zA-Z0-9_-]+", Pattern.CASE_INSENSITIVE);
            // The lookbehind allows at most one space on each side of "=", and the value is
            // letters, digits, underscores and hyphens, so content="text/html; charset=UTF-8"
            // yields UTF-8.
            Matcher matcher = pattern.matcher("");
            String strReadLine = null;
            while( (strReadLine = bufferedReader.readLine()) != null ){
                matcher.reset(strReadLine);
                // Only the first charset value on each line is compared; the first line whose
                // value is UTF-8 in any case ends the scan with true, and a file with none gives
                // false.
                if( matcher.find() && matcher.group().equalsIgnoreCase("UTF-8") ){
                    bResCheck = true;
                    break;
                }
            }
        }finally{
            if(bufferedReader!=null){
                bufferedReader.close();
            }
            if(fileReader!=null){
                fileReader.close();
            }
        }
        return bResCheck;
    }


}
