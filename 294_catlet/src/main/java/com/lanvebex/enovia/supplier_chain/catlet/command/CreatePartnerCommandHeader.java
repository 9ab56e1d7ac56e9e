/*
 * Command header for creating a partner, driven by DecMgr events. It is disabled when built. After
 * setMasterCATlet it listens to the master SupplierChainCATlet and to that CATlet's DecMgrModel.
 * It applies the command string of each code-36 event to its own enabled and visible state.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class CreatePartnerCommandHeader
   extends CmdHeader
   implements com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener
{
   private Model[]  models = new Model[1] ;
   /**
    * Records true on TOGGLE_COMMAND, or the enabled state held just before an unmatched command
    * disables the header.
    */
   private boolean bEnabled ;

   public CreatePartnerCommandHeader ()
   {
      super () ;    
      this.setEnabled (false) ;
   }

   public void setMasterCATlet (ICATlet p)
   {
      super.setMasterCATlet (p) ;
      ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet )(this.getMasterCATlet ())).addDecMgrListener (this) ;
      this.models[0] = ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet )(this.getMasterCATlet ())).getDecMgrModel () ;
      // Without a model, only the CATlet subscription is made.
      if((DecMgrModel)(this.models[0]) != null)
          ((DecMgrModel)(this.models[0])).addDecMgrListener (this) ;
   }

   public void decMgrDataChanged(DecMgrEvent evt)
   {
      // 36: event carrying a command state request under the "COMMAND" key
      if (evt.getWhatIsChanged () == 36)
      {
         // The COMMAND value must be a String or null; a null value fails every equals test and
         // falls through to the final else.
         String strCommand = (String)(evt.getChangedData ().get ("COMMAND")) ;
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
		else{
			this.bEnabled = this.isEnabled () ;
			this.setEnabled (false) ;
		}
      }

   }
}
