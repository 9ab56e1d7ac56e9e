/*
 * Base for commands that work on the product root class currently selected in the master catlet's
 * model and show their UI in a dialog of their own. subInitialize resolves that selection into a
 * ProgramProduct, which getProduct returns. getProgramModel lazily builds a ProgramModel from the
 * master model's client ID and server host and caches it. start opens the dialog when a UI exists,
 * stop hides it, and closing the window stops the command.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.awt.CATDialog;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public abstract class PCEditorCommandBase extends ProgramCommand 
{
	private ProgramProduct product;
	private ProgramModel programModel;
	private CATDialog frame;

	public PCEditorCommandBase() {
		super();
	}

	public void start()
  {
		super.start();
		// The dialog is only built when the command produced a UI component.
		if (ui != null) {
			showDialog();
		}
	}

	public void stop()
  {
		super.stop();
		if (frame != null && frame.isVisible()) {
			frame.setVisible(false); 
		}
	}

	public VariantCommandListener getCommandListener()
  {
		return null;
	}

	public ProgramModel getProgramModel()
  {
		if (programModel == null) {
			Model model = getMasterCATlet().getModel();
			// Created on first use and reused afterwards, so a reload done by a subclass is what
			// buildUI and apply later see.
			programModel = new ProgramModel(model.getClientID(), model.getServerHost());
		}
		return programModel;
	}

	public ProgramCATlet getProgramCATlet()
  {
		System.out.println("ERROR! Do not call getProgramCATlet");
		return null;
	}

	public boolean subInitialize()
  {
		if (!initProdSelection()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the product  
	 * @return ProgramProduct
	 **/
	protected ProgramProduct getProduct()
  {
		return product;
	}

  /**
   * Initialize the product selection
   * @return true if success
   */
  protected boolean initProdSelection() 
  {
		ICATlet catlet = getMasterCATlet();
		if (catlet == null) {
			System.out.println("ERROR! Catlet is null");
			return false;
		}

		Model model = catlet.getModel();
		// A null model also fails this instanceof check; its class name is printed only when it
		// exists.
		if (!(model instanceof PCModelInterface)) {
			System.out.println("ERROR! Catlet model does not implement PCModelInterface");
      if (model != null) {
        System.out.println("model: "+model.getClass().getName());
      }
			return false;
		}
		VpmCorbaNode pc = ((PCModelInterface)model).getCurrentProductClass(); 
		if (pc == null) {
			System.out.println("ERROR! Selection is null");
			return false;
		}

		Node node = pc.getNode();
		// The constant is compared first, so a null type rejects the selection instead of failing.
		if (!"ENOVIA_VPMProductRootClass".equals(node.Type)) {
			System.out.println("ERROR! Selection is not a product root class: "+node.Type);
			return false;
		}

		XNode xnode = NodeUtilities.createXNode(node);
		// If the factory cannot build a product, the node is printed and initialization fails,
		// leaving product null.
		product = ProgramFactory.createProgramProduct(xnode);

		if (product == null) {
			System.out.println("ERROR! Failed to create program product");
      NodeUtilities.print(xnode, "", "");
			return false;
		}
	
		return true;
	}

  /**
   * Convert an array of ProgramObject into an array of XNode
   * @param objects Object[]
   * @return XNode[]
   */
  protected XNode[] listToSeq(Object[] objects) 
  {
System.out.println("objects.length = "+objects.length);
	  Vector nodes = new Vector(objects.length);
	  // Only ProgramObject entries become nodes; null and other entries are logged and skipped, so
	  // [program, null, "x"] gives an array of length one.
	  for (int i=0; i<objects.length; i++) {
      if (objects[i] instanceof ProgramObject) {
        nodes.addElement(((ProgramObject)objects[i]).getXNode());
      }
		  else if (objects[i] != null) {
			  System.out.println("objects["+i+"] = "+objects[i].getClass().getName());
		  }
		  else {
			  System.out.println("objects["+i+"] = null");
		  }
	  }

	  XNode [] result = new XNode[nodes.size()];
	  nodes.copyInto(result);
	  return result;
  }

  /**
  * instantiates the swing component of the command
  */
  protected void showDialog()
  {
		frame = new CATDialog(CommonSupport.getMainFrame(), getTitle());

		frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        // The close box is routed to stopCmd, so closing the dialog ends the command.
        stopCmd();
      }
      });

		frame.setLayout(new BorderLayout());
		frame.add(getGUI());
		// pack must run before centerDialog, which reads the frame's packed size.
		frame.pack();

		centerDialog();
		frame.setVisible(true); 
  }

  protected void centerDialog()
  {
		Point point = null;
		Dimension d = null;
		ICATlet catlet = getMasterCATlet();
		// When the catlet is an AWT Component the dialog is centred on it in screen coordinates;
		// otherwise it is centred on the whole screen with no offset.
		if (catlet != null && catlet instanceof Component) {
			point = ((Component)catlet).getLocationOnScreen();
			d = ((Component)catlet).getSize();
		}
		else {
			d = Toolkit.getDefaultToolkit().getScreenSize();
		}

		Dimension d2 = frame.getSize();
		// For an 800-wide catlet and a 300-wide dialog, x is 250 plus the catlet's x; a 1000-wide
		// dialog gives -100, which is flipped to 100.
		int x = (d.width-d2.width)/2;
		if (x<0) {
			x = x*-1;
		}
		if (point != null) {
			x += point.x;
		}
		int y = (d.height-d2.height)/2;
		if (y<0) {
			y = y*-1;
		}
		if (point != null) {
			y += point.y;
		}
		frame.setLocation(x, y);
  }

}
