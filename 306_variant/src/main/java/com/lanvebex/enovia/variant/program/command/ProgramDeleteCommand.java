/*
 * Deletes selected program objects after asking the user to confirm. subInitialize gathers the
 * selected ProgramObjects into the shared controller, and for each Program also its direct
 * children once they are loaded. start lists them in a Yes/Cancel message. userAnswered calls
 * doOkAction on Yes and stops the command otherwise. apply deletes through the model and then puts
 * a placeholder program node on the clipboard.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqClipboard;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqSelection;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProgramDeleteCommand extends ProgramCommand implements QuestionSource
{
	public boolean subInitialize()
	{
		TreePath[] thePaths = getProgramCATlet().getSelectionPaths();
		// A null selection stops the command with a warning. An empty array passes this check and
		// leaves the controller empty.
		if(thePaths == null)
		{
			stopCmdKey("wNoSelection");
			return false;
		}
		
		
		ProgramObjectController controller = getProgramObjectController();
		
		for(int i=0; i<thePaths.length; i++)
		{
			// Null paths and leaves that are not ProgramObjects are skipped.
			if(thePaths[i] != null)
			{
				Object node = thePaths[i].getLastPathComponent();
				if(node instanceof ProgramObject)
				{
					ProgramObject pjObject = (ProgramObject)node;
					controller.addUnique(thePaths[i],pjObject);
					if(pjObject instanceof Program)
					{
						try
						{
							// Children are loaded first so that getChildCount sees them. Only
							// direct children are added, not their descendants.
							getProgramModel().loadChildren((Program)pjObject);
							//do a loop of the childs and add them into controller for delete
							int childCount = pjObject.getChildCount();
							for(int j = 0 ; j < childCount ; j++)
							{
								TreeNode child = pjObject.getChildAt(j);
								if(child instanceof ProgramObject)
								{
									controller.addUnique((ProgramObject)child);
								}
							}
						}
						catch(ENOVGeneralException e)
						{
							// A failed load stops the whole command, even if earlier paths were
							// already added.
							stopCmd(e.getMessage());
                        	return false;
						}
					}
				}
			}
		}

		setTitleKey("confirmDelete");
		return true;
	}

	public JComponent buildUI()
	{
		// There is no dialog body, because confirmation goes through the message that start sends.
		return (JComponent) null;
	}

	public void apply(ProgramObjectController controller) throws ENOVGeneralException
	{
		getProgramCATlet().getProgramModel().deleteProgramObjects(controller);
		
		// After deletion the clipboard is replaced with a single node named NO_NAME of type
		// ENOVIA_PROGRAM.
		Node[] nodes = new Node[1];
        nodes[0] = NodeUtilities.createNode("NO_NAME","ENOVIA_PROGRAM");
        XNode xnode = null;
        xnode = NodeUtilities.createXNode(nodes);
        XNode[] rootNode = new XNode[1];
        rootNode[0] = xnode;

        XNodeSeqSelection ctents = new XNodeSeqSelection(rootNode);
        XNodeSeqClipboard.clipboard.setContents(ctents, null);
		
		getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("deleteOk") );
	}

	/**
	 * userAnswered compares the reply against this label, so any other answer, Cancel included,
	 * stops the command.
	 */
	private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
	private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
	private final String[] actions =
	{	str_yes,str_cancel};

	public void start()
	{
		ProgramObjectController controller = getProgramObjectController();
		
		String message = null;
		
		// Joins the elements as a newline-led list. For example, A and B give "\nA,\nB", and a "?"
		// is appended after the prompt text.
		for(int i=0;i<controller.getSize();i++)
		{
			if(message == null)
			{
				message = "\n";
			}
			else
			{
				message += ",\n";
			}
			message += controller.getElementAt(i).toString();
		}
		CommonSupport.sendAckMessage(0,VariantLanguage.getString("confirmDeleteDetailInHistory") + message +"?" ,actions,this);
	}

	public void userAnswered(String answer)
	{
		if (answer.equals(str_yes))
		{
			doOkAction();

		}
		else
		{
			stopCmd();
		}
	}
}
