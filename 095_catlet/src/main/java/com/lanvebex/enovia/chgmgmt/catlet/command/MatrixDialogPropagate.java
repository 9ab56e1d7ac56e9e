/*
 * Shows a modal editing grid over a caller-supplied string matrix whose first column holds row
 * labels. One backing model owns the array. A one-column model exposes column 0 as a frozen row
 * header. A second model exposes the remaining columns shifted by one, so every read and write in
 * the scrolling grid lands in the backing array. Clicking a grid cell pops up a menu, and the
 * chosen item's text is written into the selected cell. Three buttons are built along the bottom
 * but get no listeners here; they are reachable through public fields.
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

public class MatrixDialogPropagate extends JDialog implements ActionListener  {

	    private boolean DEBUG = true;

	    private JPopupMenu popup;
	    private JTextField jTF = null;

	    private JMenuItem addMenuItem = null;
	    private JMenuItem removeMenuItem = null;
	    private JMenuItem resetMenuItem = null;
	    private MyEditor myEditor = null;

	    /**
	     * table holds the full matrix and is the only table whose model owns data. fixedTable and
	     * unfixedTable read through it, so it must exist before either of them is built.
	     */
	    public CATJTable table = null;
	    public CATJTable fixedTable = null ; 
	    public CATJTable unfixedTable = null;
        public JTableHeader _header = null;
	    

	    protected String FULL = "X";
	    public String EMPTY = "";
	    public String ADD = "+";
	    public String REMOVE = "-";

	    private JPanel bottomPanel;
	    private JPanel backgroundPanel;
	    private JScrollPane midPanel;

		public CATJOvalButton OKButton;
		public CATJOvalButton CancelButton;
		public CATJOvalButton PropagateButton;

        private Trace InfraTrace	= Trace.getInstance("EDKInfraTrace");
	    private JLabel _actionNameLabel = new JLabel("");

         public MyTableModel myModel = null;     
         public MyTableModelFixed myModelFixed = null;
         public MyTableModelUnfixed myModelUnfixed = null;



         /**
          * Minimum row-header width in pixels; the constructor raises it to nine pixels per
          * character of the longest row label.
          */
         public int maxRowHeaderSize = 100;



	    /**
	     * pObjData is used by reference. Each row needs a non-null label in column 0 and at least
	     * pTipData.length entries. pTipData supplies one header per column, including the label
	     * column. tipEffectivityVector goes to both the backing model and the shifted model.
	     */
	    public MatrixDialogPropagate(Frame parent,String dialogTitle, String[][] pObjData, String[] pTipData, String[] tipEffectivityVector) {

	        super(parent,dialogTitle,true);
	        this.myModel = new MyTableModel(this,pObjData, pTipData, tipEffectivityVector);
	        this.myModelFixed = new MyTableModelFixed(this);
	        this.myModelUnfixed = new MyTableModelUnfixed(this,tipEffectivityVector);
	        // Built before fixedTable and unfixedTable because their models size themselves from
	        // dialog.table, which would still be null otherwise.
	        this.table = new CATJTable(myModel);
	        this.fixedTable = new CATJTable(myModelFixed);
	        this.unfixedTable = new CATJTable(myModelUnfixed);
	        
	        // Widen the row header to fit the longest row label
	        for (int j = 0; j < pObjData.length; j++){
	        	// Nine pixels per label character: a 15-character label gives 135, which beats the
	        	// 100 default, while a 10-character label gives 90 and leaves 100 in place.
	        	if (maxRowHeaderSize < (pObjData[j][0].length()*9)){
	        		maxRowHeaderSize = (pObjData[j][0].length()*9);
	        	}	        	
	        }

	        
	        // The popup items must exist before the listener below enables them and shows the
	        // menu.
	        makePopup();
	        ((JTable)this.unfixedTable).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        PopupListener popupListener = new PopupListener(this);
	        this.unfixedTable.addMouseListener(popupListener);
	        ((JTable)unfixedTable).getTableHeader().setReorderingAllowed(false);
	        // Uses dialog._actionNameLabel and myModel.tipEff, both already set at this point.
	        myModelUnfixed.addMouseListenerToHeaderInTable(unfixedTable);
	        this._actionNameLabel.setUI(new JLabelMLUI());
	        this._actionNameLabel.setBackground(Color.blue);
	        this._actionNameLabel.setForeground(Color.white);
	        this._actionNameLabel.setBorder(new EtchedBorder());
	        this._actionNameLabel.setOpaque(true);
	        // A 1x1 grid makes backgroundPanel fill the whole content pane.
	        getContentPane().setLayout(new GridLayout(1,1));
	        
	        backgroundPanel = new JPanel();
	        backgroundPanel.setLayout(new BorderLayout());
	        this.getContentPane().add(backgroundPanel);
	        // DefineMidPanel also installs the header renderer and the cell editor, so myEditor is
	        // non-null once the constructor returns.
	        DefineMidPanel();
			DefineBottomPanel();
			
			backgroundPanel.add("South", bottomPanel);
			backgroundPanel.add("Center", midPanel);
			
			validate();
	    }

	    /**
	     * Lays out Save, Save-and-propagate and Cancel left to right in one GridBag row. One
	     * constraints object is reused because setConstraints stores a copy, so changing gridx
	     * afterwards affects only the next button.
	     */
	    public void DefineBottomPanel()
		{
	        InfraTrace.println("********** MatrixDialog.DefineBottomPanel()**********", 5);			
			bottomPanel = new JPanel();
			GridBagLayout	myLayout			= new GridBagLayout();
			GridBagConstraints myConstraints	= new GridBagConstraints();
			bottomPanel.setLayout(myLayout);
			bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			
			myConstraints.fill = GridBagConstraints.HORIZONTAL;
			myConstraints.weightx = 0;
			myConstraints.weighty = 0;
			
			//Save button
			OKButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("Save"))  ;            
			OKButton.setOpaque(true);
			myConstraints.gridx = 0;
			myConstraints.gridy = 0;
			
			
			myConstraints.insets = new Insets(5,5,5,5);
			myLayout.setConstraints(OKButton, myConstraints);
			bottomPanel.add(OKButton);
			// Pressing Enter in the dialog activates Save unless the focused component consumes
			// the key.
			getRootPane().setDefaultButton(OKButton);
			
			//Propagate button
			PropagateButton	= new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("SaveAndPropagate")) ;            
			PropagateButton.setOpaque(true); 
			myConstraints.gridx = 1;
			myConstraints.gridy = 0;
			
			myLayout.setConstraints(PropagateButton, myConstraints);
			bottomPanel.add(PropagateButton);
			
			//Cancel button
			CancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"))  ;            
			CancelButton.setOpaque(true);
			myConstraints.gridx = 2;
			myConstraints.gridy = 0;
			myLayout.setConstraints(CancelButton, myConstraints);   			
			bottomPanel.add(CancelButton);
		}
		
	       
	    /**
	     * Puts the frozen label column in the scroll pane's row header and the remaining columns
	     * in its main viewport, so both scroll vertically together while only the main part
	     * scrolls sideways.
	     */
	    public void DefineMidPanel()
		{
			InfraTrace.println("********** MatrixDialog:DefineMidPanel() **********", 5);

			// With auto-resize off, the shifted columns keep their own widths and overflow
			// horizontally, and the scroll pane scrolls them.
			unfixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF) ;  
		    TableColumn tcFixed = null; 
		    
		    // Fixed table
	        tcFixed = ((JTable) fixedTable).getColumnModel().getColumn(0);
	        tcFixed.setPreferredWidth(maxRowHeaderSize);

			fixedTable.setAutoResizeMode(CATJTable.AUTO_RESIZE_LAST_COLUMN) ;
		   	((JTable) unfixedTable).setPreferredScrollableViewportSize(new Dimension(500, 70));
		   	
		   	//Create the scroll pane and add the table to it.
		   	midPanel = new JScrollPane(table);
		    //Fix the row headers
		    JViewport jv = new JViewport();
		    jv.setView(fixedTable);
		    // The row-header viewport takes the fixed table's size after its column was set to
		    // maxRowHeaderSize, which sets the label column's visible width.
		    jv.setPreferredSize(fixedTable.getPreferredSize());
		    // Replaces the full table as the viewport view, so table serves only as the data
		    // source.
		    midPanel.setViewportView(unfixedTable);
		    midPanel.setRowHeaderView(jv);

		    // The fixed table's header fills the top-left corner above the row labels, so the
		    // label column keeps a title while the main header scrolls.
		    midPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());

			this.initColumnSizes(unfixedTable, myModelUnfixed);
			setUpEditor((JTable)unfixedTable);
		}

	    public void dispose()
	    {
			InfraTrace.println("********** MatrixDialog:dispose() **********", 5);
			getContentPane().removeAll();
			super.dispose();
	    }

	    /**
	     * All three items report to this dialog's actionPerformed, which writes the item's text
	     * into the selected cell. The stored value therefore becomes "+", "-" or "Reset " with its
	     * trailing space.
	     */
	    public void makePopup(){
	        popup = new JPopupMenu();

	        ///////////////////ADD////////////////////
	        addMenuItem = new JMenuItem(ADD);
	        addMenuItem.addActionListener(this);
	        popup.add(addMenuItem);

	        ///////////////////REMOVE////////////////////
	        removeMenuItem = new JMenuItem(REMOVE);
	        removeMenuItem.addActionListener(this);
	        popup.add(removeMenuItem);
	        
	        ///////////////////RESET////////////////////
	        resetMenuItem = new JMenuItem("Reset ");
	        resetMenuItem.addActionListener(this);
	        popup.add(resetMenuItem);

	    }

		/**
		 * One shared HeaderRenderer is set on every column of the given table; column widths are
		 * not changed here.
		 */
		private void initColumnSizes(JTable table, MyTableModelUnfixed model)  {
			TableColumn column = null;

			HeaderRenderer headerR = null;

			headerR = new HeaderRenderer(this);


			for (int j = 0; j < table.getColumnCount(); j++){
				column = table.getColumnModel().getColumn(j);
				column.setHeaderRenderer(headerR);
			}
		}

	    public String getFull(){
	        return FULL;
	    }

	    public void setFull(String pFull){
	        FULL = pFull;
	    }

		/**
		 * Only menu items are handled. The write goes through unfixedTable, whose model shifts the
		 * column by one into table's model. That model notifies only its own listeners, so
		 * repaint() is what refreshes the visible grid.
		 */
		public void actionPerformed(ActionEvent e){
			if (e.getSource() instanceof JMenuItem){
				String c = "";
				int currentRow = unfixedTable.getSelectedRow();
				int currentColumn = unfixedTable.getSelectedColumn();
				JMenuItem menuClicked = (JMenuItem)e.getSource();
				String activeCellColor= (String)unfixedTable.getValueAt(currentRow, currentColumn);
				// getSelectedColumn gives -1 when nothing is selected, and then no cell is
				// written.
				if (currentColumn >=0) {
					unfixedTable.setValueAt(menuClicked.getText(), currentRow, currentColumn);
					repaint();
				}
				
				// Also updating currentChoice makes an edit in progress on the cell commit the
				// menu choice instead of the old value.
				myEditor.currentChoice = menuClicked.getText();
			}
		}

		/**
		 * Registered as the editor for columns whose class is String; the starting text is
		 * replaced on every edit.
		 */
		private void setUpEditor(JTable table)  {
			JTextField textField = new JTextField("hello");
			myEditor = new MyEditor(this, textField);
			table.setDefaultEditor(String.class, myEditor);
		}

		/**
		 * An editor whose committed value is currentChoice rather than the text field's content.
		 * Editing starts on a single click, and currentChoice is seeded with the cell's existing
		 * value. Only the popup menu changes it, so typing in the field does not alter what is
		 * stored.
		 */
		static class MyEditor extends DefaultCellEditor {
			String currentChoice;
			private final MatrixDialogPropagate dialog;

			public MyEditor(MatrixDialogPropagate  localCCECMatrixDialogPropagate, JTextField jtf) {

				super(jtf);
				this.dialog = localCCECMatrixDialogPropagate;
				this.currentChoice = null;
				this.editorComponent = jtf;
				this.setClickCountToStart(1);
				jtf.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// Enter in the text field ends editing, which commits
								// getCellEditorValue.
								MatrixDialogPropagate.MyEditor.this.fireEditingStopped();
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


		/**
		 * Shows the dialog's popup on any mouse click in the grid, provided a column is selected.
		 * Add and Remove are enabled and Reset is disabled.
		 */
		static class PopupListener extends MouseAdapter {
			private final MatrixDialogPropagate dialog;

			PopupListener(MatrixDialogPropagate localCCECMatrixDialogPropagate) {	
				this.dialog = localCCECMatrixDialogPropagate;	
			}
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);	
			}

			private void maybeShowPopup(MouseEvent e) {
				String c = "";
				int currentRow = dialog.unfixedTable.getSelectedRow();
				int currentColumn = dialog.unfixedTable.getSelectedColumn();
				String activeCellColor= (String)dialog.unfixedTable.getValueAt(currentRow, currentColumn);				
				
				dialog.addMenuItem.setEnabled(true);
				dialog.removeMenuItem.setEnabled(true);
				dialog.resetMenuItem.setEnabled(false);
				
				if (currentColumn >=0) {
					dialog.popup.show(e.getComponent(),
							e.getX(), e.getY());
				}
			}	

		}

		
			/**
			 * Exposes column 0 of table, the row labels, as a single-column model whose header is
			 * table's first column name.
			 */
			static class MyTableModelFixed extends AbstractTableModel {

		    private final MatrixDialogPropagate dialog;

		    MyTableModelFixed(MatrixDialogPropagate localCCECMatrixDialogPropagate) {

		        this.dialog = localCCECMatrixDialogPropagate;
		    }

		    // Size

		    public int getColumnCount() {

		        return 1;
		    }

		    public int getRowCount() {

		        return dialog.table.getRowCount();

		    }

		    public String getColumnName(int col) {

		        return dialog.table.getColumnName(col);
		    }
		    public Object getValueAt(int row, int col) {
		        return dialog.table.getValueAt(row, col);
		    }
			}
			
		/**
		 * Presents table's columns from index 1 on as columns 0 onward. Every read, write, type
		 * and editability query adds one to the column index. Example: with four headers this
		 * model reports three columns, and its column 2 maps to backing column 3.
		 */
		static class MyTableModelUnfixed extends AbstractTableModel {
			String [] tipEff;
			private final MatrixDialogPropagate dialog;

			public MyTableModelUnfixed(MatrixDialogPropagate localCCECMatrixDialogPropagate, String [] tipEffectivityVector) {

				this.dialog = localCCECMatrixDialogPropagate;
				tipEff = tipEffectivityVector;
			}

			public int getColumnCount() {

				return dialog.table.getColumnCount() - 1;
			}

			public int getRowCount() {

				return dialog.table.getRowCount();
				}

			public String getColumnName(int col) {

				return dialog.table.getColumnName(col+1);
			}

			public Object getValueAt(int row, int col) {
				return dialog.table.getValueAt(row, col+1);
			}

			public Class getColumnClass(int col) {
				return dialog.table.getColumnClass(col+1);
			}

			public void setValueAt(Object aValue, int row, int column) {
				this.dialog.table.setValueAt(aValue, row, column+1);
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
					return this.dialog.table.isCellEditable(rowIndex, columnIndex+1);
			}

			/**
			 * Turns off column selection and attaches one JBubbleCursor to the header as both
			 * mouse and motion listener. It is given the action-name label, the backing model's
			 * tipEff array and the table.
			 */
			public void addMouseListenerToHeaderInTable(JTable table) {

			    dialog.InfraTrace.println("********** BOB - addMouseListenerToUnfixedHeaderInTable **********",5);
			    JTable tableView = table;
			    tableView.setColumnSelectionAllowed(false);
			    JTableHeader header = tableView.getTableHeader();

			    JBubbleCursor bubbleCursor = new JBubbleCursor(header,this.dialog._actionNameLabel, this.dialog.myModel.tipEff, tableView);
			    header.addMouseListener(bubbleCursor);

			    header.addMouseMotionListener(bubbleCursor);
			   
			}
		}

		/**
		 * Owns the matrix: rows come from data.length and columns from columnNames.length, so
		 * every row must be at least as long as the header array.
		 */
		static class MyTableModel extends AbstractTableModel {
			Object[][] data;
			String[] columnNames;
			String[] tipEff;
			private final MatrixDialogPropagate dialog;

			/**
			 * Builds a model with zero column names, so it reports no columns even though each
			 * data row has cols+1 slots; tipEff stays null.
			 */
			public MyTableModel(MatrixDialogPropagate localCCECMatrixDialogPropagate, int rows, int cols) {
				this.dialog = localCCECMatrixDialogPropagate;
				data = new Object[rows][cols+1];
				columnNames =  new String[0];
			}
			

			public MyTableModel(MatrixDialogPropagate localCCECMatrixDialogPropagate, String[][] objData, String[] tipData, String[] tipEffectivityVector) {
				this.dialog = localCCECMatrixDialogPropagate;
				this.columnNames = tipData;
				// The arrays are kept by reference, so setValueAt changes appear in the arrays the
				// caller passed.
				this.data = objData;
				this.tipEff = tipEffectivityVector;
			}

			public int getColumnCount() {
				return columnNames.length;
			}

			public int getRowCount() {
				return data.length;
			}

			public String getColumnName(int col) {
				return columnNames[col];
			}

			public Object getValueAt(int row, int col) {
				return data[row][col];
			}

			/**
			 * Takes the class of the row-0 value, so the model needs at least one row with a
			 * non-null value in each queried column.
			 */
			public Class getColumnClass(int col) {
				return getValueAt(0,col).getClass();
			}

			public void setValueAt(Object aValue, int row, int column) {
				data[row][column] = aValue;
				fireTableCellUpdated(row, column);
			}
		}

		/**
		 * Renders each column header as a three-row JList: a blank padding line, the header text,
		 * and another blank line. The text is centered by casting the list's default cell renderer
		 * to JLabel.
		 */
		static class HeaderRenderer extends JList implements TableCellRenderer {
			private final MatrixDialogPropagate dialog;

			public HeaderRenderer(MatrixDialogPropagate localCCECMatrixDialogPropagate) {
				this.dialog = localCCECMatrixDialogPropagate;
				setOpaque(true);
				setForeground(UIManager.getColor("TableHeader.foreground"));
				setBackground(UIManager.getColor("TableHeader.background"));
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				((JLabel) getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
			}

			public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				setFont(table.getFont());
				// A null header value shows as an empty middle line.
				String str   = (value == null) ? "" : value.toString();
				Vector<String> bufferList = new Vector<String>()  ;
				// Padding lines around the header text
				int offsetListHeader = 1;

				for (int k = 0; k < offsetListHeader; k++) {
					bufferList.addElement("     ");
				}

				bufferList.addElement(str);
				for (int l = 0; l < offsetListHeader; l++) {
					bufferList.addElement("     ");
				}
				setListData(bufferList);
				return this;
			}
		}

}
