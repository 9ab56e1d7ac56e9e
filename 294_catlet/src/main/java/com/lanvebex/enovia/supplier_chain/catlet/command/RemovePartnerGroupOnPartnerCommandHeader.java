package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class RemovePartnerGroupOnPartnerCommandHeader extends CmdHeader implements DecMgrListener {

    /**
     * Cached model instances of the master catlet.
     */
    private Model[] models = null;
    
    private boolean bEnabled = false;
	public RemovePartnerGroupOnPartnerCommandHeader() {
		super();
		models = new Model[1];
        bEnabled= false;
 	    this.setEnabled(bEnabled);
	}


    /**
     * Sets the attached catlet and registers this header as a DecMgr
     * listener on the catlet and on its model.
      * @param catlet the attached catlet
      */
     public void setMasterCATlet ( ICATlet catlet )
     {
         super.setMasterCATlet ( catlet ) ;
 		((SupplierChainCATlet)this.getMasterCATlet()).addDecMgrListener(this);
         // The model can be null; the header then listens only to the catlet.
         models[0] = ( ((SupplierChainCATlet)this.getMasterCATlet()).getDecMgrModel() ) ;
         if(models[0] != null)
         {
         	((DecMgrModel)models[0]).addDecMgrListener ( this ) ; 
         }
     }
    
	// receive the command from the dec data model to enable, disable or invisible this command
	public void decMgrDataChanged(DecMgrEvent decMgrEvent)
	{
		// Only event 36 carries a COMMAND value; other event kinds are ignored.
		if(decMgrEvent.getWhatIsChanged() == 36)
		{
			String strActionName = (String) decMgrEvent.getChangedData().get("COMMAND");
		    if ( "ENABLE".equals(strActionName) )
		    {
		        this.setEnabled(true);
		    }
		    else if ( "INVISIBLE".equals(strActionName) )
		    {
		    	this.setVisible(false);
		    }      
		    else if ( "VISIBLE".equals(strActionName) )
		    {
		    	this.setVisible(true);
		    }      
	    	else if ( "TOGGLE_COMMAND".equals(strActionName) )
	 	    {
		     	bEnabled= true;
		        this.setEnabled(bEnabled);
		     }
		    else
		    {
		    	// Any other value, including null, disables the header after recording its current
		    	// enabled state.
		    	bEnabled= this.isEnabled();
		        this.setEnabled(false);
		    }
		}
	}
}
