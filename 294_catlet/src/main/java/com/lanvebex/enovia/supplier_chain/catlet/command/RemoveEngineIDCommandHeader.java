/*
 * Keeps the Remove Engine ID command entry disabled until DecMgrEvent code-36 messages tell it to
 * enable, show, hide or disable itself. The messages come from the master SupplierChainCATlet and,
 * when present, its DecMgrModel. setMasterCATlet must be called before anything is received,
 * because it registers with both sources.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class RemoveEngineIDCommandHeader  extends CmdHeader implements DecMgrListener
{
	  private  Model[] models;
	/**
	 * Holds the enabled state recorded by the last code-36 message.
	 */
	private boolean bEnabled;
    public RemoveEngineIDCommandHeader()
    {
    	models = new Model[1];
		// Starts disabled, so the command cannot be used before an ENABLE or TOGGLE_COMMAND
		// message arrives.
		this.setEnabled(false);
    }

    public void setMasterCATlet(ICATlet masterCATlet)
    {
    	super.setMasterCATlet(masterCATlet);
        
    	((SupplierChainCATlet) this.getMasterCATlet()).addDecMgrListener(this);
            
        models[0] = ((SupplierChainCATlet) this.getMasterCATlet()).getDecMgrModel();
            
        if( models[0] != null )
        {
        	((DecMgrModel) models[0]).addDecMgrListener(this);
        }
    }
     /**
      * Acts only on code 36 and its COMMAND value. ENABLE and TOGGLE_COMMAND enable the entry;
      * INVISIBLE and VISIBLE change only its visibility. Any other value, including a missing key,
      * saves the current enabled state in bEnabled and then disables the entry.
      */
     public void decMgrDataChanged(DecMgrEvent ecevent)
     {
    	 String strTemp;
        switch(ecevent.getWhatIsChanged()) 
        {
            case 36:
            
                strTemp = (String)ecevent.getChangedData().get("COMMAND");
                
                if("ENABLE".equals(strTemp))
                {
                	this.setEnabled(true);
                }
                else if("INVISIBLE".equals(strTemp))
		        {
		           this.setVisible(false);
		        }
                else if("VISIBLE".equals(strTemp))
                {
		        	this.setVisible(true);
                }
                else if("TOGGLE_COMMAND".equals(strTemp))
                {
                	bEnabled = true;
                	this.setEnabled(bEnabled);
                }
                else
                {
                	  bEnabled = this.isEnabled();
                	  this.setEnabled(false);
                }
                
                break;
            default:
                break;
        }
    }
}
