/*
 * Enables, shows, hides or disables the create-partner-group command header in response to DecMgr
 * events with code 36. It starts disabled. Once the master CATlet is set, it subscribes to that
 * CATlet and, if one is present, to its DecMgrModel.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class CreatePartnerGroupCommandHeader
   extends CmdHeader
   implements com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener
{
   /**
    * Holds the DecMgrModel fetched in setMasterCATlet; null if the CATlet returns none.
    */
   private Model[]  models = new Model[1] ;
   private boolean bEnabled ;

   public CreatePartnerGroupCommandHeader ()
   {
      super () ;    
      this.setEnabled (false) ;
   }

   public void setMasterCATlet (ICATlet p)
   {
      super.setMasterCATlet (p) ;

      ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet )(this.getMasterCATlet ())).addDecMgrListener (this) ;
      this.models[0] = ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet )(this.getMasterCATlet ())).getDecMgrModel () ;
      if((DecMgrModel)(this.models[0]) != null)
          ((DecMgrModel)(this.models[0])).addDecMgrListener (this) ; 
   }

   public void decMgrDataChanged (DecMgrEvent evt)
   {
      // 36: event carrying a command state request under the "COMMAND" key
      if (evt.getWhatIsChanged () == 36)
      {
         String strCommand = (String)(evt.getChangedData ().get ("COMMAND")) ;
         // ENABLE, VISIBLE and INVISIBLE each change one property; enabled state and visibility
         // are independent, so INVISIBLE leaves the enabled state as it is.
         if ("ENABLE".equals (strCommand))
            this.setEnabled (true) ;
   		 else if ("INVISIBLE".equals (strCommand))
            this.setVisible (false) ;     
   		 else if ("VISIBLE".equals (strCommand))
            this.setVisible (true) ;
         else if ("TOGGLE_COMMAND".equals (strCommand))
		 {
            bEnabled = true;
			this.setEnabled (bEnabled) ;
		 }
		 else
		 {
			// Unrecognised or absent commands save the present enabled flag in bEnabled before
			// disabling.
			this.bEnabled = this.isEnabled () ;
			this.setEnabled (false) ;
		 }
      }

   }
}
