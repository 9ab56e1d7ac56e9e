/*
 * Shows one month as a seven-column day grid with a month combo box, a year field and two year
 * arrow buttons, all placed at fixed pixel positions. The Calendar in mCalendar is the shared
 * state: the combo listener, the arrow buttons, setDate and both setCalendar overloads change it
 * and then call redrawCalendar, which resets the month and year controls and refills the table
 * model cell by cell. dateSelected hands the calendar's current time to an optional DateReceiver.
 * The listeners read mCalendar, so it must exist before any of them fires; the constructor assigns
 * it just before the first redraw.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CalendarPane extends JPanel
{
	private DateFormatSymbols dateSym = new DateFormatSymbols();
	protected JTable mCalTable;
	protected JComboBox mMonths;
	protected JTextField mYear;
	protected JButton mUpBtn, mDownBtn;
	boolean fComponentsAdjusted = false;
	Calendar mCalendar;

	private DateReceiver dateReceiver = null;
	
	public CalendarPane ( DateReceiver dateReceiver) {
		this();
		setDateReceiver(dateReceiver);
	}

	public CalendarPane()
	{
		// Null layout: each child is placed by explicit bounds, and getPreferredSize gives the
		// panel its fixed size.
		setLayout(null);
		
		mMonths = new JComboBox(getMonths());
		mMonths.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				int index = mMonths.getSelectedIndex();
				int nDay = mCalendar.get(Calendar.DAY_OF_MONTH);
				// The day is parked on 1 before MONTH changes so a lenient calendar cannot roll
				// into the following month, then clamped to the new month's length. Example: 31
				// January, choose February in a 28-day year, and min(31, 28) gives 28 February.
				mCalendar.set(Calendar.DAY_OF_MONTH, 1);
				mCalendar.set(Calendar.MONTH, index);
				mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(nDay, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
				redrawCalendar();
			}
		});
		add(mMonths);
		mMonths.setBounds(10, 4, 100, 22);

		mYear = new CalendarPaneClosure2(this);
		mYear.addActionListener(new ActionListener() 
        {
			public void actionPerformed(ActionEvent ae) 
			{
				// Enter in the year field sends mCalendar's current time to the receiver through
				// dateSelected.
				dateSelected();
			}
		});
		add(mYear);
		mYear.setBounds(130, 3, 67, 23);
		mUpBtn = new BasicArrowButton(SwingConstants.NORTH);
		mUpBtn.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ae) 
			{
				// The north arrow goes back one year and the south arrow forward one; Calendar.add
				// clamps the day, so 29 February becomes 28 February in a non-leap year.
				mCalendar.add(Calendar.YEAR, -1);
				redrawCalendar();
			}
		});
		add(mUpBtn);
		mUpBtn.setBounds(197, 3, 14, 12);

		mDownBtn = new BasicArrowButton(SwingConstants.SOUTH);
		mDownBtn.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ae) 
			{
				mCalendar.add(Calendar.YEAR, 1);
				redrawCalendar();
			}
		});
		add(mDownBtn);
		mDownBtn.setBounds(197, 14, 14, 12);
		
		// The model takes its column headers from this pane's weekday letters, so those must be
		// readable before the table exists.
		mCalTable = new JTable(new CalendarTableModel ( this ));
		mCalTable.addMouseListener(new CalendarPaneClosure6(this));
		initTable (mCalTable);
		mCalTable.setForeground(Color.gray);
		JScrollPane jsp = new JScrollPane(mCalTable);
		add(jsp);
		mCalTable.setBounds(0, 0, 200, 0);
		jsp.setBounds(10, 31, 203, 167);
		
		Dimension d = getPreferredSize();
		setSize(d.width, d.height);

		// Assigned only here; the listeners above read mCalendar, so none of them may fire before
		// this line.
		mCalendar = Calendar.getInstance();
		redrawCalendar();
	}
	
	public void initTable ( JTable table ) {
		ButtonHeaderRenderer renderer = new ButtonHeaderRenderer( this );
		for ( int nI = 0 ; nI < table.getColumnCount () ; ++ nI ) {
			table.getColumnModel().getColumn(nI).setHeaderRenderer(renderer);
			table.getColumnModel().getColumn(nI).setWidth(25);
		}
		
		table.setCellSelectionEnabled(true);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setIntercellSpacing(new Dimension(5, 5));
		table.setRowHeight(19);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
		table.setSelectionBackground(Color.orange); 
		table.setSelectionForeground(Color.black);
		table.setFont(new Font("Dialog", Font.BOLD, 10));
	}

	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		d.width = 230;
		d.height = 230;
		return d;
	}

	public String[] getMonths()
	{
		// Blank or null names are dropped so the combo index matches Calendar.MONTH. The copy is
		// built lazily: nothing is allocated until the first blank, then all earlier names are
		// copied and later non-blank ones appended. Example: 13 names with the last one empty give
		// a 12-element array; with no blanks the original array is returned.
		String[] strMonthNames = dateSym.getMonths() ;
		Vector v = null;
		for(int i=0;i<strMonthNames.length;i++) {
		    if(strMonthNames[i]==null || "".equals(strMonthNames[i].trim())) {
				if(v==null) {
					v = new Vector();
					for(int j=0;j<i;j++) {
					    v.addElement(strMonthNames[j]);
					}
				}
		    } else {
				if(v!=null) {
				    v.addElement(strMonthNames[i]);
				}
		    }
		}
		if(v!=null) {
		    strMonthNames = new String[v.size()];
		    for(int i=0;i<strMonthNames.length;i++) {
				strMonthNames[i] = (String)v.elementAt(i);
		    }
		}
		return strMonthNames;
	}

	public String[] getReallyShortWeekdays()
	{
		// On a besoin juste du premier caractere
		String[] strJourNames = dateSym.getWeekdays() ;
		String[] strOneCharJourNames = strJourNames;
		Vector v = new Vector();
		// getWeekdays is indexed by Calendar.SUNDAY through SATURDAY with slot 0 empty, so the
		// eight entries normally shrink to seven first letters in Sunday-first order, which
		// redrawCalendar relies on when it uses DAY_OF_WEEK - 1 as the column.
		for(int i=0;i<strJourNames.length;i++) {
		    if(strJourNames[i]==null || "".equals(strJourNames[i].trim())) {
		    }else{
			v.addElement(strJourNames[i].trim().substring(0,1));
		    }
		}
		if(strJourNames.length!=v.size()) {
		    strOneCharJourNames = new String[v.size()];
		}
		for(int i=0;i<strOneCharJourNames.length;i++) {
		    strOneCharJourNames[i] = (String)v.elementAt(i);
		}
		return strOneCharJourNames;
	}

	/**
	 * Draws every column header as a flat button; the column equal to m_nPushedColumn is shown
	 * pressed and armed, and -1 means none is.
	 */
	static class ButtonHeaderRenderer extends JButton implements TableCellRenderer
	{
		int	    m_nPushedColumn;
		private final CalendarPane calendarPane;

		public ButtonHeaderRenderer(CalendarPane cal)
		{
			this.calendarPane = cal;
			setBorderPainted(false);
			m_nPushedColumn = -1;
			setMargin(new Insets(0, 0, 0, 0));
			setFont(new Font("Dialog", Font.PLAIN, 10));
			setForeground(Color.blue); 
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setText( (value ==null) ? "" : value.toString() ) ;

			boolean isPressed = (column == m_nPushedColumn);
			getModel().setPressed(isPressed);
			getModel().setArmed(isPressed);
			return this;
		}

		public void setPressedColumn ( int column) { m_nPushedColumn = column; }
	}

	/**
	 * Read-only grid whose rows are Vectors holding one cell per weekday column; six rows are made
	 * because any month spans at most six week rows.
	 */
	static class CalendarTableModel extends AbstractTableModel
	{
		String[] m_tColumnName;
		int	    m_nRowCount;
		protected Vector dataVector;
		private final CalendarPane calendarPane;

		public CalendarTableModel( CalendarPane cal)
		{
			this.calendarPane = cal;
			m_tColumnName = cal.getReallyShortWeekdays();
			m_nRowCount = 0;
			dataVector = new Vector();
			setNumRows(6);
		}
		public int getRowCount()
		{
			return dataVector.size();
		}

		public int getColumnCount()
		{
			return m_tColumnName.length;
		}

		public Object getValueAt(int nRow, int nColumn)
		{
			return ((Vector)dataVector.elementAt(nRow)).elementAt(nColumn);
		}

		public void setValueAt( Object value, int row, int column )
		{
			((Vector)dataVector.elementAt(row)).setElementAt( value, column );
			fireTableChanged( new TableModelEvent ( this, row, row, column ) );
		}

		public String getColumnName(int nColumn)
		{
			return m_tColumnName[nColumn];
		}

		public boolean isCellEditable(int nRow, int nColumn)
		{
			return false;
		}

		/**
		 * Negative counts and the current count are ignored. Growing appends rows of null cells
		 * and reports the inserted range, e.g. 0 to 6 fires rows 0..5 inserted; shrinking
		 * truncates and reports newCount..old-1 deleted.
		 */
		public void setNumRows(int rowCount) {
			if (rowCount < 0 ) return;
			if (rowCount == getRowCount()) return;
			int old = getRowCount();
			if (rowCount > getRowCount()) {
				int columnCount = getColumnCount();

				// Add rows...
				while (getRowCount() < rowCount) {
					Vector newData = new Vector(columnCount);

					newData.setSize(columnCount);
					dataVector.addElement(newData);
				}
				fireTableRowsInserted(old, getRowCount() - 1);
			}
			else {
				// Remove rows...
				dataVector.setSize(rowCount);
				fireTableRowsDeleted(getRowCount(), old - 1);
			}
		}
	}
	
	/**
	 * Before showing, centres the text of each cell's renderer; the cast requires every renderer
	 * to be a DefaultTableCellRenderer.
	 */
	public void setVisible ( boolean b ) {

		if ( b ) {
			int rcount = mCalTable.getRowCount () ;
			int ccount = mCalTable.getColumnCount () ;
		
			for ( int nI = 0 ; nI < rcount ; ++ nI ) {
				for ( int nJ = 0 ; nJ < ccount ; ++ nJ ) {
					DefaultTableCellRenderer r = (DefaultTableCellRenderer)mCalTable.getCellRenderer ( nI, nJ ) ;
					if ( r != null ) {
						r.setHorizontalAlignment ( JLabel.CENTER ) ;
					}
				}
			}
		}
		super.setVisible ( b ) ;
	}

	public DateReceiver getDateReceiver() {
		return dateReceiver;
	}

	public void setDateReceiver(DateReceiver dateReceiver) {
		this.dateReceiver = dateReceiver;
	}

	public void dateSelected ( ) {
		if ( dateReceiver != null ) {
			dateReceiver.setDate ( getCalendar().getTime()  ) ;
		}
	}

	public Calendar getCalendar () {
		return mCalendar;
	}
	
	/**
	 * A null date means now, whereas setCalendar(Date) ignores null.
	 */
	public void setDate ( Date dDate ) {
		if (dDate == null ) {
			dDate = new Date () ;
		}
		mCalendar.setTime(dDate) ;
		redrawCalendar() ;
	}
	
	public void setCalendar ( Calendar calendar ) {
		if ( calendar != null ) {
			// Keeps the caller's Calendar instance itself, so later changes by either side show up
			// in the other; null is ignored.
			mCalendar = calendar ;
			redrawCalendar() ;
		}
	}
	
	public void setCalendar ( Date dDate ) {
		if ( dDate != null ) {
			mCalendar.setTime(dDate) ;
			redrawCalendar() ;
		}
	}

	public void redrawCalendar()
	{
		int nMonth	= mCalendar.get(Calendar.MONTH);
		int nYear	= mCalendar.get(Calendar.YEAR);
		// nToday is the day held in mCalendar, not the current date; it picks the highlighted
		// cell.
		int nToday	= mCalendar.get(Calendar.DAY_OF_MONTH);
		mMonths.setSelectedIndex(nMonth);
		mYear.setText(Integer.toString(nYear));

		// A separate calendar set to day 1 of the shown month does the walk, so mCalendar is never
		// moved.
		Calendar cal = (Calendar)Calendar.getInstance().clone();
		cal.set(nYear, nMonth, 1);
		int nRow = 0;
		// DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) begins in column 3.
		int nColumn = cal.get(Calendar.DAY_OF_WEEK) - 1;

		// Every cell is blanked first so days from a longer previous month do not linger in
		// trailing cells.
		for ( int nI = 0 ; nI < mCalTable.getRowCount () ; ++ nI) {
			for ( int nJ = 0 ; nJ < mCalTable.getColumnCount () ; ++ nJ ) {
				mCalTable.setValueAt ( "", nI, nJ ) ;
			}
		}

		// Walks day by day until the month changes, wrapping to the next row after the last
		// column. Example: a 31-day month starting on Saturday puts day 1 in row 0, column 6 and
		// day 31 in row 5, column 1, the last model row.
		while (cal.get(Calendar.MONTH)==nMonth)
		{
			if ( nColumn >= mCalTable.getColumnCount () ) {
				++ nRow ;
				nColumn = 0 ;
			}
			int nDayOfMonth	= cal.get(Calendar.DAY_OF_MONTH);
			mCalTable.setValueAt ( Integer.toString(nDayOfMonth), nRow, nColumn ) ;
			if (nDayOfMonth==nToday) {
				mCalTable.setColumnSelectionInterval(nColumn, nColumn) ;
				mCalTable.setRowSelectionInterval ( nRow, nRow ) ;
			}
			cal.add(Calendar.DAY_OF_MONTH,1);
			++ nColumn ;
		}
	}
	
    public static void main(String[] args)
    {
    	CalendarPane pane = new CalendarPane();
		JFrame frame = new JFrame("Calendar");
		frame.getContentPane().add (pane) ;
        Dimension d = pane.getSize();
		frame.setSize(d.width, d.height);
		frame.addWindowListener( new WindowAdapter(){
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
		});
   		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = frame.getPreferredSize();
		frame.setLocation(screenSize.width / 2 - size.width / 2, screenSize.height / 2 - size.height / 2);
		frame.setVisible(true);
	}	
}
