/*
 * Toggles the visibility of a named node in the document tree. initialize() finds the
 * DocumentTreeSubModel through the master catlet. The caller sets the node name with
 * setNodeName(), and start() passes that name to showhideNode. start() then fires a CommandEvent
 * with code 1 and shows a success message. The listener methods are left empty. A "stopCommand"
 * property change fires the same event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowHideCommand extends Command implements ActionListener, ListSelectionListener
{
	private DocumentCATlet _catlet;
	private DocumentTreeSubModel treeSubModel_;
	private String nodeName=null;

	private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowHideSuccess");

	public ShowHideCommand()
	{
		// One model slot and one view slot are allocated; initialize() fills only the model slot.
		super.models			= new Model[1];
		super.views				= new ViewInterface[1];
	}

	public void initialize()
	{
		DocumentCATlet.trace.print("ShowHideCommand::initialize()");
		// The model slot receives the master catlet's model.
		super.models[0] = getMasterCATlet().getModel();
		DocumentTreeSubModel sm = null;
		
		try
		{
			Class catClass = null;
			// If the class lookup or the submodel call throws, treeSubModel_ keeps its previous
			// value, which is null on a fresh instance, and the exception is logged.
			catClass = Class.forName("com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel");
			sm = (DocumentTreeSubModel)((DocumentCATlet)getMasterCATlet()).getSubModel(catClass);
			
			treeSubModel_ = sm;
		}
		catch (Exception exc)
		{
			EnovLogger.exception(this,exc,"Exception while processing initialize");
			exc.printStackTrace();
		}
	}

	public void setNodeName(String name){nodeName = name;}
	public void start()
	{
       (( DocumentCATlet ) getMasterCATlet()).setActiveCommand ( this );
		_catlet = (DocumentCATlet)getMasterCATlet();
		// The node name is whatever setNodeName() last stored, or null if it was never called.
		treeSubModel_.showhideNode(nodeName);
		this.fireCommandEvent( new CommandEvent( this, this, 1 ) );
		// The success message is shown whenever showhideNode returns without throwing; nothing
		// inspects its outcome.
		_catlet.displayStatusBarMessage(successmsg);
	}

	public boolean isDeletable ()
	{
		return  false;
	}

	public void propertyChange ( PropertyChangeEvent prEvt )
	{
		// A "stopCommand" change fires the same completion event as start(); every other property
		// is ignored.
		if (prEvt.getPropertyName().equals("stopCommand")) {
			this.fireCommandEvent( new CommandEvent( this, this, 1 ) );
		}
	}

	public void actionPerformed(ActionEvent arg0)
	{}

	public void valueChanged(ListSelectionEvent arg0)
	{}

	public void stop()
	{
		DocumentCATlet.trace.print("ShowHideCommand::stop()");
	}

	public void stateChanged(ChangeEvent evt)
	{}


	public boolean isValid()
	{
		return true;
	}

	public void cleanup()
	{}


	public void suspend()
	{}

	public void resume()
	{}

}
