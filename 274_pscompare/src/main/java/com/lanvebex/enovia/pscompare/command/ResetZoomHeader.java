package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ResetZoomHeaderBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

/*

   Header that resets the tree zooming factor

   Target : PSCompare

*/

public class ResetZoomHeader extends ResetZoomHeaderBase {

   protected Trace createTraceInstance() {
		return Trace.getInstance("PS_Compare_Command");
   }

   /*
       Add self as a listener to enov events on the ISubModel of the tree
   */
   protected void installListener() {
        try {
            PSCompareCATlet catlet = (PSCompareCATlet)getMasterCATlet();
            // The cast assumes the master CATlet is a PSCompareCATlet; any failure, including a
            // wrong type or a missing tree view, is caught and only traced.
            catlet.getTreeView().getTreeSubModel().addEnovViewEventListener(this);
        }
        catch (Exception excp) {
            super.cmdTrace.println("ResetZoomHeader::installListener",0);
            super.cmdTrace.println("- failed to add self as EnovViewEvent listener",0);
            excp.printStackTrace();
        }

   }

   /*
       Remove self as a listener to enov events on the ISubModel of the tree
   */
   protected void uninstallListener() {
        try {
            PSCompareCATlet catlet = (PSCompareCATlet)getMasterCATlet();
            // Must reach the same sub model used in installListener, otherwise this header stays
            // registered and keeps receiving events.
            catlet.getTreeView().getTreeSubModel().removeEnovViewEventListener(this);
        }
        catch (Exception excp) {
            super.cmdTrace.println("ResetZoomHeader::uninstallListener",0);
            super.cmdTrace.println("- failed to remove self as EnovViewEvent listener",0);
            excp.printStackTrace();
        }

   }

}
