package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ResetZoomBase extends Command
{
	/**
     * Instantiate and return the trace instance to use for this command.
	 * To be implemented by subclass
     * @return the trace instance for this command
	 */
	protected abstract Trace createTraceInstance();

    /**
     * Get the reference for the tree whose zoom is reset.
	 * To be implemented by subclass
     * @return the tree instance
	 */
	protected abstract Object getTree();

	protected Trace cmdTrace;

    /**
     * Default constructor - initialize trace instance
     */
	public ResetZoomBase()
	{
		super();
		// The subclass override runs here, before the subclass's own fields are set, so it must
		// not rely on them.
		cmdTrace = createTraceInstance();
	} // end constructor

    /**
     * {@inheritDoc}
     */
	public void initialize()
	{
	} // end initialize()

	/**
	 * Resets the zoom and reports the command as done
	 */
       public void start()
       {
		resetZoom();
		// The done event is fired even if the reset was skipped.
		fireCommandEvent( new CommandEvent(this, this, 1));
	} // end start()

	public void cleanup()
	{
	}

    /**
     * No functionality on stop
     */
	public void stop()
	{	
	}	

    /**
     * No functionality on suspend
     */
	public void suspend()
	{
	}	

    /**
     * No functionality on resume
     */
	public void resume()
	{
	}

	protected void resetZoom()
	{
		Object tree = getTree();
		// A null tree also fails the instanceof check, so a missing tree is only traced and left
		// alone.
		if (!(tree instanceof VPMTree))
		{
			cmdTrace.println("ERROR in ResetZoomBase::resetZoom", 0);
			cmdTrace.println("- tree not instance of VPMTree", 0);
			return;
		}
		((VPMTree)tree).setScale(1.0);
	}
} // end class ResetZoomBase
