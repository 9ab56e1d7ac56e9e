/*
 * Drives the dialog that edits the applicability of a variant node (a Spec or a Rule) relative to
 * one product node. Both constructors keep the model and nodes and build the dialog at once,
 * wiring its OK and Cancel buttons to pressOk and pressCancel. pressOk reads the edited
 * effectivities back from the dialog, stores them through the ConfigModel for the product and
 * variant pair, and notifies any registered PropertyChangeListeners before closing the dialog.
 * Listeners are kept in a lazily created Vector.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;

//--------------------------------------------------------------------------------------------------
// EditApplicability.java : edits the Applicability of variant nodes (specs and rules)
//--------------------------------------------------------------------------------------------------

public class EditApplicability
{
  private ConfigModel         configModel     = null;
  private AbstractEnovObject  variantNode     = null;
  private Prod                productNode     = null;
  private EditApplicabilityDlg    editAppliDlg    = null;
  /**
   * Holds the effectivities from the most recent OK press.
   */
  private DomainEffectivity[]   domEff          = null;
  private NlsDomainEffectivity[] domEffNls      = null;
  private Component             TreePanel       = null;
  /**
   * Created on the first listener registration; null until then.
   */
  Vector lstListener;
  private Trace       trace             = Trace.getInstance("VarConfigView");
  private CfgItfPanelEditEffectivity  effEditor;
  private CfgViewNormalValues normalValues;

  public EditApplicability(Component parent,ConfigModel configModel,AbstractEnovObject variantNode, Prod productNode)
  {
    this.configModel = configModel;
    this.variantNode = variantNode;
    this.productNode = productNode;
    TreePanel = parent;
    editAppliDlg = createDialog(parent);
  }
  
  /**
   * Wraps the raw product node in a Prod so that both constructors build the dialog from the same
   * kind of object.
   */
  public EditApplicability(Component parent,ConfigModel configModel,AbstractEnovObject variantNode, XNode productXNode)
  {
    this.configModel = configModel;
    this.variantNode = variantNode;
    this.productNode = new Prod(productXNode);
    
    TreePanel = parent;
    editAppliDlg = createDialog(parent);
   
  }
  
  
  /**
   * The dialog is built only when both nodes are set, and the listener wiring below then
   * dereferences it, so callers must supply a variant node and a product node.
   */
  protected EditApplicabilityDlg createDialog(Component parent)
  {
    EditApplicabilityDlg dialog = null;
    
    if((variantNode!=null)&&(productNode!=null))
       dialog= new EditApplicabilityDlg(parent,configModel,variantNode,productNode);
      
    dialog.OKButton.addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent ae){ pressOk(); }
						} );
			
    ((AbstractButton) dialog.cancelButton).addActionListener(
						new ActionListener()
						{
							public void actionPerformed( ActionEvent ae){ pressCancel(); }
						} );
   return dialog;
  }
  
  public void pressCancel ()
	{
		editAppliDlg.dispose();
	}

  /**
   * Reads the effectivities from the dialog, saves them for the product and variant pair, notifies
   * listeners, and closes the dialog once the save succeeds.
   */
  public void pressOk ()
  {
     trace.println ("EditAppli :: press OK");
	   // Null when the editor's values fail validation; the dialog then stays open for correction.
	   domEff = editAppliDlg.getPTEffectivity();
	   if (domEff == null) return;
	   // Packs the product node first and the variant node second, the same layout the dialog uses
	   // to read the current applicability, so reading and saving address the same pair.
	   XNode xnode =  new XNode ();
	   if(variantNode!=null) 
      { 
      if((variantNode instanceof Spec)||(variantNode instanceof Rule))
        {
          xnode. Name           = variantNode.getNode().Name;
          xnode. Type           = variantNode.getNode().Type;
          xnode. Nodes          = new Node [2];
          xnode. Nodes    [0]   = productNode.getNode();
          xnode. Nodes    [1]   = variantNode.getNode();
		      
        }
		  }
		
     XNode[] vectUUID = new XNode[]{xnode};
     try{
     
	   //setEffectivity for product Specs
		  trace.println ("EditAppli :: calling setPtApplicability");
		  // Nodes that are neither a Spec nor a Rule are not saved, but listeners are still
		  // notified and the dialog still closes.
		  if((variantNode instanceof Spec)||(variantNode instanceof Rule))
       configModel.setSpecApplicability (domEff,vectUUID);

	    trace.println ("EditAppli :: after calling setSpecApplicability");  
      
      trace.println ("EditAppli :: firing property change");
		  // Listeners receive the variant node as the new value, so they can refresh what they
		  // show for that node.
		  if(variantNode!=null) firePropertyChange("ShowEffectivityInfo", null, variantNode);
      
		  // Closing is reached only after the save returns; if the save throws, the error message
		  // is sent instead and the dialog stays open.
		  pressCancel();
	  }
	  catch(Exception e) { CommonSupport.sendNonAckMessage(0, e.getMessage()); }
  
  }	


  /**
   * Synchronized with the removal method so that creating the Vector and adding to it are not
   * interleaved with a removal.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    trace.println ("CatAttachObjectsView:: addPropertyChangeListener");
    if (lstListener == null)
    {
        lstListener = new Vector(1);
    }
    lstListener.addElement(listener);
  }

  /**
   * Report that a bound property of this bean has changed.
   */
  
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // A fresh event is built for each listener, and the size is read once before the loop.
    if (lstListener == null)
    {
      return;
    }
    int size = lstListener.size();
    for(int i = 0; i < size; i++)
    {
      PropertyChangeListener target = (PropertyChangeListener) lstListener.elementAt(i);
      target.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
    }
  }
  
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (lstListener == null)
    {
       return;
    }
    lstListener.removeElement(listener);
  }

  
}
