/*
 * Decides which dragged ENOVIA objects may be dropped on the category tree, and then carries out
 * the drop. Both canDropOn and handleDrop classify a drop by two things: the type of the last node
 * in the first dropped XNode, and whether the target is a Cat or a Spec whose parent is a Cat.
 * handleDrop then either creates specifications or attaches products, using the CategoryModel
 * taken from the catlet in the constructor. Each outcome is reported as a non-acknowledged message
 * and a status bar text.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class CategoryTreeDropTargetListener extends AbstractTreeDropTargetListener
{
	/**
	 * Constructor for CategoryTreeDropTargetListener. 
	 */
	 public CategoryTreeDropTargetListener(JTree theTree, CategoryCATlet catlet)
	 {
		super(theTree);
		this.catlet = catlet;
		// The model is read once here and kept, so every later drop goes through this same
		// reference.
		model = catlet.getCategoryModel();
		// These four type names are the same ones that canDropOn and handleDrop test for.
		setValidTypes(new String[] { "ENOVIA_SPECIFICATION", 
                                 "ENOVIA_VPMProductRootClass",
                                 "ENOVIA_VPMProductClass",
                                 "ENOVIA_VPMPartVersion" } );
	 }

	protected boolean canDropOn(Transferable[] data, TreePath path)
	{
		trace.println("CategoryTreeDropTargetListener::canDropOn");

		if( path == null ) return false;

		XNode[] xnodes = getXNodes( data );
		if( xnodes == null || xnodes.length == 0 )
		{
			trace.println("- zero xnodes!!  This is unexpected!");
			return false;
		}

		// Only the first transferred XNode is inspected, and its type is the Type of the last
		// entry in its Nodes array. For example, a node path ending in a part version gives
		// ENOVIA_VPMPartVersion.
		XNode xnode = xnodes[0];

    // For now, we only accept nodes of the FIRST selected item
    //
		String dataType = xnode.Nodes[xnode.Nodes.length-1].Type;
		trace.println("- data type: "+ dataType);

		Object node = path.getLastPathComponent();
		if( node != null ) trace.println("- current node: "+ node.getClass().getName() );

		// Specifications may land only on a category. Products and parts may land on a category or
		// on a specification whose parent is a category.
		if( "ENOVIA_SPECIFICATION".equals( dataType ) )
		{
			if( node instanceof Cat ) return true;
		}
		else
    if( "ENOVIA_VPMProductRootClass".equals( dataType )
			|| "ENOVIA_VPMProductClass".equals( dataType )
			|| "ENOVIA_VPMPartVersion".equals( dataType )
      )
		{
			if( node instanceof Cat ) return true;

			if( node instanceof Spec && ((Spec)node).getParent() instanceof Cat )
				return true;
		}

		return false;
	}

	protected boolean handleDrop( Transferable[] data,TreePath path )
	{
		trace.println("CategoryTreeDropTargetListener::handleDrop");
		if( path == null ) return false;

		XNode[] xnodes= getXNodes( data );
		if( xnodes == null || xnodes.length == 0 )
			return false;

		XNode xnode = xnodes[0];   // Only process FIRST
		String dataType = xnode.Nodes[xnode.Nodes.length-1].Type;

		Object node = path.getLastPathComponent();
		if( "ENOVIA_SPECIFICATION".equals( dataType ) )
		{
			if( node instanceof Cat )
			{
				// Every dropped XNode becomes its own specification under the category, not just
				// the first one.
				createSpecifications( (Cat)node, xnodes );
			}
		}
		else
    if( "ENOVIA_VPMProductRootClass".equals( dataType )
        || "ENOVIA_VPMProductClass".equals( dataType ) )
		{
			// Attach entire list
			//
			if( node instanceof Cat )
			{
				doAttach( (Cat)node, xnodes );
			}
			// A drop on a specification under a category attaches to that parent category instead.
			if( node instanceof Spec && ((Spec)node).getParent() instanceof Cat )
			{
				doAttach( (Cat) ((Spec)node).getParent(), xnodes );
			}
		}
		else
    if( "ENOVIA_VPMPartVersion".equals( dataType ) )
		{
			// Use product rather than part!
			// Attach ONLY first selected node!
			//
			Node nd = NodeUtilities.getNode( xnode, "ENOVIA_VPMPartMaster" );
			// If the dropped data holds no part master node, nothing is attached.
			if( nd != null )
			{
				// The part master node is wrapped in a new single XNode, so only the first
				// selected item is attached and any other dropped items are ignored.
				XNode pd = NodeUtilities.createXNode( nd );
				XNode[] pdata = new XNode[] { pd };

				if( node instanceof Cat )
				{
					doAttach( (Cat)node, pdata );
				}
				if( node instanceof Spec && ((Spec)node).getParent() instanceof Cat )
				{
					doAttach( (Cat) ((Spec)node).getParent(), pdata );
				}
			}
		}


    return false;
	}

	private void createSpecifications( Cat cat, XNode[] xnodes )
	{
		// The first failure is kept and later failures are appended to it. One bad item therefore
		// does not stop the loop, and a single combined message is shown afterwards.
		ENOVGeneralException exception = null;
		for( int i=0; i<xnodes.length; i++ )
		{
			try
			{
				model.createSpec( cat, xnodes[i] );
			}
			catch( ENOVGeneralException ex )
			{
        if( exception == null )
				{
					exception = ex;
				}
				else
				{
					exception.appendMessages( ex );
				}
      }
		}

		if( exception != null )
		{
			String msg = exception.getMessage();
			// Falls back to toString when the exception carries no message.
			if( msg == null ) msg = exception.toString();
			CommonSupport.sendNonAckMessage( 0,
                                       msg );
			((VarCATlet)catlet).displayStatusBarMessage(
              VariantLanguage.getString( "SpecCreateFail.Msg" ) );
		}
    else
		{
			((VarCATlet)catlet).displayStatusBarMessage(
              VariantLanguage.getString( "SpecCreateSuccess.Msg" ) );
		}
	}

	private void doAttach( Cat cat, XNode[] xnodes )
	{
		try
		{
      Cat[] cats = new Cat[] { cat };
			// attachCat takes parallel arrays; here they hold one category with its flag set to
			// false.
			boolean[] all = new boolean[] { false };
      model.attachCat( cats, all, xnodes );
			((VarCATlet)catlet).displayStatusBarMessage(
              VariantLanguage.getString( "ProductAttachSuccess.Msg" ) );
		}
		catch( ENOVGeneralException ex )
		{
			String msg = ex.getMessage();
			// Same fallback as in createSpecifications: toString is used when the exception has no
			// message.
			if( msg == null ) msg = ex.toString();
			CommonSupport.sendNonAckMessage( 0,
                                       msg );
			((VarCATlet)catlet).displayStatusBarMessage(
              VariantLanguage.getString( "ProductAttachFail.Msg" ) );
		}
	}

	/** Instance Data **/
	protected CategoryCATlet catlet;
  protected CategoryModel model;

}
