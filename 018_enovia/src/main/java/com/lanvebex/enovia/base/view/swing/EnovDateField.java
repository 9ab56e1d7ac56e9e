/*
 * Combines a text field and a calendar button into one date input whose value is text written and
 * read with a DateFormat. It implements DateReceiver and hands itself to the CalendarDialog built
 * in the constructor; its setDate formats a date and goes through setText, which fires a vetoable
 * change and restores the old text on a veto. getDate parses the text back. The layout is built
 * only by setUseInsets, and the property setters announce changes under the names declared as
 * constants.
 */
package com.lanvebex.enovia.base.view.swing;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public class EnovDateField extends JPanel implements DateReceiver {
	
	/**
	 * Property names for the change events below; STRINGVALUE_PROPERTY is fired as a vetoable
	 * change, the others as bound property changes.
	 */
	public static final String DISPLAYERRORMSG_PROPERTY = "displayErrorMsg";
	public static final String STRINGVALUE_PROPERTY = "stringValue";
	public static final String DATEFORMAT_PROPERTY = "dateFormat";
	public static final String DISPLAYBTN_PROPERTY = "displayButton";
	public static final String BTNICON_PROPERTY = "buttonIcon";
	public static final String USEINSETS_PROPERTY = "useInsets";

    JButton btn;
    CalendarDialog popup;
    private JTextField tf;
    private DateFormat format;
    private boolean dispError = true;
	Insets emptyInsets = new Insets(0, 0, 0, 0);
	boolean useInsets = true;

	public static void main(String[] args) {
		System.out.println("EnovDateField.main()");
		EnovDateField b = new EnovDateField ( 10 );

		b.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				System.out.println("Calendar Action! [" + e +"]");
			}
		});
		
		JFrame frame = new JFrame("Calendar");
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		Container c = frame.getContentPane();
		c.setLayout(new FlowLayout());
		c.add(b);
		frame.pack();
		frame.setSize(500, 200);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = frame.getSize();
		frame.setLocation(screenSize.width - dialogSize.width - 50, 20);
		frame.setVisible(true);
	}
	
    public EnovDateField()
    {
    	this( null, null, 0, null, true);
    }
    public EnovDateField( String text )
    {
    	this( null, text, 0 , null, true);
    }
    public EnovDateField( String text, DateFormat df  )
    {
    	this( null, text, 0, df, true);
    }
    public EnovDateField( int columns )
    {
    	this( null, null, columns, null, true);
    }
    public EnovDateField( int columns, DateFormat df )
    {
    	this( null, null, columns, df, true);
    }
    public EnovDateField( String text, int columns )
    {
    	this( null, text, columns , null, true);
    }
    public EnovDateField( String text, int columns, DateFormat df )
    {
    	this( null, text, columns, df, true);
    }
    public EnovDateField( Document doc, String text, int columns )
    {
    	this( doc, text, columns, null, true);
    }
    public EnovDateField( Document doc, String text, int columns, DateFormat df )
    {
    	this( doc, text, columns, df, true);
    }
    /**
     * Every other constructor ends here, passing no document, no text, zero columns, the default
     * format and insets on where not given.
     */
    public EnovDateField(Document doc, String text, int columns, DateFormat df, boolean useInsets)
    {
		if(df==null) {
		    // A null format becomes the locale's SHORT date instance.
		    df = createDefaultDateFormat();
		}
		tf = new EnovDateFieldClosure(this, doc, text, columns);
		
		Image img = ImageLoader.loadImagefromClassRoot("Resources/calendar.gif") ;

		// Without the icon resource the button is built from an empty text instead.
		if (img != null) {
			btn = new EnovDateFieldClosure2(this, new ImageIcon(img));
		}
		else {
			btn = new EnovDateFieldClosure3(this, "");
		}
		btn.setToolTipText("show calendar");
		btn.setBorderPainted(false);
		btn.setContentAreaFilled(false); 
		btn.setMargin(new Insets(5,0,5,5));

		btn.addMouseListener(new EnovDateFieldClosure4(this));
		// Must follow the text field's creation, because setDateFormat writes the field's tooltip.
		setDateFormat(df) ;

		popup = createDefaultCalendarDialog() ;
		// inverted first so that setUseInsets always builds the layout
		this.useInsets = !useInsets;
		setUseInsets(useInsets);
    }

    /**
     * With useInsets off the panel reports zero insets whatever its border, so the field and
     * button sit flush with its edges.
     */
    public Insets getInsets() {
    	if(useInsets) {
    	    return super.getInsets();
    	}
    	return emptyInsets;
    }

	public void showCalendarDialog(Point p) {
		popup.show(p);
	}
	protected JButton getCalendarButton() {
		return btn;
	}
	protected JTextField getTextField() {
		return tf;
	}
	public boolean setUseInsets() {
		return useInsets;
	}
	/**
	 * Equal values return at once. true gives a centred FlowLayout with 5-pixel vertical gaps and
	 * a padded button; false gives a BorderLayout with the field filling the centre and the button
	 * at the east with no margin.
	 */
	public void setUseInsets(boolean b) {
		if(b==useInsets) return;

		if(b) {
		    removeAll();
		    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
		    btn.setMargin(new Insets(5,0,5,5));
		    add(tf);
		    add(btn);
		}else{
		    removeAll();
		    setLayout(new BorderLayout(0, 0));
		    btn.setMargin(emptyInsets);
		    add(tf, BorderLayout.CENTER);
		    add(btn, BorderLayout.EAST);
		}

		boolean bOld = useInsets;
		useInsets = b;
		// The event fires after the layout is rebuilt, then revalidate lays out the new children.
		firePropertyChange(USEINSETS_PROPERTY, bOld, useInsets);

		revalidate();
	}

	public boolean setDisplayErrorMessage() {
		return dispError;
	}
	public void setDisplayErrorMessage(boolean b) {
		boolean bOld = dispError;
		dispError = b;
		firePropertyChange(DISPLAYERRORMSG_PROPERTY, bOld, dispError);
	}
	/**
	 * Does nothing when error display is off; for a SimpleDateFormat the localized pattern is
	 * appended in brackets so the user sees the expected form.
	 */
	public void displayError(ParseException pe) {
		if(!dispError) return;
		StringBuffer sb = new StringBuffer(pe.getMessage());
		DateFormat df = getDateFormat();
		if(df instanceof SimpleDateFormat) {
		    sb.append(" [");
		    sb.append(((SimpleDateFormat)df).toLocalizedPattern());
		    sb.append("]");
		}
		JOptionPane.showMessageDialog(this, sb.toString());
	}
	
	public boolean getCalendarButtonVisible() {
		return btn.isVisible();
	}
	public void setCalendarButtonVisible(boolean b) {
		boolean bOld = getCalendarButtonVisible();
		btn.setVisible(b);
		firePropertyChange(DISPLAYBTN_PROPERTY, bOld, b);
	}
	public Icon getIcon() {
		return btn.getIcon();
	}
	
	public void setIcon(Icon icon) {
		Icon iOld = btn.getIcon();
		btn.setIcon(icon);
		firePropertyChange(BTNICON_PROPERTY, iOld, icon);
	}
	public void setDateFormat(DateFormat format) {
		DateFormat dfOld = this.format;
		this.format = format;
		String tt = null;
		// Only a SimpleDateFormat exposes a pattern; for any other format the tooltip is cleared
		// with null.
		if(format instanceof SimpleDateFormat) {
		    tt = new StringBuffer().append("[ ").append(((SimpleDateFormat)format).toLocalizedPattern()).append(" ]").toString();
		}
		tf.setToolTipText(tt);
		firePropertyChange(DATEFORMAT_PROPERTY, dfOld, format);
	}

	public DateFormat getDateFormat() {
		return format;
	}
	public DateFormat createDefaultDateFormat() {
		return DateFormat.getDateInstance(DateFormat.SHORT);
	}
	/**
	 * The text changes before listeners are asked; a veto puts the previous text back, and no
	 * event follows that restore.
	 */
	public void setText(String val) {
		String sOld = tf.getText();
		tf.setText(val);
		try {
			fireVetoableChange(STRINGVALUE_PROPERTY, sOld, val);
		}
		catch(PropertyVetoException pve) {
			tf.setText(sOld);
		}
	}

	public String getText() {
		return tf.getText();
	}
	public void setDate(java.util.Date d) {
		// Uses the current DateFormat, so the shown text and getDate share one pattern, and passes
		// through setText and its veto check.
		setText(getDateFormat().format(d));
	}
	public void setDate(long l) {
		setDate(new java.util.Date(l));
	}
	/**
	 * Blank or whitespace-only text gives null rather than an error; text the current format
	 * cannot parse from its start throws ParseException.
	 */
	public java.util.Date getDate() throws java.text.ParseException {
		String s = tf.getText().trim();
		if(s.length()<=0) return null;
		return getDateFormat().parse(s);
	}

	public CalendarDialog createDefaultCalendarDialog()
	{
		return new CalendarDialog(SwingUtilities.windowForComponent(btn), this);
	}

	/**
	 * Listeners go onto the inner text field, so they fire on that field's actions, such as
	 * pressing Enter.
	 */
	public void addActionListener(ActionListener al) {
		tf.addActionListener(al);
	}
	public void removeActionListener(ActionListener al) {
		tf.removeActionListener(al);
	}
}
