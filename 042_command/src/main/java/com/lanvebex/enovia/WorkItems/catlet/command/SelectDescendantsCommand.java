/*
 * Selects every descendant of the nodes currently selected in the work-item tree, then signals
 * completion. doCommand reads the selection from the catlet's tree sub-model, takes the JTree from
 * the tree view, and asks it to select descendants only if it is a VpmJTree.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;

import javax.swing.JTree;

public class SelectDescendantsCommand extends WICommand
{
  public void doCommand()
  {
    WICATlet catlet = (WICATlet)this.getMasterCATlet();

    WITreeSubModel wiTreeSubModel = 
      (WITreeSubModel)catlet.getSubModel( WITreeSubModel.class.getName() );
    WITreeNode sNodes[] = wiTreeSubModel.getSelectedNodes();

    // A null or empty selection skips the tree work but still fires the completion event below.
    if( (sNodes != null) && (sNodes.length > 0) )
    {
      WITreeView wiTreeView = 
        (WITreeView)catlet.getSubView( WITreeView.class );
      JTree tree = wiTreeView.getTree();

      if( tree instanceof VpmJTree )
      {
        ((VpmJTree)tree).selectDescendantsOf( (VpmNode[])sNodes );
      }
    }

    this.fireCommandEvent( 
      new CommandEvent( this, this, 1 ) );
  }

  static Class class$( String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
      // Rethrows the checked ClassNotFoundException as an unchecked NoClassDefFoundError, so
      // callers need no try block.
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
