/*
 * Opens a date dialog for whichever of two date buttons was clicked and, on OK, writes the chosen
 * date back into that button. One handler serves both date buttons and the dialog's OK and Cancel
 * buttons, which the DateEditor constructor wires back to this listener. actionPerformed tells
 * these cases apart by whether an editor is open. The dateEditor field holds that state: it is set
 * when a dialog opens and cleared after a valid OK, on Cancel or via flushEditor. The edited date
 * is checked against the other button's parsed text, so the end never precedes the start.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * This class takes care of date editing in two date buttons, a start and an end date.
 * A change that would put the end date before the start date is rejected with a warning.
 * */
public class TwoDateEditHandler implements ActionListener
{
	private DateButton bStart = null;
	private DateButton bEnd = null;

	private DateEditor dateEditor = null;

	/**
	 * Creates and returns the string form of a date (default format)
	 * */
	public static String dateCorbaToString(DateCorba date)
	{
		// A null date yields an empty string rather than a formatted value.
		String ret = "";
		if( date != null )
		{
			ret = VpmUtilities.formatDate
				(VpmUtilities.createDate
					(date.year, date.month, date.day, 
					 date.hour, date.min, date.sec),
					 VpmUtilities.getDateFormatObject());
		}
		return ret;
	}
	
	public TwoDateEditHandler(DateButton start, DateButton end)
	{
		this.bStart = start;
		this.bEnd = end;
	}
	
	/**
	 * Clearing the field lets the next button click open a fresh dialog instead of being treated
	 * as a dialog-button event.
	 */
	final void flushEditor()
	{
		dateEditor = null;
	}

	public void actionPerformed(ActionEvent ae)
	{
		// While an editor is open, an event whose source is neither OK nor Cancel, such as another
		// date-button click, falls through both branches and is ignored.
		if( dateEditor == null )
		{
			Frame parent = (Frame)(bStart.getTopLevelAncestor());
			dateEditor = new DateEditor(parent, this, 
				getWhichDate(ae), (JButton)ae.getSource(), 
                EnoviaLanguage.ChangeManagementRB.getString("DateEditorTitle"));

			dateEditor.setDate( getWhichDate(ae) );
			// Overrides the constructor's centring on the parent frame, placing the dialog at the
			// clicked button's top-left screen corner.
			dateEditor.setLocation(
             ((JButton)ae.getSource()).getLocationOnScreen().x,
             ((JButton)ae.getSource()).getLocationOnScreen().y);
			dateEditor.pack();
			dateEditor.addActionListener(this);
			// releases the editor when the dialog is closed
			dateEditor.addWindowListener(new TwoDateEditHandlerClosure(this));

			dateEditor.show();
		}
		else if( ae.getSource() == dateEditor.OkButton )
		{
			doOK(ae);
		}
		else if( ae.getSource() == dateEditor.CancelButton )
		{
			doCancel(ae);
		}	
	}
	
	private DateCorba getWhichDate(ActionEvent ae)
	{
		// Any source other than bStart is treated as the end button.
		return (ae.getSource() == bStart ? bStart.getDate() : bEnd.getDate());
	}
	
	private void doOK(ActionEvent ae)
	{
		if( dateEditor.getDate() != null )
		{
			if( validateDates() )
			{
				if( dateEditor.getJButton() == bStart )
				{
					bStart.setDate( dateEditor.getDateCorba() );
				}
				else
				{
					bEnd.setDate( dateEditor.getDateCorba() );
				}

				dateEditor.setVisible(false);
				dateEditor = null;
			}
			else
			{
				// The editor is kept here, so the dialog stays open for another choice.
				JOptionPane.showMessageDialog(
					null,
                    EnoviaLanguage.ChangeManagementRB.getString("DatesOutOfSequenceMessage"),
					"STR_WARNING",
					JOptionPane.WARNING_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(
				null,
                EnoviaLanguage.ChangeManagementRB.getString("InvalidDateFormatMessage"),
				"STR_FORMAT_ERROR",
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void doCancel(ActionEvent ae)
	{
		dateEditor.setVisible(false);
		dateEditor = null;
	}
	
	private boolean validateDates()
	{
		// The date under edit comes from the dialog, and the other one is parsed from its button's
		// text.
		Date startDate = (dateEditor.getJButton() == bStart ? 
			dateEditor.getDate() : 
		VpmUtilities.parseDate(bStart.getText(), VpmUtilities.getDateFormatObject()));
		
		Date endDate = (dateEditor.getJButton() == bEnd ? 
			dateEditor.getDate() : 
		VpmUtilities.parseDate(bEnd.getText(), VpmUtilities.getDateFormatObject()));	

			// Equal dates pass. For example, start on day 10 and end on day 9 makes
			// endDate.before(startDate) true, so false is returned. If either date is null, the
			// check passes.
			return (startDate == null || endDate == null ? true : !endDate.before(startDate) );
	}
}
