/*
 * Displays one small two-column table per group of document rows, each under its own caption,
 * stacked in a scrollable column. Each inner DocumentIDTable shares its row array with the outer
 * data array, and its table model reads and writes that array directly. Edits to the first column
 * therefore show up in getTableData of both the view and the inner table. The second column is
 * read-only and drawn by LabelRenderer as a centered label.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DocumentIDView extends JPanel
{
	private DocumentIDTable[] documentIDTable;
	/**
	 * Held by reference, not copied. data[i][row][col] holds column col of a row in table i, where
	 * col 0 is the document number and col 1 is the exists value.
	 */
	private Object[][][] data;

    public DocumentIDView(Object[][][] data, String[] labels)
    {

		this.data = data;
		this.documentIDTable = new DocumentIDTable[data.length];

		JPanel northPanel = new JPanel();
		// One grid row per table with a 5-pixel vertical gap. An empty data array gives zero rows,
		// which GridLayout accepts because the column count is 1.
		northPanel.setLayout (new GridLayout (data.length,1,0,5));

		for(int i=0; i<data.length; i++)
		{
			documentIDTable[i] = new DocumentIDTable(this, data[i]);

			// labels must have at least data.length entries, or indexing here throws
			// ArrayIndexOutOfBoundsException.
			JLabel tableKey = new JLabel(labels[i]);
			JPanel keyPanel = new JPanel();
			keyPanel.add(tableKey);

			JPanel pPanel = new JPanel();
			pPanel.setLayout (new BorderLayout());
			pPanel.add(keyPanel,BorderLayout.NORTH);
			pPanel.add(documentIDTable[i],BorderLayout.SOUTH);
			northPanel.add(pPanel);
		}

		JScrollPane scroller = new JScrollPane(northPanel);
		add(scroller, BorderLayout.CENTER);
    }


	public Object[][][] getTableData()
	{
		return data;
	}

	private static class DocumentIDTable extends JPanel
    {
		private Object[][] data;
		final int DOC_ID_INDEX;
		final int IS_NEW_INDEX;
		private final DocumentIDView documentView;

		public DocumentIDTable(DocumentIDView theView, Object[][] tableData)
	    {
			super();

			this.documentView = theView;
			DOC_ID_INDEX = 0;
			IS_NEW_INDEX = 1;

			// This is the same row array as the outer view's data[i], so edits made through the
			// model change the caller's array.
			data = tableData;

			MyTableModel myModel = new MyTableModel(this);

			final JTable table = new JTable(myModel);
			table.setPreferredScrollableViewportSize(new Dimension(300, 70));

			LabelRenderer renderer = new LabelRenderer(this);
			// Converts model column 1 to its view position before fetching the column, because the
			// column model is indexed in view order; with no reordering at this point both indexes
			// are 1.
			TableColumn column = table.getColumnModel().getColumn(table.convertColumnIndexToView(IS_NEW_INDEX));
			column.setCellRenderer(renderer);
			JScrollPane scroller = new JScrollPane(table);

			add(scroller, BorderLayout.CENTER);
	   	}

		public Object[][] getTableData()
		{
			return data;
		}


   		static class MyTableModel extends AbstractTableModel
	    {
			final String[] columnNames;
			private final DocumentIDTable idTable;

			MyTableModel(DocumentIDTable theIDTable)
	    	{
        		super();
				idTable = theIDTable;

				columnNames = new String []
				{
					EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"),
					EnoviaLanguage.DocumentDirectorRB.getString("existsTag")
				};
			}

			public int getColumnCount()          { return columnNames.length; }
			/**
			 * The row count follows the shared array's length, and every row must have at least
			 * two entries for getValueAt to read both columns.
			 */
			public int getRowCount()             { return idTable.data.length; }

			public String getColumnName(int col) { return columnNames[col]; }

			public Object getValueAt(int row, int col)
			{
				return (idTable.data[row][col]);
			}

			/**
			 * Only the document number column (0) can be edited; the exists column is for display
			 * only.
			 */
			public boolean isCellEditable(int row, int col)
			{
				if(col == idTable.IS_NEW_INDEX)
				{
					return false;
				}
				else
				{
					return true;
				}
			}

			public void setValueAt(Object value, int row, int col)
			{
				//If document number has been changed, update data
				idTable.data[row][col] = value;
				// Notifies the JTable so the edited cell is repainted from the updated array.
				fireTableCellUpdated(row, col);
			}
   	}


	//Renders cell values as centered labels
	static class LabelRenderer extends JLabel implements TableCellRenderer
	{
		private final DocumentIDTable idTable;

		public LabelRenderer(DocumentIDTable theIDTable)
		{
        	super();
			idTable = theIDTable;
			setOpaque(true);
			setHorizontalAlignment(CENTER);
			setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		}

		public Component getTableCellRendererComponent(JTable table,
									   Object value,
									   boolean isSelected,
									   boolean hasFocus,
									   int row, int column)
		{

			// value must be non-null because toString is called on it. The colors are set on every
			// call because one label instance draws every cell in the column.
			setText(value.toString());
			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			return this;
		}

		public void updateUI()
		{
			super.updateUI();
			// Clearing the colors after a look-and-feel change lets the label take the new
			// defaults; the next render call sets them again from the table.
			setForeground(null);
			setBackground(null);
		}

	}
   }
}
