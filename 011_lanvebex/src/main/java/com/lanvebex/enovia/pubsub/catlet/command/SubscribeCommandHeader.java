/*
 * Listens on the global bus for transfer-object events and starts the subscribe command for the
 * ones aimed at its own CATlet. setMasterCATlet registers the listener and cleanup removes it, so
 * events arrive only between those two calls. On a match it starts the command and passes it the
 * event so the dialog loads that object.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;

/**
 * Header for command SubscribeCommand
 *
 */
public class SubscribeCommandHeader extends CmdHeader implements TransferObjectListener
{
	private JCATlet myCATlet ;

	private com.lanvebex.catweb.base.util.Trace pubSubTrace = com.lanvebex.catweb.base.util.Trace.getInstance("PubSubTrace");

	public String myCATletName ;

	/**
	 * Set CATlet whith which the command is associated
	 *
	 */
	public void setMasterCATlet(ICATlet component)
	{
	    super.setMasterCATlet(component) ;
	    // The master must be a JCATlet; any other ICATlet makes this cast throw
	    // ClassCastException.
	    myCATlet = (JCATlet) component ;
		myCATletName = component.getCATletName();
		pubSubTrace.println("SubscribeCommandHeader.setMasterCATlet: \""+myCATletName+"\"", 100) ;

		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.TransferObjectListener");
	}

	/**
	 * Finalize
	 */
	public void cleanup() {
		pubSubTrace.println("SubscribeCommandHeader.cleanup(): \""+myCATletName+"\"", 100) ;

		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.TransferObjectListener");

		super.cleanup() ;
	}

	/**
	 * Start SubscribeCommandEvent
	 *
	 */
	public void transferObjectPerformed(TransferObjectEvent object)
	{
		pubSubTrace.println("\n**********************************************", 100) ;
		pubSubTrace.println("SubscribeCommandHeader.transferObjectPerformed()", 100) ;
		pubSubTrace.println("\tPurpose = "+object.Purpose, 100) ;
		pubSubTrace.println("\tInstance Name = "+((BusEvent)object).getInstanceName(), 100) ;
		pubSubTrace.println("\tCATletName = "+myCATletName, 100) ;

		// Both tests must pass: the purpose must be exactly "Subscribe To", and the instance name
		// must begin with this CATlet's name. For example, a CATlet named "Tree" also accepts
		// instance "Tree2".
		if ( object.Purpose.equals("Subscribe To") && ((BusEvent)object).getInstanceName().startsWith(myCATletName)) {
			pubSubTrace.println("\t===>starting SubscribeCommand", 100) ;
			// setCurObject is called only after startCommand and casts the base header's command
			// to SubscribeCommand.
			startCommand();
			pubSubTrace.println("\t===>command started, calling SubscribeCommand.setCurObject", 100) ;
			((SubscribeCommand)command).setCurObject(object) ;
		}
		else{
			pubSubTrace.println("\t===>command skipped, not calling SubscribeCommand.setCurObject", 100) ;
		}
		pubSubTrace.println("************************************************\n", 100) ;
	}

}
