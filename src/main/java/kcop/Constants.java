/*
 * Central store of constants read by the rest of the program: file-system paths built from the
 * working directory, preference keys with their defaults and allowed ranges, regexes that check
 * typed-in settings, groups of Swing HTML.Tag values, and string and regex pieces for rewriting
 * saved HTML text. No methods are declared; every field is public static final and is set once
 * during class initialization. Several regexes repeat marker strings such as STR_MARK_LN or
 * STR_TAG_DUMMY_FRONT as literal text, so a marker and the patterns that find it must be edited
 * together.
 */
package kcop;

import java.io.File;

import javax.swing.text.html.HTML;

/**
 * Holds only static fields, so callers use Constants.NAME without creating an instance.
 */
public class Constants {


    /**
     * ABOUT_DLG_TITLE and STR_KAMICOMBIOP_SIGN are both built from this value, so changing it
     * changes both.
     */
    public static final String KAMICOMBIOP = "KamiCombiOP";

    /**
     * Read once when the class is initialized, and the directory paths below are joined from it at
     * that moment, so a later change to the user.dir property does not move them.
     */
    public static final String CURRENT_DIR = System.getProperty("user.dir");

    /**
     * The paths use the system's separator. File-name constants such as WORKING_FILENAME and HELPNAME
     * start with it so they can be appended directly, e.g. WORKING_DIR + WORKING_FILENAME
     * gives "<user.dir>/kcopwork/kcopwork.tmp" ("<user.dir>\kcopwork\kcopwork.tmp" on Windows).
     */
    public static final String WORKING_DIR = CURRENT_DIR + File.separator + "kcopwork";

    public static final String WORKING_FILENAME = File.separator + "kcopwork.tmp";

    public static final String TEMP_GET_FILENAME = File.separator + "tempgetfile.tmp";

    public static final String BACKUP_DIR = CURRENT_DIR + File.separator + "backup";

    public static final String LOGDIR = CURRENT_DIR + File.separator + "kcoplog";

    /**
     * Nested under LOGDIR, giving <user.dir>/kcoplog/exceptionlog.log with the platform separator.
     */
    public static final String LOGFILE = LOGDIR + File.separator + "exceptionlog.log";

    public static final String SPACER_GIF = "spacer_kcop.gif";

    /**
     * Unlike the paths above it is relative, starts with "./" and uses a forward slash rather than
     * File.separator.
     */
    public static final String SPACER_GIF_PATH = "./images/" + SPACER_GIF;

    public static final String HELPNAME = File.separator + "KamiCombiOP.chm";

    public static final String ABOUT_DLG_TITLE = "About " + KAMICOMBIOP;


    public static final int FILENAME_INPUTBOX_VALUE_COUNT = 11;
    public static final int FILENAME_INPUTBOX_VALUE_LENGTH = 64;
    public static final int REG_LEAD_LIMIT = 200;
    public static final int I_TABLE_BOXLIST_HEIGHT_SIZE = 370;
    public static final int TABLECELL_SCROLL_MARGIN_CURSOR = 3;
    public static final int TABLECELL_SCROLL_MARGIN_CLICK = 2;
    public static final int FILE_LENGTH = 42;
    public static final int BOXGETLASTTIME_FOLDEDBYTELENGTH = 69;
    public static final int FILECONNECTLASTTIME_FOLDEDBYTELENGTH = 69;
    /**
     * Each backslash is doubled only in the Java source; the runtime string has single backslashes
     * between its four segments.
     */
    public static final String REGISTRY_KEY_KAMI_TRAY = "Software\\Nag\\Kami\\Tray";
    public static final String REGISTRY_VALUE_NAME_TRAY_PATH = "Path";



    /**
     * The start and end variants both hold only PRE.
     */
    public static final HTML.Tag[] A_CHECK_FRONTLN_STARTTAG = { HTML.Tag.PRE };

    public static final HTML.Tag[] A_CHECK_FRONTLN_ENDTAG = { HTML.Tag.PRE };

    /**
     * Every tag here also appears in A_CHECK_PLUSLN_ENDTAG, which adds TITLE, LI, DT, DD, APPLET,
     * OBJECT, SCRIPT, MAP and TEXTAREA; among the PLUSLN lists, those nine are found only in the
     * end list.
     */
    public static final HTML.Tag[] A_CHECK_PLUSLN_STARTTAG = {
            HTML.Tag.P, HTML.Tag.H1, HTML.Tag.H2, HTML.Tag.H3,
            HTML.Tag.H4, HTML.Tag.H5, HTML.Tag.H6, HTML.Tag.UL, HTML.Tag.OL,
            HTML.Tag.DIR, HTML.Tag.MENU, HTML.Tag.PRE, HTML.Tag.DL,
            HTML.Tag.DIV, HTML.Tag.CENTER, HTML.Tag.NOFRAMES,
            HTML.Tag.BLOCKQUOTE, HTML.Tag.FORM,
            HTML.Tag.ISINDEX, HTML.Tag.TABLE, HTML.Tag.ADDRESS,
            HTML.Tag.HTML, HTML.Tag.HEAD, HTML.Tag.BODY,
            HTML.Tag.OPTION, HTML.Tag.SELECT,
            HTML.Tag.TR, HTML.Tag.TD, HTML.Tag.TH };

    /**
     * All of these are HTML void elements, which never have a closing tag, and none of them
     * appears in the start or end lists.
     */
    public static final HTML.Tag[] A_CHECK_PLUSLN_SIMPLETAG = {
            HTML.Tag.HR, HTML.Tag.META, HTML.Tag.LINK, HTML.Tag.INPUT, HTML.Tag.IMG,
            HTML.Tag.BASEFONT, HTML.Tag.BR, HTML.Tag.BASE };

    public static final HTML.Tag[] A_CHECK_PLUSLN_ENDTAG = {
            HTML.Tag.P, HTML.Tag.H1, HTML.Tag.H2, HTML.Tag.H3,
            HTML.Tag.H4, HTML.Tag.H5, HTML.Tag.H6, HTML.Tag.UL, HTML.Tag.OL,
            HTML.Tag.DIR, HTML.Tag.MENU, HTML.Tag.PRE, HTML.Tag.DL,
            HTML.Tag.DIV, HTML.Tag.CENTER, HTML.Tag.NOFRAMES,
            HTML.Tag.BLOCKQUOTE, HTML.Tag.FORM,
            HTML.Tag.ISINDEX, HTML.Tag.TABLE, HTML.Tag.ADDRESS,
            HTML.Tag.HTML, HTML.Tag.HEAD, HTML.Tag.BODY, HTML.Tag.TITLE,
            HTML.Tag.TR, HTML.Tag.TD, HTML.Tag.TH, HTML.Tag.LI,
            HTML.Tag.DT, HTML.Tag.DD, HTML.Tag.OPTION, HTML.Tag.APPLET,
            HTML.Tag.OBJECT, HTML.Tag.SCRIPT, HTML.Tag.MAP,
            HTML.Tag.SELECT, HTML.Tag.TEXTAREA };

    public static final HTML.Tag[] A_DLRESOURCE_STARTTAG = {
            HTML.Tag.BODY, HTML.Tag.TABLE, HTML.Tag.TR, HTML.Tag.TH, HTML.Tag.TD };

    /**
     * Besides block-level tags and table parts, this list includes FONT, an inline tag.
     */
    public static final HTML.Tag[] A_STACKAREA_STARTTAG = {
            HTML.Tag.P, HTML.Tag.H1, HTML.Tag.H2,
            HTML.Tag.H3, HTML.Tag.H4, HTML.Tag.H5, HTML.Tag.H6, HTML.Tag.TABLE, HTML.Tag.TR,
            HTML.Tag.TH, HTML.Tag.TD, HTML.Tag.UL, HTML.Tag.OL, HTML.Tag.FONT };

    public static final HTML.Tag[] A_STACKAREA_SIMPLETAG = {
            HTML.Tag.BR };

    /**
     * Both tags also appear in A_CHECK_PLUSLN_SIMPLETAG, and BR also in A_STACKAREA_SIMPLETAG.
     */
    public static final HTML.Tag[] A_IGNORESIMPLETAG_FOR_IGNORETEXTFLG = {
            HTML.Tag.BR, HTML.Tag.IMG };



    /**
     * Preference key names must stay distinct, since two keys with the same text would address one
     * stored value. Defaults, limits and validating regexes for several of them follow further
     * down.
     */
    public static final String PREF_KEY_SETTING_BOX_NUM = "setboxnum";

    public static final String PREF_KEY_STARTING_SELECTING_BOX = "startsltbox";

    public static final String PREF_KEY_DEFAULT_SELECTING_BOXPATH = "sltboxpath";

    public static final String PREF_KEY_EXPANDTOLEVEL = "exlevel";

    public static final String PREF_KEY_EXPANDTOLEVEL_VALUE = "exlevelvalue";

    public static final String PREF_KEY_DESIGNATION_SELECTING_BOXPATH = "dgnboxpath";

    public static final String PREF_KEY_FILEEND_COPY_DATA = "pluscopydata";

    public static final String PREF_KEY_SHORTCUTKEY_ACTION = "shortcutkeyaction";

    public static final String PREF_KEY_DOWNLOAD_PROGRESS_TIME = "dlprogresstime";

    public static final String PREF_KEY_STOCKBOX = "stockbox";

    public static final String PREF_KEY_MAINGUI_MAXIMIZED = "mguimaximized";

    public static final String PREF_KEY_MAINGUI_SIZE_X = "mguisizex";

    public static final String PREF_KEY_MAINGUI_SIZE_Y = "mguisizey";

    public static final String PREF_KEY_MAINGUI_LOCATION_X = "mguilocatx";

    public static final String PREF_KEY_MAINGUI_LOCATION_Y = "mguilocaty";

    public static final String PREF_KEY_MAINGUI_SASHWEIGHTS_LEFT = "mguisashwtsleft";

    public static final String PREF_KEY_MAINGUI_SASHWEIGHTS_RIGHT = "mguisashwtsright";

    public static final String PREF_KEY_CHILD_SASHWEIGHTS_UPPER = "childsashwtsupper";

    public static final String PREF_KEY_CHILD_SASHWEIGHTS_UNDER = "childsashwtsunder";

    public static final String PREF_KEY_CHILD_SASHITEM_LAYOUT = "childsashlayout";

    public static final String PREF_KEY_FILEVIEWER_ONLY_HTML = "fviewonlyhtml";

    public static final String PREF_KEY_CONNECT_LASTTIME_FILEPATH = "cntfilepath";

    /**
     * The default is the literal word "empty", not an empty string, so a stored value of "empty"
     * cannot be told apart from an unset key. The same applies to PREF_DEFAULT_PARAM.
     */
    public static final String PREF_DEFAULT_CONNECT_LASTTIME_FILEPATH = "empty";

    public static final String PREF_KEY_ROCKDATA = "rockdata";

    /**
     * Equals PREF_ROCKDATA_ESCAPEPROCESS, the last of the four codes 1 to 4 below.
     */
    public static final int PREF_DEFAULT_ROCKDATA = 4;

    public static final int PREF_ROCKDATA_NONPROCESS = 1;

    public static final int PREF_ROCKDATA_LOOPPROCESS = 2;

    public static final int PREF_ROCKDATA_GETPROCESS = 3;

    public static final int PREF_ROCKDATA_ESCAPEPROCESS = 4;

    public static final String PREF_KEY_EXECNO = "execno";

    public static final int PREF_DEFAULT_EXECNO = 0;

    public static final String PREF_KEY_PARAMURL = "paramurl";

    public static final String PREF_KEY_LOCALCACHENAME = "localcachename";

    public static final String PREF_KEY_CURRENT_LOCALCACHE_DIR = "currentlcdir";

    public static final String PREF_DEFAULT_PARAM = "empty";

    public static final String PREF_KEY_RESIDENTPROCESS = "residentprocess";

    public static final boolean PREF_DEFAULT_RESIDENTPROCESS = false;

    public static final String PREF_KEY_RESIDENTTIME = "residenttime";

    /**
     * Lies inside the range of the next two fields: 300000 is 5 times 60000, the minimum is 1
     * times and the maximum 60 times 60000.
     */
    public static final int PREF_DEFAULT_RESIDENTTIME = 300000;

    public static final int PREF_MINVALUE_RESIDENTTIME = 60000;

    public static final int PREF_MAXVALUE_RESIDENTTIME = 3600000;

    /**
     * Accepts 1 to 60: "7" hits [1-9], "45" hits [1-5][0-9], "60" is literal, while "0", "61" and
     * "07" fail. These are the multipliers of 60000 that give the minimum and maximum above. There
     * are no anchors, so the range holds only in a whole-string match such as String.matches;
     * find() would accept "600" through its "60" prefix.
     */
    public static final String REGEX_INTEGER_CHECKRESIDENTTIME = "([1-9]|[1-5][0-9]|60)";

    public static final String PREF_KEY_FILEVIEWER_FILTEREXTENSION = "fviewfilterex";

    /**
     * Satisfies REGEX_FILTEREXTENSION_CONFSTRING as a one-item list.
     */
    public static final String PREF_DEFAULT_FILEVIEWER_FILTEREXTENSION = "ini";

    /**
     * A comma is not a regex metacharacter, so splitting with this regex gives the same pieces as
     * splitting on the literal character in the next field.
     */
    public static final String PREF_FILEVIEWER_FILTEREXTENSION_SPLIT_REGEX = ",";
    public static final String PREF_FILEVIEWER_FILTEREXTENSION_SPLIT_CHAR = ",";
    public static final String PREF_FILEVIEWER_FILTEREXTENSION_UN_DESIGNATION_VALUE = "undesignation";
    public static final String REGEX_FILTEREXTENSION = "[a-z0-9]+";
    /**
     * Expands to [a-z0-9]+(,[a-z0-9]+)*: in a whole-string match "ini" and "ini,txt" pass, while
     * "ini, txt", "ini," and "INI" fail, since spaces, a trailing comma and upper case are not
     * allowed.
     */
    public static final String REGEX_FILTEREXTENSION_CONFSTRING = REGEX_FILTEREXTENSION +
            "(," + REGEX_FILTEREXTENSION + ")*";

    public static final String PREF_KEY_CONNECT_BACKUPSIZE = "cntbksize";

    /**
     * The default 1024 is below PREF_MAXVALUE_CONNECT_BACKUPSIZE and is accepted by
     * REGEX_INTEGER_CONNECT_FILE_BACKUP.
     */
    public static final int PREF_DEFAULT_CONNECT_BACKUPSIZE = 1024;

    public static final int PREF_MAXVALUE_CONNECT_BACKUPSIZE = 10000;

    public static final int PREF_MAINGUI_DEFAULT_SIZE_X = 640;

    public static final int PREF_MAINGUI_DEFAULT_SIZE_Y = 480;

    public static final int PREF_MAINGUI_DEFAULT_LOCATION_X = 1000000;

    public static final int PREF_MAINGUI_DEFAULT_LOCATION_Y = 1000000;

    public static final int PREF_MAINGUI_DEFAULT_SASHWEIGHTS = -1;

    public static final int PREF_EXPANDTOLEVEL_DEFAULT_VALUE = 2;

    public static final int PREF_EXPANDTOLEVEL_DEFAULT_MAXVALUE = 10;

    public static final int PREF_DOWNLOAD_PROGRESS_TIME_UPPER_LIMIT = 600000;

    /**
     * REGEX_INTEGER_DESIGNATED_PROGRESSTIME tops out at 600, which times 1000 gives the 600000
     * upper limit above; this default is 30 times 1000.
     */
    public static final int PREF_DOWNLOAD_PROGRESS_TIME_DEFAULT_VALUE = 30000;

    /**
     * After Java unescaping the regex needs a drive letter, a colon and a backslash, at least one
     * character, and a last character that is neither a backslash nor a space. "C:\work\box"
     * matches, "C:\work\" and "C:\work " fail, and the shortest match, such as "C:\ab", has five
     * characters.
     */
    public static final String REGEX_PREF_PATH_STRING = "[A-Za-z]:\\\\.+[^\\\\ ]$";

    /**
     * Accepts 1 to 200: [1-9][0-9]? gives 1 to 99, 1[0-9]{2} gives 100 to 199, and 200 is literal,
     * so "0", "201" and "050" fail in a whole-string match. Its top value equals REG_LEAD_LIMIT
     * but is written out, not derived.
     */
    public static final String REGEX_INTEGER_CHECKSETTINGBOXNUM = "([1-9][0-9]?|1[0-9]{2}|200)";

    /**
     * Same layout for 1 to 600: 1 to 99, then [1-5][0-9]{2} for 100 to 599, then the literal 600.
     */
    public static final String REGEX_INTEGER_DESIGNATED_PROGRESSTIME = "([1-9][0-9]?|[1-5][0-9]{2}|600)";

    /**
     * Accepts -1, 0, 1 to 9999 through [1-9][0-9]{0,3}, and 10000, the value of
     * PREF_MAXVALUE_CONNECT_BACKUPSIZE; other negatives such as "-2" and leading zeros such as
     * "0100" fail in a whole-string match.
     */
    public static final String REGEX_INTEGER_CONNECT_FILE_BACKUP = "(-1|0|[1-9][0-9]{0,3}|10000)";

    /**
     * Fifty-one two-digit codes from "00" to "50"; the zero padding keeps text order equal to
     * numeric order, so "09" sorts before "10".
     */
    public static final String EX_NO_00 = "00";
    public static final String EX_NO_01 = "01";
    public static final String EX_NO_02 = "02";
    public static final String EX_NO_03 = "03";
    public static final String EX_NO_04 = "04";
    public static final String EX_NO_05 = "05";
    public static final String EX_NO_06 = "06";
    public static final String EX_NO_07 = "07";
    public static final String EX_NO_08 = "08";
    public static final String EX_NO_09 = "09";
    public static final String EX_NO_10 = "10";
    public static final String EX_NO_11 = "11";
    public static final String EX_NO_12 = "12";
    public static final String EX_NO_13 = "13";
    public static final String EX_NO_14 = "14";
    public static final String EX_NO_15 = "15";
    public static final String EX_NO_16 = "16";
    public static final String EX_NO_17 = "17";
    public static final String EX_NO_18 = "18";
    public static final String EX_NO_19 = "19";
    public static final String EX_NO_20 = "20";
    public static final String EX_NO_21 = "21";
    public static final String EX_NO_22 = "22";
    public static final String EX_NO_23 = "23";
    public static final String EX_NO_24 = "24";
    public static final String EX_NO_25 = "25";
    public static final String EX_NO_26 = "26";
    public static final String EX_NO_27 = "27";
    public static final String EX_NO_28 = "28";
    public static final String EX_NO_29 = "29";
    public static final String EX_NO_30 = "30";
    public static final String EX_NO_31 = "31";
    public static final String EX_NO_32 = "32";
    public static final String EX_NO_33 = "33";
    public static final String EX_NO_34 = "34";
    public static final String EX_NO_35 = "35";
    public static final String EX_NO_36 = "36";
    public static final String EX_NO_37 = "37";
    public static final String EX_NO_38 = "38";
    public static final String EX_NO_39 = "39";
    public static final String EX_NO_40 = "40";
    public static final String EX_NO_41 = "41";
    public static final String EX_NO_42 = "42";
    public static final String EX_NO_43 = "43";
    public static final String EX_NO_44 = "44";
    public static final String EX_NO_45 = "45";
    public static final String EX_NO_46 = "46";
    public static final String EX_NO_47 = "47";
    public static final String EX_NO_48 = "48";
    public static final String EX_NO_49 = "49";
    public static final String EX_NO_50 = "50";

    public static final String EMPTY_SELECTION = "<empty selection>";



    public static final String STR_KAMICOMBIOP_SIGN = "by[" + KAMICOMBIOP + "]";

    public static final String NONTEXT = "";

    public static final String STR_SPACE = " ";

    public static final String STR_EQUAL = "=";

    public static final String STR_DOUBLE_QUOTATION = "\"";

    public static final String STR_TAB = "\t";

    /**
     * STR_MARK_LN, STR_MARK_LN_SECOND and STR_DUMMYCOMMENT_LN differ in form: hash-wrapped with
     * underscores, bare with hyphens, and inside an HTML comment with spaces. A pattern written
     * for one form does not find the others.
     */
    public static final String STR_MARK_LN = "##zepp_mark_ln##";

    public static final String STR_MARK_LN_SECOND = "zepp-mark-ln";

    /**
     * A CR LF pair, while STR_LF is a bare line feed.
     */
    public static final String STR_LN = "\r\n";

    public static final String STR_LF = "\n";

    public static final String STR_DUMMYCOMMENT_LN = "<!-- zepp_mark_ln -->";

    public static final String EXTENSION_HTML = ".html";

    /**
     * FRONT_MOTW, a value and MID_MOTW joined give "<!-- saved from url=(value)"; these two pieces
     * leave the comment unclosed.
     */
    public static final String FRONT_MOTW = "<!-- saved from url=(";

    public static final String MID_MOTW = ")";

    /**
     * The spaced pair wraps text as "<!-- " + text + " -->"; the NONSPACE pair gives the bare
     * delimiters.
     */
    public static final String HTML_COMMENT_FRONT = "<!-- ";

    public static final String HTML_COMMENT_END = " -->";

    public static final String HTML_COMMENT_FRONT_NONSPACE = "<!--";

    public static final String HTML_COMMENT_END_NONSPACE = "-->";

    public static final String STR_LT = "<";

    public static final String STR_LT_ENDTAG = "</";

    public static final String STR_GT = ">";

    /**
     * Parallel to ARR_STR_CHARACTER_ENTITY: index 0 pairs "<" with "&lt;" and index 1 pairs ">"
     * with "&gt;", so both arrays must keep the same length and order.
     */
    public static final String[] ARR_STR_CHARACTER_ENTITY_TARGET = {
            "<", ">" };

    public static final String[] ARR_STR_CHARACTER_ENTITY = {
            "&lt;", "&gt;" };

    /**
     * Neither piece closes the opening tag, so the text between them must: FRONT, "3>" and END
     * give "<scriptdummy3></scriptdummy>", which REGEX_DUMMY_SCRIPT_TAG matches.
     */
    public static final String SCRIPT_TAG_DUMMY_FRONT = "<scriptdummy";

    public static final String SCRIPT_TAG_DUMMY_END = "</scriptdummy>";

    public static final String STRREGEX_POSSIBLE_AND_NO_SPACE = STR_SPACE + "?";

    public static final String STRREGEX_POSSIBLE_AND_NO_SPACETAB = "[ \\\\t]*";

    public static final String STR_IMPLIED = "_implied_";

    /**
     * The same five extensions as REGEX_ONLT_DOT_AND_EXTENSION_CONNECTRESOURCE; all are lower
     * case, so an exact comparison misses ".GIF".
     */
    public static final String[] A_STR_SUFFIX_DL_GRAPHICFILES = {
            ".gif", ".jpg", ".jpeg", ".png", ".bmp" };

    /**
     * The same text as EXTENSION_HTML.
     */
    public static final String STR_FORMAT_HTML = ".html";

    public static final String STR_FORMAT_HTM = ".htm";

    public static final String STR_DIR_NAME_HTMLIMAGE = "HtmlImage";

    /**
     * This, REGEX_FIRST_TEXTAREA, REGEX_LINE, REGEX_SPACE_CHARACTER_LINE and
     * REGEX_CHARACTER_ENTITY_OTHERS_REPLACEMENT contain non-ASCII characters. The source must
     * be compiled with an encoding that keeps them.
     */
    public static final String STR_DIR_NAME_TRASHCAN = "ゴミ箱";

    public static final String STR_CHECKBASETAG_NONHREFVALUE = "_non_href_value_";

    public static final String STR_CHECKBASETAG_EXCEPTION = "_exception_";

    /**
     * FRONT, a number and END form "##DT#12#DT##", the shape REGEX_TAG_DUMMY matches.
     */
    public static final String STR_TAG_DUMMY_FRONT = "##DT#";

    public static final String STR_TAG_DUMMY_END = "#DT##";

    public static final String STR_EMPTY_KAKKO = "()";

    public static final String STR_CONNECT_INTERVAL_TAG = "<br><br><br>";

    public static final long L_EXCEPTION_LOGFILE_SIZELIMIT = 1000000;

    public static final String LOG_MESSAGE_EXCEPTION = "Exception Log";



    /**
     * Matches a "[" at the very start or a "]" at the very end; replacing with "" turns "[abc]"
     * into "abc" but leaves "a[b" of "a[b]".
     */
    public static final String REGEX_FRONT_END_SMALL_KAKKO = "(^\\[|\\]$)";

    /**
     * After unescaping it matches the last backslash and the final segment, so removing it turns
     * "C:\a\b" into "C:\a". Only backslashes count as separators.
     */
    public static final String REGEX_PATH_END_DIR = "\\\\[^\\\\]+$";

    /**
     * Matches the final segment, "b" in "C:\a\b", or the whole string when there is no backslash.
     */
    public static final String REGEX_ONLY_HAKO_NAME = "[^\\\\]+$";

    public static final String REGEX_URI_OVERDIR_MARK = "\\.\\./";

    /**
     * Case-sensitive: "<TITLE>Home</TITLE>" yields "Home", lower-case tags need CASE_INSENSITIVE,
     * and an empty title never matches because the content needs at least one character.
     */
    public static final String REGEX_TITLE_TAG_CONTENT = "(?<=<TITLE>)[^<>]+(?=</TITLE>)";

    /**
     * The first character may not be a full-width space, and at least two characters are needed,
     * so single-character text between tags is skipped. REGEX_LINE has the same
     * two-character minimum.
     */
    public static final String REGEX_FIRST_TEXTAREA = "(?<=>)[^<>　][^<>]+(?=<)";

    public static final String REGEX_TAB = "\t";

    /**
     * Without MULTILINE, ^ anchors only at the input start, so leading spaces are caught on the
     * first line while tabs are caught anywhere.
     */
    public static final String REGEX_LINEHEADSPACE_AND_TAB = "(^ +|\\t)";

    public static final String REGEX_PLURAL_SPACE = " {2,}";

    /**
     * Matches a run of spaces that fills the whole gap between two tags: the three spaces in "<td>
     * </td>", but nothing in "<td> a </td>".
     */
    public static final String REGEX_ONLYSPACE_CONTENT = "(?<=>) +(?=<)";

    /**
     * Matches a single character out of \ / : ; * " < > ? |; in "a:b?.html" it finds ":" and "?".
     */
    public static final String REGEX_FILENAME_NOCHARACTER = "[\\\\/:;*\"<>?|]";

    public static final String REGEX_LINE_START_END_SPACE = "(^\\s+|\\s+$)";

    public static final String REGEX_LINE_END_SPACE_CHARACTER = "\\s+$";

    /**
     * Exactly one space at the end, unlike REGEX_LINE_END_SPACE_CHARACTER, which takes any
     * trailing whitespace run.
     */
    public static final String REGEX_LINE_END_SPACE = " $";

    /**
     * Starts at the first character that is neither whitespace nor a full-width space and runs to
     * the end: in "  ab" find() returns "ab".
     */
    public static final String REGEX_LINE = "[^\\s　].+$";

    public static final String REGEX_SPACE_CHARACTER_LINE = "[\\s　]+";

    /**
     * Matches decimal references such as "&#169;" and named ones such as "&amp;"; a hex reference
     * such as "&#x41;" fits neither branch.
     */
    public static final String REGEX_CHARACTER_ENTITY_OTHERS = "(&#[0-9]+;|&[a-zA-Z]+;)";

    public static final String REGEX_CHARACTER_ENTITY_OTHERS_REPLACEMENT = "？";

    /**
     * Matches a backslash or a dollar sign, the two characters Matcher.replaceAll treats specially
     * in a replacement string.
     */
    public static final String REGEX_YENDOLL_MARK = "(\\\\|\\$)";

    /**
     * This repeats the text of STR_MARK_LN as a literal, anchored to the line start. The patterns
     * REGEX_DOCTYPE_AND_MARKLN, REGEX_UNDER_BODYTAG_END and REGEX_UNDER_HTMLTAG_END do the same,
     * so changing the marker means editing all of them.
     */
    public static final String REGEX_LINEHEAD_STR_MARK_LN = "^##zepp_mark_ln##";

    /**
     * Case-sensitive and tied to the end: "a.htm" and "a.html" match, "a.HTML" and "a.html.bak" do
     * not.
     */
    public static final String REGEX_ONLT_DOT_AND_EXTENSION_HTML = "\\.(html|htm)$";

    public static final String REGEX_ONLT_DOT_AND_EXTENSION_CONNECTRESOURCE = "\\.(gif|png|jpg|jpeg|bmp)$";

    public static final String REGEX_ONLY_EXTENSION_HTML = "(?<=[^\\\\]+\\.)(html|htm)$";

    /**
     * No slash is allowed, so in "img/a.gif" find() returns only "a.gif"; unlike the graphic
     * lists, css is accepted too.
     */
    public static final String REGEX_DL_FILENAME = "[a-zA-Z0-9~\\.,!%\\$\\+'();@=&_-]+\\.(css|gif|jpg|jpeg|png|bmp)";

    /**
     * Takes the text after the last backslash: "C:\a\b.html" gives "b.html", the engine
     * backtracking from htm to html when the end anchor fails.
     */
    public static final String REGEX_COPYFILE_ONLY_FILENAME = "[^\\\\]+\\.(htm|html)$";

    /**
     * Matches a single character out of \ ^ $ . [ ] * + ? { } | ( ) -, the hyphen being literal
     * because it comes last in the class.
     */
    public static final String REGEX_METACHARACTER = "[\\\\^$.\\[\\]*+?{}|()-]";

    /**
     * The Java escapes put real tab, CR and LF characters into the pattern; it matches spaces or
     * tabs followed by a CR LF, or a lone tab, and a bare LF ending does not fit the first branch.
     */
    public static final String REGEX_TAB_LINEENDSPACETAB_AND_LN = "([ \t]*\r\n|\t)";

    public static final String REGEX_SPACE_CHARACTER = "\\s";

    public static final String REGEX_ONLY_SPACE_CHARACTER = "\\s+";

    /**
     * A single CR or LF, so a CR LF pair gives two matches; REGEX_RN_CHARACTER matches the pair as
     * one.
     */
    public static final String REGEX_LN = "[\r\n]";

    public static final String REGEX_RN_CHARACTER = "\r\n";

    public static final String REGEX_SPACE_AND_TAB = "[ \t]";

    /**
     * The patterns from here to REGEX_DUMMYCOMMENT_BOTHSIDES_SPACE embed the text of
     * STR_DUMMYCOMMENT_LN literally and must be kept in step with it.
     */
    public static final String REGEX_INNERTAG_DUMMYCOMMENT_BOTHSIDES_EDGE = "(< *<!-- zepp_mark_ln -->" +
            "|<!-- zepp_mark_ln --> *>)";

    /**
     * The marker inside a tag with a space on one side: a space before it, or a space after it
     * followed by a character other than ">".
     */
    public static final String REGEX_INNERTAG_DUMMYCOMMENT_BOTHSIDES_SPACE = "(<[^>]+ <!-- zepp_mark_ln -->" +
            "|<[^>]+<!-- zepp_mark_ln --> [^>])";

    /**
     * The marker inside a tag with a character other than a space or ">" on both sides, such as
     * "<ab" + marker + "c".
     */
    public static final String REGEX_INNERTAG_DUMMYCOMMENT_BOTHSIDES_NONSPACE = "<[^>]*[^> ]<!-- zepp_mark_ln -->[^> ]";

    /**
     * Takes the marker with any spaces on either side, so replacing a match also removes the
     * padding.
     */
    public static final String REGEX_DUMMYCOMMENT_BOTHSIDES_SPACE = " *<!-- zepp_mark_ln --> *";

    /**
     * Matches text such as "tag.unrecognized xyz??" or "end.unrecognized a-b??", which must end in
     * two literal question marks.
     */
    public static final String REGEX_UNRECOGNIZED_TAG_MESSAGE = "(tag|end)\\.unrecognized[ a-z_-]+\\?\\?";

    /**
     * Lazily takes a tr tag and whatever follows up to the first th or td tag: "<tr><!-- x
     * --><td>" yields "<tr><!-- x -->". The dot does not cross line terminators unless DOTALL is
     * set.
     */
    public static final String REGEX_IMMEDIATELY_TRTAG = "<tr[^<>]*>.*?(?=<(th|td))";

    public static final String REGEX_TR_TAG = "<tr[^<>]*>";




    /**
     * Anchored to the input start; needs version="1.0" and an encoding attribute.
     */
    public static final String REGEX_XML_ENCODE_TAG = "^<\\?xml version=\"1.0\"[^<>]+encoding=[^<>]+\\?>";

    public static final String REGEX_META_IN_CHARSET = "<meta [^<>]*charset ?= ?[a-zA-Z0-9_-]+(\"|')?[^<>]*>";

    /**
     * The lookbehind has a bounded length, as Java requires; from charset=utf-8 it returns
     * "utf-8".
     */
    public static final String REGEX_CHARSET = "(?<=charset ?= ?)[a-zA-Z0-9_-]+";

    /**
     * Needs at least one character after "<html", so a bare "<html>" is skipped here but matched
     * by REGEX_HTMLTAG_START.
     */
    public static final String REGEX_HTML_TAG = "<html[^<>]+>";

    /**
     * Includes the leading space, so removing a match turns "<html xmlns=x>" into "<html>"; the
     * value stops at the first space.
     */
    public static final String REGEX_XMLNS = " xmlns=[^ <>]+";

    public static final String REGEX_XMLLANG = " xml:lang=[^ <>]+";

    /**
     * Matches the slash of an empty-element ending with one optional space before it: "<br />" and
     * "<br/>" both become "<br>" when it is removed.
     */
    public static final String REGEX_XHTML_TAGEND_SLASH = " ?/(?=>)";

    public static final String REGEX_DOCTYPE_AND_MARKLN = "<!DOCTYPE[^<>]+>(##zepp_mark_ln##)?";

    public static final String REGEX_BASE_TAG = "<base [^<>]+>";

    public static final String REGEX_BODYTAG_START = "<body[^<>]*>";

    public static final String REGEX_BODYTAG_END = "</body>";

    public static final String REGEX_HEADTAG_END = "</head>";

    public static final String REGEX_HTMLTAG_START = "<html[^<>]*>";


    /**
     * The dot does not cross line terminators unless DOTALL is set, so with line breaks after
     * "</body>" the trailing part cannot reach the end of the input.
     */
    public static final String REGEX_UNDER_BODYTAG_END = "(##zepp_mark_ln##)?</body>.*$";

    public static final String REGEX_HTMLTAG_END = "</html>";

    public static final String REGEX_UNDER_HTMLTAG_END = "(##zepp_mark_ln##)?</html>.*$";

    public static final String REGEX_TEXTAREA_NOCOUNTTAG = "(option|noscript)";

    /**
     * Lazy, so two comments on one line match separately; at least one character must sit between
     * the delimiters, so "<!---->" never matches.
     */
    public static final String REGEX_COMMENT = "<!--.+?-->";

    public static final String REGEX_DUMMY_COMMENT = "<!-- [0-9]+? -->";

    public static final String REGEX_COMMENT_TAG = "<comment[^<>]*>.*?</comment>";

    /**
     * At each position the branches are tried in order, so a script element is taken whole with
     * its content before the plain-tag branch can match its opening tag. Only lower-case names
     * match without CASE_INSENSITIVE: "<p>" matches, "<P>" does not.
     */
    public static final String REGEX_TAG = "(<script[^<>]*?>.*?</script>|</?[a-z0-9!-]+?[^<>]*?>|<!--.+?-->)";

    public static final String REGEX_TAG_DUMMY = "##DT#[0-9]+?#DT##";

    public static final String REGEX_STYLE_TAG = "<style[^<>]*>.*?</style>";

    /**
     * The match includes the parentheses: "url(a.gif)" yields "(a.gif)" and "url( 'a.gif' )"
     * yields "( 'a.gif' )".
     */
    public static final String REGEX_STYLE_URL_VALUE = "(?<=url).*?\\([^\\(\\)]+?\\)";

    /**
     * An unquoted href, src or background value ending in a listed extension and followed by ">"
     * or a space: "<img src=img/a.gif>" yields "img/a.gif".
     */
    public static final String REGEX_LINK_URL_NON_QUOTATION = "(?<=(href|src|background)=)" +
            "[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+();:@=&-]+\\." +
            "(css|gif|jpg|jpeg|png|bmp)(?=(>| [^<]*>))";
    /**
     * The quoted form returns the value without its quotes: '<img src="img/a.gif" alt=x>' yields
     * "img/a.gif".
     */
    public static final String REGEX_LINK_URL_QUOTATION = "(?<=(href|src|background)=(\"|'))" +
            "[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'();:@=&-]+\\." +
            "(css|gif|jpg|jpeg|png|bmp)(?=(\"|')[^<]*>)";

    /**
     * The first character cannot be a quote, which leaves quoted values to the next pattern:
     * "<script src=a.js>" yields "a.js".
     */
    public static final String REGEX_ATTRIB_SRC_NON_QUOTATION = "(?<=src=)[^\"'][a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'()\\[\\];:@=&-]+(?=( |>))";
    /**
     * The closing quote must be followed by a space or ">", so "src='x/y.js' >" yields "x/y.js".
     */
    public static final String REGEX_ATTRIB_SRC_QUOTATION = "(?<=src=(\"|'))" +
            "[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'()\\[\\];:@=&-]+(?=(\"|')( |>))";

    /**
     * The leading [^<>]+ reaches back to the nearest "<" or ">", so the match carries the earlier
     * part of the tag: in '<img src="page.files/a b.gif">' find() returns 'img src="page.files/a
     * b.gif'. Spaces are allowed after ".files/".
     */
    public static final String REGEX_SRC_DL_FILE_LINK = "[^<>]+\\.files/[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'()\\[\\];:@=& -]+\\.(gif|jpg|jpeg|png|bmp)";

    /**
     * Needs a space after "script", so a bare "<script>" is matched only by REGEX_SCRIPT_TAG_SET.
     */
    public static final String REGEX_SCRIPT_TAG = "<script [^<>]+>";

    /**
     * Quotes are optional on both sides: src="a.js"> and src=a.js> both yield "a.js".
     */
    public static final String REGEX_SCRIPTTAG_SRC_VALUE = "(?<=src=(\"|')?)[^<>\"']+(?=(\"|')?( |>))";

    public static final String REGEX_SCRIPT_TAG_SET = "<script[^<>]*>.*?</script>";

    /**
     * Matches the placeholder built from SCRIPT_TAG_DUMMY_FRONT and SCRIPT_TAG_DUMMY_END, with at
     * least one digit.
     */
    public static final String REGEX_DUMMY_SCRIPT_TAG = "<scriptdummy[0-9]+?></scriptdummy>";



    /**
     * Needs a space right after "a", so "<a>" and "<abbr href=x>" do not match.
     */
    public static final String REGEX_A_HREF_TAG = "<a [^<>]*href[^<>]+>";
    /**
     * The first character excludes '#' while later ones allow it, so a fragment-only href such as
     * "#top" never matches. The same holds for the quoted form,
     * REGEX_A_HREF_VALUE_QUOTATION.
     */
    public static final String REGEX_A_HREF_VALUE_NON_QUOTATION = "(?<=href= ?)" +
            "[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+();@=&-]" +
            "[a-zA-Z0-9_/~,!#%\\?\\.\\$\\*\\+();@=&-]" +
            "+(?=( |>))";
    /**
     * The value has at least two characters, stops before the closing quote and, unlike the
     * unquoted form, may contain an apostrophe: href="a.html#s" yields "a.html#s", while href="a"
     * is not matched.
     */
    public static final String REGEX_A_HREF_VALUE_QUOTATION = "(?<=href= ?(\"|'))" +
            "[a-zA-Z0-9_/~,!%\\?\\.\\$\\*\\+'();@=&-]" +
            "[a-zA-Z0-9_/~,!#%\\?\\.\\$\\*\\+'();@=&-]" +
            "+(?=(\"|'))";

}
