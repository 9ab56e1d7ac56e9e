package com.lanvebex.enovia.base.view.swing;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;

import javax.swing.JDialog;

/**
 * The <b>CalendarDialog</b> class is a dialog which shows a small
 * calendar to pick a date.
 */
public class CalendarDialog extends JDialog implements DateReceiver {

    private CalendarPane calPane;

    /**
     * The receiver to which the selected date is passed.
     */
    private DateReceiver receiver;

public CalendarDialog() {
	this((Frame) null, null);
}

protected CalendarDialog(Window win, DateReceiver inReceiver) {
	// An owner that is not a Frame, such as a Dialog, is dropped, so the dialog is created without
	// an owner.
	this(win instanceof Frame ? (Frame) win : (Frame) null, inReceiver);
}

public CalendarDialog(Frame inOwner, DateReceiver inDateReceiver) {
    super(inOwner);
    if (inDateReceiver == null) {
        // Without a receiver, selected dates are only printed to standard output.
        inDateReceiver = createDefaultDateReceiver();
    }
    setDateReceiver(inDateReceiver);
    init();
}

public DateReceiver createDefaultDateReceiver() {
    return new DateReceiver() {
        public void setDate(Date d) {
            System.out.println("setDate(" + d + ")");
        }
    };
}

/**
 * Builds the dialog content; the dialog hides itself when it loses focus.
 */
protected void init() {
    this.setVisible(false);
    this.setTitle("Calendar");
    
    this.addFocusListener(new java.awt.event.FocusListener(){
        public void focusGained(FocusEvent e) {
            setVisible(true);
        }

        public void focusLost(FocusEvent e) {
            setVisible(false);
        }
    });
    
    // The pane reports selections to this dialog, whose setDate forwards them to the receiver and
    // then hides the dialog.
    calPane = new CalendarPane(this);
    this.getContentPane().add(calPane);
    this.pack();
}

/**
 * @return the date receiver
 */
public DateReceiver getDateReceiver() {
	return receiver;
}

/**
 * Sets the date receiver.
 * @param inDateReceiver The receiver to set
 */
public void setDateReceiver(DateReceiver inDateReceiver) {
	this.receiver = inDateReceiver;
}

/**
 * Show the calendar.
 */
public void show(Point inLocation) {
    // inLocation must not be null.
    this.setLocation(inLocation.x, inLocation.y);
    this.toFront();
    this.setVisible(true);
}

/**
 * @param inDate
 *            the selected date
 */
public void setDate(Date inDate) {
	if (receiver != null) {
		receiver.setDate(inDate);
	}
    // Hides even when no receiver is set.
    setVisible(false);
}
}
