/*
 * Sets the preferred document revision or iteration, or the primary iteration format, on the
 * server for the document node currently selected in the master DocumentCATlet. start() reads that
 * node's Type, maps it to a case code, and sends the one node with the matching type name through
 * the document model's "setPreferred" server call. The call's boolean result picks a success or
 * failure text for the status bar. A format is sent only when it is checked in; otherwise an error
 * dialog is shown. A CommandEvent with code 1 is fired once start() has finished, whichever branch
 * ran.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;

public class SetPreferredCommand extends Command {

	private Trace laTrace = null;
	/**
	 * Each text is looked up once, when the class loads, from the document director resource
	 * bundle; there is one success and one failure text for each of the three node kinds.
	 */
	private static final String itersuccessMsg	= EnoviaLanguage.DocumentDirectorRB.getString("setprefSuccess");
	private static final String iterfailMsg		= EnoviaLanguage.DocumentDirectorRB.getString("setprefFailed");
	private static final String revsuccessMsg= EnoviaLanguage.DocumentDirectorRB.getString("setrevSuccess");
	private static final String revfailMsg	= EnoviaLanguage.DocumentDirectorRB.getString("setrevFailed");
	private static final String fmtsuccessMsg	= EnoviaLanguage.DocumentDirectorRB.getString("setfmtSuccess");
	private static final String fmtfailMsg		= EnoviaLanguage.DocumentDirectorRB.getString("setfmtFailed");

	
	private DocumentCATlet catlet;
	private XNode[] docXNodeSeq;
	/**
	 * The case code is 1 for a revision, 2 for an iteration and 3 for an iteration format. It is
	 * only assigned when one of those three type names matches.
	 */
	private int isIter = 0;

	public SetPreferredCommand( )
	{
		laTrace= Trace.getInstance("DOC");
		laTrace.println("set preferred iteration...");

		// One model slot is allocated; this command leaves it unfilled.
		super.models = new Model[1];
	}

	public void initialize() {}

	public void start() {
    // a command has to remember it's the active command
    (( DocumentCATlet ) getMasterCATlet()).setActiveCommand ( this );
		// The catlet is kept in a field so the status bar and document model below are reached
		// through it.
		catlet = (DocumentCATlet)getMasterCATlet();
		DocumentNode docNode = null;

		docXNodeSeq = new XNode[1];
		// Only the single current XNode is wrapped, so every server call below receives a
		// one-element array.
		docXNodeSeq[0] = (XNode)catlet.getCurrentXNode();


		// Only the first of the current nodes is inspected. For example, a Type of
		// "ENOVIA_VPMDocumentIteration" sets the code to 2, and the switch then sends
		// "ENOVIA_VPMDocumentIteration" to the server.
		if(((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision"))
			isIter = 1;
		else if(((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentIteration"))
			isIter = 2;
		else if (((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))
			isIter = 3;

		switch (isIter)
		{
		case 1:
			{
				if(catlet.getDocumentModel().makeServerCall(docXNodeSeq,"setPreferred","ENOVIA_VPMDocumentRevision") )
 					catlet.displayStatusBarMessage(revsuccessMsg);
				else
 					catlet.displayStatusBarMessage(revfailMsg);				
			}
			break;
		case 2:
			{
				if(catlet.getDocumentModel().makeServerCall(docXNodeSeq,"setPreferred","ENOVIA_VPMDocumentIteration") )
 					catlet.displayStatusBarMessage(itersuccessMsg);
				else
 					catlet.displayStatusBarMessage(iterfailMsg);				
			}
			break;
		case 3:				
			{
				boolean isCheckedIn = false;
				// The DocumentNode is built from the XNode and its second sub-node, Nodes[1],
				// using the master-revision and format-file display types. It exists only to read
				// the check-in attribute.
				docNode = new DocumentNode (docXNodeSeq[0],docXNodeSeq[0].Nodes[1],"displaytypenodemasterrevision","displaytypenodeformatfile" );

				String state = docNode.getStringValue("V_IsCheckedIn");
				
				// The comparison is exact and case-sensitive, so only the text "TRUE" counts as
				// checked in.
				if(state.equals("TRUE"))
				{
					isCheckedIn= true;
				}
				
				// A format that is not checked in never reaches the server. A modal error dialog
				// with no parent window is shown instead.
				if(isCheckedIn)
				{
					if(catlet.getDocumentModel().makeServerCall(docXNodeSeq,"setPreferred","ENOVIA_VPMDocumentIterationFormat") )
 						catlet.displayStatusBarMessage(fmtsuccessMsg);
					else
 						catlet.displayStatusBarMessage(fmtfailMsg);
				}
				else
					CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("setPreferredMsgTag"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
			}
			break;
		}		

 	  // This line is reached after every branch, including the error dialog.
 	  this.fireCommandEvent( new CommandEvent( this, this, 1 ) );
	}

    public boolean isDeletable ()
    {
        return    false;
    }

  public void stop() {
		DocumentCATlet.trace.println("Createrev stop()");
  }


  public boolean isValid() {
	return true;
  }

  public void cleanup() {}


  public void suspend() {}

  public void resume() {}

}
