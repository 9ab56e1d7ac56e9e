/*
 * Keeps a command header's enabled and visible state in step with DecMgr events. The header starts
 * disabled and subscribes as a listener once its master CATlet is set. It then enables, shows,
 * hides or disables itself according to the command string in each code-36 event.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class CreateEngineIDCommandHeader
   extends CmdHeader
   implements com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener
{
   /**
    * One-slot holder for the master CATlet's DecMgrModel, filled in setMasterCATlet; stays null
    * when the CATlet has none.
    */
   private Model[]  models = new Model[1] ;
   private boolean bEnabled ;

public CreateEngineIDCommandHeader ()
{
   super () ;
   this.setEnabled (false) ;
}

public void setMasterCATlet (ICATlet p)
{
   super.setMasterCATlet (p) ;

   ((com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet )(this.getMasterCATlet ())).addDecMgrListener (this) ;
   // The casts require the master to be a SupplierChainCATlet, otherwise they throw
   // ClassCastException.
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
         if ("ENABLE".equals (strCommand))
            this.setEnabled (true) ;
   		 else if ("INVISIBLE".equals (strCommand))
            this.setVisible (false) ;
   		 else if ("VISIBLE".equals (strCommand))
            this.setVisible (true) ;
         else if ("TOGGLE_COMMAND".equals (strCommand))
			{
            // TOGGLE_COMMAND always enables, whatever the current state, and records true in
            // bEnabled.
            bEnabled = true;
			this.setEnabled (bEnabled) ;
			}
		 else
			{
            this.bEnabled = this.isEnabled () ;
			this.setEnabled (false) ;
			}
      }

}
}
