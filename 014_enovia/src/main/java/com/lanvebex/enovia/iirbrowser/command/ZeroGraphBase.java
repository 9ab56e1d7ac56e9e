/*
 * Command that calls zeroGraph on a VPMTree, leaving subclasses to supply the trace and the tree.
 * start runs zeroGraph and then fires a command event of type 1, even when the tree was rejected.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ZeroGraphBase extends Command
{
    protected abstract Trace createTraceInstance( );
    protected abstract Object getTree( );

    protected Trace cmdTrace;


    public ZeroGraphBase( )
    {
		super( );
		// Called from the constructor, before subclass field initializers have run, so overrides
		// must not rely on subclass fields.
		cmdTrace = createTraceInstance( );
    }


    public void initialize( )
    {
    }


    public void start( )
    {
		zeroGraph();
		fireCommandEvent( new CommandEvent( this, this, 1 ) );
    }


    public void stop( )
    {}


    public void cleanup( )
    {}


    public void suspend( )
    {}


    public void resume( )
    {}


    protected void zeroGraph( )
    {
		Object tree = getTree( );
		// instanceof is false for null too, so both a missing tree and a tree of another type take
		// this path.
		if ( !( tree instanceof VPMTree ) )
		{
	    cmdTrace.println("ERROR in ZeroGraphBase::zeroGraph",0);
	    cmdTrace.println("- tree not instance of VPMTree",0);
	    return;
		}
    
		((VPMTree)tree).zeroGraph();
    }


} // end of ZeroGraphBase
