package com.lanvebex.enovia.base.view.swing;

import java.util.Date;

/**
 * Receives the date picked in a calendar, as <code>CalendarPane</code> and <code>CalendarDialog</code>
 * pass it on.
 */
public interface DateReceiver
{
	/**
	 * The Date itself is passed, and it is mutable; keep a copy if the caller may change it.
	 */
	public void setDate(Date date);
}
