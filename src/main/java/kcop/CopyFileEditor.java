package kcop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.gui.MessageStyle;
import kcop.util.FileOutputWriter;
import kcop.util.KcopUtility;
import kcop.util.Replace;
import kcop.util.StringUtility;
import kcop.util.UriUtility;
import kcop.util.WorkingFileMaker;

/**
 * Program name	: kcop
 * Class	: CopyFileEditor
 * 
 * This class is edit original source file for working folder.
 */
class CopyFileEditor{
	
	//Variable declaration(for save operation)
	private String _str_copyFilePath;				//save source file path
	private String _str_url;						//save source file url
	private String _str_pageUrl;					//save web page url
	private boolean _b_possibleOrNoRelativeDir;		//save judge result for relative path
	private ArrayList _arr_tempCommentPickup;		//save temporary data of html comment
	private ArrayList _arr_tempScripttagPickup;		//save temporary data of scripttag
	
	/**
	 * Set by replaceSrcAttribNonDlFileLink once any src has been swapped for the spacer image;
	 * read through is_b_replaceSpacerGifFlg.
	 */
	private boolean _b_replaceSpacerGifFlg = false;	//save flag of replace spacer gif file
	private int _i_year;		//save year data(for creating scrap data)
	private int _i_month;		//save month data(for creating scrap data)
	private int _i_day;		//save day data(for creating scrap data)
	private int _i_hour;		//save hour data(for creating scrap data)
	private int _i_minute;		//save minute data(for creating scrap data)
	
	
	//Constructor

	/**
	 * CopyFileEditor<br><br>
	 * Constructor does not receive a parameter.(any arrangement) 
	 */
	CopyFileEditor(){
		this._str_copyFilePath = "";
		this._str_url = "";
		this._str_pageUrl = "";
		this._b_possibleOrNoRelativeDir = false;
		this._arr_tempCommentPickup = new ArrayList();
		this._arr_tempScripttagPickup = new ArrayList();
		this._i_year = 0;
		this._i_month = 0;
		this._i_day = 0;
		this._i_hour = 0;
		this._i_minute = 0;
	}
	
	/**
	 * CopyFileEditor<br><br>
	 * Constructor receive a parameter.(possibiliteyOrNoRelativePath)<br> 
	 */
	CopyFileEditor(boolean bPossibleOrNoRelativeDir){
		this._str_copyFilePath = "";
		this._str_url = "";
		this._str_pageUrl = "";
		this._b_possibleOrNoRelativeDir = bPossibleOrNoRelativeDir;
		this._arr_tempCommentPickup = new ArrayList();
		this._arr_tempScripttagPickup = new ArrayList();
		this._i_year = 0;
		this._i_month = 0;
		this._i_day = 0;
		this._i_hour = 0;
		this._i_minute = 0;
	}
	
	/**
	 * CopyFileEditor<br><br>
	 * Constructor receive a parameter.(url)<br><br>
	 */
	CopyFileEditor(String strUrl, String strPageUrl, 
									boolean bPossibleOrNoRelativeDir){
		this._str_url = strUrl;
		this._str_pageUrl = strPageUrl;
		this._str_copyFilePath = "";
		this._b_possibleOrNoRelativeDir = bPossibleOrNoRelativeDir;
		this._arr_tempCommentPickup = new ArrayList();
		this._arr_tempScripttagPickup = new ArrayList();
		this._i_year = 0;
		this._i_month = 0;
		this._i_day = 0;
		this._i_hour = 0;
		this._i_minute = 0;
	}
	
	/**
	 * CopyFileEditor<br><br>
	 * Dual Constructor receive a parameter.(url, copy target file path, possibiliteOrNoRelativePath)<br><br>
	 */
	CopyFileEditor(String strTargetFilePath , 
			String strUrl, String strPageUrl, 
			boolean bPossibleOrNoRelativeDir){
		this._str_copyFilePath = strTargetFilePath;
		this._str_url = strUrl;
		this._str_pageUrl = strPageUrl;
		this._b_possibleOrNoRelativeDir = bPossibleOrNoRelativeDir;
		this._arr_tempCommentPickup = new ArrayList(200);
		this._arr_tempScripttagPickup = new ArrayList();
		this._i_year = 0;
		this._i_month = 0;
		this._i_day = 0;
		this._i_hour = 0;
		this._i_minute = 0;
	}
	
	/**
	 * CopyFileEditor<br><br>
	 * Overloaded Constructor receive a parameter.<br>
	 * (url, copy target file path, possibiliteOrNoRelativePath, year, month, day, hour, minute)<br><br>
	 */
	CopyFileEditor(String strTargetFilePath , 
			String strUrl, String strPageUrl, 
			boolean bPossibleOrNoRelativeDir,
			int iYear, int iMonth, int iDay, int iHour, int iMinute){
		this._str_copyFilePath = strTargetFilePath;
		this._str_url = strUrl;
		this._str_pageUrl = strPageUrl;
		this._b_possibleOrNoRelativeDir = bPossibleOrNoRelativeDir;
		this._arr_tempCommentPickup = new ArrayList(200);
		this._arr_tempScripttagPickup = new ArrayList();
		// The date parts are used only by the full scrap block. Every other constructor leaves
		// them at 0.
		this._i_year = iYear;
		this._i_month = iMonth;
		this._i_day = iDay;
		this._i_hour = iHour;
		this._i_minute = iMinute;
	}
	
	
	//Methods
	
	/**
	 * is_b_replaceSpacerGifFlg<br><br>
	 * This method is get to the return value
	 * of the variable [_b_replaceSpacerGifFlg].(boolean)<br><br>
	 *
	 */
	boolean is_b_replaceSpacerGifFlg() {
		return _b_replaceSpacerGifFlg;
	}
	
	
	/**
	 * accessReplaceResourcePath<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessReplaceResourcePath(String strTarget, 
									String strRelativeDirName) throws Exception{
		return replaceResourcePath(strTarget, strRelativeDirName);
	}
	
	/**
	 * accessMakeRelativeDirName<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessMakeRelativeDirName() throws Exception{
		return makeRelativeDirName();
	}

	
	/**
	 * accessMarkOfTheWebMaker<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessMarkOfTheWebMaker() throws Exception{
		return markOfTheWebMaker();
	}
	
	/**
	 * accessCommentOutHtml<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessCommentOutHtml(String strBase, String strRegexTarget) throws Exception{
		return commentOutHtml(strBase, strRegexTarget);
	}
	
	/**
	 * accessCreateScrapData<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessCreateScrapData(String strTarget, int iPlusScrapData) throws Exception{
		// 0 selects the signature-only block; any other value selects the title, date and URL
		// block.
		if (iPlusScrapData == 0){
			return createScrapData();
		}else{
			return createScrapData(strTarget);
		}
	}
	
	/**
	 * accessPlusScrapData<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessPlusScrapData(String strTarget,boolean bPlusScrapData) throws Exception{
		return plusScrapData(strTarget, bPlusScrapData);
	}
	
	/**
	 * accessDeleteJavascriptSrcValue<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessDeleteJavascriptSrcValue(String strTarget) throws Exception{
		return deleteJavascriptSrcValue(strTarget);
	}
	
	/**
	 * accessReplaceAhrefValue<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessReplaceAhrefValue(String strTarget) throws Exception{
		return replaceAhrefValue(strTarget);
	}
	
	/**
	 * accessReplaceSrcAttribNonDlFileLink<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessReplaceSrcAttribNonDlFileLink(
			String strTarget, String strRelativeDirName) throws Exception{
		return replaceSrcAttribNonDlFileLink(strTarget, strRelativeDirName);
	}
	
	/**
	 * accessPickupScripttagReplaceDummy<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessPickupScripttagReplaceDummy(String strTarget) throws Exception{
		return pickupScripttagReplaceDummy(strTarget);
	}
	
	/**
	 * accessReturnReplaceScripttagDummy<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessReturnReplaceScripttagDummy(String strTarget) throws Exception{
		return returnReplaceScripttagDummy(strTarget);
	}
	
	/**
	 * accessDeleteContactUrlValueOfCss<br><br>
	 * This method is used by testcase.<br><br>
	 *
	 */
	String accessDeleteContactUrlValueOfCss(String strTarget) throws Exception{
		return deleteContactUrlValueOfCss(strTarget);
	}
	
	
	/**
	 * edit<br><br>
	 * This method is editting [HTML] files that are installed in working folder.<br><br>
	 * return value of the method is 0 or 1.(int)<br>
	 * 0:success(working file stored the copy file path).<br>
	 * 1:editting prosess failure.<br>
	 *
	 */
	int edit() throws Exception {
		
		/** Variable declaration */
		StringBuilder resultSb;
		int iResult = 1;		//for return value
		String strWorkFileStock = "";		//for read object
		String strRelativeDirName = "";		//for save relative directory name
		
		//start:working file is made
		WorkingFileMaker workingFileMaker = new WorkingFileMaker();
		//evaluation:by except working file is made or not
		if (workingFileMaker.makeWorkingFile(_str_copyFilePath)) {
			//True:read working file.

			//read of working file
			resultSb = this.readWorkFile();
			// The steps below run in a fixed order. Script src values are blanked before scripts
			// are stashed, because a stashed tag is no longer visible to later patterns. Scripts
			// are stashed before comments, so comment markers inside script code are not taken as
			// HTML comments. A script inside an HTML comment leaves its placeholder inside the
			// stashed comment, which is why scripts are restored a second time after the comments
			// come back.
			strWorkFileStock = resultSb.toString();
			//start:make relative directory name
			if (_b_possibleOrNoRelativeDir){
				// An empty name here is the only way edit fails on the relative folder. The check
				// below therefore fires only when relative folders are on and the copy path does
				// not end in .htm or .html.
				strRelativeDirName = makeRelativeDirName();
			}
			//evaluation:by succeeded make relative directory name or not
			if (_b_possibleOrNoRelativeDir && 
					( !_b_possibleOrNoRelativeDir || strRelativeDirName.equals("") )){
				//true:failure of editting
				MessageKeeper.setErrorMessage(
						"\u53d6\u308a\u8fbc\u307f\u30d5\u30a1\u30a4\u30eb\u7de8\u96c6\u306e\u70ba\u306e\u76f8\u5bfe\u30d5\u30a9\u30eb\u30c0\u30d1\u30b9\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\uff01\n\n\u3053\u306e\u307e\u307e\u7d42\u4e86\u3057\u307e\u3059\uff01",
						MessageStyle.STR_OK_ERROR);
				iResult = 1;
				return iResult;
			}
			
			//start:file is edit
			//delete javascript src attribute value.
			strWorkFileStock = deleteJavascriptSrcValue(strWorkFileStock);
			//edit javascript block
			strWorkFileStock = pickupScripttagReplaceDummy(strWorkFileStock);
			//edit css
			strWorkFileStock = deleteContactUrlValueOfCss(strWorkFileStock);
			//edit htmlComment
			strWorkFileStock = KcopUtility.pickupCommentReplaceDummy(strWorkFileStock, this._arr_tempCommentPickup);

			//replace resource-resolve for new compressed relative path
			if (_b_possibleOrNoRelativeDir){
				// This runs while scripts and comments are still placeholders, so paths inside
				// them are not rewritten. It must come before the spacer substitution, which keeps
				// only src values that already point into a .files/ folder.
				strWorkFileStock = replaceResourcePath(strWorkFileStock, strRelativeDirName);
			}
			//replace javascript block from dummy.
			strWorkFileStock = returnReplaceScripttagDummy(strWorkFileStock);
			//add a relative path for [SRCATTRIB] not download-only
			strWorkFileStock = replaceSrcAttribNonDlFileLink(strWorkFileStock, strRelativeDirName);
			//replace [a href] value with absolute url
			strWorkFileStock = replaceAhrefValue(strWorkFileStock);
			//copy source file mark(This character is replaced to CRLF at final)
			strWorkFileStock = markOfTheWebMaker() + "##zepp_mark_ln##" + strWorkFileStock;
			//end:file is edit
			
			//evaluation:by strWorkFileStock is empty or not
			if ( !(strWorkFileStock.equals("")) ){
				//comment out to of base tag
				strWorkFileStock = this.commentOutHtml(strWorkFileStock, "<base [^<>]+>");
				//plus a scrap data(Optionl).
				strWorkFileStock = plusScrapData(
						strWorkFileStock, PreferencesManager.isB_fileEndCopyData());
				//replace [KcopUtility] include comment
				strWorkFileStock = KcopUtility.returnReplaceCommentDummy(strWorkFileStock, this._arr_tempCommentPickup);
				
				//replace [KcopUtility] include javascript block
				strWorkFileStock = this.returnReplaceScripttagDummy(strWorkFileStock);
				//replace strWorkFileStock for CRLF
				strWorkFileStock = strWorkFileStock.replaceAll("##zepp_mark_ln##", "\r\n");
				//create fileOutputWriter instance
				FileOutputWriter fileOutPutWriter = new FileOutputWriter();
				//file output
				if ( !fileOutPutWriter.writer(_str_copyFilePath, strWorkFileStock) ){
					//failure of file output
					MessageKeeper.setErrorMessage(
							"\u53d6\u308a\u8fbc\u307f\u30d5\u30a1\u30a4\u30eb\u7de8\u96c6\u5f8c\u306e\u4f5c\u696d\u30d5\u30a1\u30a4\u30eb\u306e\u51fa\u529b\u306b\u5931\u6557\u3057\u307e\u3057\u305f\uff01\n\n\u3053\u306e\u307e\u307e\u7d42\u4e86\u3057\u307e\u3059\uff01",
							MessageStyle.STR_OK_ERROR);
					iResult = 1;
					return iResult;
				}
				/** Delete working file */
				File objWorkingFile = new File(Constants.WORKING_DIR + File.separator + "kcopwork.tmp");
				// The working file is removed only after a successful write, and every failure
				// return leaves it in place. The result of delete is not checked.
				objWorkingFile.delete();
			}else{
				//failure of the file editting
				MessageKeeper.setErrorMessage(
					"\u53d6\u308a\u8fbc\u307f\u30d5\u30a1\u30a4\u30eb\u306e\u7de8\u96c6\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\uff01\n\n\u3053\u306e\u307e\u307e\u7d42\u4e86\u3057\u307e\u3059\uff01",
					MessageStyle.STR_OK_ERROR);
				iResult = 1;
				return iResult;
			}
		} else {
			//False:working file was not made.
			MessageKeeper.setErrorMessage(
					"\u53d6\u308a\u8fbc\u307f\u30d5\u30a1\u30a4\u30eb\u7de8\u96c6\u7528\u306e\u4f5c\u696d\u30d5\u30a1\u30a4\u30eb\u306e\u751f\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f\uff01\n\n\u3053\u306e\u307e\u307e\u7d42\u4e86\u3057\u307e\u3059\uff01",
					MessageStyle.STR_OK_ERROR);
			iResult = 1;
			return iResult;
		}
		
		
		// Reached only after a successful write. Every failure path registers a message and
		// returns 1 instead.
		return 0;
	}
	
	/**
	 * readWorkFile<br><br>
	 * This method is read data of working file<br><br> 
	 * return value is StringBuilder(sbReadFile).(StringBuilder)<br>
	 * return value has newlinecode(##zepp_mark_ln##).<br><br>
	 *
	 */
	private StringBuilder readWorkFile() throws Exception {
		
		/** Variable declaration */
		File fileWorkingFile;
		FileReader workFileReader = null;
		BufferedReader workBufferedReader = null;
		String strReadLine;
		StringBuilder sbReadFile;
		
		// edit deletes the same path after a
		// successful write.
		fileWorkingFile =  new File(Constants.WORKING_DIR + File.separator + "kcopwork.tmp");
		//method start
		try{
			//initialize variable.
			workFileReader = null;
			workBufferedReader = null;
			// The capacity is only a size hint, taken from the byte length cast to int. FileReader
			// decodes with the platform default charset.
			sbReadFile = new StringBuilder( (int)fileWorkingFile.length() );
			
			workFileReader = new FileReader(fileWorkingFile);
	  		workBufferedReader = new BufferedReader(workFileReader);
	  		//read working file
	  		while ((strReadLine = workBufferedReader.readLine()) != null){
	  			// Lines are joined with this marker instead of a newline, so the whole file
	  			// becomes one line. That is what lets "." and ".*?" in the later patterns span
	  			// original line breaks without DOTALL. Every line, the last one included, ends
	  			// with the marker, and the original terminators are lost because readLine drops
	  			// \n, \r and \r\n alike.
	  			sbReadFile.append(strReadLine);
				sbReadFile.append("##zepp_mark_ln##");
			}
	  		return sbReadFile;
		}finally{
			if (workBufferedReader != null) workBufferedReader.close();
			if (workFileReader != null) workFileReader.close();
		}
	}
	
		
	/**
	 * deleteContactUrlValueOfCss<br><br>
	 * This method is delete contact url value of css<br><br>
	 * return value is String(strTarget).(String)<br>
	 *
	 */
	private String deleteContactUrlValueOfCss(String strTarget) throws Exception{

		/** Variable declaration */
		Replace replaceYenDollMark;
		Replace replace;
		//compile StylesheetTag
		Pattern pattern = Pattern.compile("<style[^<>]*>.*?</style>", 
												Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(strTarget);
		StringBuffer sbReplace = new StringBuffer(strTarget.length());
		//compile yenmark & doll mark
		replaceYenDollMark = new Replace("(\\\\|\\$)");
		// Everything from just after a url keyword through its parenthesised argument becomes
		// "()", so url("img/a.gif") becomes url(). Only text inside <style> blocks is touched.
		replace = new Replace("(?<=url).*?\\([^\\(\\)]+?\\)");
		
		//delete patern
		while(matcher.find()){
			// The edited block is escaped because appendReplacement treats \ and $ in its
			// replacement as escapes and group references. Unescaped, a $ in the CSS could throw
			// or insert the wrong text.
			matcher.appendReplacement(
					sbReplace, 
					replaceYenDollMark.execReplaceEscape(
							replace.execReplaceAll(
									matcher.group(), "()")));
		}
		//append rest strings
		matcher.appendTail(sbReplace);
		//return editted html
		return sbReplace.toString();
	}
	
	/**
	 * pickupScripttagReplaceDummy<br><br>
	 * This method is delete scripttag data<br><br>
	 * return value is String(replaceData).(String)<br>
	 *
	 */
	private String pickupScripttagReplaceDummy(String strTarget) throws Exception {
		
		/** Variable declaration */
		StringBuffer sb;
		Pattern ptnScripttag = Pattern.compile("<script[^<>]*>.*?</script>", 
												Pattern.CASE_INSENSITIVE);
		Matcher mtcScripttag = ptnScripttag.matcher(strTarget);
		int iCount = 0;
		
		//create instance of StringBuffer
		sb = new StringBuffer(strTarget.length());
		
		//pickup scripttag & replace dummy data
		while (mtcScripttag.find()) {
			// The placeholder number is iCount while the block goes into the next list slot, so
			// the two agree only if the list is empty when this runs; the restore matches blocks
			// by that number. For two blocks the text holds <scriptdummy0></scriptdummy> and
			// <scriptdummy1></scriptdummy>.
			this._arr_tempScripttagPickup.add(mtcScripttag.group());
			mtcScripttag.appendReplacement(sb, 
		    		new StringBuffer("<scriptdummy")
		    						.append(StringUtility.intToString(iCount))
		    						.append(">").append("</scriptdummy>").toString());
			iCount = iCount + 1;
		}
		mtcScripttag.appendTail(sb);
		
		//return replaced block
		return sb.toString();
	}
	
	/**
	 * returnReplaceScripttagDummy<br><br>
	 * This method is return a scripttag data<br><br>
	 * return value is String(strTarget).(String)<br>
	 *
	 */
	private String returnReplaceScripttagDummy(String strTarget) throws Exception {
		
		/** Variable declaration */
		StringBuffer sb;
		Pattern ptnDummyScripttag = Pattern.compile("<scriptdummy[0-9]+?></scriptdummy>", 
												Pattern.CASE_INSENSITIVE);
		Matcher mtcDummyScripttag = ptnDummyScripttag.matcher(strTarget);
		int i = 0;
		Replace replaceYenDollMark;
		
		//create instance of StringBuffer
		sb = new StringBuffer(strTarget.length());
		//compile yenmark & doll mark
		replaceYenDollMark = new Replace("(\\\\|\\$)");
		
		//return a javascript scripttag data
		while (mtcDummyScripttag.find()) {
			// i carries over between matches, so each placeholder is looked up only from the last
			// restored index onward, and placeholders must appear in ascending order. A
			// placeholder whose number is not found is left in the text. After such a miss i has
			// passed the end of the list, so every later placeholder in the same call is left as
			// well.
			for (;i < _arr_tempScripttagPickup.size(); ++i) {
				if ( mtcDummyScripttag.group()
							.equals(new StringBuffer(
											"<scriptdummy")
														.append(StringUtility.intToString(i))
														.append(">").append("</scriptdummy>").toString()) ) {
					mtcDummyScripttag.appendReplacement(
									sb, 
									replaceYenDollMark.execReplaceEscape((String)_arr_tempScripttagPickup.get(i)));
					//exit for
					break;
				}
			}
			i = i + 1;
		}
		mtcDummyScripttag.appendTail(sb);
		
		//return replaced string
		return sb.toString();
	}

	
	/**
	 * replaceResourcePath<br><br>
	 * This method is replace relative path that new compressed<br><br>
	 * return value is String(strTarget).(String)<br>
	 *
	 */
	private String replaceResourcePath(String strTarget, String strRelativeDirName) throws Exception {
		
		/** Variable declaration */
		Pattern pattern;
		Pattern ptnOnlyFileName;
		Matcher matcher;
		Matcher mtcOnlyFileName;
		StringBuffer sbAfterReplace;
		String strReplace = "";
		Replace replaceDollMark;

		//for quoted href,src,background attrib-case that atrib only contact gif,jpeg,png,bmp,css
		//create instance of StringBuffer
		sbAfterReplace = new StringBuffer(strTarget.length());
		//compile yenmark & doll mark
		replaceDollMark = new Replace("(\\\\|\\$)");
		//pattern compile
		pattern = Pattern.compile(
					"(?<=(href|src|background)=(\"|'))[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'();:@=&-]+\\.(css|gif|jpg|jpeg|png|bmp)(?=(\"|')[^<]*>)", 
					Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(strTarget);
		ptnOnlyFileName = Pattern.compile("[a-zA-Z0-9~\\.,!%\\$\\+'();@=&_-]+\\.(css|gif|jpg|jpeg|png|bmp)", 
								Pattern.CASE_INSENSITIVE);
		mtcOnlyFileName = ptnOnlyFileName.matcher("");
		//replace href,src,background attrib-case
		while( matcher.find() ){
			// The file-name pattern has no '/', '?' or ':', so find() returns the last path
			// segment. With page.files/, src="img/logo.gif" becomes src="page.files/logo.gif", and
			// an absolute image URL is also pointed at the local folder.
			mtcOnlyFileName.reset( matcher.group() );
			if ( mtcOnlyFileName.find() ){
				//point the file name to the relative directory
				strReplace = strRelativeDirName + mtcOnlyFileName.group();
				strReplace = replaceDollMark.execReplaceEscape(strReplace);
				matcher.appendReplacement(sbAfterReplace, strReplace);	
			}
		}
		matcher.appendTail(sbAfterReplace);
		
		//for non-quoted href,src,background attrib-case that atrib only contact gif,jpeg,png,bmp,css
		strTarget = sbAfterReplace.toString();
		//create instance of StringBuffer
		sbAfterReplace = new StringBuffer(strTarget.length());
		//pattern compile
		pattern = Pattern.compile(
					"(?<=(href|src|background)=)[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+();:@=&-]+\\.(css|gif|jpg|jpeg|png|bmp)(?=(>| [^<]*>))", 
					Pattern.CASE_INSENSITIVE);
		// The unquoted pass runs on the output of the quoted pass and wraps the new value in
		// double quotes: src=img/a.gif> becomes src="page.files/a.gif">. The value must be
		// followed by '>' or a space.
		matcher = pattern.matcher(strTarget);
		
		ptnOnlyFileName = Pattern.compile("[a-zA-Z0-9~\\.,!%\\$\\+'();@=&_-]+\\.(css|gif|jpg|jpeg|png|bmp)", 
								Pattern.CASE_INSENSITIVE);
		mtcOnlyFileName = ptnOnlyFileName.matcher("");
		//replace href,src,background attrib-case
		while( matcher.find() ){
			mtcOnlyFileName.reset( matcher.group() );
			if ( mtcOnlyFileName.find() ){
				//point the file name to the relative directory and quote it
				strReplace = "\"" + strRelativeDirName + mtcOnlyFileName.group() + "\"";
				strReplace = replaceDollMark.execReplaceEscape(strReplace);
				matcher.appendReplacement(sbAfterReplace, strReplace);
			}
		}
		matcher.appendTail(sbAfterReplace);
		
		//return replace strings.
		return sbAfterReplace.toString();
	}
		
	/**
	 * replaceAhrefValue<br><br>
	 * This method is add the absolute url.<br><br>
	 * return value is String(strTarget).(String)<br>
	 *
	 */
	private String replaceAhrefValue(String strTarget) throws Exception {
		
		/** Variable declaration */
		Pattern ptnAhrefValueQuotation;
		Pattern ptnAhrefValueNonQuotation;
		Pattern patternAhref;
		Matcher mtcAhrefValueQuotation;
		Matcher mtcAhrefValueNonQuotation;
		Matcher matcherAhref;
		StringBuffer sbAfterReplace;
		String strReplace = "";
		UriUtility uriUtility;
		URI objAbsoluteUri = null;
		Replace replace;
		Replace replaceDollMark;

		//create instance of StringBuffer
		sbAfterReplace = new StringBuffer(strTarget.length());
		//create instance of UriUtility
		uriUtility = new UriUtility(_str_url);
		//create instance of Replace
		replace = new Replace("##zepp_mark_ln##");
		//create replaceDollMark
		replaceDollMark = new Replace("(\\\\|\\$)");
		//Compile a href attribute value pattern wuth quotation marks.
		ptnAhrefValueQuotation = Pattern.compile(
				"(?<=href= ?(\"|'))[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'();@=&-][a-zA-Z0-9_/~,!#%\\?\\.\\$\\*\\+'();@=&-]+(?=(\"|'))", 
				Pattern.CASE_INSENSITIVE);
		// Neither value pattern accepts ':' and the first character can never be '#'. So absolute
		// URLs, scheme links such as mailto:, and in-page anchors are never rewritten. '#' is
		// allowed after the first character, so a fragment after a path survives. One space is
		// allowed after href=.
		mtcAhrefValueQuotation = ptnAhrefValueQuotation.matcher("");
		//Compile a href attribute value pattern wuth non quotation marks.
		ptnAhrefValueNonQuotation = Pattern.compile(
				"(?<=href= ?)[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+();@=&-][a-zA-Z0-9_/~,!#%\\?\\.\\$\\*\\+();@=&-]+(?=( |>))", 
				Pattern.CASE_INSENSITIVE);
		mtcAhrefValueNonQuotation = ptnAhrefValueNonQuotation.matcher("");
		//compile href atrribute
		patternAhref = Pattern.compile("<a [^<>]*href[^<>]+>", Pattern.CASE_INSENSITIVE);
		matcherAhref = patternAhref.matcher(strTarget);
		//add absolute url 
		while(matcherAhref.find()){
			mtcAhrefValueQuotation.reset(matcherAhref.group());
			//Evaluation: the attribute value is quotation mark or non quotation mark.
			if (mtcAhrefValueQuotation.find()){
				// Line markers are stripped from the value before resolving, because an href
				// broken across lines carries them inside it. When the utility returns null
				// nothing is appended here, so the tag is copied unchanged by the next append or
				// by appendTail.
				objAbsoluteUri = 
						uriUtility.createUriNonAbsoluteCase(
								replace.execReplaceAll(mtcAhrefValueQuotation.group(), ""));
				if (objAbsoluteUri != null){
					strReplace = objAbsoluteUri.toString();
					// The resolved URI is escaped twice. The first escape is for replaceFirst,
					// which reads \ and $ in its replacement; the second is for appendReplacement,
					// which reads the result the same way.
					strReplace = replaceDollMark.execReplaceEscape(strReplace);
					strReplace = mtcAhrefValueQuotation.replaceFirst(strReplace);
					strReplace = replaceDollMark.execReplaceEscape(strReplace);
					matcherAhref.appendReplacement(sbAfterReplace, strReplace);
				}		
			}else{
				mtcAhrefValueNonQuotation.reset(matcherAhref.group());
				if (mtcAhrefValueNonQuotation.find()){
					objAbsoluteUri = 
							uriUtility.createUriNonAbsoluteCase(
									replace.execReplaceAll(mtcAhrefValueNonQuotation.group(), ""));
					if (objAbsoluteUri != null){
						// An unquoted value is written back with double quotes around the resolved
						// URI.
						strReplace = "\"" + objAbsoluteUri.toString() + "\"";
						strReplace = replaceDollMark.execReplaceEscape(strReplace);
						strReplace = mtcAhrefValueNonQuotation.replaceFirst(strReplace);
						strReplace = replaceDollMark.execReplaceEscape(strReplace);
						matcherAhref.appendReplacement(sbAfterReplace, strReplace);	
					}	
				}
			}
		}
		matcherAhref.appendTail(sbAfterReplace);
		
		//return replaced string.
		return sbAfterReplace.toString();
	}
	
	/**
	 * replaceSrcAttribNonDlFileLink<br><br>
	 * This method is add the relative path for [SRCATTRIB] not download-only contents.<br><br>
	 * return value is String(strTarget).(String)<br>
	 *
	 */
	private String replaceSrcAttribNonDlFileLink(
			String strTarget, String strRelativeDirName) throws Exception {
		
		/** Variable declaration */
		StringBuffer sbAfterReplace;
		Pattern ptnSrcAttrib;
		Pattern ptnSrcGraphicFileValue;
		Matcher matchSrcAttrib;
		Matcher matchSrcGraphicFileValue;
		Replace replaceDollMark;
		String strReplace;
		
		//create instance of StringBuffer
		sbAfterReplace = new StringBuffer(strTarget.length());
		//compile yenmark & doll mark
		replaceDollMark = new Replace("(\\\\|\\$)");
		//replace spacer gif
		strReplace = replaceDollMark.execReplaceEscape(strRelativeDirName) + "spacer_kcop.gif";
		// At least one character is required and the closing quote must be followed by a space or
		// '>'. An empty src="" left by deleteJavascriptSrcValue is therefore not matched.
		ptnSrcAttrib = 
				Pattern.compile("(?<=src=(\"|'))[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'()\\[\\];:@=&-]+(?=(\"|')( |>))", 
						Pattern.CASE_INSENSITIVE);
		matchSrcAttrib = ptnSrcAttrib.matcher(strTarget);
		// A src is kept only when it names an image under a folder ending in .files/. Every other
		// quoted src, absolute ones included, becomes the spacer image in the relative folder, for
		// example src="page.files/spacer_kcop.gif". With relative folders off the name is empty
		// and the value becomes just spacer_kcop.gif.
		ptnSrcGraphicFileValue =
				Pattern.compile("[^<>]+\\.files/[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'()\\[\\];:@=& -]+\\.(gif|jpg|jpeg|png|bmp)",
						Pattern.CASE_INSENSITIVE);
		matchSrcGraphicFileValue = ptnSrcGraphicFileValue.matcher("");
	  	//pattern find&replace
	  	while(matchSrcAttrib.find()){
        	matchSrcGraphicFileValue.reset(matchSrcAttrib.group());
    		// The spacer flag turns true on the first substitution and is never reset on this
    		// instance.
    		if (!matchSrcGraphicFileValue.find()){
    			//false or null: non download contents
    			if (!_b_replaceSpacerGifFlg)
    				_b_replaceSpacerGifFlg = true;
    			//replace spacer.gif path
    			matchSrcAttrib.appendReplacement(sbAfterReplace, strReplace);
    		}
	  	}
	  	matchSrcAttrib.appendTail(sbAfterReplace);	
	  	//replace all non-quoted [SRCATTRIB]
	  	strTarget = sbAfterReplace.toString();
		sbAfterReplace = new StringBuffer(strTarget.length());
		// strReplace is already escaped, so only the quotes are added for the unquoted pass. For
		// example, src=x.gif> becomes src="page.files/spacer_kcop.gif">.
		strReplace = "\"" + strReplace + "\"";
		ptnSrcAttrib = 
				Pattern.compile("(?<=src=)[^\"'][a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'()\\[\\];:@=&-]+(?=( |>))", 
						Pattern.CASE_INSENSITIVE);
		matchSrcAttrib = ptnSrcAttrib.matcher(strTarget);
		while(matchSrcAttrib.find()){
        	matchSrcGraphicFileValue.reset(matchSrcAttrib.group());
    		if (!matchSrcGraphicFileValue.find()){
    			//false or null: non download contents
    			if (!_b_replaceSpacerGifFlg)
    				_b_replaceSpacerGifFlg = true;
    			//replace spacer.gif path
    			matchSrcAttrib.appendReplacement(sbAfterReplace, strReplace);
    		}
	  	}
	  	matchSrcAttrib.appendTail(sbAfterReplace);

		//return string
	  	return sbAfterReplace.toString();
	}
	
	/**
	 * makeRelativeDirName<br><br>
	 * This method is make relative direcory name.<br><br> 
	 * return value is String(strRelativeDirName).(String).<br><br>
	 *
	 */
	private String makeRelativeDirName() throws Exception{
		
		/** Variable declaration */
		String strRelativeDirName = "";
		Pattern pattern;
		Matcher matcher;
		Replace replace;
		
		//compile instance
		pattern = Pattern.compile("[^\\\\/]+\\.(htm|html)$", Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(_str_copyFilePath);
		if (matcher.find()){
		//evaluation:complete pattern matching
			replace = new Replace("(?<=[^\\\\]+\\.)(html|htm)$");
			// Only the file name after the last separator is used, with its extension replaced by
			// files/. A copy path ending in \page.html gives page.files/. A path not ending in
			// .htm or .html, in any case, gives an empty name.
			strRelativeDirName = replace.execReplaceFirst(matcher.group(), "files/");
		}
		return strRelativeDirName;
	}
	
	/**
	 * markOfTheWebMaker<br><br>
	 * This method is make a mark of the web page for copy source file in working file.<br><br> 
	 * return value is String(strMarkOfTheWeb).(String).<br><br>
	 *
	 */
	private String markOfTheWebMaker() throws Exception {
		
		/** Variable declaration */
		String strMarkOfTheWeb = StringUtility.intToString(this._str_pageUrl.length());
		
		// The URL length is left-padded to four digits, so a 19-character URL gives <!-- saved
		// from url=(0019)...-->. An empty URL gives (0000). Lengths of 10000 or more keep all
		// their digits.
		if (strMarkOfTheWeb.length() == 1){
			strMarkOfTheWeb = new StringBuffer("000")
										.append(strMarkOfTheWeb).toString();
		}else if (strMarkOfTheWeb.length() == 2){
			strMarkOfTheWeb = new StringBuffer("00")
										.append(strMarkOfTheWeb).toString();
		}else if (strMarkOfTheWeb.length() == 3){
			strMarkOfTheWeb = new StringBuffer("0")
										.append(strMarkOfTheWeb).toString();
		}
		//confirm a padding proccess complete or not.
		if ((strMarkOfTheWeb.equals("")) || (strMarkOfTheWeb == null)){
			//a padding proccess was not complete if length of strMarkOfThweWeb is below 1.
			strMarkOfTheWeb = "";
		}else{
			//page mark string make
			strMarkOfTheWeb = new StringBuffer("<!-- saved from url=(")
									.append(strMarkOfTheWeb).append(")")
									.append(this._str_pageUrl).append(" -->").toString();
		}
		
		return strMarkOfTheWeb;
	}
	
	
	/**
	 * commentOutHtml<br><br>
	 * This method is comment out a html block by String parameter(strBase).(String)<br><br> 
	 * return value is String.<br><br>
	 *
	 */
	private String commentOutHtml(String strBase, String strRegexTarget) throws Exception{
		
		/** Variable declaration */
		Pattern pattern = Pattern.compile(strRegexTarget, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(strBase);
		Replace replace = new Replace("(\\\\|\\$)");
		
		if (matcher.find()){
			// Only the first match is commented out; edit uses this for the first <base> tag. The
			// commented text is escaped because replaceFirst reads \ and $ in its replacement.
			strBase = matcher.replaceFirst(
								replace.execReplaceEscape(
										StringUtility.commentOutHtml(matcher.group())));
		}
		return strBase;
	}
	
	/**
	 * plusScrapData<br><br>
	 * This method is plus scrapData(may be a under body tag)<br>
	 * for copy source file data in working file if the user required.<br><br> 
	 * return value is String(strTarget).(String).<br><br>
	 *
	 */
	private String plusScrapData(String strTarget, boolean bPlusScrapData) throws Exception {
		
		/** Variable declaration */
		Pattern panBodyTagEnd;
		Pattern ptnHtmlTagEnd;
		Pattern ptnUnderBodyTagEnd;
		Pattern ptnUnderHtmlTagEnd;
		Matcher mtcBodyTagEnd;
		Matcher mtcHtmlTagEnd;
		Matcher mtcUnderBodyTagEnd;
		Matcher mtcUnderHtmlTagEnd;
		Replace replaceMarkLn;
		String strUnderScrapData;
		
		//create instance & compile
		replaceMarkLn = new Replace("^##zepp_mark_ln##");
		// Comments are still placeholders when this runs, so a </body> inside an HTML comment is
		// not found. The first </body> in the text is the one used.
		panBodyTagEnd = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE);
		mtcBodyTagEnd = panBodyTagEnd.matcher(strTarget);
		
		// under closing Body Tag
		if ( mtcBodyTagEnd.find() ){
			//confirm a character under body tag
			ptnUnderBodyTagEnd = Pattern.compile("(##zepp_mark_ln##)?</body>.*$", 
					Pattern.CASE_INSENSITIVE);
			// With no real line breaks in the text, .*$ takes everything from the closing tag to
			// the end of the file. The tail is cut off together with one leading marker, the scrap
			// is appended, and the tail is put back after it. The scrap thus lands just before
			// </body>, and its trailing marker starts the tag on a new line.
			mtcUnderBodyTagEnd = ptnUnderBodyTagEnd.matcher(strTarget);
			if ( mtcUnderBodyTagEnd.find() ){
				//remain character under body tag
				strUnderScrapData = replaceMarkLn.execReplaceFirst(mtcUnderBodyTagEnd.group(), "");
				// The title for the full scrap block is read from the text after the tail has been
				// removed.
				strTarget = mtcUnderBodyTagEnd.replaceFirst("");
				//move a data of under body tag
				if (bPlusScrapData)
					strTarget = strTarget + createScrapData(strTarget)
												+ strUnderScrapData;
				else
					strTarget = strTarget + createScrapData()
											+ strUnderScrapData;
			}	
		}else{
			// under closing HTML Tag
			ptnHtmlTagEnd = Pattern.compile("</html>", 
					Pattern.CASE_INSENSITIVE);
			mtcHtmlTagEnd = ptnHtmlTagEnd.matcher(strTarget);
			//evaluation: is a html tag
			if (mtcHtmlTagEnd.find()){
				// Same move for </html>, used only when there is no </body>. With neither tag the
				// scrap is simply appended at the end.
				ptnUnderHtmlTagEnd = Pattern.compile("(##zepp_mark_ln##)?</html>.*$", 
						Pattern.CASE_INSENSITIVE);
				mtcUnderHtmlTagEnd = ptnUnderHtmlTagEnd.matcher(strTarget);
				if ( mtcUnderHtmlTagEnd.find() ){
					//remain character under html tag
					strUnderScrapData = replaceMarkLn.execReplaceFirst(mtcUnderHtmlTagEnd.group(), "");
					strTarget = mtcUnderHtmlTagEnd.replaceFirst("");
					//move a data of under html tag
					if (bPlusScrapData)
						strTarget = strTarget + createScrapData(strTarget)
													+ strUnderScrapData;
					else
						strTarget = strTarget + createScrapData()
												+ strUnderScrapData;
				}
			}else{
				// not under closing HTML tag.
				if (bPlusScrapData)
					strTarget = strTarget + createScrapData(strTarget);
				else
					strTarget = strTarget + createScrapData();
			}
		}
		return strTarget;
	}
	
	/**
	 * createScrapData<br><br>
	 * This method is create a scrap data without page information
	 * for copy source file data in working file.<br><br> 
	 * return value is String.(String).<br><br>
	 *
	 */
	private String createScrapData() throws Exception {
		
		// Signature-only block, used when the file-end copy data preference is off. Its markers
		// become CRLF in edit.
		return "##zepp_mark_ln##<br>" +
				"##zepp_mark_ln##<font size=\"-1\">" +
				"##zepp_mark_ln##by[KamiCombiOP]<br>##zepp_mark_ln##" +
				"</font>" +
				"##zepp_mark_ln##";
		
	}
	
	
	/**
	 * overloaded createScrapData<br><br>
	 * This method is create a [three information] 
	 * for copy source file data in working file.<br> 
	 * a [three information] is page title,page date,page url.<br><br> 
	 * return value is String.(String).<br><br>
	 *
	 */
	private String createScrapData(String strTarget) throws Exception {
		
		/** Variable declaration */
		String strTitleTagContent;
		
		/** Start of the reacquisition for html title tag content */
		strTitleTagContent = StringUtility.getTitleTagContent(strTarget);
		/** End of the reacquisition for html title tag content */
		
		return new StringBuffer(
								"##zepp_mark_ln##<br>" +
								"##zepp_mark_ln##<font size=\"-1\">" +
								"##zepp_mark_ln##TITLE:")
									.append(strTitleTagContent).append("<br>")
									.append("##zepp_mark_ln##")
									.append("DATE:")
									.append( StringUtility.toTwoDigits(this._i_year) )
									.append("/")
									.append( StringUtility.toTwoDigits(this._i_month) )
									.append("/")
									.append( StringUtility.toTwoDigits(this._i_day) )
									.append(" ")
									.append( StringUtility.toTwoDigits(this._i_hour) )
									.append(":")
									.append( StringUtility.toTwoDigits(this._i_minute) )
									.append("<br>")
									.append("##zepp_mark_ln##")
									.append("URL:")
									.append("<a href=\"")
									.append( this._str_pageUrl ).append("\" target=\"_blank\">")
									.append( this._str_pageUrl )
									.append("</a><br>")
									.append("##zepp_mark_ln##")
									.append("by[KamiCombiOP]<br>")
									.append("##zepp_mark_ln##")
									.append("</font>")
									.append("##zepp_mark_ln##").toString();
	}
	
	
	/**
	 * deleteJavascriptSrcValue<br><br>
	 * This method is deleting a [SRC attribute value] of javascript tag.<br><br> 
	 * return value is String(strTarget).(String).<br><br>
	 *
	 */
	private String deleteJavascriptSrcValue(String strTarget) throws Exception{
		
		/** Variable declaration */
		StringBuffer sbAfterReplace;
		Replace replaceDollMark;
		String strReplace;
		Pattern ptnScriptTag;
		Pattern ptnSrcAttrib;
		Matcher matchScriptTag;
		Matcher matchSrcAttrib;
		
		//create instance of StringBuffer
		sbAfterReplace = new StringBuffer(strTarget.length());
		//create instance of Replace
		replaceDollMark = new Replace("(\\\\|\\$)");
		strReplace = "";
		//compile script tag
		ptnScriptTag = Pattern
				.compile("<script [^<>]+>", 
						Pattern.CASE_INSENSITIVE);
		// A space after <script is required, so a bare <script> tag is skipped. Only the first src
		// value in each tag is cleared, and the attribute and its quotes stay: <script src="a.js">
		// becomes <script src="">.
		matchScriptTag = ptnScriptTag.matcher(strTarget);
		//compile src attribute
		ptnSrcAttrib = Pattern
    			.compile("(?<=src=(\"|')?)[^<>\"']+(?=(\"|')?( |>))",
    					Pattern.CASE_INSENSITIVE);
		matchSrcAttrib = ptnSrcAttrib.matcher("");
    	//pattern find&replace
    	while(matchScriptTag.find()){
    		matchSrcAttrib.reset(matchScriptTag.group());
    		if (matchSrcAttrib.find()){
    			strReplace = matchSrcAttrib.replaceFirst("");
    			// Escaped because appendReplacement reads \ and $ in its replacement.
    			matchScriptTag.appendReplacement(sbAfterReplace, 
    					replaceDollMark.execReplaceEscape(strReplace));
    		}
    	}
    	matchScriptTag.appendTail(sbAfterReplace);
    	
    	//return string.
    	return sbAfterReplace.toString();
	}
}
