package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Enables the command only when some selected node is expanded and has children, tracking both
 * selection and tree expansion.
 */
public class SelectDescendantsCommandHeader
       extends TreeSelectionDependentHeader
       implements TreeExpansionListener
{
  public void setMasterCATlet( ICATlet catlet )
  {
    super.setMasterCATlet( catlet );

    WICATlet wiCatlet = (WICATlet)this.getMasterCATlet();
    WITreeView wiTreeView = 
      (WITreeView)wiCatlet.getSubView( WITreeView.class );

    // Registered here so expand and collapse update the button; cleanup removes it so the header
    // is not kept by the tree.
    wiTreeView.getTree().addTreeExpansionListener( this );
  }

  public void cleanup()
  {
    WICATlet wiCatlet = (WICATlet)this.getMasterCATlet();
    WITreeView wiTreeView = 
      (WITreeView)wiCatlet.getSubView( WITreeView.class );

    wiTreeView.getTree().removeTreeExpansionListener( this );

    // The listener is removed before super.cleanup, while the master CATlet is still used to reach
    // the tree view.
    super.cleanup();
  }

  public void wiTreeNodeSelected( WITreeSelectionEvent event )
  {
    this.updateEnablement();
  }

  public void treeCollapsed( TreeExpansionEvent event )
  {
    WITreeNode[] selectedNodes = this.getWITreeSubModel().getSelectedNodes();

    //
    // When a single node is selected, the enablement of the button
    // only depends on whether or not it is expanded and the 
    // enablement can be computed simply when the selected node changes.
    // In this case, that can be used as the shortcut.
    // When more than one node is selected, we must always check each
    // of the nodes.
    //
    if( (selectedNodes != null) && 
        (selectedNodes.length == 1) && (selectedNodes[0] != null) )
    {
      // Only a collapse of the selected node itself changes enablement; collapsing another node
      // leaves the button as it was.
      if( selectedNodes[0].equals( event.getPath().getLastPathComponent() ) )
      {
        this.setEnabled( false );
      }
    }
    else
    {
      this.updateEnablement();
    }
  }

  public void treeExpanded( TreeExpansionEvent event )
  {
    WITreeNode[] selectedNodes = this.getWITreeSubModel().getSelectedNodes();

    //
    // As above in the treeCollapsed method, we need to check the
    // selected nodes.
    //
    if( (selectedNodes != null) && 
        (selectedNodes.length == 1) && (selectedNodes[0] != null) )
    {
      if( selectedNodes[0].equals( event.getPath().getLastPathComponent() ) )
      {
        // Enables without checking getChildCount, unlike updateEnablement, so an expanded leaf can
        // enable the button.
        this.setEnabled( true );
      }
    }
    else
    {
      this.updateEnablement();
    }
  }

  private void updateEnablement()
  {
    boolean enable = false;

    WITreeNode[] selectedNodes = this.getWITreeSubModel().getSelectedNodes();

    if( selectedNodes != null )
    {
      // Stops at the first selected node that is expanded with at least one child; null entries
      // are skipped.
      for(int i=0; i< selectedNodes.length; i++)
      {
        if( (selectedNodes[i] != null) && 
            (selectedNodes[i].isExpanded()) && 
            (selectedNodes[i].getChildCount() > 0) )
        {
          enable = true;
          break;
        }
      }
    }

    this.setEnabled( enable );
  }

  static Class class$( String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
