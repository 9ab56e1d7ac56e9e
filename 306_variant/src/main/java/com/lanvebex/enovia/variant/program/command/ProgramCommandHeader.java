/*
 * Command header that enables itself only while the lead selection in the master ProgramCATlet's
 * tree is a ProgramObject. It follows that tree by registering as a selection listener on it.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.ProgramObject;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ProgramCommandHeader extends CmdHeader implements TreeSelectionListener
{
	public void setMasterCATlet(ICATlet c)
	{
		ICATlet mct = getMasterCATlet();
		// Returning on the same CATlet avoids registering the listener twice. Otherwise the
		// listener moves from the old CATlet to the new one.
		if (mct == c)
			return;
		if (mct instanceof ProgramCATlet)
		{
			((ProgramCATlet) mct).removeTreeSelectionListener(this);
		}

		if (isTreeListener())
			if (c instanceof ProgramCATlet)
			{
				ProgramCATlet tc = (ProgramCATlet) c;
				tc.addTreeSelectionListener(this);
				TreePath path = tc.getSelectionPath();
				Object obj = null;
				if (path != null)
					obj = path.getLastPathComponent();
				// Sets the enabled state from the current selection right away, before any
				// selection event arrives.
				objectSelected(obj);
			}
		super.setMasterCATlet(c);
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);

		// Visibility is pushed to the UI of every rep in repList.
		for (int i = 0; i < repList.size(); i++)
		{
			CmdRep ui = (CmdRep) repList.elementAt(i);
			ui.getUI().setVisible(b);
		}
	}

	protected boolean isTreeListener()
	{
		// Subclasses can return false to skip listener registration. The enabled state then no
		// longer follows the selection here.
		return true;
	}

	protected void objectSelected(Object obj)
	{
		// A null selection, or any non-ProgramObject, disables the header.
		boolean enable = false;
		if (obj instanceof ProgramObject)
			enable = true;
		setEnabled(enable);
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		Object obj = null;
		TreePath path = e.getNewLeadSelectionPath();
		if (path != null)
			obj = path.getLastPathComponent();
		objectSelected(obj);
	}

}
