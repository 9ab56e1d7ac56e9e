package com.lanvebex.enovia.docdir.odma.view;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * TableSorter is a decorator for TableModels; adding sorting functionality to a
 * supplied TableModel. TableSorter does not store or copy the data in its
 * TableModel; instead it maintains a map from the row indexes of the view to
 * the row indexes of the model. As requests are made of the sorter (like
 * getValueAt(row, col)) they are passed to the underlying model after the row
 * numbers have been translated via the internal mapping array.
 * <p>
 * To use this class, construct a TableSorter and pass in the TableModel.
 *
 * <pre>
 * TableSorter sorter = new TableSorter(myTableModel);
 * myTableView.setModel(sorter); // table model mapping
 * sorter.addMouseListenerToHeaderInTable(myTableView); // view mapping
 * </pre>
 * <p>
 * To initiate the sorting of rows, a mouse listener is added to the header
 * object.
 *
 * @see JTable
 */
public class TableSorter extends TableMap {
	/**
	 * indexes[viewRow] is the model row. Its length must equal the model row count, which
	 * checkModel reports on.
	 */
	int indexes[];
	/**
	 * Sort key columns in priority order; sortByColumn keeps exactly one.
	 */
	Vector sortingColumns = new Vector();
	boolean ascending = true;
	/**
	 * Number of compare calls since the last sort.
	 */
	int compares;

	/**
	 * Default constructor. The model can be set later with the setModel method.
	 */
	public TableSorter() {
		// Non-null empty mapping until a model is set.
		indexes = new int[0]; // for consistency
	}

	/**
	 * Constructor taking a TableModel as an argument.
	 *
	 * @param model
	 *            javax.swing.table.TableModel
	 */
	public TableSorter(TableModel model) {
		setModel(model);
	}

	/**
	 * Sets the model and rebuilds the index mapping.
	 *
	 * @param model
	 *            javax.swing.table.TableModel
	 */
	public void setModel(TableModel model) {
		// The model must be set first, because reallocateIndexes reads its row count.
		super.setModel(model);
		reallocateIndexes();
	}

	/**
	 * compareRowsByColumn - compares the values of two rows at a column,
	 * according to the class of the column.
	 *
	 * @return int
	 * @param row1
	 *            int
	 * @param row2
	 *            int
	 * @param column
	 *            int
	 */
	public int compareRowsByColumn(int row1, int row2, int column) {

		// Nulls sort before any non-null value.
		Class type = model.getColumnClass(column);
		TableModel data = model;

		// Check for nulls.

		Object o1 = data.getValueAt(row1, column);
		Object o2 = data.getValueAt(row2, column);

		// If both values are null, return 0.

		if (o1 == null && o2 == null)
			return 0;

		else if (o1 == null)
			return -1;

		else if (o2 == null)
			return 1;

		// Only direct subclasses of Number compare numerically, through doubleValue. Class objects
		// are looked up once and cached in the statics.
		if (type.getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number"))
				: numberClass)) {
			double n1 = ((Number) model.getValueAt(row1, column)).doubleValue();
			double n2 = ((Number) model.getValueAt(row2, column)).doubleValue();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			else
				return 0;
		} else if (type == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
			long n1 = ((Date) model.getValueAt(row1, column)).getTime();
			long n2 = ((Date) model.getValueAt(row2, column)).getTime();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			else
				return 0;
		} else if (type == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
			String s1 = (String) model.getValueAt(row1, column);
			String s2 = (String) model.getValueAt(row2, column);
			int result = s1.compareTo(s2);
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		} else if (type == (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) {
			Boolean bool1 = (Boolean) model.getValueAt(row1, column);
			boolean b1 = bool1.booleanValue();
			Boolean bool2 = (Boolean) model.getValueAt(row2, column);
			boolean b2 = bool2.booleanValue();
			if (b1 == b2)
				return 0;
			else if (b1) // Define false < true
				return 1;
			else
				return -1;
		} else {
			// Other types compare by toString text, so numbers held as text order lexically, e.g.
			// "10" before "9".
			String s1 = model.getValueAt(row1, column).toString();
			String s2 = model.getValueAt(row2, column).toString();
			int result = s1.compareTo(s2);
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * this is a comparision routine that enables to compare two rows the basic
	 * routine for comparing two rows at a time to check order
	 *
	 * @return int
	 * @param row1
	 *            int
	 * @param row2
	 *            int
	 */
	public int compare(int row1, int row2) {
		compares++;
		// The first key column whose values differ decides. Descending negates that result, and
		// full ties stay 0.
		for (int level = 0; level < sortingColumns.size(); level++) {
			int column = ((Integer) sortingColumns.elementAt(level)).intValue();
			int result = compareRowsByColumn(row1, row2, column);
			if (result != 0)
				return ascending ? result : -result;
		}

		return 0;
	}

	/**
	 * The mapping only affects the contents of the data rows.
	 * Pass all requests to these rows through the mapping array: "indexes".
	 */
	public void reallocateIndexes() {
		// Resets to the identity mapping, which drops any previous sort order.
		int rowCount = model.getRowCount();

		// Set up a new array of indexes with the right number of elements
		// for the new data model.
		indexes = new int[rowCount];

		// Initialise with the identity mapping.
		for (int row = 0; row < rowCount; row++)
			indexes[row] = row;
	}

	public void tableChanged(TableModelEvent e) {
		// Indexes must match the new row count before listeners ask for values.
		reallocateIndexes();

		super.tableChanged(e);
	}

	public void checkModel() {
		if (indexes.length != model.getRowCount()) {
			System.err.println("Sorter not informed of a change in model.");
		}
	}

	/**
	 * This is the actual sort routine and it uses shuttle sort
	 *
	 * @param sender
	 *            java.lang.Object
	 *
	 */
	public void sort(Object sender) {
		checkModel();

		compares = 0;

		// The clone is the scratch source and the sorted order ends up in indexes. Merge sort is
		// stable and O(n log n).
		shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
	}

	// shuttle sorters

	public void n2sort() {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = i + 1; j < getRowCount(); j++) {
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	// This merge sort requires twice the space of an in-place algorithm,
	// shuttling the values between the two arrays. Unlike qsort, it is
	// stable.
	public void shuttlesort(int from[], int to[], int low, int high) {
		// Ranges of fewer than two elements are already sorted.
		if (high - low < 2) {
			return;
		}
		// Splits into [low, middle) and [middle, high); for example, low 0 and high 5 give middle
		// 2.
		int middle = (low + high) / 2;
		// The arrays swap roles at each level, so each merge reads what the level below wrote into
		// from.
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;

		/*
		 * This is an optional short-cut; at each recursive call, check to see if the
		 * elements in this subset are already ordered. If so, no further comparisons
		 * are needed; the sub-array can just be copied. The array must be copied rather
		 * than assigned otherwise sister calls in the recursion might get out of sinc.
		 * When the number of elements is three they are partitioned so that the first
		 * set, [low, mid), has one element and and the second, [mid, high), has two. We
		 * skip the optimisation when the number of elements is three or less as the
		 * first compare in the normal merge will produce the same sequence of steps.
		 */

		if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// A normal merge.

		for (int i = low; i < high; i++) {
			// On a tie the left half is taken first, which keeps equal rows in their prior order.
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	public void swap(int i, int j) {
		int t = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = t;
	}

	// The following methods override the defaults in TableMap

	/**
	 * getValueAt method
	 *
	 * @return java.lang.Object
	 * @param row
	 *            int
	 * @param column
	 *            int
	 */
	public Object getValueAt(int row, int column) {
		checkModel();
		// Translates the view row through indexes; row must be below indexes.length.
		return model.getValueAt(indexes[row], column);
	}

	/**
	 *
	 * @param aValue
	 *            java.lang.Object
	 * @param row
	 *            int
	 * @param column
	 *            int
	 */
	public void setValueAt(Object aValue, int row, int column) {
		checkModel();
		model.setValueAt(aValue, indexes[row], column);
	}

	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}

	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		// Replaces earlier keys, so only this one column orders the rows.
		sortingColumns.addElement(new Integer(column));
		sort(this);
		// Uses the superclass notification so listeners refresh without this class's tableChanged
		// resetting indexes to identity.
		super.tableChanged(new TableModelEvent(this));
	}

	// Add a mouse listener to the Table to trigger a table sort
	// when a column heading is clicked in the JTable.
	public void addMouseListenerToHeaderInTable(JTable table) {
		final TableSorter sorter = this;
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1) {
					// Shift-click sorts descending and a plain click ascending. Clicks that hit no
					// column give -1 and are ignored.
					int shiftPressed = e.getModifiers() & InputEvent.SHIFT_MASK;
					boolean ascending = (shiftPressed == 0);
					sorter.sortByColumn(column, ascending);
				}
			}
		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);
	}

	/**
	 * map method
	 *
	 * @return int
	 * @param i
	 *            int
	 */
	public int map(int i) {
		// Converts a view row to its model row.
		return indexes[i];
	}

	static Class numberClass;
	static Class dateClass;
	static Class stringClass;
	static Class booleanClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A failed lookup of these core classes is rethrown as an Error rather than a checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
