/*
 * Shows a modal dialog for editing a string matrix whose column 0 is a frozen row header. One
 * model, MyTableModel, holds the data, and the `table` JTable sits over it. Two further views read
 * and write through `table`: fixedTable shows column 0 and unfixedTable shows columns 1 onward
 * with every index shifted by one. PopupListener records each click in isFixed, isHeaderSel and
 * currSelPoint and opens the matching menu, and actionPerformed reads those fields to write one
 * cell, a row, a column or the whole matrix. The OK, propagate and cancel buttons are public
 * fields with no listeners attached here.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.xswing.JLabelMLUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MatrixDialogPropagate extends JDialog implements ActionListener
{
    private boolean DEBUG = true;
    private JPopupMenu popup;
    private JPopupMenu popupIncAct;
	private JPopupMenu popupRowSel;
	private JPopupMenu popupColSel;
	private JPopupMenu popupAllSel;

    private JTextField jTF = null;
    /**
     * Every make* method reassigns addMenuItem and removeMenuItem, so after construction they hold
     * the items of the last menu built: the INCLUDEYES/INCLUDENO items when bIsDistHier is set,
     * otherwise the select-all plus and minus items.
     */
    private JMenuItem addMenuItem = null;
    private JMenuItem removeMenuItem = null;
    private JMenuItem resetMenuItem = null;
    private JMenuItem SelAllMenuItem = null;
    private JMenuItem UnSelAllenuItem = null;
    private MyEditor myEditor = null;
    private boolean bIsDistHier = false;
	/**
	 * PopupListener sets these on each click and actionPerformed reads them. isFixed marks the
	 * row-header table or the corner header, isHeaderSel marks any header, and currSelPoint is the
	 * click used to find the header column.
	 */
	private boolean isFixed = false;
	private boolean isHeaderSel = false;
	private Point currSelPoint = null;
	
    /**
     * Handed to the scroll pane first but replaced there by unfixedTable; the two other models
     * read and write every cell through it.
     */
    public CATJTable table = null;
    public CATJTable fixedTable = null;
    public CATJTable unfixedTable = null;
    public JTableHeader _header = null;
    JTableHeader _fixedheader = null;
    
    /**
     * actionPerformed writes and compares the literals "+", "-" and "" directly, not these fields.
     */
    protected String FULL     = "X";
    public String EMPTY = "";
    public String ADD = "+";
    public String REMOVE = "-";
    
    private JPanel bottomPanel; 
    private JPanel backgroundPanel;    
    private JScrollPane midPanel;    
    
    public CATJOvalButton OKButton;
    public CATJOvalButton CancelButton ;    
    public CATJOvalButton PropagateButton;     
    
    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
    private JLabel _actionNameLabel     = new JLabel("");
	/**
	 * Menu labels from the change management bundle. actionPerformed tells items apart only by
	 * comparing their text with these strings, so two keys with the same text would take the same
	 * branch.
	 */
	private String SELECTALL = EnoviaLanguage.ChangeManagementRB.getString("Selectall");
	private String UNSELECTALL = EnoviaLanguage.ChangeManagementRB.getString("UnSelectall");
	private String SELECTROWP = EnoviaLanguage.ChangeManagementRB.getString("SelectRowPlus");
	private String SELECTROWM = EnoviaLanguage.ChangeManagementRB.getString("SelectRowMinus");
	private String SELECTCOLP = EnoviaLanguage.ChangeManagementRB.getString("SelectColPlus");
	private String SELECTCOLM = EnoviaLanguage.ChangeManagementRB.getString("SelectColMinus");
	private String SELECTALLP = EnoviaLanguage.ChangeManagementRB.getString("SelectallPlus");
	private String SELECTALLM = EnoviaLanguage.ChangeManagementRB.getString("SelectallMinus");
	private String INCLUDEYES = EnoviaLanguage.ChangeManagementRB.getString("IncludeActionsYES");
	private String INCLUDENO = EnoviaLanguage.ChangeManagementRB.getString("IncludeActionsNO");	
	private String CLEARALL = EnoviaLanguage.ChangeManagementRB.getString("ClearAll");    	
	private String CLEAR = EnoviaLanguage.ChangeManagementRB.getString("Clear");    	
	private String DISABLEYESTOREMOVE = EnoviaLanguage.ChangeManagementRB.getString("DisableYesToRemove");    	
    public MyTableModel myModel = null;
    public MyTableModelFixed myModelFixed = null;
    public MyTableModelUnfixed myModelUnfixed = null;    
    /**
     * Pixel width of the row-header column: at least 100, widened by the constructor to 9 pixels
     * per character of the longest column-0 entry.
     */
    public int maxRowHeaderSize = 100;
    
    /**
     * Passes bIsDistHier as false, so neither popupIncAct nor the footer label is created.
     */
    public MatrixDialogPropagate(Frame parent, String title,  String[][] data, String[] columnNames, String[]tipEff)
    {
       this(parent,title,data,columnNames,  tipEff, false );
    }

    
    
    /**
     * data is indexed data[row][col], with column 0 used as the row header; tipEff is stored in
     * myModel and myModelUnfixed.
     */
    public MatrixDialogPropagate(Frame parent, String title,  String[][] data, String[] columnNames, String[]tipEff , boolean bIsDistHier)
    {
	    super(parent,title, true);
	    
	    // call the TableModel to do his stuff.
        myModel = new MyTableModel(data, columnNames,tipEff);
        
        // These models query `table` only when called, so `table` must be assigned before
        // fixedTable and unfixedTable are built over them.
        myModelFixed = new MyTableModelFixed();
        myModelUnfixed = new MyTableModelUnfixed(tipEff);
        table = new CATJTable(myModel);
        
      	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setCellSelectionEnabled(true);	
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
        fixedTable = new CATJTable(myModelFixed);
        unfixedTable = new CATJTable(myModelUnfixed);	

        // calculate the size of the row headers
        for (int i=0;i<data.length;i++) {
        	// A 15-character label gives 135 and replaces the default of 100; a 10-character label
        	// gives 90 and leaves it. Each data[i][0] must be non-null.
        	if (maxRowHeaderSize < data[i][0].length()*9)
				maxRowHeaderSize = data[i][0].length()*9;
        }
        this.bIsDistHier = bIsDistHier;
    	// Order matters: each call overwrites addMenuItem and removeMenuItem. makePopupHier runs
    	// last, so when bIsDistHier is set those fields hold the include items that maybeShowPopup
    	// toggles.
    	makePopup();
		makePopupRowSel();
		makePopupColSel();
		makePopupAllSel();
		if (bIsDistHier) {
			makePopupHier();
		}
		
      	unfixedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		unfixedTable.setCellSelectionEnabled(true);	
		unfixedTable.setColumnSelectionAllowed(true);
		unfixedTable.setRowSelectionAllowed(true);
      	
	    // A single listener serves both tables and both headers and tells them apart by event
	    // source.
	    PopupListener listener = new PopupListener();
	    unfixedTable.addMouseListener(listener);
	    fixedTable.addMouseListener(listener);
	    _header = unfixedTable.getTableHeader();
	    if (null != _header ) _header.addMouseListener(listener);
	    _fixedheader = fixedTable.getTableHeader();
	    if (_fixedheader != null) _fixedheader.addMouseListener(listener);
	    _header.setReorderingAllowed(false);
		// Turns column selection off again for unfixedTable, overriding the setting above, and
		// attaches the JBubbleCursor header listener.
		myModelUnfixed.addMouseListenerToHeaderInTable(unfixedTable);
	    
        // needed for the header display
        _actionNameLabel.setUI(new JLabelMLUI());
 	    // Styles the label passed to the JBubbleCursor on the unfixed header.
 	    _actionNameLabel.setBackground(Color.blue); 
	    _actionNameLabel.setForeground(Color.white);
	    _actionNameLabel.setBorder(new EtchedBorder());
	    _actionNameLabel.setOpaque(true);
	    
	    
        // A 1x1 grid makes backgroundPanel fill the content pane.
        getContentPane().setLayout(new GridLayout(1,1));  
        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        getContentPane().add(backgroundPanel);    
        
        // These calls create midPanel and bottomPanel, so they must run before the two add calls
        // below.
        DefineMidPanel();
        DefineBottomPanel();
        backgroundPanel.add("South", bottomPanel);  
        backgroundPanel.add("Center", midPanel);  
        validate();
	
    }
    /**
     * Places the three buttons in cells 0, 1 and 2 of one GridBagLayout row. When bIsDistHier is
     * set, a second panel below holds the DISABLEYESTOREMOVE label.
     */
    public void DefineBottomPanel()
    {

        InfraTrace.println("********** MatrixDialog.DefineBottomPanel()**********", 5);
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());       

        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0D;
        c.weighty = 0.0D;
                      
        OKButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("Save"));
 	    OKButton.setOpaque(true);       
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5,5,5,5);
        layout.setConstraints(OKButton, c);
        panel.add(OKButton);
        // Registers OKButton as the root pane's default button, so Enter activates it unless the
        // focused component consumes the key.
        this.getRootPane().setDefaultButton(OKButton);
        
        PropagateButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("SaveAndPropagate"));
 	    PropagateButton.setOpaque(true);       
        c.gridx = 1;
        c.gridy = 0;
        layout.setConstraints(PropagateButton, c);
        panel.add(PropagateButton);
        
        CancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
 	    CancelButton.setOpaque(true);       
        c.gridx = 2;
        c.gridy = 0;
        layout.setConstraints(CancelButton, c);
        panel.add(CancelButton);

        bottomPanel.add("Center", panel );
        
        
        if (bIsDistHier) {
	        JPanel panel1 = new JPanel();
	        GridBagLayout layout1 = new GridBagLayout();
	        GridBagConstraints c1 = new GridBagConstraints();
	        panel1.setLayout(layout1);
	        panel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
	        c1.fill = GridBagConstraints.HORIZONTAL;
	        c1.weightx = 0.0D;
	        c1.weighty = 0.0D;
	        panel1.setLayout(layout1);  
	        JLabel label = new JLabel(DISABLEYESTOREMOVE);
	        c1.weightx = 0.0D;
	        c1.weighty = 0.0D;
	        layout1.setConstraints(label, c1);
	        panel1.add(label);
	        bottomPanel.add("South", panel1);
        }
       
        
        }
        
        
    /**
     * Builds a scroll pane with unfixedTable as the main view, fixedTable in its own row-header
     * viewport and fixedTable's header in the upper-left corner. The row headers stay put while
     * the data columns scroll sideways.
     */
    public void DefineMidPanel()
    {
        InfraTrace.println("********** MatrixDialog:DefineMidPanel() **********", 5);  
        // With auto-resize off, unfixed columns keep their widths and the pane scrolls
        // horizontally instead of squeezing them.
        unfixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        HeaderRenderer renderer = null;

        // The width must be set before the viewport takes fixedTable's preferred size below, or
        // the row header would keep the default width.
        fixedTable.getColumnModel().getColumn(0).setPreferredWidth(maxRowHeaderSize);
        fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        unfixedTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // `table` is only the initial view; setViewportView replaces it with unfixedTable.
        midPanel  = new JScrollPane(table);
		JViewport viewport = new JViewport();
		viewport.setView(fixedTable);
        viewport.setPreferredSize(fixedTable.getPreferredSize());
        midPanel.setViewportView(unfixedTable);
     	midPanel.setRowHeaderView(viewport);
     	midPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
        initColumnSizes(unfixedTable, myModelUnfixed);
        setUpEditor(unfixedTable);
   }
   
   /**
    * Empties the content pane, then runs the normal JDialog disposal.
    */
   public void dispose()
   {

        InfraTrace.println("********** MatrixDialog:dispose() **********", 5); 
        
        getContentPane().removeAll();

    	super.dispose();
   }
   
	/**
	 * Cell menu for unfixedTable with +, - and Clear. actionPerformed writes the item text into
	 * the selected cell, turning Clear into an empty string.
	 */
	public void makePopup()
	{
	   	popup = new JPopupMenu();		
		addMenuItem = new JMenuItem(ADD);
		addMenuItem.addActionListener(this);
		popup.add(addMenuItem);
		removeMenuItem = new JMenuItem(REMOVE);
		removeMenuItem.addActionListener(this);
		popup.add(removeMenuItem);	
		resetMenuItem = new JMenuItem(CLEAR);
		resetMenuItem.addActionListener(this);
		popup.add(resetMenuItem);			
	
	}
	
	/**
	 * Built only when bIsDistHier is set. It opens for the first unfixed column and its header,
	 * whose cells take the INCLUDEYES or INCLUDENO text.
	 */
	public void makePopupHier()
	{
	   	popupIncAct = new JPopupMenu();		
		addMenuItem = new JMenuItem(INCLUDEYES);
		addMenuItem.addActionListener(this);
		popupIncAct.add(addMenuItem);
		removeMenuItem = new JMenuItem(INCLUDENO);
		removeMenuItem.addActionListener(this);
		popupIncAct.add(removeMenuItem);				
	
	}

	/**
	 * Menu for the row-header table: plus or minus written across the clicked row.
	 */
	private void makePopupRowSel ()
	{
	   	popupRowSel = new JPopupMenu();		
		addMenuItem = new JMenuItem(SELECTROWP);
		addMenuItem.addActionListener(this);
		popupRowSel.add(addMenuItem);
		removeMenuItem = new JMenuItem(SELECTROWM);
		removeMenuItem.addActionListener(this);
		popupRowSel.add(removeMenuItem);				
	}		
	
	/**
	 * Menu for unfixed column headers: plus or minus written down the clicked column.
	 */
	private void makePopupColSel()
	{
	   	popupColSel = new JPopupMenu();		
		addMenuItem = new JMenuItem(SELECTCOLP);
		addMenuItem.addActionListener(this);
		popupColSel.add(addMenuItem);
		removeMenuItem = new JMenuItem(SELECTCOLM);
		removeMenuItem.addActionListener(this);
		popupColSel.add(removeMenuItem);				
	}	

	/**
	 * Menu for the upper-left corner header: plus, minus or clear written over every unfixed cell.
	 */
	private void makePopupAllSel() {
	   	popupAllSel = new JPopupMenu();		
		addMenuItem = new JMenuItem(SELECTALLP);
		addMenuItem.addActionListener(this);
		popupAllSel.add(addMenuItem);
		removeMenuItem = new JMenuItem(SELECTALLM);
		removeMenuItem.addActionListener(this);
		popupAllSel.add(removeMenuItem);	
		resetMenuItem = new JMenuItem(CLEARALL);
		resetMenuItem.addActionListener(this);
		popupAllSel.add(resetMenuItem);		
	}
   
	/**
	 * Installs one shared HeaderRenderer on every column of the given table; the model argument is
	 * not read.
	 */
	private void initColumnSizes(JTable table, MyTableModelUnfixed model) {
		TableColumn column = null;

		HeaderRenderer renderer = new HeaderRenderer();
	    for (int i = 0; i < table.getColumnCount(); i++)
	    {
		    column = table.getColumnModel().getColumn(i);
		    column.setHeaderRenderer(renderer);
	    }
	}

	public String getFull() {return FULL; }
	public void setFull(String full) { FULL = full; }

	//Implementation of  Abstract Interface
    public void actionPerformed(java.awt.event.ActionEvent event) {
        int i,j;
        String value = "";
	    if (event.getSource() instanceof JMenuItem) { 
		      
		    if (isFixed) {    
			    
	            // fixedTable has one column, so j is 0 when a row is selected and -1 when none is.
	            i= fixedTable.getSelectedRow();
	            j = fixedTable.getSelectedColumn();    
	            
	            JMenuItem source = (JMenuItem) (event.getSource());
	            
	            if (isHeaderSel)
	            {
	            	// A header action needs the click point recorded by maybeShowPopup; without it
	            	// nothing is written.
	            	if (currSelPoint == null || null == _fixedheader) return;
	            	int col = _fixedheader.columnAtPoint(currSelPoint);
	            	if (col != -1)
	            	{
	            	 	int rowCount = unfixedTable.getRowCount();
	            	 	int colCount = unfixedTable.getColumnCount();
	            	 	String colValue;
	            	 	int startCol = 0;
	            	 	int startRow = 0;
	            	
		            	String labelVal = source.getText();
		                String newVal = "";
		            	// Any other item, which in this menu is CLEARALL, leaves newVal empty, so
		            	// the cells are cleared.
		            	if (labelVal.equals(SELECTALLP))
	    	            	newVal = "+";
		            	else
		            	if (labelVal.equals(SELECTALLM))
	        	        	newVal = "-";
	     
					    // Visits every unfixed cell, skipping column 0 (the include column) when
					    // bIsDistHier is set. Minus is written only over non-empty cells: cells ""
					    // and "+" become "" and "-".
					    for (int row = startRow; row < rowCount; row++)
							for (int column = startCol; column < colCount; column++)
							{
								if (bIsDistHier && column == 0) continue;
								colValue = (String) unfixedTable.getValueAt(row, column);
				            	if (newVal.equals("-") && colValue.equals(""))
				            		unfixedTable.setValueAt("", row, column );
				            	else
				            		unfixedTable.setValueAt(newVal, row, column );
							}
					    repaint();
	            	}
	            } else
	            {
		            // Row i is set across all unfixed columns with the same skip and minus rules;
		            // with no selection j is -1 and nothing changes.
		            if(j==0) // check Fixed Column 
		            {
		            	// means User clicked on Row Header to select the syntheis
		            	int colCount = unfixedTable.getColumnCount();
		            	int colValue = 0;
		            	String labelVal = source.getText();
		                String newVal = "";
		            
		            	if (labelVal.equals(SELECTROWP))
		            		newVal = "+";
		            	else
		            	if (labelVal.equals(SELECTROWM)) 
		            	    newVal = "-";
		            	   
					    for (int m = colValue; m < colCount; m++)
					    {
							if (bIsDistHier && m == 0) continue;
							String curVal = (String) unfixedTable.getValueAt(i,m);
							InfraTrace.println("*Cur Value = *" +  curVal + " Value = " +newVal ,5);
					    	if (newVal.equals("-") && curVal.equals(""))
				            	unfixedTable.setValueAt("", i, m );
				            else
				            	unfixedTable.setValueAt(newVal, i, m );
					    }
					    repaint();
		            }
		        }    
		    // Makes getCellEditorValue report the chosen item text, which is what an active cell
		    // edit writes back when it stops.
		    myEditor.currentChoice = (((JMenuItem)event.getSource()).getText());
		    }
		    else
		    {
				i = unfixedTable.getSelectedRow();
				j = unfixedTable.getSelectedColumn();

		        JMenuItem source = (JMenuItem) (event.getSource());
		         
		        if (isHeaderSel)
	            {
	                if (currSelPoint == null || null == _header) return;
	            	int col = _header.columnAtPoint(currSelPoint);	
		            if (col != -1) // a column is selected
		            {
						int rowCount = unfixedTable.getRowCount();
						int startRow = 0;
		
						String labelVal = source.getText();
						String newVal = EMPTY;
						String oldVal = EMPTY;            
						// When bIsDistHier is set, column 0 takes the INCLUDEYES or INCLUDENO
						// text. Other columns take plus or minus, and any other item yields "".
						// Each else binds to the nearest unmatched if, which gives exactly this
						// mapping.
						if (labelVal.equals(SELECTCOLP))
							if(col == 0 && bIsDistHier) 
				            	newVal = INCLUDEYES;       	        
				            else
	    	            	newVal = "+";
						else
							if (labelVal.equals(SELECTCOLM))
								if(col == 0 && bIsDistHier) 
				            		newVal = INCLUDENO;
				            	else
	        	        	    	newVal = "-";	
						else
							if(col == 0 && bIsDistHier &&  labelVal.equals(INCLUDEYES))
		            	    	newVal = INCLUDEYES;
		                else
						if (col == 0 && bIsDistHier && labelVal.equals(INCLUDENO))
	    	            	newVal = INCLUDENO;		
		                else
		            		newVal = "";     	        	                				
						// Overwrites the clicked column in every row, except that minus leaves
						// empty cells empty.
						for (int row = startRow; row < rowCount; row++)
						{
							oldVal = (String) unfixedTable.getValueAt(row, col);
				            if (newVal.equals("-") && oldVal.equals(""))
				            	unfixedTable.setValueAt("", row, col);
				            else
				            	unfixedTable.setValueAt(newVal, row, col);	
						}
		            	repaint();
		            	}
	            } else {		            
					// Only cell (i, j) changes; j is -1 when nothing is selected, and then nothing
					// is written.
					if (j >= 0 )
					{
					    //  	Check if a special Case 
					    String newVal = source.getText();
		            	if (newVal.equals(CLEAR)) newVal = "";
					    unfixedTable.setValueAt(newVal, i, j);
					    repaint();
					}	
		     	}
				myEditor.currentChoice = source.getText();
	     	 }
		    	
		}
		 	
		// Clearing the point after each menu event means the next header action needs a fresh
		// click.
		currSelPoint = null;		 	
    }
    
    // Ajout de l'editeur
    private void setUpEditor(JTable table) {
        // The text field is only the editing component. getCellEditorValue returns currentChoice,
        // not the typed text, so typing does not change a cell.
        JTextField editField = new JTextField("hello");
        myEditor = new MyEditor(editField);
        // unfixedTable picks its editor by column class, which comes from the row-0 value of
        // myModel; with String data every column gets this editor.
        table.setDefaultEditor(String.class, myEditor);
    }


    class MyEditor extends DefaultCellEditor {
        /**
         * Set to the cell value when editing begins and to the menu text by actionPerformed; it is
         * the value committed when editing stops.
         */
        String currentChoice = null;

        public MyEditor(JTextField editField) {
        	super(editField);
            editorComponent = editField;
            // Editing starts on the first click instead of DefaultCellEditor's default of two.
            this.setClickCountToStart(1);
            editField.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Enter in the field stops editing and commits currentChoice.
                    fireEditingStopped();
                }
            });
        }

        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }

        public Object getCellEditorValue() {	
    		return currentChoice; 
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            ((JTextField)editorComponent).setText(value.toString());
            currentChoice = (String) value;
            return editorComponent;
        }
    }
     
    class PopupListener extends MouseAdapter {
        /**
         * Opens a menu on mouseClicked for any button; there is no popup-trigger check.
         */
        public void mouseClicked(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
			String st = "";
			// The flags are reset on every click, so actionPerformed never sees the state of an
			// earlier click.
			isFixed = false;	
			isHeaderSel = false;
            currSelPoint = e.getPoint(); 
	        // Re-enables the shared items that the unfixed-cell branch may have disabled on an
	        // earlier click.
	        addMenuItem.setEnabled(true);
	        removeMenuItem.setEnabled(true);            
	        int selRow = -1;
	        int selColumn = -1;
	        
	      	if (e.getSource() == fixedTable) {
				selRow = fixedTable.getSelectedRow();
				selColumn = fixedTable.getSelectedColumn();
				st = (String)fixedTable.getValueAt(selRow, selColumn);
				// fixedTable has only column 0, so the row menu opens whenever a cell is selected.
				if (selColumn == 0) {	
					isFixed = true;
					popupRowSel.show(e.getComponent(), e.getX(), e.getY());                 
		        } 
	      	} else if (e.getSource() == _header) {
	      		isHeaderSel = true;
	   			if (null != currSelPoint) {
					// The column under the click picks the menu: the first column gets popupIncAct
					// when bIsDistHier is set, and every other column gets the column plus/minus
					// menu.
					int col = _header.columnAtPoint(currSelPoint); 
					if(bIsDistHier && col == 0)
						popupIncAct.show(e.getComponent(), e.getX(), e.getY());                 
                    else                    
                    	popupColSel.show(e.getComponent(), e.getX(), e.getY());                 
	      		}
	      	}
	      	else if (e.getSource() == _fixedheader) {
	      		isFixed = true;	
	      		isHeaderSel = true;
		      	// After construction resetMenuItem holds the CLEARALL item.
		      	if (null != resetMenuItem)
		      		resetMenuItem.setEnabled(true);
	            popupAllSel.show(e.getComponent(), e.getX(), e.getY());
	      	}
	      	else if (e.getSource() == unfixedTable) {
				selRow = unfixedTable.getSelectedRow();
				selColumn = unfixedTable.getSelectedColumn();
				st = (String)unfixedTable.getValueAt(selRow, selColumn);

	            // Disables addMenuItem for cell clicks; it is the INCLUDEYES item when bIsDistHier
	            // is set, otherwise the select-all plus item.
	            addMenuItem.setEnabled(false);
	            removeMenuItem.setEnabled(true);
		      	// INCLUDEYES is enabled only if the same row has "+" in a later column. Rows
		      	// [flag, "-", "+"] enable it, while rows [flag, "-", ""] leave it disabled. The
		      	// return keeps the cell menu from opening too.
		      	if (bIsDistHier && selColumn == 0) {
					int colCount = unfixedTable.getColumnCount();
					boolean found = false;          	
					for (int m = 1; m < colCount; m++) {
						String curVal = (String) unfixedTable.getValueAt(selRow,m);
						if (curVal.equals("+")) {
							found = true;
							break;
					     }
					}
					if (found)
						addMenuItem.setEnabled(true);
					popupIncAct.show(e.getComponent(), e.getX(), e.getY());                 
					return;
				}	                  

		        // Any other selected cell gets the +, - and Clear menu.
		        if (selColumn >= 0) {
					popup.show(e.getComponent(), e.getX(), e.getY());  
				}
	      	}
        }
    }


	/**
	 * Read-only one-column view of `table` column 0. It has the same row count, and
	 * AbstractTableModel's default makes its cells non-editable.
	 */
	class MyTableModelFixed extends AbstractTableModel {
        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() { 
     	    return table.getRowCount(); 
    	}

        public String getColumnName(int col) {
            return table.getColumnName(col);
        }

        public Object getValueAt(int row, int col) {
            return  table.getValueAt(row, col);
        }
    }	
    /**
     * View of `table` without column 0: index col here maps to col+1 there, so column 0 here is
     * data column 1. Writes reach myModel, whose events go to `table` and not to unfixedTable, so
     * actionPerformed repaints after writing.
     */
    class MyTableModelUnfixed extends AbstractTableModel {

      String[] tipEff = null;
      
      public MyTableModelUnfixed(String[] tipEff) {
   	    this.tipEff = tipEff;
      }

      public int getColumnCount() {
		 // One fewer column than `table`, because fixedTable shows column 0.
		 return table.getColumnCount()-1;
	  }
	
	  public int getRowCount() { 
		 return table.getRowCount(); 
	  }

	  public String  getColumnName(int col) {
		 return table.getColumnName(col+1);
      }

	  public Object getValueAt(int row, int col) {
		 return  table.getValueAt(row, col+1);
	  }

	  public Class  getColumnClass(int col) {
		 return  table.getColumnClass(col+1);
	  }
            
	  /*
	   * Don't need to implement this method unless your table's
	   * data can change.
	   */
	   public void setValueAt(Object value, int row, int col) {
		      table.setValueAt(value, row, col+1);
	   }
	 
	   /*
	    * Don't need to implement this method unless your table's
	    * editable.
	    */
	   public boolean isCellEditable(int row, int col) {
		    return table.isCellEditable(row,col+1);
	   }
		    
	   /**
	    * The parameter shadows the `table` field, so the selection change and the JBubbleCursor
	    * listeners apply to the table passed in, which is unfixedTable.
	    */
	   public void addMouseListenerToHeaderInTable(JTable table) { 
		InfraTrace.println("********** BOB - addMouseListenerToUnfixedHeaderInTable **********", 5);
		table.setColumnSelectionAllowed(false);
		final JTableHeader tableHeader = table.getTableHeader();
		
		JBubbleCursor cursor = new JBubbleCursor(tableHeader, _actionNameLabel, myModel.tipEff, table);

		tableHeader.addMouseListener(cursor );
		tableHeader.addMouseMotionListener(cursor );
	} 
	}	

	/**
	 * Stores the caller's array by reference, so setValueAt changes that array directly.
	 */
	class MyTableModel extends AbstractTableModel {
    
    Object[][] data;
    String[] columnNames = null;
    String[] tipEff = null;
    
    /**
     * Builds a numRows by numTips+1 grid with no column names, so getColumnCount reports 0.
     */
    public MyTableModel(int numRows, int numTips) {
       data = new Object[numRows][numTips+1];
       columnNames = new String[0];
    }
    
    public MyTableModel(String [][] dt, String[] colNames ,String[] tipEff ) {
       columnNames = colNames;
       data  = dt;
       this.tipEff = tipEff;
    }
    
    public int getColumnCount() {
       return  columnNames.length;
    }
                
    public int getRowCount() { 
       return  data.length; 
    }
    
    public String  getColumnName(int col) {
       return columnNames[col];
    }
    
    public Object getValueAt(int row, int col) {
       return  data[row][col];
    }
    
    /**
     * Takes the class from row 0, so at least one row with non-null values is required; String
     * data gives String.
     */
    public Class  getColumnClass(int col) {
       return  getValueAt(0,col).getClass();
    }
    
    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    public void setValueAt(Object value, int row, int col) {
       // Notifies the tables listening to this model, which here is `table`.
       data[row][col] = value;
       fireTableCellUpdated(row, col);
    }
}

/**
 * Draws each header cell as a centered three-row JList: a blank padding row, the header text, then
 * another blank row. The header height comes from these three rows.
 */
class HeaderRenderer extends JList implements TableCellRenderer
{
  public HeaderRenderer()
  {
    setOpaque(true);
    setForeground(UIManager.getColor("TableHeader.foreground"));
    setBackground(UIManager.getColor("TableHeader.background"));
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    ((JLabel)getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(
    JTable    table,
    Object    value,
    boolean   isSelected,
    boolean   hasFocus,
    int       row,
    int       col
  ) {
     setFont(table.getFont());
    // A null header value is shown as an empty string.
    String str     = (value ==null) ? "" : value.toString();
    Vector v = new Vector();
    
    // Each loop runs once, adding one padding row above and one below the text.
    for(int m=0;m<1;m++) 
        v.addElement("     ");
    v.addElement(str);
    for(int m=0;m<1;m++) 
        v.addElement("     ");
    
    setListData(v);
	return this;
  }
}
}
