/*
 * Modal-style dialog that hosts an effectivity editor panel for one variant node relative to its
 * product node. The constructor builds the panel from the product's configuration view, fills it
 * with the applicability currently stored for the pair, and shows the dialog. The getPTEffectivity
 * and getNlsPTEffectivity methods read the edited values back on request: both validate and save
 * pending edits first, and both return null when validation fails.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

//--------------------------------------------------------------------------------------------------
//EditApplicabilityDlg.java: Dialog for Editing Applicability of the variant node 
//--------------------------------------------------------------------------------------------------
public class EditApplicabilityDlg extends OKCancelCommandDialog
{
  private ConfigModel         configModel   = null;
  private AbstractEnovObject  variantNode   = null;
  private Prod                productNode   = null;
  private CfgItfPanelEditEffectivity  effEditor;
  private DomainEffectivity[]    domainEff    = null;
  private NlsDomainEffectivity[] domainEffNls = null;


  /**
   * The panel is filled from the stored applicability before pack and show, so the dialog opens
   * with the current values already in place.
   */
  protected EditApplicabilityDlg (Component parent,ConfigModel configModel,AbstractEnovObject variantNode, Prod productNode)
  {
    super (parent,"Specification Edit Applicability");
     this.configModel = configModel;
    this.variantNode = variantNode;
    this.productNode = productNode;

    configModel.getListOfDomains();

   
		effEditor = CreateEditEffectivityPanel ();
		this.getContentPane().add(
		(JPanel)effEditor , "Center" );

		this.getContentPane().validate();	
		effEditor.fillView(getdomainEffValues());
		centerDialog ();
      
    pack(); 
    show();
    OKButton.setEnabled(true);
  }
  
  /**
   * Returns null when the variant is neither a Spec nor a Rule, or when the lookup throws; the
   * exceptions are only printed.
   */
  protected DomainEffectivityValues[] getdomainEffValues()
  {
    
    DomainEffectivityValues[] domainEffArr = null;

    // Node order is product first, then variant, matching the pair that EditApplicability saves.
    XNode xnode =  new XNode ();
    xnode. Name           = variantNode.getNode().Name;
    xnode. Type           = variantNode.getNode().Type;
    Node[] nodeArr = new Node[2] ;
    nodeArr[0] = productNode.getNode();
    nodeArr[1] = variantNode.getNode();
    xnode. Nodes          = nodeArr;
    XNode[] vectUUIDs = new XNode[]{xnode};
    
    
    
    try
    {
      if((variantNode instanceof Spec)||(variantNode instanceof Rule))
        domainEffArr = configModel.getSpecApplicability  (vectUUIDs);
    } catch(ENOVGeneralException  e)
    {
      e.printStackTrace();
    } catch(Exception  e)
    {
      e.printStackTrace();
    }
    return domainEffArr ;
    
  }
  /**
   * Converts each non-empty editor entry and leaves null in the slots of empty or null entries,
   * then compacts the array so the result holds only real effectivities.
   */
  protected DomainEffectivity[] getPTEffectivity()
  {
        DomainEffectivity domEff           [];
        if(effEditor.checkValues())
        {
            effEditor.saveUnsaved();
            Vector theEffVal = effEditor.getAllEffectivities();
            int count = theEffVal.size();
            domEff = new DomainEffectivity[count];
            // Walks backwards so removing empty entries does not shift the indexes still to be
            // visited; the slots left null are dropped from the returned array afterwards.
            for(int i = theEffVal.size() - 1; i >= 0; i--)
            {
                DomainEffectivityValues tempDom = (DomainEffectivityValues)theEffVal.elementAt(i);
                if(tempDom != null)
                {
                    NormalValue effectivity[][] = tempDom.getEffectivity();
                    if(effectivity != null && effectivity.length != 0)
                    domEff[i] = ConfigurationServices.convert(new DomainEffectivityValues(effectivity,tempDom.getDomain(),tempDom.getExpression()));
                    else
                        theEffVal.removeElementAt(i);
                }
            }
            
            // Moves each non-null entry down into the next free position: for slots {d0, null,
            // d2}, d0 stays at 0, d2 moves to 1 and n ends at 2, so packed is {d0, d2}.
            int n = 0;
            for(int i = 0; i < domEff.length; i++)
                if(domEff[i] != null)
                    domEff[n++] = domEff[i];
            DomainEffectivity[] packed = new DomainEffectivity[n];
            System.arraycopy(domEff, 0, packed, 0, n);
            domainEff = packed ;
            return domainEff ;
        }
        return (DomainEffectivity [])null;
    }
  
  /**
   * Unlike getPTEffectivity, an entry with no effectivity keeps its slot as an NLS effectivity
   * with no basic values and only its domain name. The result therefore has one slot per editor
   * entry, and only null entries leave null slots.
   */
  protected NlsDomainEffectivity[] getNlsPTEffectivity()
    {
        
        if(effEditor.checkValues())
        {
            effEditor.saveUnsaved();
            Vector theEffVal = effEditor.getAllEffectivities();
            int count = theEffVal.size();
            domainEffNls = new NlsDomainEffectivity[count];
            for(int i = theEffVal.size() - 1; i >= 0; i--)
            {
                DomainEffectivityValues tempDom = (DomainEffectivityValues)theEffVal.elementAt(i);
                if(tempDom != null)
                {
                    NormalValue effectivity[][] = tempDom.getEffectivity();
                    if(effectivity != null && effectivity.length != 0)
                    {
                      domainEffNls[i] = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(new DomainEffectivityValues (effectivity,tempDom.getDomain(),tempDom.getExpression()));
                    }
                    else
                    {
                        theEffVal.removeElementAt(i);
                        domainEffNls[i] = new NlsDomainEffectivity(new NlsBasicEffectivity[0], CorbaServices.convertStringToCorbaString(tempDom.getDomain()));
                    }
                }
            }
            return domainEffNls ;
        }
        return null ;
    }
   
    
    /**
     * Maps the product node to its configuration view with getCVFromPRC and keys the editor panel
     * on the UUID of the first node of the first result. The panel is null when there is no
     * product node.
     */
    private CfgItfPanelEditEffectivity CreateEditEffectivityPanel ()
   {
    CfgItfPanelEditEffectivity _ef1   = null;		
			
    if (productNode != null)
    {
        XNode[] uids = new XNode[1];
        uids[0] = productNode.getXNode();
        XNode[] productXNodeArr = configModel.getCVFromPRC(uids);
        _ef1 = CfgFactoryPanel.createEditEffectivityPanel (productXNodeArr[0].Nodes[0].UUID);
    }

    return _ef1;
	}
  
}
