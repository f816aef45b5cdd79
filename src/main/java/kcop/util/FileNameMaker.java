package kcop.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kcop.Constants;

/**
 * ファイル名の作成を支援するクラスです。<br>
 */
public class FileNameMaker {
	/** 保存先ディレクトリ保持 String */
	private String _str_copyPlaceDirPath;
	/** 編集テキストデータ File Object */
	private File _file_targetFile;
	/** Clipboard Data */
	private String _str_clipboardData;
	/** 指定された作成ファイル名 */
	private String _str_designatedFileName;

	/**
	 * クラスの constructor(デフォルトコンストラクタ) です。<br>
	 * 各フィールドを空で初期化します。
	 */
	FileNameMaker() {
		// new File("") gives an empty path. getName() on it returns "".
		this._str_copyPlaceDirPath = "";
		this._file_targetFile = new File("");
		this._str_clipboardData = "";
		this._str_designatedFileName = "";
	}

	/**
	 * ファイル名の作成を支援するコンストラクタです。<br>
	 * 各設定フィールドに情報を設定します。クリップボードデータは空になります。
	 * 
	 * @param strCopyPlaceDirPath 保存先ディレクトリ。
	 * @param strTargetFilePath 編集テキストデータのファイルパス。
	 * @param strDesignatedFileName 指定された作成ファイル名。
	 */
	public FileNameMaker(String strCopyPlaceDirPath, String strTargetFilePath, String strDesignatedFileName) {
		this._str_copyPlaceDirPath = strCopyPlaceDirPath;
		this._file_targetFile = new File(strTargetFilePath);
		this._str_designatedFileName = strDesignatedFileName;
		this._str_clipboardData = "";
	}

	/**
	 * ファイル名の作成を支援するコンストラクタです。<br>
	 * 各設定フィールドに情報を設定します。<br>
	 * クリップボードデータの文章からファイル名を取得する場合に利用されます。
	 * 
	 * @param strCopyPlaceDirPath 保存先ディレクトリ。
	 * @param strTargetFilePath 編集テキストデータのファイルパス。
	 * @param strDesignatedFileName 指定された作成ファイル名。
	 * @param strClipboardData クリップボードデータの文字列。
	 */
	public FileNameMaker(String strCopyPlaceDirPath, String strTargetFilePath, String strDesignatedFileName, String strClipboardData) {
		this._str_copyPlaceDirPath = strCopyPlaceDirPath;
		this._file_targetFile = new File(strTargetFilePath);
		this._str_designatedFileName = strDesignatedFileName;
		this._str_clipboardData = strClipboardData;
	}

	/**
	 * 外部からアクセスできない private メソッド getFileNameFromTextArea を テストするための定義です。<br>
	 * 戻り値は作成したファイル文字列。
	 * 
	 * @param strTarget 抜き出し対象のテキストデータ。
	 * @return 作成したファイル文字列。
	 * 
	 * @throws 例外。
	 */
	String accessGetFileNameFromTextArea(String strTarget) throws Exception {
		return this.getFileNameFromTextArea(strTarget);
	}

	/**
	 * 外部からアクセスできない private メソッド adjustmentFileName を テストするための定義です。<br>
	 * 戻り値は作成したファイル文字列。
	 * 
	 * @param strTarget 抜き出し対象のテキストデータ。
	 * @return 作成したファイル文字列。
	 * 
	 * @throws 例外。
	 */
	String accessAdjustmentFileName(String strTarget) throws Exception {
		return this.adjustmentFileName(strTarget);
	}

	/**
	 * 外部からアクセスできない private メソッド numberingFileName を テストするための定義です。<br>
	 * 戻り値は作成したファイル文字列。
	 * 
	 * @param strTarget 抜き出し対象のテキストデータ。
	 * @return 作成したファイル文字列。
	 * 
	 * @throws 例外。
	 */
	String accessNumberingFileName(String strTarget) throws Exception {
		return this.numberingFileName(strTarget);
	}

	/**
	 * 外部からアクセスできない private メソッド getFileNameFromClipboardData を テストするための定義です。<br>
	 * 戻り値は作成したファイル文字列。
	 * 
	 * @return 作成したファイル文字列。
	 * 
	 * @throws 例外。
	 */
	String accessGetFileNameFromClipboardData() throws Exception {
		return this.getFileNameFromClipboardData();
	}

	/**
	 * 保存するファイル名を作成します。<br>
	 * 優先順位は以下の順となります。<br><br>
	 * 1) 指定された名前<br>
	 * 2) execNo が 1 の場合、title タグに文字があればそれ、なければ本文で最初に見つけた文字<br>
	 * 3) execNo が 2 の場合、クリップボードデータの先頭行、なければコピー元のファイル名<br>
	 * 最後に保存先に同名ファイルがあれば連番を振ります。
	 * 
	 * @param execNo 実行メソッドの番号(定数値)。
	 * @return 生成したファイル名の String。
	 * 
	 * @throws 例外。
	 */
	public String makeFileName(int execNo) throws Exception {
		String fileName = "";
		try {
			//優先1)
			if (this._str_designatedFileName != null && !this._str_designatedFileName.equals("")) {
				// A designated name overrides execNo completely, but it still goes through
				// adjustment and numbering.
				fileName = this.adjustmentFileName(this._str_designatedFileName);
			} else {
				//優先2) 編集ファイルの内容から取得
				if (execNo == 1) {
					FileReader fileReader = null;
					BufferedReader bufferedReader = null;
					// readLine drops line breaks, so lines are joined with no separator and text
					// from adjacent lines runs together.
					StringBuilder sbReadLineStock = new StringBuilder((int)this._file_targetFile.length());
					try {
						fileReader = new FileReader(this._file_targetFile);
						bufferedReader = new BufferedReader(fileReader);
						String strReadLine;
						while ((strReadLine = bufferedReader.readLine()) != null) {
							sbReadLineStock.append(strReadLine);
						}
					} finally {
						if (bufferedReader != null) {
							bufferedReader.close();
						}
						if (fileReader != null) {
							fileReader.close();
						}
					}
					//読み込んだ文字列の調整
					String strReadLineStock = StringUtility.adjustmentString(sbReadLineStock.toString());
					//タイトルタグの取得
					String strTitleTagContent = StringUtility.getTitleTagContent(strReadLineStock);
					// The title is used unless it is empty or made only of half- or full-width
					// spaces.
					if (!strTitleTagContent.equals("") && !strTitleTagContent.matches("[\\s　]+")) {
						fileName = this.adjustmentFileName(strTitleTagContent);
					} else {
						fileName = this.getFileNameFromTextArea(strReadLineStock);
					}
				//優先3) クリップボードデータから取得
				} else if (execNo == 2) {
					// For an execNo other than 1 or 2, fileName stays "" and is still passed to
					// numbering.
					if (this._str_clipboardData != null && !this._str_clipboardData.equals("")) {
						//メッセージの先頭文字をファイル名に使用する。
						fileName = this.getFileNameFromClipboardData();
					} else {
						//コピー元のファイル名
						fileName = this._file_targetFile.getName();
					}
				}
			}
			// Numbering runs last on every branch.
			fileName = this.numberingFileName(fileName);
		} catch (Exception e) {
			throw e;
		}
		return fileName;
	}

	/**
	 * 一番最初に見つけた本文テキストからファイル名を作成します。<br>
	 * 該当要素がない場合は元のファイル名を返します。
	 * 
	 * @param strTarget 検索対象のテキスト。
	 * @return 作成したテキスト、あるいは元のファイル名。
	 * 
	 * @throws 例外。
	 */
	private String getFileNameFromTextArea(String strTarget) throws Exception {
		//最初に見つけた > から < までの、全角空白で始まらない文字列を検出
		Pattern ptnFirstTextArea = Pattern.compile("(?<=>)[^<>　][^<>]+(?=<)");
		// Needs a first char other than <, > or a full-width space, then at least one more char.
		// So "<p>A</p>" is skipped, and "<p>AB</p>" gives "AB".
		Matcher mtcFirstTextArea = ptnFirstTextArea.matcher(strTarget);
		if (mtcFirstTextArea.find()) {
			return this.adjustmentFileName(mtcFirstTextArea.group());
		} else {
			//見つからない場合は元のファイル名
			return this._file_targetFile.getName();
		}
	}

	/**
	 * クリップボードデータの文頭からファイル名を作成します。<br>
	 * 該当要素がない場合は元のファイル名を返します。
	 * 
	 * @return 作成したテキスト、あるいは元のファイル名。
	 * 
	 * @throws 例外。
	 */
	private String getFileNameFromClipboardData() throws Exception {
		//クリップボードデータの先頭文字をファイル名に使用する。
		//最初に見つけた空白以外の文字から行末までを検出 ＜ MULTILINE mode
		Pattern pattern = Pattern.compile("[^\\s　].+$" , Pattern.MULTILINE);
		// Needs at least two chars on one line. "." stops at the line terminator, so the match
		// ends at the end of the first line that qualifies.
		Matcher matcher = pattern.matcher(this._str_clipboardData);
		if (matcher.find()) {
			return this.adjustmentFileName(matcher.group());
		} else {
			return this._file_targetFile.getName();
		}
	}

	/**
	 * 抜き出した要素をファイル名として使えるよう修正します。<br>
	 * 
	 * @param strTarget 修正対象のテキスト。
	 * @return 修正後のテキスト。
	 * 
	 * @throws 例外。
	 */
	private String adjustmentFileName (String strTarget) throws Exception {
		//文字参照エンティティを置換
		CharacterEntityConverter kcopCeConverter = new CharacterEntityConverter(new InitializeCharacterTable(0));
		// Order matters. References are first decoded to chars, then chars are re-encoded from the
		// table so every spelling ends up as the table's expression. Those expressions then become
		// substitute characters, and leftovers become ？.
		strTarget =  kcopCeConverter.convertCharacterEntityToSubstituteCharacter(
				kcopCeConverter.convertUnicodeToCharacterEntity(
						kcopCeConverter.convertCharacterEntityToUnicode(strTarget)));
		//禁則文字の置換
		strTarget = this.adjustmentFileNameCharacter(strTarget);
		//空白文字の修正
		strTarget = this.adjustmentFileNameSpace(strTarget);
		//タブ文字の修正
		strTarget = this.adjustmentFileNameTab(strTarget);
		//文字列切り取り
		strTarget = StringUtility.cutByteLength(strTarget, Constants.FILE_LENGTH);
		//文字切り取り後の余り空白文字削除
		strTarget = this.adjustmentFileNameSpace(strTarget);
		// The suffix is added after the 42-byte cut, so it is never counted in the limit. The
		// second whitespace trim removes spaces exposed by the cut.
		return strTarget + ".html";
	}

	/**
	 * 文字列の文頭・文末の空白文字を除去します。<br>
	 * 
	 * @param strTarget 修正対象のテキスト。
	 * @return 修正後のテキスト。
	 * 
	 * @throws 例外。
	 */
	private String adjustmentFileNameSpace(String strTarget) throws Exception {
		// Without the Unicode flag, \s covers only ASCII whitespace, so full-width spaces at
		// either end are kept. Tabs at the ends are removed here, before the tab conversion.
		Replace replace = new Replace("(^\\s+|\\s+$)");
		strTarget = replace.execReplaceAll(strTarget, "");
		return strTarget;
	}

	/**
	 * タブ文字をスペース文字に変換します。<br>
	 * 
	 * @param strTarget 修正対象のテキスト。
	 * @return 修正後のテキスト。
	 * 
	 * @throws 例外。
	 */
	private String adjustmentFileNameTab(String strTarget) throws Exception {
		Replace replace = new Replace("\t");
		strTarget = replace.execReplaceAll(strTarget, " ");
		return strTarget;
	}

	/**
	 * ファイル名に使えない禁則文字を検出し、代替文字に変換します。<br>
	 * 置換対象文字一覧は以下の通りです。<br><br>
	 * \ ↠ ￥		U+FFE5 ￥マーク<br>
	 * / ↠ ／		U+FF0F スラッシュ<br>
	 * : ↠ ：		U+FF1A コロン<br>
	 * ; ↠ ；		U+FF1B セミコロン<br>
	 * * ↠ ＊		U+FF0A アスタリスク<br>
	 * " ↠ “		U+201C ダブルコーテーション<br>
	 * < ↠ ＜		U+FF1C 不等号・より小さい<br>
	 * > ↠ ＞		U+FF1E 不等号・より大きい<br>
	 * ? ↠ ？		U+FF1F 疑問符<br>
	 * | ↠ ｜		U+FF5C 縦棒<br>
	 * 
	 * @param strTarget 修正対象文字列。
	 * @return 修正後の文字列。
	 * 
	 * @throws 例外。
	 */
	private String adjustmentFileNameCharacter(String strTarget) throws Exception {
		String strReplace = "";
		// Each hit is replaced with replaceFirst, and the matcher is reset on the new string. All
		// replacements are full-width characters that the class does not match, so the loop ends.
		// None of them contain $ or \, which replaceFirst would interpret.
		Pattern ptn = Pattern.compile("[\\\\/:;*\"<>?|]");
		Matcher mtc = ptn.matcher(strTarget);
		while (mtc.find()) {
			if (mtc.group().equals("\\")) {
				strReplace = "￥";
			} else if (mtc.group().equals("/")) {
				strReplace = "／";
			} else if (mtc.group().equals(":")) {
				strReplace = "：";
			} else if (mtc.group().equals("*")) {
				strReplace = "＊";
			} else if (mtc.group().equals("\"")) {
				strReplace = "“";
			} else if (mtc.group().equals("<")) {
				strReplace = "＜";
			} else if (mtc.group().equals(">")) {
				strReplace = "＞";
			} else if (mtc.group().equals("?")) {
				strReplace = "？";
			} else if (mtc.group().equals("|")) {
				strReplace = "｜";
			} else if (mtc.group().equals(";")) {
				strReplace = "；";
			}
			strTarget = mtc.replaceFirst(strReplace);
			mtc.reset(strTarget);
		}
		return strTarget;
	}

	/**
	 * ファイル名が重複していないか確認後、あれば連番を振ります。
	 * 
	 * @param strTarget 修正対象文字列。
	 * @return 連番を振った文字列。
	 * 
	 * @throws 例外。
	 */
	private String numberingFileName(String strTarget) throws Exception {
		//指定保存先ディレクトリのファイルリスト作成
		DirElementLister dirElementLister = new DirElementLister(this._str_copyPlaceDirPath);
		// Existing names are compared ignoring case.
		String [] arrFileList = dirElementLister.getElementList(new FileFilenameFilter());

		//ファイル名の連番計算準備 (拡張子 .html/.htm が無い名前は末尾に連番を付ける)
		Replace replace = new Replace("(\\.(html|htm))?$");
		String strAfterNumberingFileName = strTarget;
		int iNumberringNo = 1;
		//すでに実在する名前の場合は拡張子を " (連番).html" に置き換え、最初から再確認
		// A missing destination folder lists nothing (null), so the name is kept.
		for (int i = 0; arrFileList != null && i < arrFileList.length; i++) {
			if (strAfterNumberingFileName.equalsIgnoreCase(arrFileList[i])) {
				iNumberringNo++;
				//連番をつけて再確認
				strAfterNumberingFileName = replace.execReplaceFirst(strTarget, " (" + Integer.toString(iNumberringNo) + ").html");
				// Restarts the scan so each new name is checked against every entry. Numbers start
				// at 2 and are always built from the original name: if "a.html" and "a (2).html"
				// both exist, the result is "a (3).html"; a name "a.tmp" gives "a.tmp (2).html".
				i = -1;
			}
		}
		return strAfterNumberingFileName;
	}
}
