package com.lanvebex.enovia.query.disposition.clause;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

/**
 * X Clauses (eXpert-mode) : DATE Clauses
 */
public enum XDispositionWhereDateClauses {
  CREATEDAFTER {

        @Override
        public String getRealTimeFilter(Date date) throws MatrixException {
            // Uses a strict greater-than, so an object created exactly at the given time is
            // excluded.
            return "originated.generic > '" + DateFormatUtil.parseDateIntoGeneric(date) + "'";
        }

        @Override
        public String getIndexFilter(Date date) {
            // The shared formatter is set to GMT before each use; SimpleDateFormat is not
            // thread-safe, so calls lock this static instance while setting and formatting.
            synchronized (DATE_FORMATTER_INDEX) {
                DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("GMT"));
                // A date at midnight GMT on the first of March 2024 formats as "2024/03/01 00:00:00".
                return "[ds6w:created] > \"" + DATE_FORMATTER_INDEX.format(date) + "\"";
            }
        }
    },MODIFIEDAFTER {

        @Override
        public String getRealTimeFilter(Date date) throws MatrixException {
            return "modified.generic > '" + DateFormatUtil.parseDateIntoGeneric(date) + "'";
        }

        @Override
        public String getIndexFilter(Date date) {
            synchronized (DATE_FORMATTER_INDEX) {
                DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("GMT"));
                return "[ds6w:modified] > \"" + DATE_FORMATTER_INDEX.format(date) + "\"";
            }
        }
    };

    /**
     * Public and mutable; any other code changing its zone or pattern affects every index filter.
     */
    public static final SimpleDateFormat DATE_FORMATTER_INDEX = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Get real time filter
	 * 
	 * @param date	input date
	 * 
	 * @return the real time filter
	 * 
	 * @throws MatrixException
	 */
    public abstract String getRealTimeFilter(Date date) throws MatrixException;

	/**
	 * Get index filter
	 * 
	 * @param date	input date
	 * 
	 * @return the index filter
	 */
    public abstract String getIndexFilter(Date date);
}
