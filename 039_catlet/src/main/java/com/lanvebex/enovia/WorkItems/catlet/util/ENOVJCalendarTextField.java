/*
 * Shows a date text field next to an optional calendar button, and forwards most getters and
 * setters to the inner EnovJDateTextField. Clicking the button builds a dialog holding a
 * CATJCalendar on first use and fills it with the field's current date. Pressing OK in that dialog
 * copies the calendar's date back into the field. An action from the field and a date accepted
 * from the calendar are both passed on to this panel's own listeners as an ActionEvent with
 * command DateSelected. The editable flag controls both the text field and the dialog's OK button.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJCalendar;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

// Referenced classes of package com.lanvebex.enovia.WorkItems.catlet.util:
//            EnovJDateTextField

public class ENOVJCalendarTextField extends JPanel implements ActionListener, FocusListener {

    private EnovJDateTextField dateField;

    private JButton calendarButton;

    private DialogBox calendarDialogBox;

    private CATJCalendar jcalendar;

    private boolean editable;

    /**
     * The field sits in column 0 and takes all spare width (weightx 1), while the button sits in
     * column 1 with weightx 0; fill 1 is GridBagConstraints.BOTH. If the icon fails to load,
     * calendarButton stays null and no calendar can be opened from this panel.
     */
    public ENOVJCalendarTextField(Date date, int i) {
        editable = true;
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        setLayout(gridbaglayout);
        dateField = new EnovJDateTextField(date, i);
        dateField.addFocusListener(this);
        dateField.addActionListener(this);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbaglayout.setConstraints(dateField, gridbagconstraints);
        add(dateField);
        Image image = ImageLoader.loadImagefromClassRoot("Resources/16x16_calendar.gif");
        if(image != null) {
            calendarButton = new JButton(new ImageIcon(image));
            calendarButton.setBorder(new EmptyBorder(1, 1, 1, 1));
            calendarButton.addActionListener(this);
            gridbagconstraints.gridx = 1;
            gridbagconstraints.gridy = 0;
            gridbagconstraints.fill = 1;
            gridbagconstraints.weightx = 0.0D;
            gridbagconstraints.weighty = 1.0D;
            gridbaglayout.setConstraints(calendarButton, gridbagconstraints);
            add(calendarButton);
        }
        validate();
    }

	public void focusLost(FocusEvent e) {
		System.out.println("FocusLost");
		// When the user leaves the field with no text in it, the field is told to clear its date
		// so that its state matches the blank display.
		if(dateField.getText().equals(""))
		dateField.clearDate();
	}
	 public void focusGained(FocusEvent e) {
		 
		 
	 }
    public ENOVJCalendarTextField(Date date) {
        // A width of 20 columns is the default, the same value the no-argument constructor uses.
        this(date, 20);
    }

    public ENOVJCalendarTextField(int i) {
        this(null, i);
    }

    public ENOVJCalendarTextField() {
        this(null, 20);
    }

    public void setLocale(Locale locale) {
        dateField.setLocale(locale);
    }

    public Locale getLocale() {
        return dateField.getLocale();
    }

    public void setDateStyle(int i) {
        dateField.setDateStyle(i);
    }

    public int getDateStyle() {
        return dateField.getDateStyle();
    }

    public void setDateContent(int i) {
        dateField.setDateContent(i);
    }

    public int getDateContent() {
        return dateField.getDateContent();
    }

    public void setDate(Date date) {
        dateField.setDate(date);
    }

    public void setDate(long l) {
        dateField.setDate(l);
    }

    public Date getDate() {
        return dateField.getDate();
    }

    public void setDateInSeconds(long l) {
        // Seconds are turned into milliseconds for setDate(long), so 1000 becomes 1000000.
        setDate(l * 1000L);
    }

    /**
     * Returns -2 when the displayed text is not a valid date and -1 when no date is set. Otherwise
     * it returns milliseconds divided by 1000 with integer division, so 1500 ms gives 1.
     */
    public long getDateInSeconds() {
        if(!isDisplayedDateValid())
            return -2L;
        Date date = getDate();
        if(date != null)
            return date.getTime() / 1000L;
        else
            return -1L;
    }

    public boolean isDisplayedDateValid() {
        return dateField.isDisplayedDateValid();
    }

    /**
     * The dialog and its calendar are created only on the first call and reused after that. The
     * owner is the nearest enclosing Frame, found by walking getParent; if there is none, a new
     * Frame becomes the owner. The OK button's enabled state is reset on every call, so a later
     * setEditable takes effect the next time the dialog is fetched.
     */
    private DialogBox getCalendarDialogBox() {
        if(calendarDialogBox == null) {
            jcalendar = new CATJCalendar();
            Component parent;
            for(parent = getParent(); parent != null && !(parent instanceof Frame); parent = parent.getParent());
            if(parent == null)
                parent = new Frame();
            calendarDialogBox = new DialogBox((Frame) parent, "Choose Date");
            calendarDialogBox.setButtonsCombination(0);
            calendarDialogBox.setName("CalendarDialogBox");
            calendarDialogBox.add(jcalendar);
            calendarDialogBox.pack();
        }
        calendarDialogBox.getCATButtonIF("OK").setEnabled(isEditable());
        return calendarDialogBox;
    }

    /**
     * Handles three sources. The calendar button shows or hides the dialog, an action from the
     * text field is passed on, and any other event whose command is OK copies the calendar date
     * into the field. This panel is added as a button listener on the dialog each time the button
     * opens it, and removed when the button hides it.
     */
    public void actionPerformed(ActionEvent actionevent) {
        if(actionevent.getSource() == calendarButton) {
            DialogBox dialogbox = getCalendarDialogBox();
            if(dialogbox.isVisible()) {
                dialogbox.setVisible(false);
                dialogbox.removeButtonActionListener(this);
            } else {
                Date date = dateField.getDate();
                // With no date in the field, the calendar keeps whatever date it last held.
                if(date != null)
                    jcalendar.setDate(date);
                dialogbox.setVisible(true);
                dialogbox.addButtonActionListener(this);
            }
        } else if(actionevent.getSource() == dateField)
            fireActionEvent(new ActionEvent(this, 1001, "DateSelected"));
        else if(actionevent.getActionCommand().compareTo("OK") == 0) {
            Date date1 = jcalendar.getDate();
            dateField.setDate(date1);
            // 1001 is ActionEvent.ACTION_PERFORMED; the event's source is this panel, not the
            // inner field.
            fireActionEvent(new ActionEvent(this, 1001, "DateSelected"));
        }
    }

    private Vector actionListeners = new Vector();

    public void addActionListener(ActionListener actionlistener) {
        actionListeners.addElement(actionlistener);
    }

    public void removeActionListener(ActionListener actionlistener) {
        actionListeners.removeElement(actionlistener);
    }

    public void fireActionEvent(ActionEvent actionevent) {
        // Dispatches over a clone, so a listener that adds or removes listeners during the call
        // does not disturb the loop. Listeners run in the order they were added, and one added
        // twice is called twice.
        Vector vector = (Vector) actionListeners.clone();
        for(int i = 0; i < vector.size(); i++)
            ((ActionListener) vector.elementAt(i)).actionPerformed(actionevent);

    }

    public Document getDocument() {
        return dateField.getDocument();
    }

    public void setDocument(Document document) {
        dateField.setDocument(document);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Only a real change updates the flag, fires the editable property change with the old and new
     * values, and passes the flag on to the text field.
     */
    public void setEditable(boolean flag) {
        if(flag != editable) {
            editable = flag;
            firePropertyChange("editable", new Boolean(!editable), new Boolean(editable));
            dateField.setEditable(editable);
        }
    }

    public void clearDate() {
        dateField.clearDate();
    }
}
