package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.MandCat;
import com.lanvebex.enovia.variant.category.object.TypeCat;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A concrete implementation of the TableModel for use with this
 * application's JTable
 */
public class SelectTableModel extends AbstractTableModel {

	/**
	 * The three Vectors are parallel: index i in each holds the same category, its mandatory flag
	 * and its type-defined flag. createTable and clear change all three together so that they stay
	 * the same length.
	 */
	private Trace trace = Trace.getInstance("SelectTableModel");

	public static final int CATEGORY	= 0;
	public static final int MANDATORY	= 1;
	public static final int TYPEDEFINED	= 2;

	private Vector catV = new Vector(10);
	private Vector manV = new Vector(10);
	private Vector typeV = new Vector(10);

	public static final String[] columnNames = {	
		VariantLanguage.getString("TagCategory"),
		VariantLanguage.getString("TagMandatory"),
		VariantLanguage.getString("TagType-Defined")
	};

	public static final boolean DEF_YES = true;
	public static final boolean DEF_NO = false;

        public void cleanup() {
                trace.println ("SelectTableModel : cleanup");
		// cleanup empties the data without firing fireTableStructureChanged, so an attached table
		// is not told about it. clear() fires the event.
		clear (false);
        }

        public void clear() {
                trace.println ("SelectTableModel : clear");
		clear (true);
        }

	protected void clear(boolean bClear) {
		trace.println ("SelectTableModel : clear( )");
	
		catV.removeAllElements();
		manV.removeAllElements();
		typeV.removeAllElements();

		if (bClear)
			fireTableStructureChanged();
	}

	protected void createTable(Enumeration enm) {
		// Take the enumeration of categories and load them into the appropriate vectors
		trace.println("SelectTableModel - createTable");
		
		while( enm.hasMoreElements() ) {
			trace.println("setCats::adding element to modelMand");

			// Every element must be a Cat, or the cast throws. Each row gets new MandCat and
			// TypeCat wrappers built from that Cat.
			Cat cat = (Cat)enm.nextElement();
			catV.addElement(cat);
		    MandCat mc = new MandCat(cat);
			manV.addElement(mc);
		    TypeCat mt = new TypeCat(cat);
			typeV.addElement(mt);
		}
	}

	protected int getSize() {
		trace.println("SelectTableModel - getSize");
		return catV.size();
	}

	protected Cat getCatAt(int index) {
		trace.println("SelectTableModel - getCatAt");
		return (Cat)catV.elementAt(index);
	}

	protected MandCat getMandCatAt(int index) {
		trace.println("SelectTableModel - getMandCatAt");
		return (MandCat)manV.elementAt(index);
	}

	protected TypeCat getTypeCatAt(int index) {
		trace.println("SelectTableModel - getMandCatAt");
		return (TypeCat)typeV.elementAt(index);
	}

	/** return the number of rows for the table */
	public int getRowCount( ) {
		return catV.size();
	}

	/** return the number of columns for the table */
	public int getColumnCount() {
		trace.println("SelectTableModel : getColumnCount");
		// This count must match the length of columnNames, which getColumnName indexes directly.
		return 3;
	}

	/** return the class type of the columns */
	public Class getColumnClass(int c) {
	    // Column 0 holds the Cat itself. Columns 1 and 2 are reported as Boolean so that the table
	    // uses checkbox rendering and editing for them.
	    if (c == 0)
		return Cat.class;
		else
            return Boolean.class;
	}

	/** 
	 * Return the column name of the dataset in column c
	 */
	public String getColumnName(int c) {
		trace.println("SelectTableModel : getColumnName"); 
		return columnNames[c];
	}

        /** Return true if the dataset in columns c rows r is editable;
         * only the Mandatory and Type-Defined columns are editable */
        public boolean isCellEditable(int r, int c) {
		trace.println("SelectTableModel : isCellEditable");
	    if (c != 1 && c != 2) {
			trace.println("isCellEditable - col is not editable");
			return false;
		}
		trace.println("isCellEditable - col is TYPEDEFINED / MANDATORY");
		return true;
        }

        /** return the Object which is stored in row r column c */
        public Object getValueAt(int r, int c) {
	    // Return the data stored in the vectors
	    trace.println("SelectTableModel : getValueAt");

		Cat cat = (Cat)catV.elementAt(r);

	    if (c == 0)
			return cat;

		// A flag column gives true only when its flag is set, and false in every other case. That
		// includes any column index above 2.
		if (c == 1 && ((MandCat)manV.elementAt(r)).isMandatory() ) {
		    trace.println("Ensuring Mandatory Check-Box is flagged a yes");
		    return new Boolean(true);
		}

	    if (c == 2 && ((TypeCat)typeV.elementAt(r)).isTypeDefined()) {
			trace.println("Ensuring Type-Defined Check-Box is flagged a yes");
		    return new Boolean(true);
		}

		return new Boolean(false);
	}

	public void setValueAt( Object obj, int r, int c ) {
		trace.println("SelectTableModel : setValueAt");

	    // The category column is never written.
	    if (c == 0)
		return;

		Cat cat = (Cat)catV.elementAt(r);

		// set Mandatory/Type-Defined
		if (obj.toString().equals("true")) {
			trace.println("The CheckBox value is true");
			if (c == 1) ((MandCat)manV.elementAt(r)).setMandatory(true);
			if (c == 2) ((TypeCat)typeV.elementAt(r)).setTypeDefined(true);
		}
		else if(obj.toString().equals("false")) {
			trace.println("The CheckBox value is false");
			if (c == 1) ((MandCat)manV.elementAt(r)).setMandatory(false);
			if (c == 2) ((TypeCat)typeV.elementAt(r)).setTypeDefined(false);
		}
	}


} // SelectTableModel
