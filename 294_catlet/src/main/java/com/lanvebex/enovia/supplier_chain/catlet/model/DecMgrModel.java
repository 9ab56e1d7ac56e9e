package com.lanvebex.enovia.supplier_chain.catlet.model;

import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.command.EditXMLFileCommand;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * This class is the 'Model' part of the MVC architecture adopted for the
 * decomposer Manager.
 */

public class DecMgrModel extends VpmModel {

	protected PropertyChangeSupport localPropertyChangeSupport;

	protected String markerServer;

	protected boolean isConnected;

	// Maintain a reference of CATlet

	private SupplierChainCATlet catlet;

	private String strProtocolID;

	private String strSchemaID;

	private String strEngineID;

	private String strImpName;

	private String strPartnerGroupID;

	private String strLibraryName;

	private String strPartnerID;

	private String strPartnerGroupExchangeType;

	private String strEngineType;

	private String strField;

	private String strMaxEntities;

	private int intMaxEntities;

	// The next strings will be used to store a ATB mask

	private String strAtbMaskName;

	private Vector vAtbMask = null;

	private String strAtbMaskUUID;

	private EditXMLFileCommand editCmd = null;

	private ENOVIVaultSession theVaultSession = null;

	private ENOVIVaultDocument theVaultDoc = null;

	// The next strings will be used to store a PO Mapping

	private String strPOFile;

	private String strPOUUID;

	private Vector vPOMapping = null;

	private String strAtbMaskPath;

	private Vector vProtocolSchemaLibrary, vEngineImpNameType,
			vPartnerGroupAndType, vPartner;

	private Vector vProtocolSchemaLibraryOfCommand, vEngineImpNameTypeOfCommand,
			vPartnerGroupAndTypeOfCommand, vPartnerOfCommand;

	private String strErrorMsg;

	// Included to hold the vector of listeners that will be supplied by the
	// presentation
	// layer.
	protected Vector modelListenerList;

	// Following are included in order to set the trace utility class from vpm.

	protected static Trace SupplierChainTrace = Trace
			.getInstance("SupplierChain");

	// Following string will hold the values that will be required for a
	// particular level of
	// enumeration.

	String[] strProtocolIDList;

	String[] strEngineIDList;

	String[] strPartnerGroupIDList;

	String[] strPartnerIDList;

	/**
	 * Following constructor merely instantiates the obect, instantiates the
	 * listener vector. The different strings are also initialised with a
	 * 'NOT INITIALISED' string to navigate the program easily.
	 */

	public DecMgrModel(String strFileName, String strDirectory)
	{
		super(strFileName, strDirectory);
		connectToServer();

		// Definition of the listener vector

		modelListenerList = new Vector();

		// Initialisation of the different strings

		strProtocolID = new String("NOT INITIALISED");
		strSchemaID = new String("NOT INITIALISED");
		strEngineID = new String("NOT INITIALISED");
		strImpName = new String("NOT INITIALISED");
		strPartnerGroupID = new String("NOT INITIALISED");
		strLibraryName = new String("NOT INITIALISED");
		strPartnerID = new String("NOT INITIALISED");
		strPartnerGroupExchangeType = new String("NOT INITIALISED");
		strEngineType = new String("NOT INITIALISED");
		strField = new String("NOT INITIALISED");
		strMaxEntities = new String("NOT INITIALISED");

		// Strings used to manage a ATB mask

		strAtbMaskName = new String("NOT INITIALISED");
		strAtbMaskPath = new String("NOT INITIALISED");
		strAtbMaskUUID = new String("NOT INITIALISED");

		// Strings used to manage a PO Mapping

		strPOFile = new String("NOT INITIALISED");
		strPOUUID = new String("NOT INITIALISED");
	}

	/**
	 * If launchVPMServer returns null, isConnected keeps its default of false. This runs from the
	 * constructor, before any field below is initialised.
	 */
	private void connectToServer() {

		markerServer = launchVPMServer();
		if (markerServer == null)
			return;
		// The 100 is passed through unchanged to the inherited connectServer.
		isConnected = connectServer(markerServer, 100);

	}

	protected void finalize() throws Throwable {
	}

	public void setCatlet(SupplierChainCATlet psCatlet) {
		catlet = psCatlet;
	}

	/**
	 * fireDecMgrEvent method fires the Event to all the listening object
	 * whenever any change occurs.
	 */

	public void fireDecMgrEvent(int intEventKind, Hashtable hashtDataContainer) {
		Vector lList = new Vector();
		DecMgrEvent List;

		List = new DecMgrEvent(this, intEventKind, hashtDataContainer);

		// Clone the listener to allow for further removal.
		synchronized (this) {
			lList = (Vector) modelListenerList.clone();
		}

		// Notifying the listening objects. Sends the 'List' object
		// that encapsulates the 'hashtDataContainer' just needed.

		for (int i = 0; i < lList.size(); i++) {
			/*
			 * General Note: From the listening vector, one by one, registered
			 * listening object is called and passed 'List'
			 */
			((DecMgrListener) lList.elementAt(i)).decMgrDataChanged(List);
		}

	}

	public synchronized void addDecMgrListener(DecMgrListener l)

	{
		modelListenerList.addElement(l);
	}

	public synchronized void removeDecMgrListener(DecMgrListener l)

	{
		modelListenerList.removeElement(l);
	}

	/**
	 * createProtocolID() of the following methods gets invoked by
	 * corresponding TypeHandler that gets invoked by the View-Controller bit.
	 * This method basically sets the 'strProtocolID' member and invokes the
	 * createProtocolID() method of the DecMgrServer.
	 */

	public void createProtocolID(Hashtable hashtData)

	{
		// createXNode(3) fixes the slot count, so exactly three indexed writes (0 to 2) follow;
		// adding a parameter requires raising the count too.
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(3);

		String strLocalProtID = (String) hashtData.get("PROTOCOL_IDS");
		String strLocalLibName = (String) hashtData.get("LIBRARY_NAME");
		String strLocalSchemaID = (String) hashtData.get("SCHEMA_NAME");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS",
				strLocalProtID, 0);

		inXNode = addNameAndValueToXnode(inXNode, "LIBRARY_NAME",
				strLocalLibName, 1);

		inXNode = addNameAndValueToXnode(inXNode, "SCHEMA_NAME",
				strLocalSchemaID, 2);

		try {
			Hashtable hashtDataContainer = new Hashtable();

			// A failed call comes back as an S_FAIL reply, which checkForError reports below.
			outXNode = callDecMgrServer(inXNode, "createProtocolID");

			if (checkForError(outXNode)) {
				System.out.println("strErrorMsg in CreateProtocol="
						+ strErrorMsg);

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "PROTOCOL_IDS");

				statusBarMsg(DecMgrConstants.CreateProtocolSuccessful);
				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> createProtocolID"
					+ theException.toString());

			theException.printStackTrace();
		}
	}

	public void createEngineID(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(6);

		String strLocalEngineID = (String) hashtData.get("ENGINE_IDS");
		String strLocalImpName = (String) hashtData.get("IMPLEMENTATION_NAME");
		String strLocalEngineType = (String) hashtData.get("ENGINE_TYPE");
		String strLocalField = (String) hashtData.get("FIELD");
		String strLocalMaxEntities = (String) hashtData.get("MAX_ENTITIES");

		SupplierChainTrace.println("strEngineID : " + strLocalEngineID);
		SupplierChainTrace.println("strImpName : " + strLocalImpName);
		SupplierChainTrace.println("strEngineType : " + strLocalEngineType);
		SupplierChainTrace.println("strField : " + strLocalField);
		SupplierChainTrace.println("strMaxEntities : " + strLocalMaxEntities);
		SupplierChainTrace.println("strProtocolID : " + strProtocolID);

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS",
				strLocalEngineID, 0);

		inXNode = addNameAndValueToXnode(inXNode, "IMPLEMENTATION_NAME",
				strLocalImpName, 1);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE",
				strLocalEngineType, 2);

		// The protocol is taken from the current model selection, not from hashtData, so case 1 of
		// setDataToServer must have run first.
		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				3);

		inXNode = addNameAndValueToXnode(inXNode, "FIELD", strLocalField, 4);

		inXNode = addNameAndValueToXnode(inXNode, "MAX_ENTITIES",
				strLocalMaxEntities, 5);

		try {

			outXNode = callDecMgrServer(inXNode, "createEngineID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {

				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "ENGINE_IDS");

				statusBarMsg(DecMgrConstants.CreateComponentSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {

			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> createEngineID"
					+ theException.toString());
			theException.printStackTrace();
		}
	}

	public void createPartnerGroupID(Hashtable hashtData)

	{

		System.out.println("!!!!!!!DecMgrModel::createPartnerGroupID!!!!!!!");

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(5);

		String strLocalPartnerGroupID = (String) hashtData
				.get("PARTNER_GROUP_IDS");
		String strExType = (String) hashtData
				.get("PARTNER_GROUP_EXCHANGE_TYPE");

		System.out.println("strExType::" + strExType);

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strLocalPartnerGroupID, 0);
		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strExType, 1);
		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				2);

		// The engine ID and type come from the stored selections, which setDataToServer cases 3
		// and 8 set.
		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS", strEngineID, 3);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE", strEngineType,
				4);

		try {
			outXNode = callDecMgrServer(inXNode, "createPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {

				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "PARTNER_GROUP_IDS");

				statusBarMsg(DecMgrConstants.CreateProjectSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

				localPropertyChangeSupport.firePropertyChange(
						"UPDATE_EXSCRIPT_VIEW", null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> createPartnerGroupID"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void createPartnerID(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(3);

		String strLocalPartnerID = (String) hashtData.get("PARTNER_IDS");
		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS",
				strLocalPartnerID, 0);

		// The partner group comes from the stored selection; if nothing is selected, the "NOT
		// INITIALISED" marker is sent as the value.
		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strPartnerGroupID, 1);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strPartnerGroupExchangeType, 2);

		try {
			outXNode = callDecMgrServer(inXNode, "createPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {

				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "PARTNER_IDS");

				statusBarMsg(DecMgrConstants.CreatePartnerSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

				localPropertyChangeSupport.firePropertyChange(
						"UPDATE_EXSCRIPT_VIEW", null, hashtDataContainer);

			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.

			statusBarMsg(DecMgrConstants.CreatePartnerSuccessful);

			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);

			System.out.println("Model ==> createPartnerID"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void removeProtocolID(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);

		String strLocalProtID = (String) hashtData.get("PROTOCOL_IDS");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS",
				strLocalProtID, 0);

		try {
			outXNode = callDecMgrServer(inXNode, "removeProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			} else {
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				Hashtable hashtDataContainer = new Hashtable();
				hashtDataContainer.put("DATA_UPDATED", "PROTOCOL_IDS");

				statusBarMsg(DecMgrConstants.RemoveProtocolSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			// Error message needs to be shown.

			statusBarMsg("RemoveProtocolSuccesful");

			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);

			System.out.println("Model ==> removeProtocolID"
					+ theException.toString());

			theException.printStackTrace();
		}

	}

	public void removeEngineID(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(4);

		String strLocalEngineID = (String) hashtData.get("ENGINE_IDS");
		String strLocalEngineType = (String) hashtData.get("ENGINE_TYPE");
		String strLocalImpName = (String) hashtData.get("IMPLEMENTATION_NAME");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS",
				strLocalEngineID, 0);
		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE",
				strLocalEngineType, 1);
		inXNode = addNameAndValueToXnode(inXNode, "IMPLEMENTATION_NAME",
				strLocalImpName, 2);
		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				3);

		try {
			outXNode = callDecMgrServer(inXNode, "removeEngineID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */

				Hashtable hashtDataContainer = new Hashtable();
				hashtDataContainer.put("DATA_UPDATED", "ENGINE_IDS");

				statusBarMsg(DecMgrConstants.RemoveComponentSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> removeEngineID"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void removePartnerGroupID(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(5);

		String strLocalPartnerGroupID = (String) hashtData
				.get("PARTNER_GROUP_IDS");
		String strExType = (String) hashtData
				.get("PARTNER_GROUP_EXCHANGE_TYPE");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strLocalPartnerGroupID, 0);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strExType, 1);

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				2);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS", strEngineID, 3);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE", strEngineType,
				4);

		try {
			outXNode = callDecMgrServer(inXNode, "removePartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				Hashtable hashtDataContainer = new Hashtable();
				hashtDataContainer.put("DATA_UPDATED", "PARTNER_GROUP_IDS");

				statusBarMsg(DecMgrConstants.RemoveProjectSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

				localPropertyChangeSupport.firePropertyChange(
						"UPDATE_EXSCRIPT_VIEW", null, hashtDataContainer);

			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> removePartnerGroupID"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void addEngineOnPartnerGroup(Hashtable hashtData)

	{
		SupplierChainTrace.println("DecMgrModel : addEngineOnPartnerGroup");

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(4);

		String strLocalPartnerGroupID = (String) hashtData
				.get("PARTNER_GROUP_IDS");
		String strLocalType = (String) hashtData
				.get("PARTNER_GROUP_EXCHANGE_TYPE");
		String strLocalEngine = (String) hashtData.get("ENGINE_IDS");
		// The value is read from key ENGINE_KIND but sent under ENGINE_TYPE.
		String strLocalEngType = (String) hashtData.get("ENGINE_KIND");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strLocalPartnerGroupID, 0);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strLocalType, 1);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS", strLocalEngine,
				2);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE", strLocalEngType,
				3);

		try {
			outXNode = callDecMgrServer(inXNode, "addEngineIDOnPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "ENGINE_IDS");

				statusBarMsg(DecMgrConstants.AddComponentOnProjectSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> addEngineOnPartnerGroup"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void removeEngineOnPartnerGroup(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(4);

		String strLocalPartnerGroupID = (String) hashtData
				.get("PARTNER_GROUP_IDS");
		String strLocalType = (String) hashtData
				.get("PARTNER_GROUP_EXCHANGE_TYPE");
		String strLocalEngine = (String) hashtData.get("ENGINE_IDS");
		String strLocalEngType = (String) hashtData.get("ENGINE_TYPE");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strLocalPartnerGroupID, 0);
		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strLocalType, 1);
		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS", strLocalEngine,
				2);
		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE", strLocalEngType,
				3);

		try {
			outXNode = callDecMgrServer(inXNode, "removeEngineIDOnPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "ENGINE_IDS");

				statusBarMsg(DecMgrConstants.RemoveComponentOnProjectSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> removeEngineOnPartnerGroup"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void addPartnerGroupOnPartner(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(3);

		String strLocalPartnerGroupID = (String) hashtData
				.get("PARTNER_GROUP_IDS");
		String strLocalType = (String) hashtData
				.get("PARTNER_GROUP_EXCHANGE_TYPE");
		String strLocalPartner = (String) hashtData.get("PARTNER_IDS");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strLocalPartnerGroupID, 0);
		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strLocalType, 1);
		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", strLocalPartner,
				2);

		try {
			outXNode = callDecMgrServer(inXNode, "addPartnerGroupOnPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "PARTNER_GROUP_IDS");

				statusBarMsg(DecMgrConstants.AddProjectOnPartnerSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

				localPropertyChangeSupport.firePropertyChange(
						"UPDATE_EXSCRIPT_VIEW", null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> addPartnerGroupOnPartner"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void removePartnerGroupOnPartner(Hashtable hashtData)

	{
		XNode outXNode = new XNode();
		XNode inXNode = createXNode(3);

		String strLocalPartnerGroupID = (String) hashtData
				.get("PARTNER_GROUP_IDS");
		String strLocalType = (String) hashtData
				.get("PARTNER_GROUP_EXCHANGE_TYPE");
		String strLocalPartner = (String) hashtData.get("PARTNER_IDS");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strLocalPartnerGroupID, 0);
		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strLocalType, 1);
		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", strLocalPartner,
				2);

		try {
			outXNode = callDecMgrServer(inXNode, "removePartnerGroupOnPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "PARTNER_GROUP_IDS");

				statusBarMsg(DecMgrConstants.RemoveProjectOnPartnerSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

				localPropertyChangeSupport.firePropertyChange(
						"UPDATE_EXSCRIPT_VIEW", null, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> removePartnerGroupOnPartner"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void removePartnerID(Hashtable hashtData)

	{

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(3);

		String strLocalPartnerID = (String) hashtData.get("PARTNER_IDS");

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS",
				strLocalPartnerID, 0);

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strPartnerGroupID, 1);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strPartnerGroupExchangeType, 2);

		try {
			outXNode = callDecMgrServer(inXNode, "removePartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else {
				Hashtable hashtDataContainer = new Hashtable();
				/*
				 * General Note: Following line merely fires the event since
				 * strProtocolID is not a "String" of the Model. Rather it is a
				 * set of values, type of which can be an Array. Therefore
				 * following is specific type of event firing.
				 */
				hashtDataContainer.put("DATA_UPDATED", "PARTNER_IDS");

				statusBarMsg(DecMgrConstants.RemovePartnerSuccessful);

				localPropertyChangeSupport.firePropertyChange("UPDATE_VIEW",
						null, hashtDataContainer);

				localPropertyChangeSupport.firePropertyChange(
						"UPDATE_EXSCRIPT_VIEW", null, hashtDataContainer);

			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> removePartnerID"
					+ theException.toString());
			theException.printStackTrace();
		}

	}

	public void saveAll()

	{

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);

		// The server command takes no arguments, but the request still carries one placeholder
		// attribute.
		String strDummy = "DUMMY";

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "DUMMY", strDummy, 0);

		try {
			Hashtable hashtDataContainer = new Hashtable();

			outXNode = callDecMgrServer(inXNode, "save");

			if (checkForError(outXNode)) {
				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.

				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
			}

			else
				statusBarMsg(DecMgrConstants.SaveSuccessful);
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());
			// The success message is shown before the error dialog, even though the save failed.
			statusBarMsg(DecMgrConstants.SaveSuccessful);
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);

			System.out.println("Model ==> saveAll" + theException.toString());

			theException.printStackTrace();
		}

	}

	/**
	 * private String getProtocolID() method shall hit the server,extract the
	 * values for the
	 */

	private String[] getProtocolIDs() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalProtID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getProtocolIDs");

			vProtocolSchemaLibrary = getDataFromXNode(outXNode);

			strLocalProtID = getStringFromVector(vProtocolSchemaLibrary,
					"PROTOCOL_IDS");
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System
					.out.println("Model ==> getprotocolID"
							+ theException.toString());

			theException.printStackTrace();
		}

		return strLocalProtID;
	}

	private String[] getEngineIDs() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalEngineID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vEngineImpNameType = getDataFromXNode(outXNode);

			strLocalEngineID = getStringFromVector(vEngineImpNameType,
					"ENGINE_IDS");

			// Following lines enable/disable the menu options depending on
			// whether any engine has been retrieved
			Hashtable hashtDataContainer = new Hashtable();

			// The numbers are event kinds understood by the DecMgrListener side. An empty list
			// disables the dependent commands; a non-empty list sends kind 36 with ENABLE.
			if (strLocalEngineID == null || strLocalEngineID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));

				fireDecMgrEvent(203, hashtDataContainer);

				fireDecMgrEvent(209, hashtDataContainer);

				fireDecMgrEvent(211, hashtDataContainer);

			}

			else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);

			}

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineID" + theException);
			theException.printStackTrace();
		}

		return strLocalEngineID;
	}

	private String[] getEngineOnPartnerGroup() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(2);
		String[] strLocalEngineID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strPartnerGroupID, 0);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strPartnerGroupExchangeType, 1);

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineIDOnPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vEngineImpNameType = getDataFromXNode(outXNode);

			strLocalEngineID = getStringFromVector(vEngineImpNameType,
					"ENGINE_IDS");

			// Following lines enable/disable the menu options depending on
			// whether any engine has been retrieved

			Hashtable hashtDataContainer = new Hashtable();

			if (strLocalEngineID == null || strLocalEngineID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));

				fireDecMgrEvent(203, hashtDataContainer);

			}

			else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);

			}

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineOnPartnerGroup"
					+ theException);
			theException.printStackTrace();
		}

		return strLocalEngineID;
	}

	private String[] getEngineOnProtocolID() {
		SupplierChainTrace.println("DecMgrModel - getEngineIDOnProtocolID");

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalEngineID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				0);

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineIDOnProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vEngineImpNameType = getDataFromXNode(outXNode);

			// The empty branch only skips the trace line. getDataFromXNode returns null on a
			// malformed reply, and isEmpty then throws.
			if (vEngineImpNameType.isEmpty()) {

			} else {
				System.out.println("Vector.elementAt(0) : "
						+ vEngineImpNameType.elementAt(0));

			}

			strLocalEngineID = getStringFromVector(vEngineImpNameType,
					"ENGINE_IDS");

			// Following lines enable/disable the menu options depending on
			// whether any engine has been retrieved

			Hashtable hashtDataContainer = new Hashtable();

			if (strLocalEngineID == null || strLocalEngineID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));
				fireDecMgrEvent(203, hashtDataContainer);

				fireDecMgrEvent(207, hashtDataContainer);
				fireDecMgrEvent(204, hashtDataContainer);
				fireDecMgrEvent(205, hashtDataContainer);
				fireDecMgrEvent(208, hashtDataContainer);
				fireDecMgrEvent(210, hashtDataContainer);
				fireDecMgrEvent(209, hashtDataContainer);
				fireDecMgrEvent(211, hashtDataContainer);
			}

			else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);
			}

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			theException.printStackTrace();
		}

		return strLocalEngineID;
	}

	private String[] getPartnerGroupIDs() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerGroupID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupIDs");
			// Flag values will be stored in this vector
			vPartnerGroupAndType = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(vPartnerGroupAndType,
					"PARTNER_GROUP_IDS");

			// Following statements disable the menu options which should not
			// be enabled when no partner group has been retrieved
			Hashtable hashtDataContainer = new Hashtable();
			if (strLocalPartnerGroupID == null
					|| strLocalPartnerGroupID.length == 0) {

				hashtDataContainer.put("COMMAND", new String("DISABLE"));

				fireDecMgrEvent(207, hashtDataContainer);
				fireDecMgrEvent(204, hashtDataContainer);
				fireDecMgrEvent(205, hashtDataContainer);
				fireDecMgrEvent(208, hashtDataContainer);
				fireDecMgrEvent(210, hashtDataContainer);
				fireDecMgrEvent(209, hashtDataContainer);
				fireDecMgrEvent(211, hashtDataContainer);
			} else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));
				fireDecMgrEvent(36, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupIDs"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerGroupOnEngine() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(2);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS", strEngineID, 0);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE", strEngineType,
				1);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupOnEngineID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupOnEngine");
			// Flag values will be stored in this vector
			vPartnerGroupAndType = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(vPartnerGroupAndType,
					"PARTNER_GROUP_IDS");

			// Following statements disable the menu options which should not
			// be enabled when no partner group has been retrieved

			Hashtable hashtDataContainer = new Hashtable();

			if (strLocalPartnerGroupID == null
					|| strLocalPartnerGroupID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));

				fireDecMgrEvent(207, hashtDataContainer);

				fireDecMgrEvent(204, hashtDataContainer);
				fireDecMgrEvent(205, hashtDataContainer);

				fireDecMgrEvent(208, hashtDataContainer);
				fireDecMgrEvent(210, hashtDataContainer);
			}

			else {

				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);
			}

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupOnEngine"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerGroupOnProtocolID() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				0);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupOnProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupOnProtocolID");

			// Flag values will be stored in this vector
			vPartnerGroupAndType = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(vPartnerGroupAndType,
					"PARTNER_GROUP_IDS");

			// Following statements disable the menu options which should not
			// be enabled when no partner group has been retrieved
			Hashtable hashtDataContainer = new Hashtable();
			if (strLocalPartnerGroupID == null
					|| strLocalPartnerGroupID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));
				fireDecMgrEvent(203, hashtDataContainer);

				fireDecMgrEvent(207, hashtDataContainer);
				fireDecMgrEvent(204, hashtDataContainer);

				fireDecMgrEvent(205, hashtDataContainer);
				fireDecMgrEvent(208, hashtDataContainer);
				fireDecMgrEvent(210, hashtDataContainer);
				fireDecMgrEvent(209, hashtDataContainer);

				fireDecMgrEvent(211, hashtDataContainer);
			} else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);
			}
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupOnProtocolID"
					+ theException.toString());
			theException.printStackTrace();
		}
		return strLocalPartnerGroupID;
	}

	private String[] getPartnerGroupOnPartner() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", strPartnerID, 0);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupOnPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupOnPartner");

			// Flag values will be stored in this vector
			vPartnerGroupAndType = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(vPartnerGroupAndType,
					"PARTNER_GROUP_IDS");

			// Following statements disable the menu options which should not
			// be enabled when no partner group has been retrieved
			Hashtable hashtDataContainer = new Hashtable();
			if (strLocalPartnerGroupID == null
					|| strLocalPartnerGroupID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));

				fireDecMgrEvent(207, hashtDataContainer);
				fireDecMgrEvent(208, hashtDataContainer);
				fireDecMgrEvent(210, hashtDataContainer);
				fireDecMgrEvent(209, hashtDataContainer);
				fireDecMgrEvent(211, hashtDataContainer);
			} else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);
			}

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupOnPartner"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerIDs() {

		XNode outXNode = new XNode();

		XNode inXNode = createXNode(1);
		String[] strLocalPartnerID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerIDs");
			// Flag values will be stored in this vector
			vPartner = getDataFromXNode(outXNode);

			strLocalPartnerID = getStringFromVector(vPartner, "PARTNER_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerIDs"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerID;
	}

	private String[] getPartnerIDOnPartnerGroup() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(2);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strPartnerGroupID, 0);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strPartnerGroupExchangeType, 1);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerOnPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerIDOnPartnerGroup");

			// Flag values will be stored in this vector
			vPartner = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(vPartner,
					"PARTNER_IDS");

			// Following statements disable the menu options which should not
			// be enabled when no partner has been retrieved
			Hashtable hashtDataContainer = new Hashtable();
			if (strLocalPartnerGroupID == null
					|| strLocalPartnerGroupID.length == 0) {
				hashtDataContainer.put("COMMAND", new String("DISABLE"));

				fireDecMgrEvent(205, hashtDataContainer);
			}

			else {
				hashtDataContainer.put("COMMAND", new String("ENABLE"));

				fireDecMgrEvent(36, hashtDataContainer);
			}

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerIDOnPartnerGroup"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	/**
	 * getAtbMaskOnBusinessPartner
	 * 
	 * This method sends a Message (function getAtbMaskOnBusinessPartner) to the
	 * DecompMgr server in order to retrieve the reference of the previous
	 * UserFolder used on the current partner.
	 */

	private String[] getAtbMaskOnBusinessPartner() {

		String[] strAtbMask = null;

		XNode outXNode = null;
		XNode inXNode = createXNode(3);

		// Build a new 'inXNode'

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", strPartnerID,
				0);

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				strPartnerGroupID, 1);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", strPartnerGroupExchangeType, 2);

		try {

			outXNode = callDecMgrServer(inXNode, "getAtbMaskOnBusinessPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getAtbMaskOnBusinessPartner");

			// Flag values will be stored in this vector
			vAtbMask = getDataFromXNode(outXNode);

			// Get the value of the ATBMASK_FILE in the vector returned by the
			// Java server

			strAtbMask = getStringFromVector(vAtbMask, "ATBMASK_FILE");
			// When the reply has no rows, no ATB mask ID is kept for this partner.
			if (vAtbMask.size() > 0) {
				strAtbMaskUUID = getStringFromVector(vAtbMask, "ATBMASK_FILE_ID")[0];
				strAtbMaskPath = getStringFromVector(vAtbMask, "ATBMASK_PATH")[0];
			} else
				strAtbMaskUUID = "NOT INITIALISED";
			SupplierChainTrace.println("strAtbMaskUUID = " + strAtbMaskUUID);
			SupplierChainTrace.println("strAtbMaskPath = " + strAtbMaskPath);

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("DecMgrModel ==> getAtbMaskOnBusinessPartner"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strAtbMask;
	}

	/**
	 * getPOMappingOnPartner
	 * 
	 * This method send a request to the DecompMgr server (function
	 * getPOMappingOnPartner) in order to retrieve the previous POMapping file of
	 * the current partner (from the associated FileStorage in the vault).
	 */

	private String[] getPOMappingOnPartner() {

		SupplierChainTrace.println("DecMgrModel ==> getPOMappingOnPartner");

		String[] strPOMapping = null;

		XNode outXNode = null;
		XNode inXNode = createXNode(1);

		// Build a new 'inXNode'

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", strPartnerID,
				0);

		try {

			outXNode = callDecMgrServer(inXNode, "getPOMappingOnPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vPOMapping = getDataFromXNode(outXNode);

			// Get the value of the PO_FILE in the vector returned by the Java
			// server

			strPOMapping = getStringFromVector(vPOMapping, "PO_FILE");
			// As for the ATB mask, no PO ID is kept when the partner has no PO row.
			if (vPOMapping.size() > 0)
				strPOUUID = getStringFromVector(vPOMapping, "PO_FILE_ID")[0];
			else
				strPOUUID = "NOT INITIALISED";
			SupplierChainTrace.println("strPOUUID = " + strPOUUID);

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("DecMgrModel ==> getPOMappingOnPartner"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strPOMapping;
	}

	// Following methods will be invoked by the several Type handlers residing
	// in the controller bit.

	public void getProtocolIDMain(Hashtable hashtData) {

		SupplierChainTrace.println("DecMgrModel ==> getProtocolIDMain");

		strProtocolIDList = getProtocolIDs();

		Hashtable hashtDataContainer = new Hashtable();

		if (strProtocolIDList != null)
			hashtDataContainer.put("PROTOCOL_IDS", strProtocolIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getEngineIDMain(Hashtable hashtData) {

		SupplierChainTrace.println("DecMgrModel: getEngineIDMain");

		strEngineIDList = getEngineIDs();

		Hashtable hashtDataContainer = new Hashtable();

		if (strEngineIDList != null)
			hashtDataContainer.put("ENGINE_IDS", strEngineIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getEngineIDOnPartnerGroupMain(Hashtable hashtData) {

		SupplierChainTrace.println("DecMgrModel: getEngineIDOnPartnerGroupMain");

		strEngineIDList = getEngineOnPartnerGroup();

		Hashtable hashtDataContainer = new Hashtable();
		if (strEngineIDList != null)
			hashtDataContainer.put("ENGINE_IDS", strEngineIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getEngineIDOnProtocolMain(Hashtable hashtData) {

		// Changing the protocol invalidates every partner-level selection and cached file ID, so
		// they are reset before the engines are reloaded.
		SupplierChainTrace.println("DecMgrModel: getEngineIDOnProtocolMain");

		// Reset the selections depending on the protocol

		strPartnerGroupID = "NOT INITIALISED";
		strPartnerGroupExchangeType = "NOT INITIALISED";
		strPartnerID = "NOT INITIALISED";

		// Strings used to manage a ATB mask

		strAtbMaskName = "NOT INITIALISED";
		strAtbMaskPath = "NOT INITIALISED";
		strAtbMaskUUID = "NOT INITIALISED";

		// Strings used to manage a PO Mapping

		strPOFile = "NOT INITIALISED";
		strPOUUID = "NOT INITIALISED";

		strEngineIDList = getEngineOnProtocolID();

		SupplierChainTrace.println("Inside getEngineIDOnProtocolMain()");
		Hashtable hashtDataContainer = new Hashtable();

		if (strEngineIDList != null)
			hashtDataContainer.put("ENGINE_IDS", strEngineIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getPartnerGroupMain(Hashtable hashtData) {

		SupplierChainTrace.println("Model ==> getPartnerGroupMain");

		strPartnerGroupIDList = getPartnerGroupIDs();

		Hashtable hashtDataContainer = new Hashtable();

		if (strPartnerGroupIDList != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strPartnerGroupIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getPartnerGroupOnProtocolIDMain(Hashtable hashtData) {
		SupplierChainTrace.println("Model ==> getPartnerGroupOnProtocolIDMain");

		strPartnerGroupIDList = getPartnerGroupOnProtocolID();

		Hashtable hashtDataContainer = new Hashtable();

		if (strPartnerGroupIDList != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strPartnerGroupIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getPartnerGroupOnEngineMain(Hashtable hashtData) {
		SupplierChainTrace.println("Model ==> getPartnerGroupOnEngineMain");

		strPartnerGroupIDList = getPartnerGroupOnEngine();

		Hashtable hashtDataContainer = new Hashtable();

		if (strPartnerGroupIDList != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strPartnerGroupIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getPartnerIDMain(Hashtable hashtData) {

		SupplierChainTrace.println("Model: getPartnerMain");

		strPartnerIDList = getPartnerIDs();

		Hashtable hashtDataContainer = new Hashtable();

		if (strPartnerIDList != null)
			hashtDataContainer.put("PARTNER_IDS", strPartnerIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	public void getPartnerOnPartnerGroupMain(Hashtable hashtData) {

		SupplierChainTrace.println("Model: getPartnerOnPartnerGroupMain");

		strPartnerIDList = getPartnerIDOnPartnerGroup();

		Hashtable hashtDataContainer = new Hashtable();

		if (strPartnerIDList != null)
			hashtDataContainer.put("PARTNER_IDS", strPartnerIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);
	}

	private String[] getProtocolIDsForCommand() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalProtID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getProtocolIDsForCommand");
			vProtocolSchemaLibraryOfCommand = getDataFromXNode(outXNode);

			strLocalProtID = getStringFromVector(
					vProtocolSchemaLibraryOfCommand, "PROTOCOL_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getprotocolIDForCommand"
					+ theException.toString());

			theException.printStackTrace();
		}
		return strLocalProtID;
	}

	private String[] getEngineIDsForCommand() {

		SupplierChainTrace.println("DecMgrModel: getEngineIDsForCommand");

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalEngineID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vEngineImpNameTypeOfCommand = getDataFromXNode(outXNode);

			// This FIELD result is overwritten on the next line; only the ENGINE_IDS values are
			// returned.
			strLocalEngineID = getStringFromVector(vEngineImpNameTypeOfCommand,
					"FIELD");

			strLocalEngineID = getStringFromVector(vEngineImpNameTypeOfCommand,
					"ENGINE_IDS");
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineIDForCommand"
					+ theException);
			theException.printStackTrace();
		}

		return strLocalEngineID;
	}

	private String[] getEngineOnPartnerGroupForCommand(Hashtable hashtData) {

		SupplierChainTrace.println("DecMgrModel: getEngineOnPartnerGroupForCommand");

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(2);
		String[] strLocalEngineID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				(String) hashtData.get("PARTNER_GROUP_IDS"), 0);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", (String) hashtData
						.get("PARTNER_GROUP_EXCHANGE_TYPE"), 1);

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineIDOnPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vEngineImpNameTypeOfCommand = getDataFromXNode(outXNode);

			strLocalEngineID = getStringFromVector(vEngineImpNameTypeOfCommand,
					"ENGINE_IDS");
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineOnPartnerGroupForCommand"
					+ theException);
			theException.printStackTrace();
		}

		return strLocalEngineID;
	}

	private String[] getEngineOnProtocolIDForCommand() {

		SupplierChainTrace.println("DecMgrModel: getEngineOnProtocolIDForCommand");

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalEngineID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				0);

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineIDOnProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			// Flag values will be stored in this vector
			vEngineImpNameTypeOfCommand = getDataFromXNode(outXNode);

			strLocalEngineID = getStringFromVector(vEngineImpNameTypeOfCommand,
					"ENGINE_IDS");
		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineOnProtocolIDForCommand"
					+ theException);
			theException.printStackTrace();
		}

		return strLocalEngineID;
	}

	private String[] getPartnerGroupIDsForCommand() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerGroupID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupIDsForCommand");
			// Flag values will be stored in this vector
			vPartnerGroupAndTypeOfCommand = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(
					vPartnerGroupAndTypeOfCommand, "PARTNER_GROUP_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupIDsForCommand"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerGroupOnEngineForCommand(Hashtable hashtData) {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(2);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_IDS",
				(String) hashtData.get("ENGINE_IDS"), 0);

		inXNode = addNameAndValueToXnode(inXNode, "ENGINE_TYPE",
				(String) hashtData.get("ENGINE_TYPE"), 1);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupOnEngineID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupOnEngineForCommand");

			// Flag values will be stored in this vector
			vPartnerGroupAndTypeOfCommand = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(
					vPartnerGroupAndTypeOfCommand, "PARTNER_GROUP_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupOnEngineForCommand"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerGroupOnProtocolIDForCommand() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				0);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupOnProtocolID");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupOnProtocolIDForCommand");
			// Flag values will be stored in this vector
			vPartnerGroupAndTypeOfCommand = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(
					vPartnerGroupAndTypeOfCommand, "PARTNER_GROUP_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupOnProtocolIDForCommand"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerGroupOnPartnerForCommand(Hashtable hashtData) {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS",
				(String) hashtData.get("PARTNER_IDS"), 0);
		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerGroupOnPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerGroupOnPartnerForCommand");

			// Flag values will be stored in this vector
			vPartnerGroupAndTypeOfCommand = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(
					vPartnerGroupAndTypeOfCommand, "PARTNER_GROUP_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerGroupOnPartnerForCommand"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	private String[] getPartnerIDsForCommand() {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);
		String[] strLocalPartnerID = null;

		try {
			outXNode = callDecMgrServer(inXNode, "getPartner");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerIDsForCommand");
			// Flag values will be stored in this vector
			vPartnerOfCommand = getDataFromXNode(outXNode);

			strLocalPartnerID = getStringFromVector(vPartnerOfCommand,
					"PARTNER_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerIDsForCommand"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerID;
	}

	private String[] getPartnerIDOnPartnerGroupForCommand(Hashtable hashtData) {

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(2);
		String[] strLocalPartnerGroupID = null;

		// Following is the Newly defined "inXNode"

		inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
				(String) hashtData.get("PARTNER_GROUP_IDS"), 0);

		inXNode = addNameAndValueToXnode(inXNode,
				"PARTNER_GROUP_EXCHANGE_TYPE", (String) hashtData
						.get("PARTNER_GROUP_EXCHANGE_TYPE"), 1);

		try {
			outXNode = callDecMgrServer(inXNode, "getPartnerOnPartnerGroup");

			if (checkForError(outXNode)) {
				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);

				return null;
			}

			SupplierChainTrace.println("DecMgrModel ==> getPartnerIDOnPartnerGroupForCommand");

			// Flag values will be stored in this vector
			vPartnerOfCommand = getDataFromXNode(outXNode);

			strLocalPartnerGroupID = getStringFromVector(vPartnerOfCommand,
					"PARTNER_IDS");

		} catch (org.omg.CORBA.SystemException theException) {
			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getPartnerIDOnPartnerGroupForCommand"
					+ theException.toString());
			theException.printStackTrace();
		}

		return strLocalPartnerGroupID;
	}

	// Following methods are invoked by corresponding Main Controllers for
	// different COMMAND values

	public void getProtocolIDMainForCommand() {

		SupplierChainTrace.println("DecMgrModel ==> getProtocolIDMainForCommand");

		String[] strLocalProtID = getProtocolIDsForCommand();

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalProtID != null)
			hashtDataContainer.put("PROTOCOL_IDS", strLocalProtID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getEngineIDMainForCommand() {
		SupplierChainTrace.println("DecMgrModel: getEngineIDMainForCommand");

		String[] strEngineIDList = getEngineIDsForCommand();

		if (strEngineIDList != null) {
			for (int iCounter = 0; iCounter < strEngineIDList.length; iCounter++) {
				SupplierChainTrace.println(strEngineIDList[iCounter]);
			}
		}

		Hashtable hashtDataContainer = new Hashtable();

		if (strEngineIDList != null)
			hashtDataContainer.put("ENGINE_IDS", strEngineIDList);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	/**
	 * Merges the engine rows of the current protocol with the full engine list, so duplicate IDs
	 * can appear both in the returned array and in vEngineImpNameTypeOfCommand. If either server
	 * call fails, the method returns null early; if either call throws, the later length reads
	 * dereference null.
	 */
	private String[] getEngineOnProtocolIDForCommand1() {

		SupplierChainTrace.println("DecMgrModel: getEngineOnProtocolIDForCommand1");

		String[] strLocalEngineIDProtocol = null;
		String[] strLocalEngine = null;

		XNode outXNode = new XNode();
		XNode inXNode = createXNode(1);

		// Following command sets the vector that in turn will be required for
		// getMoreInfoFromModel() method and not used in any other thing.

		vEngineImpNameTypeOfCommand = new Vector();

		inXNode = addNameAndValueToXnode(inXNode, "PROTOCOL_IDS", strProtocolID,
				0);

		try {
			outXNode = callDecMgrServer(inXNode, "getEngineIDOnProtocolID");

			if (checkForError(outXNode)) {

				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
				return null;
			}

			// Flag values will be stored in this vector
			Vector vTempEngineProtocol = getDataFromXNode(outXNode);

			strLocalEngineIDProtocol = getStringFromVector(vTempEngineProtocol,
					"ENGINE_IDS");

			for (int ctr = 0; ctr < vTempEngineProtocol.size(); ctr++) {
				vEngineImpNameTypeOfCommand.addElement(vTempEngineProtocol
						.elementAt(ctr));
			}

		} catch (org.omg.CORBA.SystemException theException) {

			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineOnProtocolIDForCommand"
					+ theException);
			theException.printStackTrace();
		}

		// The second call asks for all engines with no filter; its rows are appended after the
		// protocol rows.
		XNode outXNode1 = new XNode();

		XNode inXNode1 = createXNode(1);
		Vector vTempEngineImpNameTypeOfCommand;

		try {
			outXNode1 = callDecMgrServer(inXNode1, "getEngineID");

			if (checkForError(outXNode1)) {

				Hashtable hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", strErrorMsg);

				// Error message needs to be shown.
				localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
						null, hashtDataContainer);
				return null;
			}

			// Flag values will be stored in this vector
			vTempEngineImpNameTypeOfCommand = getDataFromXNode(outXNode1);

			strLocalEngine = getStringFromVector(
					vTempEngineImpNameTypeOfCommand, "ENGINE_IDS");

			for (int ctr = 0; ctr < vTempEngineImpNameTypeOfCommand.size(); ctr++) {
				vEngineImpNameTypeOfCommand.addElement(vTempEngineImpNameTypeOfCommand
						.elementAt(ctr));
			}

		} catch (org.omg.CORBA.SystemException theException) {

			Hashtable hashtDataContainer = new Hashtable();

			hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
					+ theException.toString());

			// Error message needs to be shown.
			localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG",
					null, hashtDataContainer);
			System.out.println("Model ==> getEngineIDForCommand" + theException);
			theException.printStackTrace();
		}

		// Now create one string array holding both lists
		int iLocalEngineLength = strLocalEngineIDProtocol.length;
		int iEngineLength = strLocalEngine.length;

		int iTotalLength = iLocalEngineLength + iEngineLength;

		String[] strTotalIDName =

		new String[iTotalLength];
		int iCounter;

		for (iCounter = 0; iCounter < iLocalEngineLength; iCounter++) {

			strTotalIDName[iCounter] = strLocalEngineIDProtocol[iCounter];
		}

		for (iCounter = 0; iCounter < iEngineLength; iCounter++) {

			strTotalIDName[iLocalEngineLength + iCounter] = strLocalEngine[iCounter];
		}

		return strTotalIDName;

	}

	public void getEngineIDOnProtocolMainForCommand() {
		SupplierChainTrace.println("DecMgrModel: getEngineIDOnProtocolMainForCommand");

		String[] strLocalEngineID = getEngineOnProtocolIDForCommand1();

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalEngineID != null)
			hashtDataContainer.put("ENGINE_IDS", strLocalEngineID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getEngineIDOnPartnerGroupMainForCommand(Hashtable hashtData) {
		SupplierChainTrace.println("DecMgrModel: getEngineIDOnPartnerGroupMainForCommand");

		String[] strLocalEngineID = getEngineOnPartnerGroupForCommand(hashtData);

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalEngineID != null)
			hashtDataContainer.put("ENGINE_IDS", strLocalEngineID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getPartnerGroupIDMainForCommand() {
		SupplierChainTrace.println("Model ==> getPartnerGroupMainForCommand");

		String[] strLocalPartnerGroupID = getPartnerGroupIDsForCommand();

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalPartnerGroupID != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strLocalPartnerGroupID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getPartnerGroupIDOnEngineMainForCommand(Hashtable hashtData) {
		SupplierChainTrace.println("Model ==> getPartnerGroupIDOnEngineMainForCommand");

		String[] strLocalPartnerGroupID = getPartnerGroupOnEngineForCommand(hashtData);

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalPartnerGroupID != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strLocalPartnerGroupID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getPartnerGroupIDOnProtocolMainForCommand() {

		SupplierChainTrace.println("Model ==> getPartnerGroupIDOnProtocolMainForCommand");

		String[] strLocalPartnerGroupID = getPartnerGroupOnProtocolIDForCommand();

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalPartnerGroupID != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strLocalPartnerGroupID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getPartnerIDMainForCommand() {
		SupplierChainTrace.println("Model: getPartnerMainForCommand");

		String[] strLocalPartnerID = getPartnerIDsForCommand();

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalPartnerID != null)
			hashtDataContainer.put("PARTNER_IDS", strLocalPartnerID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void getPartnerIDOnPartnerGroupMainForCommand(Hashtable hashtData) {
		SupplierChainTrace.println("Model: getPartnerIDOnPartnerGroupMainForCommand");

		String[] strLocalPartnerID = getPartnerIDOnPartnerGroupForCommand(hashtData);

		Hashtable hashtDataContainer = new Hashtable();

		if (strLocalPartnerID != null)
			hashtDataContainer.put("PARTNER_IDS", strLocalPartnerID);

		localPropertyChangeSupport.firePropertyChange(
				"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
	}

	public void setCommandState(Hashtable hashtCurrentName) {

		String strCommand = (String) hashtCurrentName.get("NAME_OF_ELEMENT");

		Hashtable hashtData = new Hashtable();

		String str;

		str = new String("DISABLE");

		SupplierChainTrace.println("Model ==> setCommandState ==> " + str);

		hashtData.put("COMMAND", str);

		// The matching uses reference equality, so a branch fires only when the caller passes the
		// same interned literal. The fourth branch repeats "PROTOCOL_IDS" and so is never reached.
		if (strCommand == "PROTOCOL_IDS") {
			fireDecMgrEvent(12, hashtData);
		} else if (strCommand == "ENGINE_IDS") {
			fireDecMgrEvent(11, hashtData);
		} else if (strCommand == "PARTNER_GROUP_IDS") {
			fireDecMgrEvent(13, hashtData);
		} else if (strCommand == "PROTOCOL_IDS") {
			fireDecMgrEvent(14, hashtData);
		}
	}

	// Application specific updates. Methods are used locally, only accessible
	// to Model.

	/**
	 * Following method will get the values of the different types from the
	 * server. This method shall be called "only once" sometime during the
	 * contruction of this program. This value will reside in this object and
	 * shall be replaced if required.
	 */

	public void getDataFromServer()

	{
		// The four lists are fetched one after another, and any of them may be null after a server
		// error. The view gets a single event whose keys include only the lists that loaded.
		SupplierChainTrace.println("DecMgrModel: getDataFromServer");

		// Call the routine performing the Suppliers server call.

		strProtocolIDList = getProtocolIDs();
		strEngineIDList = getEngineIDs();
		strPartnerGroupIDList = getPartnerGroupIDs();
		strPartnerIDList = getPartnerIDs();

		// Now fire the property change for the corresponding types.

		Hashtable hashtDataContainer = new Hashtable();

		if (strProtocolIDList != null)
			hashtDataContainer.put("PROTOCOL_IDS", strProtocolIDList);

		if (strEngineIDList != null)
			hashtDataContainer.put("ENGINE_IDS", strEngineIDList);

		if (strPartnerGroupIDList != null)
			hashtDataContainer.put("PARTNER_GROUP_IDS", strPartnerGroupIDList);

		if (strPartnerIDList != null)
			hashtDataContainer.put("PARTNER_IDS", strPartnerIDList);

		localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
				null, hashtDataContainer);

	}

	/**
	 * firePropertyChange() notifies the registered property change listeners,
	 * if any.
	 */

	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue)

	{
		// Other methods call localPropertyChangeSupport directly. It stays null until the first
		// addPropertyChangeListener, so they throw NullPointerException if no listener has
		// registered.
		if (localPropertyChangeSupport != null)
			localPropertyChangeSupport.firePropertyChange(propertyName,
					oldValue, newValue);
	}

	// Methods added the registration of interested parties.

	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener)

	{
		// The support object is created lazily by the first registration and is never discarded
		// afterwards.
		if (localPropertyChangeSupport == null)

			localPropertyChangeSupport = new PropertyChangeSupport(this);

		localPropertyChangeSupport.addPropertyChangeListener(listener);

	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener)

	{
		if (localPropertyChangeSupport != null)
			localPropertyChangeSupport.removePropertyChangeListener(listener);

	}

	/**
	 * Uusally the setDataToServer() receives different types of requests from
	 * the View-Controller part program. These requests will be based on the
	 * Type defined in this source code. Depending upon one particular type, the
	 * case will be executed.
	 */

	public void setDataToServer(int iType, Hashtable vValuesSelected)
	// Uusally the new values will be coming in as the selected values from the
	// Views. Based on each type, the values will have to be changed and sent to
	// the
	// server along with the name of the type itself.
	{
		SupplierChainTrace.println("DecMgrModel ==> setDataToServer");

		Hashtable hashtDataContainer = null;

		String[] strLibName = null;

		String[] strSchemaName = null;

		String[] strLocalEngineType;

		String[] strLocalImpName;

		String[] strLocalMaxEntities;

		String[] strAtbMask = null;

		// Values used for PO Mapping

		String[] strPOMapping = null;

		// iType selects the selection change being applied. Cases 1, 3, 5 and 7 read the row
		// vectors filled by the earlier get…IDs calls, so those vectors must already be loaded or
		// getMoreDataFromVector receives null.
		switch (iType) {
		// The first case is the PROTOCOL_ID_CHANGED event. Whenever this
		// happens,
		// corresponding TypeHandler sends this request to the Model and will be
		// taken action thereof.
		// Note that the BREAK statement is important in the end.

		case 1:

			// Next statement will hold the value of the changed protID, that
			// will
			// be required for the request operation on the server.
			strProtocolID = (String) vValuesSelected.get("PROTOCOL_IDS");

			// This value will be passed on to the View with "LIBRARY_NAME"
			// enumeration Type.
			strLibName = getMoreDataFromVector(vProtocolSchemaLibrary,
					vValuesSelected, "LIBRARY_NAME");
			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("LIBRARY_NAME", strLibName);
			// Only the first distinct library name is stored, and the call throws if the protocol
			// matches no row.
			strLibraryName = strLibName[0];

			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			// This value will be passed to the View with "SCHEMA_NAME"
			// enumeration type.
			strSchemaName = getMoreDataFromVector(vProtocolSchemaLibrary,
					vValuesSelected, "SCHEMA_NAME");
			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("SCHEMA_NAME", strSchemaName);
			strSchemaID = strSchemaName[0];
			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			break;

		// The next case is the ENGINE_ID_CHANGED event. Whenever this
		// happens,
		// corresponding TypeHandler sends this request to the Model and
		// will be
		// taken action thereof.

		case 3:

			SupplierChainTrace.println("ENGINE_ID_CHANGED");
			strEngineID = (String) vValuesSelected.get("ENGINE_IDS");

			// This value will be passed on to the View with "ENGINE_TYPE"
			// enumeration Type.

			strLocalEngineType = getMoreDataFromVector(vEngineImpNameType,
					vValuesSelected, "ENGINE_TYPE");

			String[] sLocalEngineType = new String[1];

			SupplierChainTrace.println("strLocalEngineType= " + strLocalEngineType[0]);

			// This is a separate if, not part of the else-if chain below: MAPPER sets the constant
			// and the remaining tests still run. An unrecognised type leaves element 0 null.
			if (strLocalEngineType[0].compareTo("MAPPER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_MAPPER;
			}
			if (strLocalEngineType[0].compareTo("CHECKER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_CHECKER;
			} else if (strLocalEngineType[0].compareTo("EXTRACTOR") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_EXTRACTOR;
			} else if (strLocalEngineType[0].compareTo("MERGER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_MERGER;
			} else if (strLocalEngineType[0].compareTo("OUTPUTER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_OUTPUTER;
			} else if (strLocalEngineType[0].compareTo("INPUTER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_INPUTER;
			}
			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("ENGINE_TYPE", sLocalEngineType);
			SupplierChainTrace.println("sEngineType= " + sLocalEngineType[0]);
			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			//This value will be passed to the view with "FIELD" enumeration type.

            String[] strLocalFieldType = getMoreDataFromVector(vEngineImpNameType, vValuesSelected, "FIELD");
            
            SupplierChainTrace.println("strLocalFieldName= " + strLocalFieldType[0]);
            
            // Unlike the engine type, the field code is always mapped, with S_FIELD_OTHER as the
            // catch-all, and the display constant is what strField keeps.
            if(strLocalFieldType[0].compareTo("PS")==0)
            {
            	strLocalFieldType[0] = DecMgrConstants.S_FIELD_PS;
            }
            else if(strLocalFieldType[0].compareTo("CFG")==0)
            {
            	strLocalFieldType[0] = DecMgrConstants.S_FIELD_CFG;
            }
            else if(strLocalFieldType[0].compareTo("AFL")==0)
            {
            	strLocalFieldType[0] = DecMgrConstants.S_FIELD_AFL;
            }
            else if(strLocalFieldType[0].compareTo("PO")==0)
            {
            	strLocalFieldType[0] = DecMgrConstants.S_FIELD_PO;
            }
            else
            {
            	strLocalFieldType[0] = DecMgrConstants.S_FIELD_OTHER;
            }
            
            hashtDataContainer = new Hashtable();
            hashtDataContainer.put("FIELD", strLocalFieldType);
            strField = strLocalFieldType[0];
            localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW", null, hashtDataContainer);

			// This value will be passed on to the View with
			// "IMPLEMENTATION_NAME" enumaration type.

			strLocalImpName = getMoreDataFromVector(vEngineImpNameType,
					vValuesSelected, "IMPLEMENTATION_NAME");

			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("IMPLEMENTATION_NAME", strLocalImpName);
			strImpName = strLocalImpName[0];
			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			// To display the value of MAX_ENTITIES
			strLocalMaxEntities = getMoreDataFromVector(vEngineImpNameType,
					vValuesSelected, "MAX_ENTITIES");

			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("MAX_ENTITIES", strLocalMaxEntities);
			strMaxEntities = strLocalMaxEntities[0];
			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			break;

		case 5:

			SupplierChainTrace.println("==> PARTNER_GROUP_ID_CHANGED");

			strPartnerGroupID = (String) vValuesSelected
					.get("PARTNER_GROUP_IDS");

			// This value will be passed on to the View with
			// "PARTNER_GROUP_EXCHANGE_TYPE" enumeration Type.

			String[] strLocalExchangeType = getMoreDataFromVector(
					vPartnerGroupAndType, vValuesSelected,
					"PARTNER_GROUP_EXCHANGE_TYPE");

			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("PARTNER_GROUP_EXCHANGE_TYPE",
					strLocalExchangeType);
			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			break;

		case 7:

			hashtDataContainer = new Hashtable();

			SupplierChainTrace.println("==> PARTNER_ID_CHANGED");

			strPartnerID = (String) vValuesSelected.get("PARTNER_IDS");

			// Displays the ATB Mask File associated with this Partner (for the
			// current project)

			SupplierChainTrace.println("==> GET_ATBMASK_ON_BUSINESSPARTNER");
			// Both lookups return null when the server reports an error, and nothing is then sent
			// for that file; a partner without a file gets a blank name. The lookups also refresh
			// strAtbMaskUUID and strPOUUID as a side effect.
			strAtbMask = getAtbMaskOnBusinessPartner();
			if (strAtbMask != null) {
				if (strAtbMask.length == 0)
					strAtbMask = new String[] {""};
				SupplierChainTrace.println("strAtbMask[0] = " + strAtbMask[0]);
				strAtbMaskName = strAtbMask[0];
				hashtDataContainer.put("ATBMASK_FILE_BASE", strAtbMask);
			}

            //Displays the PO Mapping File associated with this Partner
            
            SupplierChainTrace.println("==> GET_POMAPPING_ON_PARTNER");
            strPOMapping = getPOMappingOnPartner();
            if (strPOMapping != null) {
                if (strPOMapping.length == 0)
                    strPOMapping = new String[] {""};
                SupplierChainTrace.println("strPOMapping[0] = " + strPOMapping[0]);
                strPOFile = strPOMapping[0];
                hashtDataContainer.put("PO_FILE_BASE", strPOMapping);
            }

			localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_VIEW",
					null, hashtDataContainer);

			break;

		case 8:

			SupplierChainTrace.println("==> ENGINE_TYPE_CHANGED");
			strEngineType = (String) vValuesSelected.get("ENGINE_TYPE");

			break;

		case 9:

			SupplierChainTrace.println("==> PARTNER_GROUP_EXCHANGE_TYPE_CHANGED");
			strPartnerGroupExchangeType = (String) vValuesSelected
					.get("PARTNER_GROUP_EXCHANGE_TYPE");

			break;

        case 100:
            
            SupplierChainTrace.println("==> FIELD_CHANGED");
            strField = (String) vValuesSelected.get("FIELD");
            
            break;

		case 110:

			SupplierChainTrace.println("==> ATBMASK_FILE_CHANGED");

			strAtbMaskPath = (String) vValuesSelected.get("ATBMASK_FILE");
			// A new path invalidates the cached vault ID, so the next edit (case 112) looks up the
			// mask again.
			strAtbMaskUUID = new String("NOT INITIALISED");
			SupplierChainTrace.println("strAtbMaskPath : " + strAtbMaskPath);

			// Update Manager Server data
			XNode outXNode = new XNode();
			XNode inXNode = createXNode(4);
			String strToDecompServer = "";
			// This local shadows the field of the same name. The request sends the exchange type
			// from the view selection, not the stored one.
			String strPartnerGroupExchangeType = (String) vValuesSelected
					.get("PARTNER_GROUP_EXCHANGE_TYPE");

			// Build a new 'inXNode'

			inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS",
					strPartnerID, 0);
			inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS",
					strPartnerGroupID, 1);
			inXNode = addNameAndValueToXnode(inXNode,
					"PARTNER_GROUP_EXCHANGE_TYPE", strPartnerGroupExchangeType,
					2);
			inXNode = addNameAndValueToXnode(inXNode, "ATBMASK_FILE",
					strAtbMaskPath, 3);

			try {

				// Send to the server : do not need response value

				outXNode = callDecMgrServer(inXNode, "setAtbMaskOnBusinessPartner");

				if (checkForError(outXNode)) {
					hashtDataContainer = new Hashtable();

					hashtDataContainer.put("ERROR_MSG", strErrorMsg);

					localPropertyChangeSupport.firePropertyChange(
							"SHOW_ERROR_MSG", null, hashtDataContainer);

				} else
					SupplierChainTrace.println("DecMgrModel - setAtbMaskOnBusinessPartner succeeded!");
			} catch (org.omg.CORBA.SystemException theException) {
				hashtDataContainer = new Hashtable();

				hashtDataContainer.put("ERROR_MSG", "CORBA Exception: "
						+ theException.toString());

				localPropertyChangeSupport.firePropertyChange(
						"SHOW_ERROR_MSG", null, hashtDataContainer);
			}

			break;

		case 112:

			SupplierChainTrace.println("==> ATBMASK_FILE_EDIT");

			// When no ID is cached, a lookup is tried first; the second test below sees the ID
			// that lookup stored, if any.
			if (strAtbMaskUUID.compareTo("NOT INITIALISED") == 0) {
				SupplierChainTrace.println("strAtbMaskOUUID is null");
				getAtbMaskOnBusinessPartner();
			}

			if (strAtbMaskUUID.compareTo("NOT INITIALISED") != 0) {

				SupplierChainTrace.println("strAtbMaskPath : " + strAtbMaskPath);

				String strAtbFileName = getFileName(strAtbMaskPath);

				SupplierChainTrace.println("strAtbFileName : " + strAtbFileName);

				// The vault document is bound by the bytes of the ID string, using the platform
				// default charset.
				byte[] barrayAtbMaskUUID = strAtbMaskUUID.getBytes();

				String strKey = OSServices.get().getTempPath() + strAtbFileName;

				SupplierChainTrace.println("chemin du fichier sauvegarde : " + strKey);

				// A vault error is traced and the editor is not launched.
				try {

					if (theVaultSession == null)
						theVaultSession = VpmModel.getVaultSession();

					// theVaultDoc is kept after unbinding because saveFileInVault writes back
					// through it. That makes saving depend on the last edit opened, ATB mask or PO
					// file.
					theVaultDoc = theVaultSession.bindDocument(barrayAtbMaskUUID);
					theVaultDoc.openRead();
					theVaultDoc.copyToLocalFile(strKey, false);
					theVaultDoc.close();
					theVaultSession.unBindDocument(theVaultDoc);

				}

				catch (ENOVIVaultError ve) {

					int resultat;

					resultat = ve.getCode();
					SupplierChainTrace.println("ENOVIVaultError return code = "
							+ resultat);
					break;
				}
				// launch logiciel d'édition

				File file = SecurityServices.get().newFile(strKey);
				editCmd = new EditXMLFileCommand(file, "ATBMASK", catlet);
				editCmd.start();

				System.out.println("Apres lancement de la commande EditXMLFile");

			}

			else
				SupplierChainTrace.println("strAtbMaskUUID is null");

			break;

        case 113:

            SupplierChainTrace.println("DecMgrModel - setDataToServer - PO_FILE_CHANGED");
 
            strPOFile = (String) vValuesSelected.get("PO_FILE");
            // As in case 110, this clears the cached ID so case 114 fetches it again.
            strPOUUID = new String ("NOT INITIALISED");

            System.out.println("strPOFile = " + strPOFile);

            // Update Manager Server data
            inXNode = createXNode(2);

            // Build a new 'inXNode'

            inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", strPartnerID, 0);
            inXNode = addNameAndValueToXnode(inXNode, "PO_FILE", strPOFile, 1);

            try {
                // Send to the server : do not need response value

                outXNode = callDecMgrServer(inXNode, "setPartnerData");

               
                if(checkForError(outXNode))
                {
                    hashtDataContainer = new Hashtable();

                    hashtDataContainer.put("ERROR_MSG", strErrorMsg);

                    localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG", null, hashtDataContainer);

                }
                else
                    SupplierChainTrace.println("DecMgrModel - setPartnerData succeeded!");

            } catch (org.omg.CORBA.SystemException theException) {
                hashtDataContainer = new Hashtable();

                hashtDataContainer.put("ERROR_MSG", "CORBA Exception: " + theException.toString());

                localPropertyChangeSupport.firePropertyChange("SHOW_ERROR_MSG", null, hashtDataContainer);
            }

            break;

        case 114:

            SupplierChainTrace.println("==> PO_FILE_EDIT : " + strPOUUID);
            
            if(strPOUUID.compareTo("NOT INITIALISED") == 0) {
                SupplierChainTrace.println("strPOUUID is null");
                getPOMappingOnPartner();
            }   
            
            if(strPOUUID.compareTo("NOT INITIALISED") != 0) {
                // Download the file from the vault
                String strPOFileName = getFileName(strPOFile);
                byte[] barrayPOUUID = strPOUUID.getBytes();
                
                String strKey = OSServices.get().getTempPath() + strPOFileName;
                
                SupplierChainTrace.println("chemin du fichier sauvegarde : " + strKey);
                
                try
                {
                    if(theVaultSession == null)
                        theVaultSession = VpmModel.getVaultSession();
                   
                    theVaultDoc = theVaultSession.bindDocument(barrayPOUUID);
                    theVaultDoc.openRead();
                    theVaultDoc.copyToLocalFile(strKey, false);
                    theVaultDoc.close();
                    theVaultSession.unBindDocument(theVaultDoc);
                    
                }
                
                catch(ENOVIVaultError ve) {
                    
                    int resultat;
                    
                   resultat = ve.getCode();
                   SupplierChainTrace.println("ENOVIVaultError return code = " + resultat);
                   break;
                }
                // launch logiciel d'édition
                
                File fileName = SecurityServices.get().newFile(strKey);
                editCmd = new EditXMLFileCommand (fileName,"POMAPPING",catlet);
                editCmd.start();
                          
                System.out.println("Apres lancement de la commande EditXMLFile");
                
            }
            
			else
			SupplierChainTrace.println("strPOUUID est toujours null!!");
			break;
		}

	}

	/**
	 * Writes the local file back into the document bound by the last edit command. It does nothing
	 * when no document has been bound yet. Vault errors are only traced.
	 */
	public void saveFileInVault(String strLocalFileName) {

		SupplierChainTrace.println("DecMgrModel - saveFileInVault");

		if (theVaultSession == null)
			try {
				theVaultSession = VpmModel.getVaultSession();
			} catch (ENOVIVaultError ve) {
				int resultat = ve.getCode();
				SupplierChainTrace.println("Could not get the VaultSession - rc = "
						+ resultat);
			}

		if (theVaultDoc != null) {
			try {

				// Writes back through theVaultDoc after it was unbound by the edit case; the
				// result depends on how the vault library handles a document after unBindDocument.
				theVaultDoc.openWrite(0, true);
				theVaultDoc.copyFromLocalFile(strLocalFileName, false);
				theVaultDoc.close();
			}

			catch (ENOVIVaultError ve) {
				String mon = String.valueOf(ve.getCode());
				SupplierChainTrace.println("copyFromLocalFile failed - rc = "
						+ mon);
			}
		}

	}

	/**
	 * getMoreInfoFromModel
	 * 
	 * This method fill the interface when combo box values are changed This
	 * method sets the same values to the interface which are set to the model.
	 */

	public void getMoreInfoFromModel(int iType, Hashtable hashtCurrentProtocol) {

		SupplierChainTrace.println("DecMgrModel ==> getMoreInfoFromModel");
		Hashtable hashtDataContainer;

		String[] strLocalEngineType = null;
		String[] strLocalImpName;
		String[] strLocalMaxEntities;

        String[] strLocalField;

		// These cases read the …OfCommand vectors, which are filled only by the get…ForCommand
		// calls and by getEngineOnProtocolIDForCommand1.
		switch (iType) {

		case 21:

			SupplierChainTrace.println("COMMAND_PROTOCOL_ID_CHANGED");

			break;

		case 23:

			SupplierChainTrace.println("COMMAND_ENGINE_ID_CHANGED is being executed");

			// This value will be passed on to the View with "ENGINE_TYPE"
			// enumeration Type.

			strLocalEngineType = getMoreDataFromVector(
					vEngineImpNameTypeOfCommand, hashtCurrentProtocol,
					"ENGINE_TYPE");

			String[] sLocalEngineType = new String[1];

			SupplierChainTrace.println("strLocalEngineType= "
					+ strLocalEngineType[0]);

			// As in setDataToServer, MAPPER sits outside the else-if chain, and an unmatched type
			// leaves element 0 null.
			if (strLocalEngineType[0].compareTo("MAPPER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_MAPPER;
			}
			if (strLocalEngineType[0].compareTo("CHECKER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_CHECKER;
			} else if (strLocalEngineType[0].compareTo("EXTRACTOR") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_EXTRACTOR;
			} else if (strLocalEngineType[0].compareTo("MERGER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_MERGER;
			} else if (strLocalEngineType[0].compareTo("OUTPUTER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_OUTPUTER;
			} else if (strLocalEngineType[0].compareTo("INPUTER") == 0) {
				sLocalEngineType[0] = DecMgrConstants.S_TYPE_INPUTER;
			}
			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("ENGINE_TYPE", sLocalEngineType);
			localPropertyChangeSupport.firePropertyChange(
					"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);

			break;

        case 101:
            
            SupplierChainTrace.println("COMMAND_FIELD_CHANGED");
            
            strLocalImpName = getMoreDataFromVector(vEngineImpNameTypeOfCommand, hashtCurrentProtocol, "IMPLEMENTATION_NAME");
            hashtDataContainer = new Hashtable();
            hashtDataContainer.put("IMPLEMENTATION_NAME", strLocalImpName);
            localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);

			//Now display Max Entities
			strLocalMaxEntities = getMoreDataFromVector(
					vEngineImpNameTypeOfCommand, hashtCurrentProtocol,
					"MAX_ENTITIES");

			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("MAX_ENTITIES", strLocalMaxEntities);
			localPropertyChangeSupport.firePropertyChange(
					"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);

			break;

        case 10:
            
            SupplierChainTrace.println("COMMAND_IMPL_NAME_CHANGED");
            //Get the value of Engine field from Engine Imp Name Type Hashtable
            //and sets it to interface.

            strLocalField = getMoreDataFromVector(vEngineImpNameTypeOfCommand, hashtCurrentProtocol, "FIELD");

            hashtDataContainer = new Hashtable();
            hashtDataContainer.put("FIELD", strLocalField);
            localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);
            
            break;
            
		case 25:

			SupplierChainTrace.println("COMMAND_PARTNER_GROUP_ID_CHANGED");

			// Get the value of Project type for selected Project name from
			// Engine Imp Name Type Hashtable

			String[] strLocalExcType = getMoreDataFromVector(
					vPartnerGroupAndTypeOfCommand, hashtCurrentProtocol,
					"PARTNER_GROUP_EXCHANGE_TYPE");

			hashtDataContainer = new Hashtable();
			hashtDataContainer.put("PARTNER_GROUP_EXCHANGE_TYPE",
					strLocalExcType);
			localPropertyChangeSupport.firePropertyChange(
					"SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);

			break;

		case 27:
			SupplierChainTrace.println("COMMAND_PARTNER_ID_CHANGED");

			break;

        case 28:

            SupplierChainTrace.println("COMMAND_ENGINE_TYPE_CHANGED");
           
            //Get the value of Engine field from Engine Imp Name Type Hashtable
            //and sets it to interface.

            //This value will be passed on to the View with "FIELD" enumeration type.
            
            strLocalField = getMoreDataFromVector(vEngineImpNameTypeOfCommand, hashtCurrentProtocol, "FIELD");
            
            SupplierChainTrace.println("strLocalField= "+strLocalField[0]);
            
            // The raw field code in element 0 is replaced in place by its display constant before
            // the array is sent.
            if(strLocalField[0].compareTo("PS")==0)
            {
            	strLocalField[0] = DecMgrConstants.S_FIELD_PS;
            }
            else if(strLocalField[0].compareTo("CFG")==0)
            {
            	strLocalField[0] = DecMgrConstants.S_FIELD_CFG;
            }
            else if(strLocalField[0].compareTo("AFL")==0)
            {
            	strLocalField[0] = DecMgrConstants.S_FIELD_AFL;
            }
            else if(strLocalField[0].compareTo("PO")==0)
            {
            	strLocalField[0] = DecMgrConstants.S_FIELD_PO;
            }
            else
            {
            	strLocalField[0] = DecMgrConstants.S_FIELD_OTHER;
            }
            
            hashtDataContainer = new Hashtable();
            hashtDataContainer.put("FIELD", strLocalField);
            localPropertyChangeSupport.firePropertyChange("SEND_DATA_TO_COMMAND_VIEW", null, hashtDataContainer);

            break;
            
		case 29:

			SupplierChainTrace.println("COMMAND_PARTNER_GROUP_EXCHANGE_TYPE_CHANGED");
			break;
		}

	}

	// Following methods are generally used by methods that needs to get
	// specific data from a vector

	public String getFileName(String strFileName) {

		// Picks "/" when it appears after position 0, otherwise "\\" when that appears after
		// position 0. A path whose only separator sits at index 0 falls back to "/" and is cut
		// after it. A path with no separator comes back whole.
		String separator = "/";

		if (strFileName.indexOf("/") > 0)
			separator = "/";
		else if (strFileName.indexOf("\\") > 0)
			separator = "\\";

		String fileName = strFileName.substring(strFileName.lastIndexOf(separator) + 1);

		return fileName;
	}

	/**
	 * Collects the strEnumaration value from every row and returns them with duplicates removed,
	 * in first-seen order. A row without that key gives a null entry, which makes
	 * createUniqueStringArray throw NullPointerException when it compares against it. A null
	 * vector also throws.
	 */
	public static String[] getStringFromVector(Vector vecName,
			String strEnumaration)

	/*
	 * This method basically returns all the values of the ENGINE_ID's that
	 * exists in the different PROTOCOL_ID's in a vector Type. Note the
	 * PROTOCOL_ID is fixed inside this vector and the above explanation is
	 * based on the fact that there are multiple values of the ENGINE_ID for the
	 * same PROTOCOL_ID.
	 */
	{

		String[] strValue = new String[vecName.size()];

		// Traverse the vector that might contain values.

		for (int i = 0; i < vecName.size(); i++)
		// Access to the different hashtable in the vector upto the length of
		// the vector.
		{
			Hashtable hashtReturn = (Hashtable) vecName.elementAt(i);
			strValue[i] = (String) hashtReturn.get(strEnumaration);
		}

		return createUniqueStringArray(strValue);
	}

	/**
	 * Narrows the rows by every key/value pair in hashtProtocolID, in the Hashtable's own key
	 * order, then returns the distinct values of strEnumaration from the rows that remain. When
	 * nothing matches, the result is an empty array, and callers that read element [0] then throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] getMoreDataFromVector(Vector vecName,
			Hashtable hashtProtocolID, String strEnumaration)

	/*
	 * This method is more generic to the generic getDataFromVector(). This
	 * method receives the PROTOCOL_ID value that is based on complex Engine-ID
	 * values related to the PROTOCOL_ID arrives a clear notion of the set of
	 * values desired.
	 */
	{
		// Each pass narrows the previous result, so the filters combine as a logical AND.
		Vector vecNameToSend = vecName;

		Enumeration enumKey = hashtProtocolID.keys();

		while (enumKey.hasMoreElements()) {

			String strKey = (String) enumKey.nextElement();
			String strValues = (String) hashtProtocolID.get(strKey);
			SupplierChainTrace.println("strKey : " + strKey);
			SupplierChainTrace.println("strValues : " + strValues);
			vecNameToSend = createSubVectorFromMainVector(vecNameToSend, strKey,
					strValues);
		}

		return createUniqueStringArray(getDataSetFromVector(vecNameToSend,
				strEnumaration));

	}

	/**
	 * The dedup is a linear scan, so it is quadratic in size, and it keeps the first occurrence of
	 * each value in its original position; for example {a,b,a} becomes {a,b}. A null element
	 * throws NullPointerException when it is compared.
	 */
	public static String[] createUniqueStringArray(String[] strValue) {

		Vector vUniqueValue = new Vector();

		for (int i = 0; i < strValue.length; i++) {

			boolean bFound = false;

			for (int j = 0; j < vUniqueValue.size(); j++) {

				if (strValue[i].equals((String) vUniqueValue.elementAt(j))) {
					bFound = true;
					break;
				}
			}

			if (!bFound) {
				vUniqueValue.addElement(strValue[i]);
			}
		}

		String[] strValueOut = new String[vUniqueValue.size()];

		for (int i = 0; i < vUniqueValue.size(); i++) {
			strValueOut[i] = (String) vUniqueValue.elementAt(i);
		}

		return strValueOut;
	}

	/**
	 * Unlike getStringFromVector, this keeps duplicates and nulls, one entry per row in row order.
	 */
	public static String[] getDataSetFromVector(Vector vecName,
			String strEnumaration) {

		Vector vDataSet = new Vector();

		SupplierChainTrace.println("Inside getDataSetFromVector()");

		for (int i = 0; i < vecName.size(); i++) {

			Hashtable hashtReturn = (Hashtable) vecName.elementAt(i);

			String strValue = (String) hashtReturn.get(strEnumaration);

			SupplierChainTrace.println(" We have fetched the value  localValue : "
					+ strValue);

			vDataSet.addElement(strValue);
		}

		SupplierChainTrace.println("Size of array to be constructed is : "
				+ vDataSet.size());

		String[] strDataSetValues = new String[vDataSet.size()];

		for (int j = 0; j < vDataSet.size(); j++) {

			strDataSetValues[j] = (String) vDataSet.elementAt(j);
		}
		return strDataSetValues;
	}

	/**
	 * Keeps only the rows whose value under key strProtocolID equals strProtID; the parameter
	 * names describe the call site, not a protocol requirement. A row that lacks the key throws
	 * NullPointerException.
	 */
	public static Vector createSubVectorFromMainVector(Vector vecName,
			String strProtocolID, String strProtID)

	/*
	 * This method receives the vector containing the different hashtable (that
	 * contains information related to Protocol ID, Schema Name, Libary Name,
	 * ODX Doc Name, ODX Doc Documentation Field, ODX Actual Field Values, which
	 * will be used to extract values and set it to the corresponding supplied
	 * vector. Whenever there is a match of the "strProtID", set of hashtables
	 * will be returned to generalise getMoreFromDataVector.
	 */

	{

		Vector vecLocalName = new Vector();

		// Traverse the vector that might contain values.

		for (int i = 0; i < vecName.size(); i++)
		// Access to the different hashtable in the vector upto the length of
		// the vector.
		{

			Hashtable hashtReturn = (Hashtable) vecName.elementAt(i);

			String str = (String) hashtReturn.get(strProtocolID);

			if (str.equals(strProtID))
				vecLocalName.addElement((Hashtable) vecName.elementAt(i));

		}

		return vecLocalName;

	}

	/**
	 * Returns strRequiredValue from the first row whose strEnumaration equals strPropertyValue, or
	 * null when no row matches. A row that lacks strEnumaration throws NullPointerException.
	 */
	public static String getDataFromVector(Vector vecName,
			String strEnumaration, String strPropertyValue,
			String strRequiredValue)

	/*
	 * This method iterates each and every mamber of supplied vector, to check
	 * against the proper strPropertyValue. This is caused due to the fact that
	 * there might be mulitiple value pairs (like ENGINE_ID for a particular
	 * PROTOCOL_ID), to retrieve a particular value from the vector, this method
	 * has been included finally.
	 */

	{

		// Traverse the vector that might contain values.

		for (int i = 0; i < vecName.size(); i++)
		// Access to the different hashtable in the vector upto the length of
		// the vector.
		{
			Hashtable hashtReturn = (Hashtable) vecName.elementAt(i);

			String strValue = (String) hashtReturn.get(strEnumaration);

			if (strValue.equals(strPropertyValue))

				return (String) hashtReturn.get(strRequiredValue);
		}

		return null;
	}

	/**
	 * Returns true only when the reply Type is "S_FAIL", and then rebuilds strErrorMsg from the
	 * reply name plus the names of all nodes except the last. A reply with a null Type counts as
	 * success. A null reply throws NullPointerException.
	 */
	public boolean checkForError(XNode recievedXNode) {

		XNode outXNode = recievedXNode;

		boolean bError = false;

		if (outXNode.Type == null)
			return bError;

		if (outXNode.Type.equals("S_FAIL")) {
			// Error Message Details related to the Server.

			strErrorMsg = "";

			Node[] nodeTempErr = null;

			strErrorMsg = outXNode.Name + "\n";

			nodeTempErr = outXNode.Nodes;

			int lengthError = nodeTempErr.length;

			// The bound lengthError - 1 leaves out the last node, so with 3 error nodes only the
			// names of nodes 0 and 1 are appended. A reply with an empty node array appends
			// nothing.
			for (int j = 0; j < lengthError - 1; j++) {
				strErrorMsg += (nodeTempErr[j].Name + "\n");
			}

			bError = true;
		}

		return bError;

	}

	public static Vector getDataFromXNode(XNode in) {

		XNode inXNode = null;

		ProductAttribute[] arrayProdAttr = null;

		Vector vecName = null;

		try {

			// Any failure while reading the result, including a null result, a null node array or
			// a null attribute list, is caught below and turns into a null return; callers then
			// dereference that null on their next access.
			inXNode = in;

			int nLoop1 = 0;
			vecName = new Vector();

			SupplierChainTrace.println(" inXNode.Nodes.length : "
					+ inXNode.Nodes.length);

			for (nLoop1 = 0; nLoop1 < inXNode.Nodes.length; nLoop1++) {

				arrayProdAttr = inXNode.Nodes[nLoop1].AttributeList;

				Hashtable hashtLocal = new Hashtable();

				int nLoop2 = 0;
				// Each node becomes one Hashtable of attribute name to string value; a repeated
				// attribute name within one node keeps only the last value.
				for (nLoop2 = 0; nLoop2 < arrayProdAttr.length; nLoop2++) {

					String strTemp = arrayProdAttr[nLoop2].Name;

					String strTemp1 = VpmUtilities
							.convertAnyToString(arrayProdAttr[nLoop2].Value);

					// convertAnyToString decides how non-string Any values are rendered;
					// everything stored in the rows is a String.
					hashtLocal.put(strTemp, strTemp1);

					SupplierChainTrace.println("We are putting the values: " + strTemp
							+ "," + strTemp1);

				}
				vecName.addElement(hashtLocal);
			}

			return vecName;
		} catch (Exception ex) {
			System.out.println("Error in getting Data from XNode");
			System.out.println("Exception: " + ex.toString());
		}

		return null;
	}

	/**
	 * Writes one name/value pair into slot Index of the first node of a fresh copy; the input
	 * XNode is left unchanged. Index must be below the attribute count given to createXNode, or
	 * the array store throws ArrayIndexOutOfBoundsException.
	 */
	public static XNode addNameAndValueToXnode(XNode inXNode, String Name,
			String Value, int Index) {

		XNode outXNode = new XNode();

		outXNode = localClone(inXNode);

		Any any = VpmUtilities.convertStringToAny(Value);

		outXNode.Nodes[0].AttributeList[Index].Name = Name;
		outXNode.Nodes[0].AttributeList[Index].Value = any;

		return outXNode;
	}

	/**
	 * Copies only the first node, however many nodes the input has, and resets its other node
	 * fields to empty defaults. The attribute Any values are shared with the input, not copied.
	 */
	public static XNode localClone(XNode inXNode) {
		XNode outXNode = new XNode("", "", new Node[1]);

		outXNode.Name = new String(inXNode.Name);
		outXNode.Type = new String(inXNode.Type);

		int TotalNodes = 1;

		outXNode.Nodes = new Node[TotalNodes];

		// TotalNodes is 1, so this loop runs once and reads inXNode.Nodes[0]; an input with an
		// empty node array (createXNode(0)) throws here.
		for (int i = 0; i < TotalNodes; i++) {
			outXNode.Nodes[0] = new Node();
			outXNode.Nodes[0].ContextPropertiesList = new ProductAttribute[0];
			outXNode.Nodes[0].Ref = new byte[0];
			outXNode.Nodes[0].Name = new String("");
			outXNode.Nodes[0].UUID = new byte[0];
			outXNode.Nodes[0].Type = new String("");
			outXNode.Nodes[0].DerivedType = new String("");
			outXNode.Nodes[0].Level = 0;
			outXNode.Nodes[0].ChildrenCount = 0;
			outXNode.Nodes[0].ExpandedStatus = expandedType.EXPANDED;

			// Building the Properties List for the Name&Values pairs
			int TotalAttr = inXNode.Nodes[i].AttributeList.length;
			outXNode.Nodes[0].AttributeList = new ProductAttribute[TotalAttr];
			for (int j = 0; j < TotalAttr; j++) {
				String Name = inXNode.Nodes[i].AttributeList[j].Name;

				Any any = inXNode.Nodes[i].AttributeList[j].Value;

				outXNode.Nodes[0].AttributeList[j] = new ProductAttribute(
						Name, any);
			}
		}

		return outXNode;
	}

	/**
	 * The catlet is cast to ToolbarContainer; a failed cast or a display error is caught and
	 * printed, so status messages never stop the caller.
	 */
	private void statusBarMsg(String strMsg)

	// Displays appropriate Messages to the Status Bar

	{

		try {

			if (catlet != null)

				((ToolbarContainer) catlet).displayStatusBarMessage(strMsg);

		} catch (Exception e) {
			System.out.println("An exception has occured in statusBarMsg: " + e.toString());

		}

	}

	/**
	 * Builds a request XNode with one node holding total placeholder attributes, which
	 * addNameAndValueToXnode then overwrites by index. With total 0 the node array is empty, so
	 * such an XNode must not be passed to addNameAndValueToXnode or localClone.
	 */
	public static XNode createXNode(int total)

	/*
	 * Builds an XNode holding the given number of dummy attributes, used to
	 * communicate with the server.
	 */
	{
		XNode outXNode = new XNode("", "", new Node[1]);

		outXNode.Name = new String("");
		outXNode.Type = new String("");

		int TotalNodes = 1;

		if (total != 0) {
			outXNode.Nodes = new Node[TotalNodes];

			for (int i = 0; i < TotalNodes; i++) {
				outXNode.Nodes[0] = new Node();

				outXNode.Nodes[0].ContextPropertiesList = new ProductAttribute[0];
				outXNode.Nodes[0].Ref = new byte[0];
				outXNode.Nodes[0].Name = new String("");
				outXNode.Nodes[0].UUID = new byte[0];
				outXNode.Nodes[0].Type = new String("");
				outXNode.Nodes[0].DerivedType = new String("");
				outXNode.Nodes[0].Level = 0;
				outXNode.Nodes[0].ChildrenCount = 0;
				outXNode.Nodes[0].ExpandedStatus = expandedType.EXPANDED;
				// Building the Properties List for the Name&Values pairs
				outXNode.Nodes[0].AttributeList = new ProductAttribute[total];

				// One Any instance is shared by every placeholder slot; each slot is replaced
				// rather than mutated when a real value is written.
				Any any = VpmUtilities.convertStringToAny(new String(
						"DUMMY_STRING"));

				for (int j = 0; j < total; j++) {

					outXNode.Nodes[0].AttributeList[j] = new ProductAttribute(
							"Dummy_Field", any);
				}
			}

			return outXNode;
		} else {
			outXNode.Nodes = new Node[0];
			return outXNode;
		}

	}

	/**
	 * Runs the server command named "ESC_Dec_" plus strFunctionName. It returns null for a null or
	 * empty name. Any exception or error thrown by the command comes back as an S_FAIL reply
	 * carrying its description.
	 */
	private XNode callDecMgrServer(XNode inXNode, String strFunctionName) {

		if (strFunctionName == null || strFunctionName.length() <= 0)
			return null;

		XNode outXNode = null;

		try {

			ENOVAppCommandFactory ec = new ENOVAppCommandFactory();

			// The prefix is part of the command name contract; for example "save" becomes
			// "ESC_Dec_save".
			ENOVIAppCommand command = ec.createCommand("ESC_Dec_" + strFunctionName);

			// The parameter and result names "inXNode" and "outXNode" are the keys the command
			// uses for its input and output.
			command.setXNodeParameter("inXNode", inXNode);

			command.execute();

			// retrieve the result of the query, whether or not the command
			// succeeded
			outXNode = (XNode) command.getXNodeResult("outXNode");

		} catch (Exception e) {
			e.printStackTrace();
			outXNode = createFailXNode(e);
		} catch (Throwable e) {
			e.printStackTrace();
			outXNode = createFailXNode(e);
		}

		return outXNode;
	}

	private static XNode createFailXNode(Throwable e) {
		XNode outXNode = new XNode();
		outXNode.Name = e.toString();
		outXNode.Type = "S_FAIL";
		outXNode.Nodes = new Node[0];
		return outXNode;
	}
}
