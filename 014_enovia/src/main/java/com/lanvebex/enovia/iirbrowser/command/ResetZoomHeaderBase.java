package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ResetZoomHeaderBase extends CmdHeader implements EnovViewEventListener
{
	/**
     * Instantiate and return the trace instance to use for this command.
	 * To be implemented by subclass
     * @return the trace instance for this command
	 */
	protected abstract Trace createTraceInstance();

    /**
     * install self as EnovViewEvent listener to listen for command header changes.
	 * To be implemented by subclass
	 */
	protected abstract void installListener();

    /**
     * remove self as EnovViewEvent listener to listen for command header changes.
	 * To be implemented by subclass
     */
	protected abstract void uninstallListener();

	protected Trace cmdTrace;

    /**
     * Sets the enabled to be true, and gets trace instance
     */
	public ResetZoomHeaderBase()
	{
		super();
		setEnabled(true);

		// This is called from the superclass constructor, before the subclass is set up, so
		// overrides must not use subclass fields.
		cmdTrace = createTraceInstance();
	} // end constructor
	
    /**
     * {@inheritDoc}
     */
	public void setMasterCATlet(ICATlet masterCATlet)
	{ 
		// Remove self as listener from the previous CATlet
		if (getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.setMasterCATlet(masterCATlet);
		// The listener is installed after super.setMasterCATlet, because the subclass looks up the
		// new CATlet.
		installListener();
	}
	
	public void cleanup()
	{
		// With no CATlet there is nothing registered to remove.
		if (getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.cleanup();
	}

    /**
     * Implements EnovViewEventListener.
     * reacts on tree change event (disables the command if tree is not a VPMTree).
     * @param event contains data about the event.
      */
	public void handleEnovViewEvent(EnovViewEvent event)
	{
		// Only event type 111, a tree widget change, is handled; every other type is ignored.
		if (111 == event.getType())
		{
			cmdTrace.println("ResetZoomHeaderBase::handleEnovCATletEvent -- TREE WIDGET CHANGED", 3);

			// only enabled if a VPMTree
			if (event.getNewValue() instanceof VPMTree)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
	} // end handleEnovViewEvent()

} // end class ResetZoomHeaderBase
