package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.Icon;

/**
 * This class is the abstract superclass for all Program Model object types.
 * Its main function is the delegation into a subcomponent for maintaining
 *   actual object data and attributes (AbstractEnovObject)
 *
 */
public abstract class ProgramObject 
  extends AbstractEnovObject
  implements ProgramProperties,
             VarIconable
{
  /**
   * Built on first use by getIconTable unless a table was set beforehand.
   */
  private IconTable iconTable = null;

  protected ProgramObject()
  {}

  public ProgramObject(Node root)
  {
    super(root);
  }

  public ProgramObject(XNode xnode)
  {
    super(xnode);
  }

  // VarIconable interface
  public Icon getSmallIcon (boolean expanded,
                            boolean leaf,
                            boolean selected,
                            boolean leadSelection)
  {
    // The final flag picks the small icon here and the large one in getLargeIcon.
    return getIconTable ().getIcon (expanded, leaf, selected, leadSelection,
                                    true);
  }

  public Icon getLargeIcon (boolean expanded,
                            boolean leaf,
                            boolean selected,
                            boolean leadSelection)
  {
    return getIconTable ().getIcon (expanded, leaf, selected, leadSelection,
                                    false);
  }

  protected void setIconTable (IconTable iconTable)
  {
    this.iconTable = iconTable;
  }

  /**
   * Subclasses override this to supply their own icons when none was set.
   */
  protected IconTable createDefaultIconTable ()
  {
    return new IconTable ();
  }

  protected IconTable getIconTable ()
  {
    if (iconTable == null)
    {
      // No icon table has been set, so use a default table.
      iconTable = createDefaultIconTable ();
    }
    return iconTable;
  }

  public String getToolTipText()
  {
    // The type is shown through its custom label, so the tooltip follows the configured display
    // name.
    String labelType = ProgramCATlet.getCustomProperty(getType());

    String tip =
      ProgramCATlet.getString("progObjToolTip", getName(), labelType);
    return tip;
  }

}
