/*
 * Opens the category editor: start creates an action of type CATEGORY_EDITOR through CommonSupport
 * and then fires a command event, while every other lifecycle step is empty.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * The LaunchCommand for the Category Editor; 
 */
public class LaunchCommand extends Command
{
	/**
	 * There is no state to set up.
	 */
	public LaunchCommand()
	{
	}



	/*
	 * @see com.lanvebex.catweb.base.catlet.IProcessorCommand#initialize
	 */
	public void initialize()
	{
	}

	/*
	 * @see com.lanvebex.catweb.base.catlet.IProcessorCommand#start
	 */
	public void start()
	{
                CommonSupport.createActionwithType("CATEGORY_EDITOR");	  
                // The event names this command as both source and command, with code 1, and is
                // fired after the action has been created.
                fireCommandEvent(new CommandEvent( this, this, 1));
	}

	/*
	 * @see com.lanvebex.catweb.base.catlet.IProcessorCommand#suspend
	 */
	public void suspend()
	{
	}
	/*
	 * @see com.lanvebex.catweb.base.catlet.IProcessorCommand#resume
	 */
	public void resume()
	{
	}
	/*
	 * @see com.lanvebex.catweb.base.catlet.IProcessorCommand#stop
	 */
	public void stop()
	{
	}
	/*
	 * @see com.lanvebex.catweb.base.catlet.IProcessorCommand#cleanup()
	 */
	public void cleanup()
	{
	}
}
