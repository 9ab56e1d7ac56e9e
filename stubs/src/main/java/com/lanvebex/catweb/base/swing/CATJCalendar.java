/* Stand-in for the desktop client framework's calendar widget (a month to pick a date in). */
package com.lanvebex.catweb.base.swing;

import java.util.Date;

import javax.swing.JPanel;

public class CATJCalendar extends JPanel {

    private Date date = new Date();

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
