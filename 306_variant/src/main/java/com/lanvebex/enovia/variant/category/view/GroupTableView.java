/*
 * Builds a scrollable grid whose main table sits beside a separate row-header table and under a
 * two-level column header, all in one scroll pane. The constructor builds both tables over the
 * same TableModel and gives them one selection model, so a selected row shows in both. Mouse
 * clicks never open an editor: the inner editor hands the clicked cell's value to
 * GroupCellEditor.cellModified, writes the result back into the table and declines to edit. The
 * view also listens to the model, so the row header's preferred height follows the row count.
 * Callers add the component from getGUI to their own container.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.model.GroupTableColumnModel;
import com.lanvebex.enovia.variant.category.object.GroupCellEditor;
import com.lanvebex.enovia.variant.category.object.GroupTableHeader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GroupTableView implements TableModelListener {
	
	private JScrollPane mainPane;
	private JTable mainTable;
	private JTable rowHeaderTable;	
	private GroupCellEditor cellEditor;
	private JViewport jv;
	private TableModel myModel;
	/**
	 * Lazily filled Class caches shared by every instance; each lookup site fills them on first
	 * use through classForName.
	 */
	static Class objectClass;
	static Class imageIconClass;
	
	public GroupTableView(GroupCellEditor cellEditor, TableModel model,
			TableColumnModel rowHeaderModel, GroupTableColumnModel colModel) {
		
		this.cellEditor = cellEditor;
		mainTable = new JTable(model, colModel.getSubColumnModel());

		GroupTableHeader header = new GroupTableHeader(colModel);
		mainTable.setTableHeader(header.getSubColumnHeader());

		// Registering the click editor for ImageIcon as well as Object means icon columns find it
		// directly by their own class.
		mainTable.setDefaultEditor((objectClass==null) ? (objectClass = classForName("java.lang.Object")) : objectClass, new GroupTableCellEditor());
		mainTable.setDefaultEditor((imageIconClass==null) ? (imageIconClass = classForName("javax.swing.ImageIcon")) : imageIconClass, new GroupTableCellEditor());
		mainTable.setDefaultRenderer((objectClass==null) ? (objectClass = classForName("java.lang.Object")) : objectClass, new GroupTableCellRenderer());

		mainTable.setRowSelectionAllowed(false);
		
		rowHeaderTable = new JTable(model, rowHeaderModel);
		rowHeaderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Null values show as an empty string, and the same text becomes the tooltip so labels cut
		// off by the narrow column can still be read.
		rowHeaderTable.setDefaultRenderer((objectClass==null) ? (objectClass = classForName("java.lang.Object")) : objectClass, new DefaultTableCellRenderer() {
			public void setValue(Object aValue) {
				
				String val = (aValue == null) ? "" : aValue.toString();
				setText(val);
				setToolTipText(val);
			}
		});
		// With one shared selection model, selecting a row in either table highlights that row in
		// both.
		mainTable.setSelectionModel(rowHeaderTable.getSelectionModel());

		// A fixed 110-pixel width with a large starting height; tableChanged later replaces the
		// height with one based on the row count.
		rowHeaderTable.setPreferredSize(new Dimension(110, 10000));

		System.out.println("calling : myModel.addTableModelListener(this) ");
		myModel = model;
		// Registered only after myModel is set, because tableChanged reads myModel.
		myModel.addTableModelListener(this);

		rowHeaderTable.setColumnSelectionAllowed(false);
		rowHeaderTable.setCellSelectionEnabled(false);
		jv = new JViewport();
		// Copying the table's preferred size makes the row-header viewport 110 pixels wide.
		jv.setPreferredSize(rowHeaderTable.getPreferredSize());
		jv.setView(rowHeaderTable);
		    
		// With auto resize off, columns keep their set widths and the scroll pane scrolls sideways
		// instead of squeezing them.
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		mainPane = new JScrollPane(mainTable);
		mainPane.setRowHeader(jv);
		mainPane.setColumnHeader(new GroupColumnViewport(header));

		rowHeaderTable.setBackground(mainPane.getBackground());

		// Both tables take one row height from cellEditor, so header rows line up with grid rows.
		int rowHeight = cellEditor.getHeight();
		mainTable.setRowHeight(rowHeight);
		rowHeaderTable.setRowHeight(rowHeight);

		// Runs last because it needs mainPane and jv, which exist only after the steps above.
		enableRowHeaderResize();
	}

	/**
	 * Puts the row-header table's own header in the upper-left corner and keeps the preferred
	 * widths of the table and its viewport in step with column 0. For example, a preferredWidth
	 * change to 120 makes both 120 wide and keeps their height.
	 */
	protected void enableRowHeaderResize() {
		mainPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());

		// rowHeaderModel needs at least one column, or getColumn throws here.
		TableColumn tc = rowHeaderTable.getColumnModel().getColumn(0);
		tc.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("columWidth")) {
					
					int newWidth = ((Integer) e.getNewValue()).intValue();
					Dimension dim = rowHeaderTable.getPreferredSize();
					// Sets the width one pixel wider than the column, and only when it differs, so
					// an unchanged width causes no new layout request.
					if (dim.width != newWidth + 1) {
						dim.setSize(newWidth + 1, dim.height);
						rowHeaderTable.setPreferredSize(dim);
						jv.setPreferredSize(dim);
					}
				}
				if (e.getPropertyName().equals("preferredWidth")) {

					int newWidth = ((Integer) e.getNewValue()).intValue();
					Dimension dim = rowHeaderTable.getPreferredSize();

					if (dim != null) {
						dim.setSize(newWidth, dim.height);
						
						rowHeaderTable.setPreferredSize(dim);
						jv.setPreferredSize(dim);
					}
				}
			}
		});

		 // the row header column shows an empty header
		 tc.setHeaderRenderer(new TableCellRenderer() {
		 	// One shared empty label serves every call, so the corner header shows no text.
		 	private JLabel label = new JLabel();
		 	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		 		return label;
		 	}
		 });
	}

	public void setDefaultEditor(Class class1, TableCellEditor editor) {
		mainTable.setDefaultEditor(class1, editor);
	}

	public void setRowHeaderRenderer(TableCellRenderer renderer) {
		// Replaces the Object renderer, which serves every row-header column whose class resolves
		// to Object; revalidate and repaint make the change show at once.
		rowHeaderTable.setDefaultRenderer((objectClass==null) ? (objectClass = classForName("java.lang.Object")) : objectClass, renderer);

		rowHeaderTable.revalidate();
		rowHeaderTable.repaint();
	}

	public void setDefaultRenderer(Class class1, TableCellRenderer renderer) {
		mainTable.setDefaultRenderer(class1, renderer);
	}

	public Component getGUI() {
		return mainPane;
	}

	public int getSelectedModelColumn() {
		int colIndex = getSelectedColumn();
		// With no selection the column index is -1, and the conversion passes negative indexes
		// through unchanged, so this also returns -1.
		return mainTable.convertColumnIndexToModel(colIndex);
	}

	public int getSelectedColumn() {
		return mainTable.getSelectedColumn();
	}

	public int getSelectedRow() {
		return mainTable.getSelectedRow();
	}

	public void clearSelection() {

		mainTable.clearSelection();
		rowHeaderTable.clearSelection();
	}

	/**
	 * Stacks the group header above the sub-column header in one panel, which the scroll pane
	 * shows as its column header.
	 */
	public class GroupColumnViewport extends JViewport {
		private JPanel panel = null;

		public GroupColumnViewport(GroupTableHeader header) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			// The argument's static type picks the GroupTableHeader overload below, not the empty
			// setView(Component).
			setView(header);
		}

		/**
		 * Left empty so that no other view can replace the header panel; the overload below
		 * reaches JViewport through super.
		 */
		public void setView(Component view) {
		}

		public void setView(GroupTableHeader header) {
			// Removes children from the last index down so the remaining indexes stay valid while
			// removing.
			for (int i = panel.getComponentCount() - 1; i >= 0; i--) {
				panel.remove(i);
			}
			panel.add(header, BorderLayout.NORTH);
			panel.add(header.getSubColumnHeader(), BorderLayout.SOUTH);

			super.setView(panel);
		}
	}

	/**
	 * Because isCellEditable applies the change itself and returns false, JTable never installs an
	 * editor component, so the listener methods can do nothing and getCellEditorValue can return
	 * null.
	 */
	public class GroupTableCellEditor implements TableCellEditor {
		public void addCellEditorListener(CellEditorListener l) {
		}

		public void cancelCellEditing() {
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject anEvent) {
			if (anEvent instanceof MouseEvent) {
				MouseEvent evt = (MouseEvent) anEvent;
				Point p = evt.getPoint();
				int row = mainTable.rowAtPoint(p);
				int column = mainTable.columnAtPoint(p);
				// A click outside any cell gives -1 for row or column and is ignored.
				if (column >=0 && row >= 0) {
					Object oldValue = mainTable.getValueAt(row, column);
	
					// cellModified receives the current value and returns the value to store;
					// setValueAt writes it back into the shared model.
					Object newValue = cellEditor.cellModified(oldValue);
					mainTable.setValueAt(newValue, row, column);
				}
			}
			return false;
		}

		public void removeCellEditorListener(CellEditorListener l) {
		}

		public boolean shouldSelectCell(EventObject anEvent) {
			return false;
		}

		public boolean stopCellEditing() {
			return true;
		}

		/**
		 * Null gives a blank label, an Icon gives an image label, and any other value gives its
		 * text.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (value == null) {
				return new JLabel();
			} else if (value instanceof Icon) {
				return new JLabel((Icon) value);
			} else {
				return new JLabel(value.toString());
			}
		}
	}


	public class GroupTableCellRenderer implements TableCellRenderer {
		private TableCellRenderer fallbackRenderer = new DefaultTableCellRenderer();

		public GroupTableCellRenderer() {
		}

		/**
		 * Delegates to the table's default renderer for the value's class, which the table may
		 * resolve through a superclass. A null value, or a class that resolves back to this
		 * renderer, is drawn by a plain default renderer.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean arg2, boolean arg3, int arg4, int arg5) {
			TableCellRenderer renderer = (value == null) ? this : table.getDefaultRenderer(value.getClass());
			if (renderer == this) {
				renderer = fallbackRenderer;
			}
			if (renderer == null) {
				System.out.println("Renderer Not Found: " + value.getClass());
				return new JLabel(value.toString());
			}

			// Always passes true for hasFocus to the delegate, whatever the table reports.
			JComponent comp = (JComponent) renderer.getTableCellRendererComponent(table, value, arg2, true, arg4, arg5);
			return comp;
		}
	}


	/**
	 * Sets the row header's preferred height to the row count times the row height plus 10 pixels;
	 * for example, 20 rows of height 25 give 20 × 35 = 700 pixels. The width is set back to 110 on
	 * every model change.
	 */
	public void tableChanged(TableModelEvent e) {
		int buffer = 10;
		int rowH = rowHeaderTable.getRowHeight() + buffer;
		System.out.println("Adding buffer to row height " );
		rowHeaderTable.setPreferredSize(new Dimension(110, myModel.getRowCount() * rowH));
	}

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the original as its cause.
     */
    static Class classForName(String className) {
    		try { return Class.forName(className); }
    		catch (ClassNotFoundException e) {
    			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    		}
    		
    }
    	
}
