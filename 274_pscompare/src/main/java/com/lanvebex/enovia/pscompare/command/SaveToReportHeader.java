package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovEvent;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

/**
 * This command saves comparison report as xml report.
 */
public class SaveToReportHeader extends CmdHeader implements EnovCATletEventListener {
	
	/**
	 * Constructor.
	 */
	public SaveToReportHeader () {
		super();
		// Starts disabled; only a NEW_SELECTION event carrying a non-root node enables it.
		setEnabled(false);
	}
	
	/**
	 * Creates an instance of the trace class.
	 */
	protected Trace createTraceInstance () {
		return Trace.getInstance("PS_Compare_Command");
	}
	
	/**
	 * Registers itself as a listener to the master catlet.
	 * @param masterCATlet the master catlet.
	 */
	public void setMasterCATlet(ICATlet masterCATlet){
		// Drops the listener from the previous master first, so swapping masters never leaves this
		// header registered on two catlets.
		if ( getMasterCATlet() != null ) {
			uninstallListener();
		}
		
		super.setMasterCATlet(masterCATlet);
		
		installListener();
	}
	
	/**
	 * Deregisters itself as a listener from the master catlet.
	 */
	public void cleanup(){
		if ( getMasterCATlet() != null ) {
			uninstallListener();
		}
		
		super.cleanup();
	}
	
	/**
	 * Registers itself as EnovCATletEvent listeners to the master catlet.
	 */
	protected void installListener() {
		try {
			
			// Any master that is not a PSCompareCATlet throws here and is silently ignored,
			// leaving the header without events.
			PSCompareCATlet psCompareCATlet = (PSCompareCATlet)getMasterCATlet();
			
			psCompareCATlet.addEnovCATletEventListener(this);
			
		} catch (Exception e) { }
		
	}
	
	/**
	 * Removes itself as EnovCATletEvent listener from the master catlet.
	 */
	protected void uninstallListener() {
		try {
			
			PSCompareCATlet psCompareCATlet = (PSCompareCATlet)getMasterCATlet();
			
			psCompareCATlet.removeEnovCATletEventListener(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * EnovCATletEventListener callback. Updates the status of the command based on the event.
	 * @param event the EnovCATletEvent event.
	 */
	public void handleEnovCATletEvent(EnovCATletEvent event) {
		
		// Other event types leave the enabled state unchanged.
		if (EnovCATletEvent.NEW_SELECTION == ((EnovEvent) event).getType()) {
			EnovigatorNode node = (EnovigatorNode) ((EnovEvent) event).getNewValue();
			
			if (node == null) {
				// No node selected. Disable this command.
				this.setEnabled(false);
				return;
			}
			
			// This compares references, not text, so it only matches when getType returns this
			// very literal instance; an equal string built elsewhere would leave the command
			// enabled.
			if (node.getType() == "DUMMY ROOT TYPE") {
				this.setEnabled(false);
				return;
			}
			
			// A node is selected. Enable this command.
			this.setEnabled(true);
		}
	}
}
