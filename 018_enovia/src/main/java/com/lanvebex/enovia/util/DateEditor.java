package com.lanvebex.enovia.util;

import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CalendarControl;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog for choosing a date with a calendar control and
 * OK / Cancel buttons.
 */
public class DateEditor extends javax.swing.JDialog 
{
	/** 
	 * localized strings for buttons 
	 */
	private final String str_ok	= 
        com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_OK");
	private final String str_cancel	= 
        com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_Cancel");

	/** 
	 * main component of this dialog 
	 */
	protected final CalendarControl dateChooser 
        = new CalendarControl();

	/** 
	 * contains the control button components 
	 */
	public JButton	OkButton	= new JButton(str_ok);
	public JButton	CancelButton	= new JButton(str_cancel);
	
	private Date currentDate = null;

	/** 
	 * the button whose date is edited by this dialog 
	 */
	private JButton dateField = null;

	/** 
	 * the date being edited 
	 */
	private DateCorba dateToChange = null;

	/** 
	 * listener list 
	 */
	private Vector listeners = null;

	/**
	 * Constructor
	 */
	public DateEditor(Frame parent, ActionListener listener, 
		DateCorba date, JButton field, String title)
	{
		// Modal, so show() blocks the caller until the dialog is hidden or disposed.
		super(parent, title, true);
		listeners = new Vector();
		dateField = field;
		dateToChange = date;

		getContentPane().add(dateChooser, BorderLayout.CENTER);

		// put the ok and cancel buttons on a panel with the dialog background image 
		Image i = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");		
		ImageLoader.waitForImage(i);
		CATJBitmapPanel buttonsPanel = new CATJBitmapPanel(i);
		buttonsPanel.setScale(true);
		buttonsPanel.setBorder(new EtchedBorder());
		buttonsPanel.add(OkButton);
		buttonsPanel.add(CancelButton);
		OkButton.setOpaque(true);
		CancelButton.setOpaque(true);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
			
		// The caller's listener gets OK and Cancel clicks directly and must tell them apart by
		// event source.
		OkButton.addActionListener(listener);
		CancelButton.addActionListener(listener);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		validate();

		// Centres on the parent. getLocationOnScreen throws IllegalComponentStateException if the
		// parent is not showing. Example: parent at (100,50) sized 800x600 with a 200x300 dialog
		// gives (100+400-100, 50+300-150) = (400,200).
		Point loc = parent.getLocationOnScreen();
		Dimension size = parent.getSize();
		setLocation(
            loc.x + (size.width / 2) - (getSize().width / 2),
			loc.y + (size.height / 2) - (getSize().height / 2));
	}


	/**
	 * Sets the specified date.
	 */
	public void setDate(DateCorba date)
	{
		// A null date opens the calendar on the current time.
		dateChooser.setOriginalDate(
				date == null ? new Date() :
			VpmUtilities.createDate(date.year, date.month, date.day, date.hour, date.min, date.sec));
	}

	/**
	 * return the JButton that is associated this date dialog
	 */
	public JButton getJButton()
	{
		return dateField;
	}


	/**
	 * return the raw Date object
	 * @return java.util.Date     chosen date
	 */
	public Date getDate()
	{
		return dateChooser.getDate();
	}

	/**
	 * Gets a CORBA date struct from the calendar control.
	 * @return the chosen date
	 */
	public DateCorba getDateCorba()
	{
		// Relies on separateElements returning at least six fields in the order year, month, day,
		// hour, minute, second.
		int[] intarray = VpmUtilities.separateElements(dateChooser.getDate());
		return new DateCorba(intarray[0], intarray[1], intarray[2], 
			intarray[3], intarray[4], intarray[5]);
	}


	// ACTIONLISTENER CODE

	public synchronized void addActionListener(ActionListener actionListener)
	{
		// Synchronized with the clone in fireAction so the list is not changed while it is copied.
		listeners.addElement(actionListener);
	}

	public synchronized void removeActionListener(
		ActionListener actionListener)
	{
		listeners.removeElement(actionListener);
	}

	public void fireAction(String s)
	{
		Vector l;
		synchronized (this)
		{
			// Dispatch runs on a snapshot, so listeners may add or remove themselves during the
			// loop without affecting this round, and no lock is held while calling out.
			l = (Vector) listeners.clone();
		}
		ActionEvent ev = new ActionEvent(this, 0, s);
		for (int i = 0; i < l.size(); i++)
		{
			((ActionListener) l.elementAt(i)).actionPerformed(ev);
		}
	}

}
