/*
 * Presents, for one product, a two-column table over the children of a specification tree node.
 * Each row shows a Spec child and its category attachment for that product, looked up and changed
 * through the CategoryModel. SpecAttachNode holds the product, the spec root and the model, and
 * its nested table model reads these fields directly on every call.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.category.model.CategoryModel;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class SpecAttachNode extends DefaultMutableTreeNode
{
  /** Constructor **/
  public SpecAttachNode( Prod prod, TreeNode specRoot, CategoryModel model )
  {
    this.specRoot = specRoot;
    this.prod = prod;
    this.model = model;
    this.table = new SpecAttachTable( this );
  }

  public TableModel getTableModel()
  {
    return table;
  }

  public String toString()
  {
    return specRoot +"-"+ prod;
  }

  /** Instance Data **/
  private Prod prod;
  private TreeNode specRoot;
  private CategoryModel model;
  private SpecAttachTable table;

  /**
   * Spec/CatAttachment Table Model
   */
  protected static class SpecAttachTable extends AbstractTableModel
  {
    public SpecAttachTable( SpecAttachNode node )
    {
      this.node = node;
    }

    public int getRowCount()
    {
      // Rows follow the live child count of specRoot, so adding or removing children changes the
      // table.
      return node.specRoot.getChildCount();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Each child of specRoot must be a Spec; any other node type makes this cast throw.
      final Spec spec = (Spec) node.specRoot.getChildAt( rowIndex );

      Object retValue;
      if( columnIndex == 0 )
      {
        retValue = spec;
      }
      else
      {
        // Any column other than 0 falls here and yields the attachment for this product and spec.
        retValue = node.model.getCatAttachment( node.prod, spec );
      }
      return retValue;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      // Only the attachment column is written; edits aimed at any other column are ignored.
      if( columnIndex != 1 ) return;

      final Spec spec = (Spec) node.specRoot.getChildAt( rowIndex );
      try
      {
        // A null value is passed on as null; any other value is passed by its string form.
        final String newValue = (aValue == null) ? null : aValue.toString();
        node.model.setCatAttachmentByName( node.prod, spec, newValue );
      }
      catch( Exception ex )
      {
        // Any exception from the model is reported as a message and not rethrown, so the cell
        // afterwards shows whatever the model returns.
        String message = ex.getMessage();
        if( message == null ) message = "error";
        CommonSupport.sendNonAckMessage( 0, message );
      }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return columnIndex > 0;
    }

    public Class getColumnClass(int colIndex)
    {
      if( colIndex == 0 )
      {
        // Column classes are loaded by name on first request and cached in static fields shared by
        // all tables.
        return (specClass == null)
            ? (specClass=loadClass("com.lanvebex.enovia.variant.category.object.Spec"))
            : specClass;
      }
      if( colIndex == 1 )
      {
        return (catAttachmentClass == null)
            ? (catAttachmentClass=loadClass("com.lanvebex.enovia.variant.category.object.CatAttachment"))
            : catAttachmentClass;
      }
      return super.getColumnClass( colIndex );
    }
    
    static Class loadClass(String classname)
    {
      try
      {
        return Class.forName( classname );
      }
      catch( ClassNotFoundException ex )
      {
        // A missing class becomes an unchecked NoClassDefFoundError, so getColumnClass declares no
        // exception.
        throw new NoClassDefFoundError( ex.getMessage() );
      }
    }

    /** Instance Data **/
    static Class specClass;
    static Class catAttachmentClass;
    private final SpecAttachNode node;
 
  } // inner class SpecAttachTable
}
