/*
 * Holds an ordered list of milestone values for one program and product, and exposes it as a
 * three-column table of milestone name, date and range. The outer class forwards every TableModel
 * call to the nested MVCTableModel. That delegate reads rows back through size and the per-row
 * getters, and sends date and range edits through setDate and setRange to the
 * MilestoneValueModifier. The modifier must be set before a date or range cell is edited; the
 * program-based constructor sets it to the given ProgramModel. Errors from the modifier are shown
 * in a message dialog instead of being thrown to the table.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A model to hold a MilestoneValue list so users of this class
 * can easily create JTree's or JTable's to handle the insertion,
 * deletion, and modification of milestone values.
 */

public class MilestoneValueModel extends DefaultMutableTreeNode
	implements javax.swing.table.TableModel
{
	/**
	 * Receives date and range edits and is null until set, so a model built with the empty
	 * constructor needs setMilestoneValueModifier before any such edit.
	 */
	private MilestoneValueModifier modifier;
	/**
	 * Index n in this vector is table row n.
	 */
	private Vector mvV = new Vector();
	/**
	 * Delegate that answers every TableModel call; it is built once per instance and reads back
	 * from this object.
	 */
	private TableModel tableModel;

	/**
	 * Constructs an empty model.  In this case, MilestoneValue's are
	 * added via addMilestoneValue instead of internally creating them.
	 */	
	public MilestoneValueModel()
	{
		tableModel = new MVCTableModel(this);
	}

	/**
     * Creates a MilestoneValueModel object from the given Program object and product,
	 *
	 * @param   pgm  the program object
	 * @param   pp   the program product
	 * @param   pm   the program model, also used as milestone value modifier
	 * @exception com.lanvebex.vpm.util.exceptions.ENOVGeneralException
	 */	
	public MilestoneValueModel( Program pgm, ProgramProduct pp, ProgramModel pm ) 
		throws ENOVGeneralException
	{
        this();
		this.setMilestoneValueModifier( pm );
		
		// Stored values for the product, matched below by milestone name; loadChildren runs before
		// getChildCount so that the milestone nodes are present when the children are counted.
		MilestoneValue msV [] = pm.getMilestoneValues( pgm, pp );
		// load the milestone nodes
		pm.loadChildren( pgm );
		int i;

		// mark the milestone values as unused
		boolean mUsed [] = new boolean [ msV.length ];
		// Flags ensure that each stored value is used by at most one milestone, so two milestones
		// with the same name take successive stored values.
		for( i=0; i<mUsed.length; i++ )
			mUsed[i] = false;
		// for each milestone node in the program, find the matching
		// milestone value that matches the name
		int n=0, nc = pgm.getChildCount();
        MilestoneValue mv = null;
        for( i=0; i<nc; i++ )
        {
            Object node = pgm.getChildAt( i );
            // Only Milestone children produce rows, in child order; a stored value whose name
            // matches no milestone is left out.
            if( node instanceof Milestone )
            {
                String  testName = node.toString();
                mv = null;
                // The search starts at n, the first index not yet known to be used, and n advances
                // only when the match is at n itself. With stored names A, B, C and milestones A,
                // B, C, A matches at 0 and n becomes 1, then B matches at 1 and n becomes 2. With
                // milestones B then A, B matches at 1 and n stays 0, and A is then found at 0.
                for( int k=n; (mv==null)&&(k<msV.length); k++ )
                    if( !mUsed[k] && testName.equals( msV[k].getMilestoneName() ) )
                    {
                        mv = msV[k];
                        mUsed[k] = true;
						if (k == n)
							n++;	// increment if first in list
                    }
                // no value found for this milestone, create one
                if( mv == null )
                    mv = ProgramFactory.createMilestoneValue( (Milestone)node, pp );
                // Each milestone gets one row, holding either its stored value or a new one from
                // ProgramFactory.
                addMilestoneValue( mv );
            }
        }
	}

	public Enumeration elements()
	{
		return mvV.elements();
	}
	public MilestoneValueModifier getMilestoneValueModifier()
	{
		return modifier;
	}
	public void setMilestoneValueModifier( MilestoneValueModifier mvm )
	{
		modifier = mvm;
	}
	public void clear()
	{
		mvV.removeAllElements();
	}
	protected void addMilestoneValue( MilestoneValue mv )
	{
		mvV.addElement( mv );
	}
	public int size()
	{
		return mvV.size();
	}
	public Object get( int n )
	{
		return mvV.elementAt( n );
	}
	public String getMilestoneName( int n )
	{
		return ((MilestoneValue)mvV.elementAt( n )).getMilestoneName();
	}
	public Date getStartDate( int n )
	{
		return ((MilestoneValue)mvV.elementAt( n )).getStartDate();
	}
	public Number getStartRange( int n )
	{
		return ((MilestoneValue)mvV.elementAt( n )).getStartRange();
	}
	protected MilestoneValue getMilestoneValue( int n )
	{
		return (MilestoneValue)mvV.elementAt( n );
	}
	/**
	 * Handles column 2 edits. The value is cast to Number, in line with the Integer column class,
	 * and the change goes through the modifier with a Milestone built from the value's node.
	 */
	protected void setRange( Object value, int n )
	{
		try 
		{
			MilestoneValue mv = getMilestoneValue( n );
			Milestone      m = new Milestone( mv.getMSNode() );
			modifier.setMilestoneValueStartRange( m, mv, (Number)value );
		} catch( ENOVGeneralException exc ) {
            // The failure is reported in a dialog and not rethrown, so the table's setValueAt
            // returns normally.
            JOptionPane.showMessageDialog( null, exc.getMessage() );
        }
		
	}
	/**
	 * Column 1 counterpart of setRange; the value must be a Date.
	 */
	protected void setDate( Object value, int n )
	{
		try {
            MilestoneValue mv = getMilestoneValue( n );
            Milestone      m = new Milestone( mv.getMSNode() );
            modifier.setMilestoneValueStartDate( m, mv, (Date)value );
        } catch( ENOVGeneralException exc ) {
            JOptionPane.showMessageDialog( null, exc.getMessage() );
        }
	}
	// TableModel Implementation
	// ============================================
	public void addTableModelListener( TableModelListener listener )
	{
		// Listeners are held by the delegate rather than by this class.
		tableModel.addTableModelListener( listener );
	}
	public void removeTableModelListener( TableModelListener listener )
	{
		tableModel.removeTableModelListener( listener );	
	}
	public Class getColumnClass( int columnIndex )
	{
		return tableModel.getColumnClass( columnIndex );
	}
	public String getColumnName( int columnIndex )
	{
		return tableModel.getColumnName( columnIndex );
	}
	public int getColumnCount()
	{
		return tableModel.getColumnCount();
	}
	public int getRowCount()
	{
		return tableModel.getRowCount();
	}
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		return tableModel.getValueAt( rowIndex, columnIndex );
	}
	public boolean isCellEditable(int rowIndex, int columnIndex )
	{
		return tableModel.isCellEditable( rowIndex, columnIndex );
	}
	public void    setValueAt( Object aValue, int rowIndex, int columnIndex )
	{ 
		// The delegate ignores writes to column 0 and sends columns 1 and 2 to setDate and
		// setRange.
		tableModel.setValueAt( aValue, rowIndex, columnIndex );
	}
// =========================================
	static class MVCTableModel extends AbstractTableModel
	{
		MilestoneValueModel model;		
		MVCTableModel( MilestoneValueModel msm )
		{
			model = msm;
		}
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// Only the milestone name column is read-only.
			if( columnIndex > 0 )
				return true;
			else
				return false;
		}
		/**
		 * Class objects are looked up by name on first use and then cached in these fields, which
		 * all instances share.
		 */
		static Class objectClass;
		static Class milestoneClass;
		static Class dateClass;
		static Class integerClass;		
		protected static Class loadClass(String className)
		{
			try
			{
				// A missing class is turned into NoClassDefFoundError, which is unchecked, so
				// getColumnClass needs no throws clause.
				return Class.forName(className);
			} catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		public Class getColumnClass(int columnIndex)
		{
			// Any column other than 0, 1 or 2 reports Object.
			Class cl = (objectClass == null) ? (objectClass =
				loadClass("java.lang.Object")) : objectClass;
			switch (columnIndex)
			{
				case 0: // Milestone
					cl = (milestoneClass == null) ? (milestoneClass =
					loadClass("com.lanvebex.enovia.variant.program.object.Milestone")) : milestoneClass;
				break;
				case 1: // Date 
					cl = (dateClass == null) ? (dateClass =
						loadClass("java.util.Date")) : dateClass;
				break;
				case 2: // Range
					cl = (integerClass == null) ? (integerClass =
						loadClass("java.lang.Integer")) : integerClass;
				break;
			}
			return cl;
		}
		public int getRowCount()
		{
			// The row count follows the outer list's current size and is read on each call.
			return model.size();
		}
		public int getColumnCount()
		{
			return 3;
		}
		public void setValueAt( Object aValue, int row, int column )
		{ 
			switch( column )
			{
				case 1:	// Date
					model.setDate( aValue, row );
				break;
				case 2:	// Range
					model.setRange( aValue, row );
				break;
			}
		}
		public Object getValueAt(int row, int col)
		{
			// Columns outside 0 to 2 give null.
			Object o = null;
			if( col == 0 )
				o = model.getMilestoneName( row );
			else if( col == 1 )
				o = model.getStartDate( row );
			else if( col == 2 )
				o = model.getStartRange( row );
			return o;
		}
		public String getColumnName( int col )
		{
			// Header names; an unknown column gets null.
			String s = null;
			if( col == 0 )
				s = "Milestone";
			else if( col == 1 )
				s = "Date";
			else if( col == 2 )
				s = "Range";
			return s;
		}
    }
}
