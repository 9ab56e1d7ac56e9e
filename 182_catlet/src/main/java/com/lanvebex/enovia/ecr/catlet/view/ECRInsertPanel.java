/*
 * Specializes the default insert panel so that its create and search tabs use the ECR dialog
 * panels, and returns those panels with their ECR types.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;

public class ECRInsertPanel extends InsertDefaultPanel {
	
	/**
	 * Trace for the ActionNtbk of ENOVIA, ECR.
	 */    
	private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk"); 
	
	public ECRInsertPanel(String markerServer,String clientID,String serverHost)
	{
		super(markerServer,clientID,serverHost);
	}	

	public void setCreatePanel()
	{
		this._createUEPanel = new ECRUEDialogPanel(this._markerServer,this._serverHost);
	}	

	public void setExistPanel()
	{
		this._existUEPanel = new ECRUEDialogSearchPanel(this._markerServer,this._clientID,this._serverHost);
	}	

	/**
	 * The cast holds only after setCreatePanel has filled the inherited field with an ECR panel.
	 */
	public ECRUEDialogPanel getCreateUEPanel()
	{
		return (ECRUEDialogPanel)this._createUEPanel;
	}

	public ECRUEDialogSearchPanel getExistUEPanel()
	{
		return (ECRUEDialogSearchPanel)this._existUEPanel;
	}

	public void initTab()
	{
		// Selects the first tab of the inherited tab set.
		this._panels.setSelectedIndex(0);
	}

}
