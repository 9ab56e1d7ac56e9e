package com.lanvebex.enovia.util;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import javax.swing.JButton;

/**
 * Button showing a date; <code>TwoDateEditHandler</code> edits it and reads the date back from its
 * text in the default format.
 */
public class DateButton extends JButton
{
	/**
	 * Kept beside the text so getDate returns the date given, not one parsed back from the text.
	 */
	private DateCorba date = null;

	public DateCorba getDate()
	{
		return date;
	}

	/**
	 * Keeps the date and shows it in the default format; a null date shows an empty text.
	 */
	public void setDate(DateCorba date)
	{
		this.date = date;
		setText(TwoDateEditHandler.dateCorbaToString(date));
	}
}
