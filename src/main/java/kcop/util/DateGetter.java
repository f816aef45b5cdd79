package kcop.util;

import java.util.Calendar;

/**
 * システム日時を取得するクラスです。
 */
public class DateGetter {
	/** システム日付･年を保持します */
	private int _i_year;
	/** システム日付･月を保持します */
	private int _i_month;
	/** システム日付･日を保持します */
	private int _i_day;

	/** システム時間･時を保持します */
	private int _i_hour;
	/** システム時間･分を保持します */
	private int _i_minute;

	/**
	 * クラスのコンストラクタ(public)です。<br>
	 * 日付･時間を取得します。
	 */
	public DateGetter() throws Exception {
		// The time is read once. Getters return this snapshot, not the time at the call.
		Calendar calender = Calendar.getInstance();
		this._i_year = calender.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so July comes back as 6 and is stored as 7.
		this._i_month = calender.get(Calendar.MONTH) + 1;
		this._i_day = calender.get(Calendar.DATE);

		this._i_hour = calender.get(Calendar.HOUR_OF_DAY);
		this._i_minute = calender.get(Calendar.MINUTE);
	}

	/**
	 * 指定した日付･時間を保持するコンストラクタです。
	 * 
	 * @param iYear 日付･年。
	 * @param iMonth 日付･月。
	 * @param iDate 日付･日。
	 * @param iHour 時間･時。
	 * @param iMinute 時間･分。
	 */
	DateGetter(int iYear, int iMonth, int iDate, int iHour, int iMinute) {
		// Stored unchecked. The getters apply the range rules.
		this._i_year = iYear;
		this._i_month = iMonth;
		this._i_day = iDate;
		this._i_hour = iHour;
		this._i_minute = iMinute;
	}

	/**
	 * 日付・年を示す年を取得します。<br>
	 * 例 → 2008
	 * 
	 * @return 現在の年。2005 以下の場合は 0。
	 * 
	 * @throws 例外。
	 */
	public int get_i_year() throws Exception {
		// Years up to 2005 become 0. The field itself is overwritten, so later calls also return
		// 0.
		if (this._i_year <= 2005) {
			this._i_year = 0;
		}
		return this._i_year;
	}

	/**
	 * 日付・月を示す月を取得します。<br>
	 * 例 → 7
	 * 
	 * @return 現在の月。範囲外の場合は 0。
	 * 
	 * @throws 例外。
	 */
	public int get_i_month() throws Exception {
		// Only 1..12 survive; anything else becomes 0.
		if (this._i_month <= 0 || this._i_month >= 13) {
			this._i_month = 0;
		}
		return this._i_month;
	}

	/**
	 * 日付・日を示す日を取得します。<br>
	 * 例　→　1
	 * 
	 * @return 現在の日。範囲外の場合は 0。
	 * 
	 * @throws 例外。
	 */
	public int get_i_day() throws Exception {
		// Checks only 1..31, not the length of the month, so 31 passes for a 30-day month.
		if (this._i_day <= 0 || this._i_day >= 32) {
			this._i_day = 0;
		}
		return this._i_day;
	}

	/**
	 * 時間・時を示す時間を取得します。<br>
	 * 例 → 12(12時台の時間を示す)
	 * 
	 * @return 現在の時間。範囲外の場合は 0。
	 * 
	 * @throws 例外。
	 */
	public int get_i_hour() throws Exception {
		// Outside 0..23 becomes 0, which cannot be told apart from a real midnight hour.
		if (this._i_hour < 0 || this._i_hour > 23) {
			this._i_hour = 0;
		}
		return this._i_hour;
	}

	/**
	 * 時間・分を示す分を取得します。<br>
	 * 例 → 31(31分台の時間を示す)
	 * 
	 * @return 現在の分。範囲外の場合は 0。
	 * 
	 * @throws 例外。
	 */
	public int get_i_minute() throws Exception {
		// Outside 0..59 becomes 0, the same value as a real minute zero.
		if (this._i_minute < 0 || this._i_minute > 59) {
			this._i_minute = 0;
		}
		return this._i_minute;
	}
}
