/* Stand-in for the client platform's calendar control: a date chooser that holds the date it was given
 * and shows it as text. */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalendarControl extends JPanel {

    private final JLabel label = new JLabel();
    private Date date;

    public CalendarControl() {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public void setOriginalDate(Date date) {
        this.date = date;
        label.setText(date == null ? "" : date.toString());
    }

    public Date getDate() {
        return date;
    }
}
