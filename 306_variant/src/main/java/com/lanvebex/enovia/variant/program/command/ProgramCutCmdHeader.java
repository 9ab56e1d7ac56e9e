/*
 * MilestoneHeader that also starts its command when Ctrl+X is released in the view while the
 * header is enabled. The key listener is added after the master CATlet is set and removed in
 * cleanup before the superclass cleanup.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ProgramCutCmdHeader extends MilestoneHeader implements KeyListener
{
	public void setMasterCATlet(ICATlet c)
	{
		super.setMasterCATlet(c);

		getView().addKeyListener(this);
	}

	public void cleanup()
	{
		getView().removeKeyListener(this);

		super.cleanup();
	}

	public void keyPressed(KeyEvent e)
	{}

	public void keyReleased(KeyEvent e)
	{
		if (isEnabled())
		{
			if (e.getKeyCode() == KeyEvent.VK_X)
			{
				if (e.isControlDown())
				{
					startCommand();
				}
			}
		}

	}

	public void keyTyped(KeyEvent e)
	{}

}
