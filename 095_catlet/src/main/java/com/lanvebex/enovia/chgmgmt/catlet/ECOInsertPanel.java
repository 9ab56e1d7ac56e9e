/*
 * Replaces the default insert panel's create and search sub-panels with ECO-specific ones. The two
 * setters store them in inherited fields, and the typed getters cast those fields back, so each
 * getter expects its setter to have run first.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;

/**
 * ECO catlet InsertPanel.
 *
 **/

public class ECOInsertPanel extends InsertDefaultPanel 
{ 
	// Tracer
	private Trace ECONtbkTrace = Trace.getInstance ("ECONtbk");

	//******************************************************************************
    public ECOInsertPanel(String iClientId, String iserverHost, String imarkerServer)
	{ 
		super(iClientId,iserverHost,imarkerServer);
    } 

	/***
	// Create the Insert Panel for creation
	 */
	public void setCreatePanel()
	{
		// Arguments go in a different order from the constructor: marker server first, then server
		// host.
		_createUEPanel = new ECOUEDialogPanel(_markerServer, _serverHost);
	}

	/***
	// Create the Insert Panel for searching existing objects
	 */
	public void setExistPanel()
	{
			_existUEPanel = new ECOUEDialogSearchPanel(_markerServer, _clientID, _serverHost);
	}
		
    public ECOUEDialogPanel getCreateUEPanel()
	{
		return (ECOUEDialogPanel) _createUEPanel;
	}

    public ECOUEDialogSearchPanel getExistUEPanel()
	{
		return (ECOUEDialogSearchPanel) _existUEPanel;
	}

	public void initTab()
	{
		// Index 0 selects the first tab.
		_panels.setSelectedIndex (0);
	}

}
