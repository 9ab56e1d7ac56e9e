/*
 * Date limits for investigation request queries: created after, or modified after, a given date.
 * Each limit builds a real-time filter using DateFormatUtil's generic date form, which may throw
 * MatrixException. It also builds an index filter using a shared formatter set to GMT.
 */
package com.lanvebex.enovia.query.clause;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

public enum XInvestigationRequestWhereDateClauses {
	CREATEDAFTER {
	    @Override
		public String getRealTimeFilter(Date compareDate) throws MatrixException {
		    // Compares against originated.generic, the same expression as the real-time ORIGINATED
		    // selectable.
		    return "originated.generic > '" + DateFormatUtil.parseDateIntoGeneric(compareDate) + "'";
		}

	    @Override
	    public String getIndexFilter(Date compareDate) {
		// Forces GMT before every call because the formatter is shared; SimpleDateFormat is not
		// thread-safe, so calls lock this static instance while setting and formatting.
		synchronized (DATE_FORMATTER_INDEX) {
		    DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("GMT"));
		    return "[ds6w:created] > \"" + DATE_FORMATTER_INDEX.format(compareDate) + "\"";
		}
	    }
	},
	MODIFIEDAFTER {
	    @Override
		public String getRealTimeFilter(Date compareDate) throws MatrixException {
		    return "modified.generic > '" + DateFormatUtil.parseDateIntoGeneric(compareDate) + "'";
		}

	    @Override
	    public String getIndexFilter(Date compareDate) {
		// Same locking and GMT reset as CREATEDAFTER, applied to the ds6w:modified field.
		synchronized (DATE_FORMATTER_INDEX) {
		    DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("GMT"));
		    return "[ds6w:modified] > \"" + DATE_FORMATTER_INDEX.format(compareDate) + "\"";
		}
	    }
	    
	};

	public abstract String getRealTimeFilter(Date compareDate) throws MatrixException;

	public abstract String getIndexFilter(Date compareDate);

	/**
	 * Public and mutable. Its time zone is set to GMT only inside the index filters, so any other
	 * user of it sees whatever zone was set last.
	 */
	public static final SimpleDateFormat DATE_FORMATTER_INDEX = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
}
