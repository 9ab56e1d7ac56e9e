/*
 * Copies the XNodes supplied by the subclass onto the VPM clipboard, showing a waiting cursor
 * during the copy and firing a command event afterwards.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSeqSelection;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public abstract class  CopyCommand extends Command 
{
	private final String _flag = "Variant_CopyCommand";
	private Trace _trace = Trace.getInstance(_flag);

	public void initialize() 
	{
	}

	public void start() 
	{
		CommonSupport.showWaitingCursor();
		copy();
		CommonSupport.hideWaitingCursor();

		// Fired after every copy, including one where nothing was placed on the clipboard.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop() 
	{
	}

	public void cleanup()
	{
	}

	protected abstract XNode[] getXnodeObjs();

	private void copy()
	{
		XNode[] xnodeObjs = getXnodeObjs();
		// A null or empty array leaves the clipboard untouched and only sends a message.
		if (xnodeObjs != null && xnodeObjs.length > 0) {
			XNodeSeqSelection seq = new XNodeSeqSelection(xnodeObjs);
			VPMClipboard.clipboard.setContents(seq, null);
		} else {
			CommonSupport.sendNonAckMessage(0, "Nothing was copied to clipboard");
		}

		// Printed whenever tracing is active, even when the array is null.
		if (_trace.getActive()) {
			NodeUtilities.print(xnodeObjs, "Variant_CopyCommand::XNodes copied to clipboard", " ");
		}
	}

}
