package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;

public class CreateMasterDocumentHeader extends CmdHeader implements
		DocDirViewChgEventListener,GenericEventListener
{

	public CreateMasterDocumentHeader()
	{
		super();
	}

	/**
	 * Enables this header and registers it as a generic event listener on the
	 * master CATlet.
	 * 
	 * @param masterCATlet
	 *            The master CATlet of this header.
	 */
	public void setMasterCATlet(ICATlet masterCATlet)
	{   
	    DocumentCATlet.trace.println("Entering CreateMasterDocumentHeader::setMAsterCATlet()");
		super.setMasterCATlet(masterCATlet);
		// The header starts enabled, so the command can be started before any view change arrives.
		this.setEnabled(true);
		((DocumentCATlet) getMasterCATlet()).addGenericEventListener(this);
		DocumentCATlet.trace.println("Exiting CreateMasterDocumentHeader::setMAsterCATlet()");
	}

	/**
	 * Removes this header from the generic event listeners of the master
	 * CATlet.
	 */
	public void cleanup()
	{
		DocumentCATlet.trace.println("Entering CreateMasterDocumentHeader::cleanup()");
		 ((DocumentCATlet) getMasterCATlet()).removeGenericEventListener(this);
		DocumentCATlet.trace.println("Exiting CreateMasterDocumentHeader::cleanup()");
	}

	public void docDirViewChanged(DocDirViewChgEvent docDirViewChgEvt)
	{
		// Only view change type 1 touches the state, and it only ever enables; other types leave
		// it as it is.
		if (docDirViewChgEvt.getType() == 1)
		{
			this.setEnabled(true);
		}
	}

	// Starts the command when requested through a generic event.
	public void genericDataChanged(GenericEvent e){
		// Generic event type 0 starts the command without a user click on the header.
		if(e.getType()==0){
			this.startMe();
		}
	}

	public void startMe()
	{
		this.startCommand();
	}

}
