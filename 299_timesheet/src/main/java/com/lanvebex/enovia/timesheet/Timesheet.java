/*
 * Resolves the real schema names of the weekly timesheet type and two of its attributes once, when
 * the class loads, by running init in an anonymous context, and builds a selectable for the week
 * ending date from the resolved name.
 */
package com.lanvebex.enovia.timesheet;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.ContextUtil;

import matrix.db.Context;

/**
 * The weekly timesheet: its type and the attributes its efforts read (week ending date, approver comments).
 */
public class Timesheet implements ServiceConstants {

	public static String TYPE_WEEKLY_TIMESHEET;

	public static String ATTRIBUTE_WEEK_ENDING_DATE;
	public static String ATTRIBUTE_APPROVER_COMMENTS;

	public static Selectable SELECTABLE_WEEK_ENDING_DATE;

	static {
		ContextUtil.Callable o = new ContextUtil.Callable() {
			public Object call(Context context)
					throws FoundationException {
				init(context);
				return null;
			}
		};
		try {
			// Any failure is caught and ignored, so fields not yet set by init stay null.
			ContextUtil.runInAnonymousContext(o);
		}
		catch (Exception e) {
		}
	}

	private static void init(Context context) {
		TYPE_WEEKLY_TIMESHEET = PropertyUtil.getSchemaName(context, "type_WeeklyTimesheet");

		ATTRIBUTE_WEEK_ENDING_DATE = PropertyUtil.getSchemaName(context, "attribute_WeekEndingDate");
		ATTRIBUTE_APPROVER_COMMENTS = PropertyUtil.getSchemaName(context, "attribute_ApproverComments");

		// Must follow the assignment of ATTRIBUTE_WEEK_ENDING_DATE, since both the selectable's
		// name and its attribute[...] expression use that resolved name.
		SELECTABLE_WEEK_ENDING_DATE = new Select(ATTRIBUTE_WEEK_ENDING_DATE, "attribute[" + ATTRIBUTE_WEEK_ENDING_DATE + "]", ExpressionType.BUS, null, false);
	}
}
