/*
 * Pastes from the VPM clipboard: reads an XNode sequence and hands it to the subclass through
 * `sendXnodesToCatlet`. A waiting cursor is shown during the read, and a command event is fired
 * afterwards.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public abstract class PasteCommand extends Command 
{
	private final String _flag = "Variant_PasteCommand";
	private Trace _trace = Trace.getInstance(_flag);

	public void initialize() 
	{
	}

	public void start() 
	{
		CommonSupport.showWaitingCursor();
		paste();
		CommonSupport.hideWaitingCursor();

		// Fired after every paste attempt, including one where the clipboard was empty or the read
		// failed.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop() 
	{
	}

	public void cleanup()
	{
	}

	protected abstract void sendXnodesToCatlet(XNode[] xnodes);

	private void paste()
	{
		try {
			Transferable t = VPMClipboard.clipboard.getContents(this);
			// An empty clipboard ends the paste silently, without calling the subclass.
			if (t == null) {
				return;
			}
			// Clipboard contents in any other flavor raise UnsupportedFlavorException, which is
			// reported below as a message.
			XNode[] xnodes = (XNode[]) t.getTransferData(VPMDatasFlavor.xnodeSeqDataFlavor);

			if (_trace.getActive()) {
				NodeUtilities.print(xnodes, "Variant_PasteCommand::XNodes copied from clipboard", " ");
			}

			sendXnodesToCatlet(xnodes);
		} catch (IOException e1) {
			CommonSupport.sendNonAckMessage(0, e1.toString());
		}
		catch (UnsupportedFlavorException e2) {
			CommonSupport.sendNonAckMessage(0, e2.toString());
		}
	}

}
