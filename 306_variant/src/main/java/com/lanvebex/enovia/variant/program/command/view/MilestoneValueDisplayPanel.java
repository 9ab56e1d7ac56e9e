/*
 * Wraps a JTable in a panel, optionally inside a scroll pane, and registers per-class renderers
 * and editors for Date, Number and all other cells before any model is attached. Setting a model
 * sizes each column from its widest rendered cell. The three Class objects are cached in static
 * fields, shared by all instances and loaded on first use. stopEditing lets callers commit an
 * in-progress edit before reading the model.
 */
package com.lanvebex.enovia.variant.program.command.view;

import com.lanvebex.enovia.variant.base.swing.EnovDateCellEditor;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MilestoneValueDisplayPanel extends JPanel {

	  public MilestoneValueDisplayPanel()
	  {
	    this(false);
	  }

	  /**
	   * Creates a MilestoneValueDisplayPanel.
	   * @param scroll if true the display table is placed within a scollpane, else not.
	   */
	  public MilestoneValueDisplayPanel(boolean scroll) {
	    // Renderers and editors are registered by class before the table has a model, so they
	    // apply to whatever model setModel installs later. Each Class lookup reuses the static
	    // cache or fills it through loadClass.
	    super(new BorderLayout());

	    // Register Date cells with a custom renderer
	    table.setDefaultRenderer(dateClass != null? dateClass:
	    						 (dateClass = loadClass("java.util.Date")), 
	    						 new MilestoneValueDisplayPanelClosure2(this));

	    // Register right aligned Numeric cells
		MilestoneValueDisplayPanelClosure3 numLeftCellRenderer = new MilestoneValueDisplayPanelClosure3(this);
		numLeftCellRenderer.setHorizontalAlignment(JLabel.RIGHT);
	    table.setDefaultRenderer(numberClass != null? numberClass:
	    						 (numberClass = loadClass("java.lang.Number")), 
	    						 numLeftCellRenderer);

	    // Register all other cells with a custom renderer
	    table.setDefaultRenderer(objectClass != null? objectClass:
	    						 (objectClass = loadClass("java.lang.Object")), 
	    						 new MilestoneValueDisplayPanelClosure4(this));

	    table.setDefaultEditor(dateClass != null? dateClass:
				 				(dateClass = loadClass("java.util.Date")),
				 				new EnovDateCellEditor());

	    JTextField boxField = new JTextField();
	    boxField.setBorder(BorderFactory.createLineBorder(Color.black));

	    table.setDefaultEditor(numberClass != null? numberClass:
				 				(numberClass = loadClass("java.lang.Number")),
				 				new DefaultCellEditor(boxField) {
						    		// Converts the edited text to an Integer. Null or blank text
						    		// yields null. Unparsable text shows the wNotNumber message
						    		// and also yields null: " 12 " gives 12, while "1.5" gives
						    		// null after the dialog.
						    		public Object getCellEditorValue() {
						    			System.out.println("Number.getCellEditorValue");
						    			Integer val = null;
						    			Object o = super.getCellEditorValue();
						    			if (o == null)
						    				return null;
						    
						    			String s = o.toString().trim();
						    			if ("".equals(s))
						    				return null;
						    
						    			try {
						    				val = new Integer(s);
						    			} catch(Exception ex) {
						    				JOptionPane.showMessageDialog(MilestoneValueDisplayPanel.this,
						    							ProgramCATlet.getString("wNotNumber", s));
						    			}
						    
						    			return val;
						    		}
	    });
	    if (scroll)
			add(new JScrollPane(table));
		else
	    	add(table);
	  }

	/**
	 * Returns true when no edit is in progress or the active editor agreed to stop. Returns false
	 * when the editor refused, leaving the edit open.
	 */
	public boolean stopEditing() {
		CellEditor ce = table.getCellEditor();
		if (ce != null) {
			 if (ce.stopCellEditing())
			   return true;
		return false;
		}
		return true;
	}


  public MilestoneValueDisplayPanel(TableModel model)
  {
    this(model, false);
  }

  /**
   * Creates a MilestoneValueDisplayPanel with the TableModel displayed in a table.
   * @param scroll if true the display table is placed within a scollpane, else not.
   */
  public MilestoneValueDisplayPanel(TableModel model, boolean scroll)
  {
    this(scroll);
    setModel(model);
  }

  public DateFormat getDateFormat() {
    return dateFormat;
  }

  public void setDateFormat(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
    revalidate();
  }

  public String getToolTipText(MouseEvent event)
  {
    return table.getToolTipText(event);
  }

  /**
   * Column 0 is never editable, and otherwise the model must allow the cell. Model columns 1 and 2
   * exclude each other: editing one is refused with the wDateRange dialog when the other holds a
   * value in the same row. Any column other than 1 checks column 1.
   */
  protected boolean isCellEditable(int rawRowNum, int viewColNum) {
	System.out.println("isCellEditable("+rawRowNum+", "+viewColNum+")");
	int colNum = table.convertColumnIndexToModel(viewColNum);
	if(colNum==0)
		return false;

	TableModel tableModel = table.getModel();
	if(!tableModel.isCellEditable(rawRowNum, colNum))
		return false;

	int colToCheck = colNum==1 ? 2:1;
	Object valueObj = tableModel.getValueAt(rawRowNum, colToCheck);
	if(valueObj != null) {
		String msg = ProgramCATlet.getString("wDateRange");
		System.out.println("CATJOptionPane: "+msg);
		JOptionPane.showMessageDialog(this, msg);
		return false;
	}

	return true;
  }

  public TableModel getModel() {
    return table.getModel();
  }

  /**
   * Sizes each column from the widest preferred width among its rendered cells, using the renderer
   * the table picks for that model column's class. A table with no columns or no rows is left
   * unchanged.
   */
  protected void setDefaultColumnWidths() {
    
    TableModel that = table.getModel();
    int numCols = table.getColumnCount();
    if (numCols == 0)
      return;
    
    int numRows = table.getRowCount();
    if (numRows == 0)
      return;
    
    for (int i = 0; i < numCols; i++) {
      TableColumn column = null;

      TableCellRenderer renderer = 
        table.getDefaultRenderer(that.getColumnClass(i));
 
      int w = 0;
      for (int j = 0; j < numRows; j++) {
        Object value = that.getValueAt(j, i);
        JComponent c = (JComponent)renderer.getTableCellRendererComponent(table, value, false, false, j, i);
        int pW = c.getPreferredSize().width;
        w = pW > w ? pW : w;
      }

      // Maps model index i to its view position, so the width lands on the right column even after
      // the columns are reordered.
      int col = table.convertColumnIndexToView(i);
      // Widths under 55 become a fixed 75, and others get 20 pixels of padding: 40 becomes 75 and
      // 100 becomes 120. Because the width is also set as the minimum, the column cannot shrink
      // below it.
      if (w < 55) {
        w = 75;
      } else {
        w = w + 20;
      }
      column = table.getColumnModel().getColumn(col);
      column.setPreferredWidth(w);
      column.setMinWidth(w);
    }
  }
  
  public void setModel(TableModel model)
  {
    table.setModel(model);
    setDefaultColumnWidths();
    revalidate();
  }

  // Table used by MilestoneValueDisplayPanel
  private JTable table = new MilestoneValueDisplayPanelClosure(this);

  // Date format used by this panel
  DateFormat dateFormat = VpmUtilities.getDateFormatObject();

  static Class dateClass,
  			   numberClass, 
  			   objectClass;


 /**
  * Turns a missing class into NoClassDefFoundError, which is unchecked, so the constructor can
  * call this inline inside its expressions.
  */
 static Class loadClass(String name) {
	Class cls = null;
	try {
		cls = Class.forName(name);
	} catch(ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
	return cls;
}

}
