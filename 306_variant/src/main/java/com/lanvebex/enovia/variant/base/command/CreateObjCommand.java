/*
 * Creation command that builds an attribute dialog for the subclass's types and listens to its
 * property changes. A "getResult" change passes the entered XNode to `createObj`; a failure blocks
 * the dialog from closing, and a success posts a status message naming the generic object. A
 * "closeUEDialog" change stops the command.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public abstract class CreateObjCommand extends VariantCommand implements 
																								PropertyChangeListener 
{
	protected VarUEDialogPanel attrView;

	protected abstract String[] getCreateTypes();
	protected abstract String getGenObjName();
	protected abstract boolean createObj(XNode xnode);

	public JComponent buildUI()
	{
		// The marker server of this starting model backs the dialog panel.
		StartingModel markerModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		attrView = new VarUEDialogPanel(markerModel.getMarkerServer(), CommonSupport.getServerHost());
		attrView.addPropertyChangeListener(this);

		String[] types = getCreateTypes();
		attrView.createModePanel(null, types, "CATVpmVDACreate");

		// Subclasses can preselect a type by overriding `getSelectedType`; the default null keeps
		// the panel's own choice.
		String type = getSelectedType();
		if (type != null)
			attrView.setCurrTypeOfEnvPanel(type);

		return attrView;
	}

	protected String getSelectedType()
	{
		return null;
	}

	protected boolean useButtonsPanel()
	{
		return false;
	}

	public void cleanup()
	{
		// The listener is removed before the reference is dropped, so later events from the panel
		// no longer reach this command.
		if (attrView != null)
            attrView.removePropertyChangeListener(this);

   		attrView = null;

		super.cleanup();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String event = evt.getPropertyName();
		if (event.equals("getResult")) {
			// Keep the dialog open when the creation fails
			if (!createObj((XNode)evt.getNewValue())) {
				attrView.blockClose();
			}
			else {
				String msg = VariantLanguage.getString("createOK", new String[]{getGenObjName()});
				// Reported through the master viewer's status bar, which also hides the previous
				// message.
				getMasterCATlet().displayStatusBarMessage(msg);
			}
		}
		else if (event.equals("closeUEDialog"))
			stopCmd();
	}
}
