/*
 * Turns a date range, or a single date, into fiscal periods of an English-type calendar obtained
 * from the fiscal Helper. The three list methods check their bounds, pass both bounds through
 * cleanTime, ask a monthly, quarterly or yearly iterator for the intervals of that range and
 * collect each interval's end date in the order returned. The three lookup methods ask the same
 * kind of iterator for the range from a date to itself and report the interval number or year
 * found. Each call builds its own calendar, so no state is shared between calls.
 */
package com.lanvebex.enovia.projectmgmtextensions;

import com.calnera.apps.program.Financials;
import com.calnera.apps.program.fiscal.Calendar;
import com.calnera.apps.program.fiscal.CalendarType;
import com.calnera.apps.program.fiscal.Interval;
import com.calnera.apps.program.fiscal.IntervalType;

import java.util.ArrayList;
import java.util.Date;

public class CalendarDashBoardUtility extends Financials{


	/**
	 * Null bounds raise an IllegalArgumentException without a message, while equal bounds pass
	 * because before() is strict.
	 */
	public static ArrayList<Date> getQuarterlyDateList(Date fromDate, Date toDate) throws Exception {
		if (fromDate == null || toDate == null) {
			throw new IllegalArgumentException();
		}
		if (toDate.before(fromDate)) {
			throw new Exception("Start date beyond end date");
		}
		ArrayList<Date> datesList = new ArrayList<Date>();
		Calendar calendar = com.calnera.apps.program.fiscal.Helper.getCalendar(CalendarType.ENGLISH);

		// loop through quarters and capture the quarter end dates
		Interval[] range = calendar.getIterator(IntervalType.QUARTERLY).range(com.calnera.apps.program.fiscal.Helper.cleanTime(fromDate), com.calnera.apps.program.fiscal.Helper.cleanTime(toDate));
		// The list holds one end date per returned interval, so an empty range array gives an
		// empty list rather than an error.
		for (Interval intervals : range) {
			datesList.add(intervals.getEndDate());
		}
		return (datesList);
	}

	/**
	 * Passes refDate on without cleanTime or a null check, and returns 0 when the iterator yields
	 * no interval.
	 */
	public static int getFiscalQuarterNumber(Date refDate) {
		int fiscalQuarterNumber = 0;
		Calendar calendar = com.calnera.apps.program.fiscal.Helper.getCalendar(CalendarType.ENGLISH);;

		// capture the number of the quarter containing the date
		Interval[] range = calendar.getIterator(IntervalType.QUARTERLY).range(refDate, refDate);
		// If several intervals come back, the loop keeps the number of the last one.
		for (Interval intervals : range) {
			fiscalQuarterNumber = intervals.getIntervalNumber();
		}

		return (fiscalQuarterNumber);
	}

	/**
	 * Follows the same pattern as the quarter lookup but over yearly intervals, giving getYear()
	 * of the interval found or 0 if there is none.
	 */
	public static int getFiscalYear(Date refDate) {
		int fiscalYear = 0;
		Calendar calendar = com.calnera.apps.program.fiscal.Helper.getCalendar(CalendarType.ENGLISH);;

		// capture the year of the yearly interval containing the date
		Interval[] range = calendar.getIterator(IntervalType.YEARLY).range(refDate, refDate);
		for (Interval intervals : range) {
			fiscalYear = intervals.getYear();
		}

		return (fiscalYear);
	}

	public static ArrayList<Date> getAnnualDateList(Date fromDate, Date toDate) throws Exception {
		if (fromDate == null || toDate == null) {
			throw new IllegalArgumentException();
		}
		// Here too a toDate equal to fromDate is accepted, and only a strictly earlier one fails.
		if (toDate.before(fromDate)) {
			throw new Exception("Start date beyond end date");
		}
		ArrayList<Date> datesList = new ArrayList<Date>();
		Calendar calendar = com.calnera.apps.program.fiscal.Helper.getCalendar(CalendarType.ENGLISH);;

		// loop through year and capture the yearly end dates
		Interval[] range = calendar.getIterator(IntervalType.YEARLY).range(com.calnera.apps.program.fiscal.Helper.cleanTime(fromDate), com.calnera.apps.program.fiscal.Helper.cleanTime(toDate));
		for (Interval intervals : range) {
			datesList.add(intervals.getEndDate());
		}
		return (datesList);
	}

	public static ArrayList<Date> getMonthlyDateList(Date fromDate, Date toDate) throws Exception {
		if (fromDate == null || toDate == null) {
			throw new IllegalArgumentException();
		}
		if (toDate.before(fromDate)) {
			throw new Exception("Start date beyond end date");
		}
		ArrayList<Date> datesList = new ArrayList<Date>();
		Calendar calendar = com.calnera.apps.program.fiscal.Helper.getCalendar(CalendarType.ENGLISH);;

		// loop through months and capture the monthly end dates
		Interval[] range = calendar.getIterator(IntervalType.MONTHLY).range(com.calnera.apps.program.fiscal.Helper.cleanTime(fromDate), com.calnera.apps.program.fiscal.Helper.cleanTime(toDate));
		for (Interval intervals : range) {
			datesList.add(intervals.getEndDate());
		}
		return (datesList);
	}

	/**
	 * Works like the quarter lookup over monthly intervals, returning the interval number of the
	 * month holding refDate, or 0 if none is returned.
	 */
	public static int getFiscalMonthNumber(Date refDate) {
		int fiscalMonthNumber = 0;
		Calendar calendar = com.calnera.apps.program.fiscal.Helper.getCalendar(CalendarType.ENGLISH);;

		// capture the number of the month containing the date
		Interval[] range = calendar.getIterator(IntervalType.MONTHLY).range(refDate, refDate);
		for (Interval intervals : range) {
			fiscalMonthNumber = intervals.getIntervalNumber();
		}

		return (fiscalMonthNumber);
	}
}
