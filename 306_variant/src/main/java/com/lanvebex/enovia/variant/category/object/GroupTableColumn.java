package com.lanvebex.enovia.variant.category.object;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Instances of this class are used to group table columns into a group.
 * Subcolumns in the group can be obtained via the getSubColumnAt() and
 * getSubColumns() methods.
 */
public class GroupTableColumn extends TableColumn
{
  /** Constructor.
   *  @param headerValue value (object) in the header information
   */
  public GroupTableColumn( GroupColumnObject headerValue )
  {
    // The group reference is created before the width is set, because the overridden setWidth
    // reads subColumns, which is already initialised as a field.
    super();
    setHeaderValue( headerValue );
    reference = new GroupReference( 1 );
    int hWidth = getDefaultHeaderWidth();
    setPreferredWidth( hWidth );
    setWidth( hWidth );
  }

  protected GroupReference getGroupReference()
  {
    return reference;
  }

	/**
	 * Returns the minimum model index of the subcolumns in this group.  This may be used as an
	 * index entry for this group.
	 */
  public int getFirstModelIndex()
  {
    // Returns -1 when the group has no subcolumns.
    int minVal = -1;

		Enumeration columns = subColumns.elements();
    while( columns.hasMoreElements() )
    {
      TableColumn column = (TableColumn)columns.nextElement();
      int index = column.getModelIndex();
      if( minVal < 0 || minVal > index )
      {
        minVal = index;
      }
    }
    return minVal;
  }

  private int getDefaultHeaderWidth()
  {
    sizeLabel.setText( getHeaderValue().toString() );
    // The 10 pixels of padding leave room for the group header's compound bevel border.
    return sizeLabel.getPreferredSize().width + 10;
  }

  private int getDefaultHeaderWidth( GroupSubColumn subColumn )
  {
    sizeLabel.setText( subColumn.getHeader().toString() );
    // Subcolumn headers have no border, so they get a smaller 6 pixel pad.
    return sizeLabel.getPreferredSize().width + 6;
  }

  /**
   * Adds a subcolumn to the group with the given modelIndex.
   */
  public void addSubColumn( int modelIndex, GroupSubColumn subColumn )
  {
    TableColumn subCol = new TableColumn( modelIndex );

    // This appears to be a hack to make each sub column's header
    // look okay by making them a little taller.
    //
    TableCellRenderer tcr = subCol.getHeaderRenderer();
    if( tcr instanceof JComponent )
    {
      JComponent comp = (JComponent)tcr;
      Dimension dim = comp.getPreferredSize();
      dim.height += 20;
      comp.setPreferredSize( dim );
    }

    subCol.setHeaderValue( subColumn );

    int hWidth = getDefaultHeaderWidth( subColumn );
    subCol.setPreferredWidth( hWidth );
    subCol.setWidth( hWidth );

    subColumns.addElement( subCol );
    recalcWidth();
  }

  protected void recalcWidth()
  {
    int count = subColumns.size();
    if( count <= 0 ) return;

    // Set sub column widths to preferred header widths,
    // and set total width
    //
    int newWidth = 0;
    // Total gap between subcolumns; with the margin at 0 this is always 0.
    int len = subColumnMargin * (count-1);
    for( int i=0; i<count; i++ )
    {
      TableColumn c = (TableColumn)subColumns.elementAt( i );
      GroupSubColumn sc = (GroupSubColumn)c.getHeaderValue();
      int wd = getDefaultHeaderWidth( sc );

      c.setPreferredWidth( wd );
      c.setWidth( wd );
      newWidth += wd;
    }

    // See if sub column widths fill up group width.
    //
    int gWidth = getDefaultHeaderWidth();
    // If the subcolumns already fill the group header, they keep their own preferred widths.
    if( newWidth + len >= gWidth ) return;

    // If not, scale up subcolumns according to total header width
    //
    double dw = (double) gWidth / count + 0.5;
    int sw = (int) dw;

    for( int i=count-2; i >= 0; i-- )
    {
      TableColumn c = (TableColumn)subColumns.elementAt( i );
      c.setPreferredWidth( sw );
      c.setWidth( sw );
      gWidth -= sw;
    }
    TableColumn c = (TableColumn)subColumns.elementAt( count-1 );
    gWidth -= len;
    c.setPreferredWidth( gWidth );
    c.setWidth( gWidth );
  }

  /**
   * Returns a default renderer
   */
  @Override
  protected TableCellRenderer createDefaultHeaderRenderer()
  {
    return new GroupHeaderRenderer( this );
  }

  /**
   * Adjusts subcolumn widths
   */
  @Override
  public void setWidth( int width )
  {
    // Spreads the new width across the subcolumns the same way recalcWidth does, with the last
    // subcolumn absorbing the rounding and the margins.
    super.setWidth( width );

    int count = subColumns.size();
    if( count <= 0 ) return;

    int len = subColumnMargin * (count-1);
    double dw = (double) width / count + 0.5;
    int sw = (int) dw;
    for( int i=count-2; i >= 0; i-- )
    {
      TableColumn c = (TableColumn)subColumns.elementAt( i );
      c.setWidth( sw );
      width -= sw;
    }
    TableColumn c = (TableColumn)subColumns.elementAt( count-1 );
    c.setWidth( width - len );
  }

  /**
   * Returns the width as the sum of the subcolumns, or as the
   * default header width
   */
  @Override
  public synchronized int getWidth()
  {
    int count = subColumns.size();
    // An empty group reports its header text width, so it never collapses to zero.
    if( count <= 0 ) return getDefaultHeaderWidth();

    int value = 0;
    if( count > 1 ) value = subColumnMargin * (count-1);
    for( int i=0; i<count; i++ )
    {
      TableColumn c = (TableColumn)subColumns.elementAt( i );
      value += c.getWidth();
    }
    return value;
  }

  public int getSubColumnCount()
  {
    return subColumns.size();
  }

  public TableColumn getSubColumnAt( int index )
  {
    return (TableColumn) subColumns.elementAt( index );
  }

  public Enumeration getSubColumns()
	{
		return subColumns.elements();
	}

	public Enumeration getSubColumnsInOrder()
	{
		return new SubColumnSortEnumeration();
	}

	/**
	 * An enumeration that returns an enumeration of subcolumns sorted according tho model index
	 */
	public class SubColumnSortEnumeration implements Enumeration
	{
		TableColumn[] sortCols;
		int currIndex;

		/**
		 * Copies the subcolumns and sorts the copy by model index with an insertion sort. Sorting
		 * is stable, so equal indices keep the order they were added in.
		 */
		public SubColumnSortEnumeration()
		{
			// Do insertion sort of the subcolumns elements according to model index
			int colCount = subColumns.size();
			sortCols = new TableColumn[ colCount ];
			currIndex = 0;

			if( colCount <= 0 ) return;

      int j; //index
			int modelIndex;
    	TableColumn insertElement;

			// Allocate first element
			//
    	sortCols[0] = (TableColumn) subColumns.elementAt( 0 );

			// Insert elements 2 to last
			//
			for( int i=1; i<colCount; i++ )
			{
				insertElement = (TableColumn)subColumns.elementAt( i );
				modelIndex = insertElement.getModelIndex();
				j = i;
				while( j > 0 && (modelIndex < sortCols[j-1].getModelIndex()))
				{
					sortCols[j] = sortCols[j-1];
					j = j - 1;
        }
				sortCols[j] = insertElement;
			}
		}

		public boolean hasMoreElements() { return currIndex < sortCols.length; }

		public Object nextElement()
		{
			// Returns null instead of throwing when the enumeration is exhausted.
			if( currIndex >= sortCols.length ) return null;

			return sortCols[currIndex++];
		}
	}


  public static class GroupHeaderRenderer extends DefaultTableCellRenderer
  {
    private boolean subCol;
    private int heightDiv;
    private final GroupTableColumn owner;

    public GroupHeaderRenderer( GroupTableColumn theOwner )
    {
      owner = theOwner;
      // Group headers are made half again as tall. Subcolumns use divisor 1, which doubles the
      // height.
      heightDiv = 2;
			setHorizontalAlignment( SwingConstants.CENTER );
    }

    public GroupHeaderRenderer( GroupTableColumn theOwner, boolean isSubColumn )
    {
      this( theOwner );
      if( isSubColumn )
      {
        subCol = true;
        heightDiv = 1;
      }
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, 
                                            boolean isSelected, boolean hasFocus, 
																						int row, int column )
    {
			if( table != null )
			{
				final JTableHeader hdr = table.getTableHeader();
				if( hdr != null )
				{
      		setForeground( hdr.getForeground() );
      		setBackground( hdr.getBackground() );
      		setFont( hdr.getFont() );
				}
			}

      final String str = value == null ? "" : value.toString();
      setText( str );
     	setToolTipText( str );

      // Only group headers get the bevel border; subcolumn headers are drawn without one.
      if( !subCol )
      {
        setBorder( BorderFactory.createCompoundBorder(
                       BorderFactory.createRaisedBevelBorder(),
                       BorderFactory.createEtchedBorder() ) );
      }
      return this;
    }

    @Override
    public Dimension getPreferredSize()
    {
      Dimension dim = super.getPreferredSize();
      dim.height += dim.height / heightDiv;
      return dim;
    }

  } // inner class GroupHeaderRenderer

  /** Instance Data **/
  private JLabel sizeLabel = new JLabel();
  private int subColumnMargin = 0;
  private Vector subColumns = new Vector();
  private GroupReference reference;

} // class GroupTableColumn
