/*
 * Opens an editor for the modification selected in the category tree. start reads the name of the
 * variability space two levels above the modification and passes init a BaseObject describing the
 * modification. init looks up that variability space, builds a CfgGroupModEditorView for the
 * modification and shows it in a dialog. The OK button is disabled when the modification's
 * EFF_TYPE is "H". actionPerformed forwards OK or Cancel to the view and then closes the dialog.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditorView;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VSModEditCommand extends Command implements ActionListener
{
    private CategoryCATlet catlet = null;
	public CfgGroupModEditorView _content = null;
	private Trace trace = Trace.getInstance( "VariabilitySpace" );

    private static final String _title = CfgNLS.getNLS("ModificationEditor");

    private OKCancelCommandDialogNoClose _dialog = null;
    private XNode xNode = null;
	private String vsName = null;

    
    public VSModEditCommand()
    {
        super();
    }
    
    public void initialize ()
    {
		catlet = (CategoryCATlet)this.getMasterCATlet();
    }

    public void start ()
    {
        trace.println( "VSModEditCommand: start" );
		Object obj = catlet.getLeadSelectionPath().getLastPathComponent();
		if (obj == null) return;
		if (obj instanceof VsModification) {
			VsModification modification = (VsModification)obj;
                // The cast only works when the tree holds each modification two levels below its
                // VarSpace.
                vsName = ((VarSpace)modification.getParent().getParent()).getName();

			// The object carries the node's name, type and UUID, with an empty string in the third
			// position.
			init(new BaseObject(modification.getName(),modification.getType(),"",modification.getNode().UUID));
        }else{
            return;
        }

        // The event is fired after init returns, including when init returned early without
        // showing a dialog.
        this.fireCommandEvent( new CommandEvent(this, this, 1) );
    }

    public void init (BaseObject modification)
    {
        trace.println( "VSModEditCommand: init" );
        _dialog = new OKCancelCommandDialogNoClose((Component)null,_title);
        _dialog.OKButton.setActionCommand("OK");
        _dialog.cancelButton.setActionCommand("Cancel");
        // The editor receives the clone, not the object the caller passed in.
        modification=(BaseObject)modification.clone();
        CfgModel cfgModel=CfgStaticModel.getCfgModel();
		
		if ((vsName == null)||(vsName.length()<1))
		{
			trace.println("modification.name is NULL. Can't obtain CV.");
			return;
		}

		CfgSOVariabilitySpace cvObj = CfgMngVariabilitySpace.getVariabilitySpace(vsName);
		if (cvObj == null) {
			trace.println("CfgMngVariabilitySpace.createVariabilitySpace(name) returned NULL.");
			return;
		}
		// The object passed to the editor is built from the variability space's name, info and
		// uid, with a fixed type string.
		BaseObject cv = new BaseObject(cvObj.getCVName(), "ENOVIA_CFGABLE_OBJECT", cvObj.getCVInfo(), cvObj.getCVUid());
        _content = new CfgGroupModEditorView(_dialog, cfgModel, modification, cv, false);
        _content.grisen();
	_content.unGrisenTable();
        _dialog.getContentPane().add(_content.getGUI());
        String effType=null;
        xNode = AppliUtilities.getXNodeFromUUID(modification.uid);
        // Every level is checked before EFF_TYPE is read from the first node. If any check fails,
        // effType stays null and OK stays active.
        if ((xNode != null)&&(xNode.Nodes!=null)&&(xNode.Nodes.length>0)&&(xNode.Nodes[0]!=null) )
            effType=AppliUtilities.getValueAsString(xNode.Nodes[0],"EFF_TYPE");
        trace.println( "CND: the value of EFF TYPE is: "+effType);
        // Modifications with EFF_TYPE "H" cannot be validated
        if(effType!=null && effType.equals("H"))
            _dialog.OKButton.setEnabled(false);
        else
            _dialog.OKButton.addActionListener(this);

        // Cancel always gets this listener, but OK gets it only when EFF_TYPE is not "H". For "H"
        // modifications, only Cancel reaches actionPerformed.
        _dialog.cancelButton.addActionListener(this);

        _dialog.pack();
        _dialog.centerDialog();
        // setSize runs after pack, so it replaces the packed size with 500 by 700.
        _dialog.setSize(new Dimension(500,700));
        _dialog.show();
    }

    /**
     *
     * @param e The event.
     */
    public void actionPerformed(ActionEvent e)
    {
        trace.println( "VSModEditCommand: actionPerformed" );
        if (e.getActionCommand().equals("OK"))
        {
            _content.performOkAction();    
        }
        else if (e.getActionCommand().equals("Cancel"))
        {
            _content.performCancelAction();    
        }
        // The listeners are removed before the dialog closes, so the closed dialog can no longer
        // call back into this command.
        _dialog.OKButton.removeActionListener(this);
        _dialog.cancelButton.removeActionListener(this);
        _dialog.closeDialog();
        _dialog.dispose();
    }

    public void cleanup()
    {
    }

    public void stop()
    {
    }
}
