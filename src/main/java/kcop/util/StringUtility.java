package kcop.util;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***********************************************************
 * 文字列加工ユーティリティクラス
 ***********************************************************/
public class StringUtility {

	//=========================================================================
	// 文字列加工メソッド
	//=========================================================================


	/*---------------------------------------
	 *	stringファイル読込用文字列調整メソッド
	 *---------------------------------------*/

	/**
	 * <P>文字列調整メソッド<BR>
	 * 文字列を調整します。
	 * <OL>
	 * 	<LI>タブを削除</LI>
	 * 	<LI>2つ以上連続した半角スペースは1つの半角スペースに</LI>
	 * 	<LI>HTMLタグとHTMLタグの間の半角スペースを削除</LI>
	 * </OL>
	 *
	 * @return 処理結果文字列
	 */
	public static String adjustmentString(String strTarget) throws Exception {

		Replace replace = null;
		String strReadLineStock = null;

		// タブの削除
		replace = new Replace("\t");
		// Tabs are removed first so that spaces split by a tab join into one run, which the next
		// two steps can then merge and strip.
		strReadLineStock = replace.execReplaceAll(strTarget, "");

		// 2つ以上連続した半角スペースは1つの半角スペースに
		replace = new Replace(" {2,}");
		strReadLineStock = replace.execReplaceAll(strReadLineStock, " ");

		// HTMLタグとHTMLタグの間の半角スペースを削除
		replace = new Replace("(?<=>) +(?=<)");
		// Only spaces between a '>' and a '<' are removed, so "a <b>" keeps its space. Example:
		// "<a>\t  <b>" becomes "<a>  <b>", then "<a> <b>", then "<a><b>".
		strReadLineStock = replace.execReplaceAll(strReadLineStock, "");

		return strReadLineStock;
	}



	/*---------------------------------------
	 *	型変換用メソッド
	 *---------------------------------------*/

	/**
	 * <P>int型変換メソッド<BR>
	 * String型をint型に変換します。
	 *
	 * @param strInt int型に変換するString型の値
	 * @return String型の値をint型に変換した値
	 */
	public static int stringToInt(String strInt){
		// Integer.parseInt throws NumberFormatException for null, empty, out-of-range or non-digit
		// input, and it does not trim.
		return Integer.parseInt(strInt);
	}

	/**
	 * <P>String型変換メソッド<BR>
	 * int型をString型に変換します。
	 *
	 * @param iInt String型に変換するint型の値
	 * @return int型の値をString型に変換した値
	 */
	public static String intToString(int iInt){
		return Integer.toString(iInt);
	}

	/*---------------------------------------
	 *	文字列操作用メソッド
	 *---------------------------------------*/

	/**
	 * <P>コメントアウトメソッド<BR>
	 * 引数で渡されたHTMLタグを文字列にしたものを<!-- -->でコメントアウトした文字列を戻します。
	 *
	 * @param strTarget 処理対象文字列
	 * @return コメントアウト後の文字列
	 */
	public static String commentOutHtml(String strTarget) throws Exception{

		// StringBuffer appends a null target as the text "null".
		String strReturn = new StringBuffer("<!-- ").append(strTarget).append(" -->").toString();
		return strReturn;
	}

	/**
	 * <P>1ﾊﾞｲﾄ数字2桁変換メソッド<BR>
	 * 数字が1桁の場合に、その先頭に0をつけ、2桁にします。(ex. 1⇒01）。
	 * それ以外の場合はそのまま文字列にして戻します。
	 *
	 * @param iTarget 処理対象数値
	 * @return 処理後文字列
	 */

	public static String toTwoDigits(int iTarget) throws Exception{
		String strTarget = intToString(iTarget);

		// 1ﾊﾞｲﾄ数字を2桁に成形
		if (strTarget.length() == 1){
			strTarget = new StringBuffer("0").append(strTarget).toString();
		}

		return strTarget;

	}

	/**
	 * <p>titleタグのコンテンツ抽出メソッド<br>
	 * htmlファイルのtitleタグのコンテンツの部分を、大文字小文字を区別せず抽出し、抽出結果を返します。
	 * 抽出コンテンツを加工する際には、##zepp_mark_ln##を無視して処理をします。
	 */
	public static String getTitleTagContent(String strTarget) throws Exception {
		String strReturn = null;
		// Matches only a bare title tag with no attributes, whose content has no '<' or '>'. Only
		// the first match is used.
		Pattern ptnTitleTagPattern = Pattern.compile("(?<=<TITLE>)[^<>]+(?=</TITLE>)",Pattern.CASE_INSENSITIVE);
		Matcher mtcTitleTagMatcher = ptnTitleTagPattern.matcher(strTarget);
		if(mtcTitleTagMatcher.find()){
			strReturn = mtcTitleTagMatcher.group();
		// #最初と最後の改行・スペース・タブ等の空白文字を削除
			Replace replace = new Replace("##zepp_mark_ln##");
			// The marker is removed before trimming, so whitespace that reaches an end only once
			// the marker is gone is trimmed as well.
			strReturn = replace.execReplaceAll(strReturn, "");
			replace = new Replace("(^\\s+|\\s+$)");
			strReturn = replace.execReplaceAll(strReturn, "");
		}else{
			// With no title the result is an empty string, never null.
			strReturn = "";
		}
		return strReturn;
	}


	/**
	 * <P>文字列位置指定抜き出しメソッド＜HTMLタグ除去用＞<BR>
	 * 文字列仮置きの空白文字を排除して、指定位置の文字列を抜き出します。
	 * 取り出し位置が最終の場合は、指定位置以降の文字列を抜き出します。
	 * NOTICE：1）先頭はindex=0が基準 2）末尾は文字数が基準
	 *
	 * @param strTarget 処理対象の文字列(nullやブランクはNG)
	 * @param iBeginIndex 抜き出し位置指定値(先頭文字を指定する形)
	 * @return 文字列位置指定抜き出しの結果文字列
	 */
	public static String substringIgnoreSpace(String strTarget, int iBeginIndex) throws Exception {

		// 指定位置の文字列抜き出し
		for(int i=0; i<strTarget.length(); i++){
			// 発見された仮置きの空白文字数だけ値を加算
			if (strTarget.substring(i,i+1).equals(" ")){
				// Each space at or before the running position moves the start by one, so the
				// index counts characters as if spaces were absent. Example: "ab cd" with 2
				// returns "cd".
				iBeginIndex++;
			}
			if (i == iBeginIndex){
				break;
			}
		}

		// Spaces after the start are kept. A start that has moved past the end makes substring
		// throw StringIndexOutOfBoundsException.
		return strTarget.substring(iBeginIndex);
	}

	/**
	 * <P>文字列位置指定抜き出しメソッド＜HTMLタグ除去用＞＜末尾も故意に影響を与える想定＞<BR>
	 * 文字列仮置きの空白文字を排除して、指定位置の文字列を抜き出します。
	 * 取り出し位置が最終の場合は、指定位置以降の文字列を抜き出します。
	 * NOTICE：1）先頭はindex=0が基準 2）末尾は先頭からの文字数が基準
	 *
	 * @param strTarget 処理対象の文字列(nullやブランクはNG)
	 * @param iBeginIndex 抜き出し位置指定値(先頭文字を指定する形)
	 * @param iEndIndex 抜き出し位置指定値(最終文字終了を指定する形＝＞最終+1の文字指定と同じ)
	 * @return 文字列位置指定抜き出しの結果文字列
	 */
	public static String substringIgnoreSpace(String strTarget, int iBeginIndex, int iEndIndex) throws Exception {

		// 指定位置の文字列抜き出し
		for(int i=0; i<strTarget.length(); i++){
			// 発見された仮置きの空白文字数だけ値を加算
			if (iBeginIndex != 0){
				// A start of 0 is never shifted, so leading spaces stay in the result.
				if (strTarget.substring(i,i+1).equals(" ")){
					iBeginIndex++;
					iEndIndex++;
				}
			}
			if (i == iBeginIndex){
				for(; i<strTarget.length(); i++){
					if (i == iEndIndex){
						break;
					}
					if (strTarget.substring(i,i+1).equals(" ")){
						// Spaces inside the range push the end out, so both indexes count
						// non-space characters. Example: "ab cd e" with 1 and 4 gives "b cd".
						iEndIndex++;
					}
				}
				return strTarget.substring(iBeginIndex,iEndIndex);
			}
		}
		// Reached only when the start is never met inside the string. Here substring throws unless
		// the indexes still fit.
		return strTarget.substring(iBeginIndex,iEndIndex);
	}


	/**
	 * <P>文字列位置指定抜き出しメソッド＜preタグ内処理用＞<BR>
	 * 文字列仮置きの改行文字を排除して、指定位置の文字列を抜き出します。
	 * 取り出し位置が最終の場合は、指定位置以降の文字列を抜き出します。
	 * NOTICE：1）先頭はindex=0が基準
	 *
	 * @param strTarget 処理対象の文字列(nullやブランクはNG)
	 * @param iBeginIndex 抜き出し位置指定値(先頭文字を指定する形)
	 * @return 文字列位置指定抜き出しの結果文字列
	 */
	public static String substringInnerPreTag(String strTarget, int iBeginIndex) throws Exception {

	//	a)処理対象の文字列で、改行コードが変換されているであろうものを「\r\n」⇒「\n」に戻す
		strTarget = strTarget.replaceAll("\r\n","\n");

		// 指定位置の文字列抜き出し
		for(int i=0; i<strTarget.length(); i++){
			// 発見された仮置きの改行文字数だけ値を加算
			if (strTarget.substring(i,i+1).equals("\n")){
				// This works like substringIgnoreSpace but counts "\n". Each "\r\n" was first
				// folded to one character, so a line break counts once, while a lone "\r" counts
				// as an ordinary character.
				iBeginIndex++;
			}
			if (i == iBeginIndex){
				break;
			}
		}

	//	b)「\n」⇒でfile読み込み場所で改行コード統一を図るため「\r\n」を代入
		strTarget = strTarget.substring(iBeginIndex);
		// Every "\n" in the result becomes "\r\n", including those that came from "\r\n".
		strTarget = strTarget.replaceAll("\n","\r\n");

		return strTarget;
	}

	/**
	 * <P>文字列位置指定抜き出しメソッド＜preタグ内処理用＞<BR>
	 * 文字列仮置きの改行or空白文字を排除して、指定位置の文字列を抜き出します。
	 * 取り出し位置が最終の場合は、指定位置以降の文字列を抜き出します。
	 * NOTICE：1）先頭はindex=0が基準 2）末尾は先頭からの文字数が基準
	 *
	 * @param strTarget 処理対象の文字列(nullやブランクはNG)
	 * @param iBeginIndex 抜き出し位置指定値(先頭文字を指定する形)
	 * @param iEndIndex 抜き出し位置指定値(最終文字終了を指定する形＝＞最終+1の文字指定と同じ)
	 * @return 文字列位置指定抜き出しの結果文字列
	 */
	public static String substringInnerPreTag(String strTarget, int iBeginIndex, int iEndIndex) throws Exception {

	//	a)処理対象の文字列で、改行コードが変換されているであろうものを「\r\n」⇒「\n」に戻す
		strTarget = strTarget.replaceAll("\r\n","\n");

	//	b)指定位置の文字列抜き出し
		for(int i=0; i<strTarget.length(); i++){
			// 発見された仮置きの改行orスペース(タブ)文字数だけ値を加算
			if (iBeginIndex != 0){
				// Only line breaks move the start, but line breaks, spaces and tabs all push the
				// end. Example: "ab\ncd" with 1 and 3 gives "b\r\nc".
				if (strTarget.substring(i,i+1).equals("\n")){
					iBeginIndex++;
					iEndIndex++;
				}
			}
			if (i == iBeginIndex){
				for(; i<strTarget.length(); i++){
					if (i == iEndIndex){
						break;
					}
					if (strTarget.substring(i,i+1).equals("\n") || strTarget.substring(i,i+1).equals(" ") || strTarget.substring(i,i+1).equals("\t")){
						iEndIndex++;
					}
				}
				return strTarget.substring(iBeginIndex,iEndIndex).replaceAll("\n","\r\n");
			}
		}
	//	c)「\n」⇒でfile読み込み場所で改行コード統一を図るため「\r\n」を代入

		return strTarget.substring(iBeginIndex,iEndIndex).replaceAll("\n","\r\n");
	}

	/**
	 * <P>ノンブレイクスペース文字変換メソッド<BR>
	 * ノンブレイクスペース文字をスペースに変換します。
	 *
	 * @param strTarget 処理対象文字列
	 * @return ノンブレイクスペース文字をスペースに変換後の文字列
	 */
	public static String convertNonBreakingSpaceToSpace(String strTarget) throws Exception{
		// Only U+00A0 is mapped. Other special spaces pass through unchanged.
		String strReturn = strTarget.replace('\u00a0',' ');
		return strReturn;
	}

	/**
	 * <P>OpenAMSG文字列長調整メソッド＜MSG＞<BR>
	 * 文字列の調整を行います。
	 * 全角は2バイトと数えて、引数で渡された長さ以下になるようにカットします。
	 *
	 * @param strTarget 処理対象文字列
	 * @param iByteLength カット後の全角換算バイト数
	 * @return 全角換算バイト数を調整した文字列
	 */
	public static String cutByteLength(String strTarget, int iByteLength) throws Exception {
		int iByteCount = 0;
		StringBuilder sb = new StringBuilder();
		char[] aTarget = strTarget.toCharArray();

		for (int i = 0; i < aTarget.length; i++) {
			// Characters 0x1A-0x7F and 0xFF62-0xFF9E count 1. Everything else counts 2, including
			// tab, CR and LF.
			if (aTarget[i] > 0x0019 && aTarget[i] < 0x0080 || aTarget[i] > 0xFF61 && aTarget[i] < 0xFF9F ){
				// 半角は1カウント
				++iByteCount;
			}else{
				// 全角は2カウント
				iByteCount +=2;
			}
			// Cutting stops at the first character that would overflow, so a 2-count character is
			// dropped whole even if a later 1-count one would fit. Example: "aあb" with 2 gives
			// "a", and a limit of 0 or less gives "".
			if(iByteCount > iByteLength){
				break;
			}
			sb.append(aTarget[i]);
		}

		return sb.toString();
	}

	/**
	 * <P>OpenAMSG文字列折り返しメソッド＜MSG＞<BR>
	 * 文字列の調整を行います。
	 * 全角は2バイトと数えて、指定バイト数を超えた時点で改行を入れます。
	 * それまでに「\」があれば、その直後に改行を入れます。
	 *
	 * @param strTarget 処理対象文字列
	 * @param iByteLength 折り返す全角換算バイト数
	 * @return 改行を入れた文字列
	 */
	public static String foldedByteLength(String strTarget, int iByteLength) throws Exception {
		int iByteCount = 0;
		int iCrlfIndex = 0;
		int iCrlfByteCount = 0;
		int iCrlfInsertCount = 0;
		StringBuilder sb = new StringBuilder();
		char[] aTarget = strTarget.toCharArray();

		for (int i = 0; i < aTarget.length; i++) {
			// この文字を数える前のバイト数
			int iByteCountBefore = iByteCount;
			if (aTarget[i] > 0x0019 && aTarget[i] < 0x0080 || aTarget[i] > 0xFF61 && aTarget[i] < 0xFF9F ){
				// 半角は1カウント
				++iByteCount;
				// A backslash that itself runs past the width is not a place to break after.
				if(aTarget[i] == '\\' && iByteCount <= iByteLength){
					// The index adds the newlines already inserted, because sb holds them but
					// aTarget does not. The position points just after the backslash, and the
					// byte count is the line's count up to and including the backslash.
					iCrlfIndex = i+1 + iCrlfInsertCount;
					iCrlfByteCount = iByteCount;
				}
			}else{
				// 全角は2カウント
				iByteCount +=2;
			}
			if(iByteCount > iByteLength){
				// If a backslash was seen since the last fold, the break goes right after it;
				// otherwise it goes before the overflowing character. Example: "abc" with 2 gives
				// "ab\nc", and "a\bc" with 3 gives "a\" then a break then "bc".
				if (iCrlfIndex > 0) {
					sb.append(aTarget[i]);
					// An insert position past the end falls back to appending.
					if(iCrlfIndex <= sb.length()){
						sb.insert(iCrlfIndex, '\n');
					}else{
						sb.append('\n');
					}
					++iCrlfInsertCount;
					iByteCount -= iCrlfByteCount;
					iCrlfIndex = 0;
				} else {
					sb.append('\n');
					sb.append(aTarget[i]);
					++iCrlfInsertCount;
					// The new line starts with this character.
					iByteCount -= iByteCountBefore;
				}
			}else{
				sb.append(aTarget[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * <P>文字列分割メソッド(空白文字削除あり)<BR>
	 * 指定正規表現に対し文字列を分割し返します。
	 * その時、各要素の前後の空白文字は削除し、空白文字だけの要素は除外して保存します。
	 * また、全角は2バイトとして、指定の長さ以下に切り取れるようにします。
	 * 0の場合は件数・長さを制限しません。
	 *
	 * @param strTarget 処理対象文字列
	 * @param strRegex 分割に使う正規表現
	 * @param iLimit 取得する要素数の上限(0以下は無制限)
	 * @param iCutLength 各要素の全角換算バイト数の上限(0以下はカットしない)
	 * @return カット後文字列配列
	 */
	public static String[] splitExcludeSpaceCharacter(String strTarget, String strRegex, int iLimit, int iCutLength) throws Exception {

		// 引数チェック
		if(strTarget == null || strTarget.equals("") || strRegex == null || strRegex.equals("")){
			// Null or empty text or regex gives null, not an empty array.
			return null;
		}

		// 文字列の分割
		String[] arrSplitTarget = strTarget.split(strRegex);
		LinkedList list = new LinkedList();

		// 前後の空白文字の削除
		Replace replace = new Replace("(^\\s+|\\s+$)");
		int iLimitCount = 0;
		for(int i = 0; i < arrSplitTarget.length; ++i) {
			// Blank pieces are skipped before trimming and do not count toward the limit. \s and
			// the trim cover ASCII whitespace only.
			if(!(arrSplitTarget[i].matches("\\s+") || arrSplitTarget[i].equals(""))){
				strTarget = replace.execReplaceAll(arrSplitTarget[i], "");
				list.add(strTarget);
				// 指定があるとき、リミット数カウント
				if(iLimit > 0){
					++iLimitCount;
				}
			}
			// リミット超設定がある場合処理停止
			if(iLimit > 0 && iLimitCount >= iLimit){
				// The limit counts kept pieces only, so any pieces after it are never read.
				break;
			}
		}

		// 配列化
		if(list.size() > 0){
			String[] arr = new String[list.size()];
			ListIterator listIterator = list.listIterator();
			int iIndex = 0;
			// Cutting runs after trimming, so leading spaces never use up the byte budget.
			if(iCutLength > 0){
				while(listIterator.hasNext()){
					arr[iIndex] = cutByteLength((String)listIterator.next(), iCutLength);
					++iIndex;
				}
			}else{
				while(listIterator.hasNext()){
					arr[iIndex] = (String)listIterator.next();
					++iIndex;
				}
			}
			return iIndex > 0 ? arr : null;
		}else{
			// If no piece is kept, the result is also null.
			return null;
		}
	}
}
