package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Catlet command header.
 * 
 * @see ICATletCommand
 * @see ICATletCommandFactory
 * @see Command
 * 
 */
public class TemplateHeader extends CmdHeader implements DocDirViewChgEventListener
{
	/**
	 * flag is never read in this class.
	 */
	private boolean flag = false;
	private DocumentCATlet docCATlet = null;
	/**
	 * associate this command to a dedicated Catlet
	 * 
	 * @param master master catlet
	 */
	public void setMasterCATlet(ICATlet master)
	{
		DocumentCATlet.trace.println("Entering TemplateHeader::setMasterCATlet()");

		// The cast fails with ClassCastException if the master is not a DocumentCATlet; the
		// listener is added only after the cast succeeds.
		docCATlet = (DocumentCATlet)master;
		super.setMasterCATlet(docCATlet);
		docCATlet.addDocDirViewChgEventListener(this);
		// Enabled by default
		setEnabled(true);
		DocumentCATlet.trace.println("Exiting TemplateHeader::setMasterCATlet()");
	}
	
  	public void cleanup()
	{
		DocumentCATlet.trace.println("Entering TemplateHeader::cleanup()");
		// After cleanup docCATlet is null, so a second cleanup call throws a NullPointerException.
		docCATlet.removeDocDirViewChgEventListener(this);
		docCATlet = null;
		DocumentCATlet.trace.println("Exiting TemplateHeader::cleanup()");
	}

	/**
	 * Check the DocDirViewChgEvent
	 * 
	 * @param evt event carrying the selected <code>DocumentNode</code>s,
	 *            used to enable or disable this command
	 */
	public void docDirViewChanged(DocDirViewChgEvent evt)
	{
		DocumentCATlet.trace.println("Entering TemplateHeader::docDirViewChanged(DocDirViewChgEvent)");
		boolean enabled = false;
		
		DocumentNode[] nodes = (DocumentNode[])evt.getEventData();
		// Exactly one selected node is needed; with one node of any type other than 1, the enabled
		// state is left as it was.
		if (nodes.length == 1)
		{
			if (evt.getType() == 1)
			{
				// A lone null entry disables the command, and the method returns before the exit
				// trace.
				if (nodes[0] == null)
				{
					setEnabled(enabled);
					return;
				}
				setEnabled(true);
			}
		} // Disabled unless exactly one node is selected
		else
		{
			setEnabled(enabled);
		}
		DocumentCATlet.trace.println("Exiting TemplateHeader::docDirViewChanged()");
	}
}
