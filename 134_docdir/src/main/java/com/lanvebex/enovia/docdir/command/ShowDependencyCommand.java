/*
 * Shows the dependency relations of the current document in a modal dialog. initialize() must run
 * before start(), because it creates the dialog once and keeps it for later runs. start() builds a
 * fresh IIR browser for the current node's first sub-node and swaps it into the dialog. The
 * relation direction comes from the name passed in through setCommandName() before start(). OK and
 * Cancel both detach this listener and close the dialog.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

public class ShowDependencyCommand extends Command implements ActionListener
{
	private XNode[] result;
	private DocumentCATlet catlet;
    private OKCancelCommandDialog mDialog = null;
	private IIRBrowserCATlet mBrowser = null;
	/**
	 * An empty name matches no menu label, so the direction defaults to 1.
	 */
	private String commandName ="";

	public ShowDependencyCommand()
	{
  		super.models = new Model[1];
	}

	public void initialize() 
	{
		catlet = (DocumentCATlet)getMasterCATlet();
        // The dialog is created once here and reused by every later start().
        mDialog = new OKCancelCommandDialog(
        	CommonSupport.getMainFrame(),
        	EnoviaLanguage.DocumentDirectorRB.getString("dependencyBrowserTag")
        );
	}

	public void start() 
	{
		XNode[] nodes = new XNode[1];
		nodes[0] = (XNode)catlet.getCurrentXNode();
    	new EnovigatorNode(nodes[0].Nodes[0]);
       IIRBrowserCATlet iirCatlet = new IIRBrowserCATlet();
       IIRBrowserEvent evt;
       // relation kind: 0 = used in, 1 = using from
       if(commandName.equals(EnoviaLanguage.DocumentDirectorRB.getString("impactOnTag")))
       {
       evt = new IIRBrowserEvent(this,0,nodes[0].Nodes[0]);
       }
    else
         evt = new IIRBrowserEvent(this,1,nodes[0].Nodes[0]);
       evt.setInstanceName(EnoviaLanguage.DocumentDirectorRB.getString("dependencyRelnBrowserTag"));
       iirCatlet.IIRBrowserActionPerformed(evt);
		
        // Listeners are added on every start and removed again in actionPerformed when OK or
        // Cancel is pressed.
        mDialog.OKButton.addActionListener(this);
        mDialog.cancelButton.addActionListener(this);
        // The previous run's browser is removed first, so the content pane holds only the current
        // one.
        if(mBrowser!=null)
        	mDialog.getContentPane().remove(mBrowser);
        mBrowser = iirCatlet;
        mDialog.getContentPane().add(iirCatlet,BorderLayout.CENTER);
        mDialog.centerDialog();
        // Because the dialog is made modal before show(), show() blocks until the dialog is
        // disposed. The command event therefore fires only after the dialog closes.
        mDialog.setModal(true);
		mDialog.show();
		this.fireCommandEvent( new CommandEvent( this, this, 1 ) );
	}

	@Override
	public void actionPerformed(ActionEvent event) 
	{
    	if(mDialog!=null)
         {
			// OK and Cancel are handled the same way; neither applies anything from the browser.
			if(event.getSource()==mDialog.OKButton)	{

            mDialog.OKButton.removeActionListener(this);
            mDialog.cancelButton.removeActionListener(this);
				mDialog.dispose();
			}
			else if(event.getSource()==mDialog.cancelButton)
			{
            mDialog.OKButton.removeActionListener(this);
            mDialog.cancelButton.removeActionListener(this);
				mDialog.dispose();
			}
		}	
	}
  
  public boolean isValid() 
  {
	return true;
  }

  public void cleanup() 
  {
  }


  public void suspend() {}

  public void resume() {}



  public void stop() 
  {
		DocumentCATlet.trace.print("stop()");
  	}

	public void stateChanged(ChangeEvent evt) {}
    public void setCommandName(String name){commandName = name;}
}
