/*
 * A command that asks the server to regenerate the CATIA format of the selected documents. Each
 * selected node is sorted by its iteration-format type: nodes whose type starts with
 * "application/catia" are kept, and all other nodes are listed by ID in a warning. The kept nodes
 * go to DocumentModel.makeServerCall with "forceCGR", and the outcome is reported in a dialog and
 * in the status bar. initialize must run before start, because start reads the model slot and
 * docCATlet that initialize fills.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;

public class RegenerateCATIAFormatCommand extends Command  
{  
 	/**
 	 * Both texts are looked up from the resource bundle once, at class load, and are shown only in
 	 * the status bar after the server call.
 	 */
 	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("regenerateCATIAFormatSuccess");
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("regenerateCATIAFormatFailed");
	
	/**
	 * a reference to the master document catlet
	 */
	private DocumentCATlet docCATlet = null;
	
  	public RegenerateCATIAFormatCommand()
  	{
    	// There is a single model slot, and it stays empty until initialize runs.
    	super.models = new Model[1];
  	}

  	/** 
  	 * Command initialize
  	 */
  	public void initialize()
  	{
		// Without this step, start would meet a null model and a null docCATlet.
		super.models[0] = getMasterCATlet().getModel();	
		docCATlet = (DocumentCATlet)getMasterCATlet();
  	}

  	/** 
  	 * Command start
  	 *
  	 */
  	public void start()
  	{ 
		DocumentCATlet.trace.println("Entering RegenerateCATIAFormatCommand::start()");

		// The command registers itself as active before it reads the selection.
		docCATlet.setActiveCommand(this);
		
		// get current selected nodes
		DocumentNode[] intermediateNodes = docCATlet.getCurrentNodes();
		
		// holds CATIA format encapsulated nodes
		XNode[] catiaFormatEncapsulatedNodes = new XNode[intermediateNodes.length];
		
		//holds non-catia format encapsulated cadnodes
		XNode[] nonCatiaFormatNodes = new XNode[intermediateNodes.length]; 
		
		// Each counter is both the number of filled slots and the next free index in its array, so
		// the arrays keep a filled prefix and null entries after it.
		int catiaFormatNodesCount=0, nonCatiaFormatNodesCount=0;

		for (int i = 0; i < intermediateNodes.length; i++) 
		{	
			// A node that has no iteration-format node keeps this value, fails the prefix test
			// below and lands in the non-CATIA list.
			String type = "1"; //we just need it to be <> "catia"
			
            // The format type lives on a related ENOVIA_VPMDocumentIterationFormat node, not on
            // the selected node itself.
            EnovigatorNode iterationFormatNode = DocDirUtil.getDocumentNode(intermediateNodes[i].getXNode(),"ENOVIA_VPMDocumentIterationFormat");
            if(iterationFormatNode != null)
            {
	            // The test below is a prefix match, so any type that begins with
	            // "application/catia" counts as CATIA.
	            type = iterationFormatNode.getStringValue("V_format_type");
            }
            // Message if any selected file is not of type catia
            if (type.startsWith("application/catia"))
				catiaFormatEncapsulatedNodes[catiaFormatNodesCount++]=intermediateNodes[i].getXNode();
            else 
				nonCatiaFormatNodes[nonCatiaFormatNodesCount++]=intermediateNodes[i].getXNode();
		}
		 
		 //Show Warning message for the non-catia format files selected
		 StringBuffer nonCatiaIDString = new StringBuffer();  
		 for (int i = 0; i < nonCatiaFormatNodesCount; i++) 
		 {
		 	// The ID shown to the user comes from the ENOVIA_VPMTPDocumentMaster node, and a node
		 	// without one adds nothing to the list.
		 	EnovigatorNode pidNode = DocDirUtil.getDocumentNode(nonCatiaFormatNodes[i],"ENOVIA_VPMTPDocumentMaster");
			if(pidNode != null)
			{
				// A separator follows every entry except the last, so IDs A, B and C give "A, B,
				// C".
				if(i<(nonCatiaFormatNodesCount-1))
				{
					nonCatiaIDString.append(pidNode.getStringValue("V_ID")+", ");
				}
				else
				{
					nonCatiaIDString.append(pidNode.getStringValue("V_ID"));
				}
			}
		}
		if(nonCatiaFormatNodesCount>0)
		{
			 // The warning comes before the server call, and a mixed selection still goes on to
			 // process its CATIA nodes.
			 showMessage(EnoviaLanguage.DocumentDirectorRB.getString("canOnlyPerformedForCatiaDoc")+nonCatiaIDString.toString(), "Messages_Warning", JOptionPane.WARNING_MESSAGE);
		}

		// make a server call if any catia format files were selected
		if(catiaFormatNodesCount>0)
		{
			// The filled prefix is copied into an exact-size array, so the server gets no null
			// slots; for example, 5 selected with 3 CATIA gives an array of 3.
			XNode[] catiaFormatTrimmedNodes = new XNode[catiaFormatNodesCount];
			for (int i = 0; i < catiaFormatNodesCount; i++) 
			{			
				catiaFormatTrimmedNodes[i] = catiaFormatEncapsulatedNodes[i];
			}	
			// make server call to regenerate the CATIA format
			if ((((DocumentModel)super.models[0]).makeServerCall(catiaFormatTrimmedNodes,
													   			 "forceCGR",
													   			 "" )))
													   			 																	   			
		 	//show success message
		 	{
		 		// Success shows a dialog and a status message, while failure below shows only the
		 		// status message.
		 		showMessage(EnoviaLanguage.DocumentDirectorRB.getString("getTheNewCatiaFormat"), "Messages_Information", JOptionPane.INFORMATION_MESSAGE);
				docCATlet.displayStatusBarMessage(successMsg);
	 		}
 			else
		 	{
				docCATlet.displayStatusBarMessage(failMsg);
			}
		}
	
		// fire a stop command
 		this.fireCommandEvent(new CommandEvent(this, this, 1));
 		
		DocumentCATlet.trace.println("Exiting RegenerateCATIAFormatCommand::start()");
  	}
  	
    /**
     * Shows a dialog with one localized OK button; type is a widget-string key used as the title,
     * and messageType picks the JOptionPane icon.
     */
    private void showMessage(String message, String type, int messageType)
    {
    	String ok = EnoviaLanguage.getDocMessage("CmdOK");                    	 						
       	Object[] options = {ok};
		CATJOvalButtonPane.showOptionDialog((JCATlet)getMasterCATlet(),
                                            message,
                                            BaseLanguage.getWidgetsString(type),
                                            JOptionPane.DEFAULT_OPTION,
                                            messageType, null, options, options[0]); 	
	}
    
  	/** 
  	 * Command stop
  	 */
  	public void stop()
  	{
  	}

  	/**
  	 * Command clean up
  	 */
  	public void cleanup()
  	{
  	}
  	
  	/** 
  	 * Command suspend 
  	 */
  	public void suspend()
  	{  
  	}

  	/** 
  	 * Command resume 
  	 */ 
  	public void resume()
  	{
  	}
}
