package com.lanvebex.enovia.SAPGuiInteropClient.utils;

import javax.swing.JOptionPane;

import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

public class SAPGuiInteropUtil {
	
	public static Trace trace = Trace.getInstance("SAPInteropClient");
	
	// SAP Connection Variable
	private static JCO.Client mConnection = null;
	
	// Interface Repository
	private static JCO.Repository mRepository = null;
	
	//
	// Method to make connection with SAP. Returns true if successful.
	//
	public static boolean connectToSAP(String clientNo, String username, String password, String language, String sysNo, String sysAddress){
		trace.println("SAPGuiInteropUtil::connectToSAP called.");
		// Any previous live connection is closed first, because only one client and repository are
		// held statically. A stale client that is no longer alive is simply replaced without
		// calling disconnect.
		try{ 
			// Check if an existing connection is active
			if (mConnection != null){
				// Check if connection is active
				if (isConnectionActive()){
					// Disconnect old connection...
					disconnectFromSAP();
				}
			}
			
			// Initialize connection variable
			mConnection = JCO.createClient(clientNo, username, password, language, sysAddress, sysNo);
			// The value 1 enables SAP GUI on this client. It must be set before connect(), because
			// the display and change RFCs below drive a GUI window through this same connection.
			mConnection.setSapGui(1);	// Enable SAP GUI
			// Connect
			mConnection.connect();
			// Initialize Repository
			mRepository = new JCO.Repository("Cenit", mConnection);
			
			// Disable the empty SAP GUI screen
			disbaleEmptyScreen();
			
			return true;
		}
		catch (ExceptionInInitializerError e) {
			// ExceptionInInitializerError is an Error, not an Exception, so it needs its own
			// catch, for example when the JCo native library fails to initialise. Both failure
			// paths show the same message.
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("SAPClientConnectionFailed"));
			return false;
		}
		catch(Exception e){			
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("SAPClientConnectionFailed"));
			return false;
		}
	}//End of connectToSAP
	
	//
	// Returns SAP connection for possible Transaction calls.
	//
	public static JCO.Client getConnection(){
		return mConnection;
	}//End of getConnection
	
	//
	// Method to disconnect from SAP
	//
	public static boolean disconnectFromSAP(){
		trace.println("SAPGuiInteropUtil::disconnectFromSAP called.");
		try {
			// The client reference is kept after disconnect. isConnectionActive then reports
			// false, and connectToSAP replaces the client on the next call.
			if (mConnection != null){
				mConnection.disconnect();
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
        return true;
	}//End of disconnectFromSAP
	
	//
	// Method to check if JCO connection is active. Returns true if connected.
	//
	public static boolean isConnectionActive(){
		if (mConnection != null){
			return mConnection.isAlive();
		} else {
			return false;
		}
	}//End of isConnectionActive
	
	//
	// Calls RFC_DISPLAY_MATERIAL_MASTER with a ENOVIA Part UUID as parameter
	//
	public static boolean displayMaterial(String objectUuid){
		// Check the connection
		if (!testConnection()){
			return false;
		}
		try{
			trace.println("SAPGuiInteropUtil::displayMaterial called.");
						
			// Bring SAP GUI to the front
			bringPopToForeground();
			
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = createFunction("RFC_DISPLAY_MATERIAL_MASTER");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("RFC_DISPLAY_MATERIAL_MASTER not found in SAP.");
				return false;
			}
			
			String matNumber = "";
			
			// Get the Material Number and set the function parameter
			matNumber = SAPGuiInteropUtil.getMaterialNumberFromUUID(objectUuid);
			// Check if a material number was returned. 
			if (matNumber.equals("")) {
				// An empty material number does not abort. If the user answers Yes, the call below
				// still runs with MATERIAL set to "", so SAP GUI opens without a preselected
				// material.
				boolean msgResponce = sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("PartNotFoundMessage"), 
						 EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"));
				if (msgResponce == false) {
					return false;
				}
			}
			// Set paramter
			function.getImportParameterList().setValue(matNumber, "MATERIAL");
			
			// Execute the call
			mConnection.execute(function);
			
			// Push SAP GUI to the background
			pushPopToBackground();
			
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of displayMaterial
	
	//
	// Calls RFC_CHANGE_MATERIAL_MASTER with a ENOVIA Part UUID as parameter
	//
	public static boolean changeMaterial(String objectUuid){
		// Check the connection
		if (!testConnection()){
			return false;
		}
		try{
			trace.println("SAPGuiInteropUtil::changeMaterial called.");
					
			// Bring SAP GUI to the front
			bringPopToForeground();
		
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = createFunction("RFC_CHANGE_MATERIAL_MASTER");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("RFC_CHANGE_MATERIAL_MASTER not found in SAP.");
				return false;
			}
			
			String matNumber = "";
			
			// Get the Material Number and set the function parameter
			matNumber = SAPGuiInteropUtil.getMaterialNumberFromUUID(objectUuid);
			// Check if a material number was returned. 
			if (matNumber.equals("")) {
				boolean msgResponce = sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("PartNotFoundMessage"), 
						 EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"));
				if (msgResponce == false) {
					return false;
				}
			}
			
			// Set parameter
			function.getImportParameterList().setValue(matNumber, "MATERIAL");
			
			// Execute the call
			mConnection.execute(function);

			// Push SAP GUI to the background
			pushPopToBackground();
			
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of changeMaterial
	
	//
	// Calls RFC_DISPLAY_DOCUMENT_MASTER with a ENOVIA Document UUID as parameter
	//
	public static boolean displayDocument(String objectUuid){
		// Check the connection
		if (!testConnection()){
			return false;
		}
		try{
			trace.println("SAPGuiInteropUtil::displayDocument called.");
						
			// Bring SAP GUI to the front
			bringPopToForeground();
			
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = createFunction("RFC_DISPLAY_DOCUMENT_MASTER");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("RFC_DISPLAY_DOCUMENT_MASTER not found in SAP.");
				return false;
			}
			
			// Object to get DOKNR, DOKAR, DOKTL, and DOKVR
			String[] docAttributes = null;
			
			// Get the document attributes
			docAttributes = SAPGuiInteropUtil.getDocumentDataFromUUID(objectUuid);
			// Check if document attributes were returned. 
			if (docAttributes == null) {
				boolean msgResponce = sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("DocNotFoundMessage"), 
						 EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"));
				if (msgResponce == false) {
					return false;
				} else {
					// On Yes, the RFC still runs with every document key blank, so SAP GUI opens
					// the transaction with empty fields instead of a specific document.
					function.getImportParameterList().setValue("", "DOC_NUMBER");
					function.getImportParameterList().setValue("", "DOC_PART");
					function.getImportParameterList().setValue("", "DOC_TYPE");
					function.getImportParameterList().setValue("", "DOC_VERS");
					// Execute the call
					mConnection.execute(function);
					
					// Push SAP GUI to the background
					pushPopToBackground();
					return true;
				}
			}
			
			// Set parameter
			function.getImportParameterList().setValue(docAttributes[0], "DOC_NUMBER");
			// docAttributes is ordered DOKNR, DOKAR, DOKTL, DOKVR, so index 1 (DOKAR) goes to
			// DOC_TYPE and index 2 (DOKTL) goes to DOC_PART; the parameter names do not follow the
			// array order.
			function.getImportParameterList().setValue(docAttributes[1], "DOC_TYPE");
			function.getImportParameterList().setValue(docAttributes[2], "DOC_PART");
			function.getImportParameterList().setValue(docAttributes[3], "DOC_VERS");
			
			// Execute the call
			mConnection.execute(function);

			// Push SAP GUI to the background
			pushPopToBackground();
		
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of displayDocument
	
	//
	// Calls RFC_CHANGE_DOCUMENT_MASTER with a ENOVIA Document UUID as parameter
	//
	public static boolean changeDocument(String objectUuid){
		// Check the connection
		if (!testConnection()){
			return false;
		}
		try{
			trace.println("SAPGuiInteropUtil::changeDocument called.");
			
			// Bring SAP GUI to the front
			bringPopToForeground();
			
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = createFunction("RFC_CHANGE_DOCUMENT_MASTER");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("RFC_CHANGE_DOCUMENT_MASTER not found in SAP.");
				return false;
			}
			
			// Object to get DOKNR, DOKAR, DOKTL, and DOKVR
			String[] docAttributes = null;
			
			// Get the document attributes
			docAttributes = SAPGuiInteropUtil.getDocumentDataFromUUID(objectUuid);
			// Check if document attributes were returned. 
			if (docAttributes == null) {
				boolean msgResponce = sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("DocNotFoundMessage"), 
						 EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"));
				if (msgResponce == false) {
					return false;
				} else {
					// Set parameter
					function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue("", "DOKNR");
					// The fields are set in DOKNR, DOKTL, DOKAR, DOKVR order here. The order does
					// not matter because each value is assigned to a named field of DOCUMENT_DATA.
					function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue("", "DOKTL");
					function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue("", "DOKAR");
					function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue("", "DOKVR");
					function.getImportParameterList().setValue("", "WAIT_FOR_COMMIT");
					
					// Execute the call
					mConnection.execute(function);
					
					// Push SAP GUI to the background
					pushPopToBackground();
					return true;
				}
			}
			
			// Set parameter
			function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue(docAttributes[0], "DOKNR");
			// Same array order as getDocumentDataFromUUID builds it: index 1 is DOKAR and index 2
			// is DOKTL, written here into the fields of the same name.
			function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue(docAttributes[1], "DOKAR");
			function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue(docAttributes[2], "DOKTL");
			function.getImportParameterList().getStructure("DOCUMENT_DATA").setValue(docAttributes[3], "DOKVR");
			function.getImportParameterList().setValue("", "WAIT_FOR_COMMIT");
			
			// Execute the call
			mConnection.execute(function);

			// Push SAP GUI to the background
			pushPopToBackground();
			
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of changeDocument
	
	//
	// Calls Z_LCA2SAP_RFC_BOM_DISPLAY with a ENOVIA Part UUID as parameter
	//
	public static boolean displayBOM(String objectUuid){
		// Check the connection
		if (!testConnection()){
			return false;
		}
		try{
			trace.println("SAPGuiInteropUtil::displayBOM called.");
			
			// Bring SAP GUI to the front
			bringPopToForeground();
			
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = createFunction("Z_LCA2SAP_RFC_BOM_DISPLAY");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("Z_LCA2SAP_RFC_BOM_DISPLAY not found in SAP.");
				return false;
			}
			
			String matNumber = "";
			
			// Get the Material Number and set the function parameter
			matNumber = SAPGuiInteropUtil.getMaterialNumberFromUUID(objectUuid);
			// Check if a material number was returned. 
			if (matNumber.equals("")) {
				// If the user answers Yes, the BOM call below still runs with I_MATNR set to "".
				// The BOM usage setting must still be present, or the method returns false after
				// the dialog.
				boolean msgResponce = sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("PartNotFoundMessage"), 
						                                 EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"));
				if (msgResponce == false) {
					return false;
				}
			}
			
			String bomUsage = "";
			// Get the bom usage from the setting repository
			try {
	            SettingRepository sr = SettingRepository.getRepository("SAPBomUsageClient");
	            bomUsage = (String)sr.readSetting("BomUsage");
	            // Check if the string is empty or not
	            if (bomUsage.equals("")){
	            	sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("BomUsageNotSetError"));
	            	return false;
	            }
	        }
	        catch (Exception E) { 
	        	sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("BomUsageNotSetError"));
	        	return false;
	        }
	        
	        // Set parameters
			function.getImportParameterList().setValue(bomUsage, "I_BOM_USAGE");
			function.getImportParameterList().setValue(matNumber, "I_MATNR");
	        function.getImportParameterList().setValue("", "I_PLANT");
			
			// Execute the call
			mConnection.execute(function);
			
			// Push SAP GUI to the background
			pushPopToBackground();
			
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of displayBOM
	
	//
	// Calls Z_LCA2SAP_PROTOCOL_RFC_DISPLAY
	//
	public static boolean showTrans(boolean onlyLastTransaction){
		if (!testConnection()){
			return false;
		}
		try{
			trace.println("SAPGuiInteropUtil::showTrans called.");
			
			// Bring SAP GUI to the front
			bringPopToForeground();
			
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = createFunction("Z_LCA2SAP_PROTOCOL_RFC_DISPLAY");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("Z_LCA2SAP_PROTOCOL_RFC_DISPLAY not found in SAP.");
				return false;
			}
			
			// getCurrentUser is called twice, once for the trace and once for the parameter. SAP
			// receives the logon name upper-cased.
			trace.println("SAPGuiInteropUtil - Logon name is : " + com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toUpperCase());
			
			function.getImportParameterList().setValue(com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toUpperCase(), "I_LCA_USER");
	        
			// Check to see if we have to request the last transaction or not
			if (onlyLastTransaction == true){
				// "X" and "" are the ABAP true/false flag values for I_ONLY_LAST.
				function.getImportParameterList().setValue("X", "I_ONLY_LAST");
			} else {
				function.getImportParameterList().setValue("", "I_ONLY_LAST");
			}
			
			// Execute the call
			mConnection.execute(function);
			
			// Push SAP GUI to the background
			pushPopToBackground();
			
			return true;
		} catch(Exception e){
			sendWarningMessage(EnoviaLanguage.SAPInteropRB.getString("NoTransactionsWarning"));
			return false;
		}
	}//End of showTrans
	
	//
	// Calls RFC_DISABLE_EMPTY_SCREEN
	//
	public static boolean disbaleEmptyScreen(){
		// Check the connection
		if (!testConnection()){
			return false;
		}
		try{
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = SAPGuiInteropUtil.createFunction("RFC_DISABLE_EMPTY_SCREEN");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("RFC_DISABLE_EMPTY_SCREEN not found in SAP.");
				return false;
			}
			
			// "X" is the ABAP true flag that sets DISABLE.
			function.getImportParameterList().setValue("X", "DISABLE");
			
			// Execute the call
			mConnection.execute(function);
			
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of disbaleEmptyScreen
	
	//
	// Create function with given name constant. Return the function object.
	//
	public static JCO.Function createFunction(String functionName)
	{
		JCO.Function function = null;
		// If mRepository is null while mConnection is set, the NullPointerException is caught
		// below and null is returned. Callers treat null as "function not found".
		if (mConnection != null)
		{
			// Look up function template in function repository.
			try
			{
				// Names are upper-cased before lookup, so callers may pass any case. A null
				// template means the RFC does not exist in SAP. Lookup exceptions are swallowed,
				// and the method returns null in both cases.
				IFunctionTemplate iFunctionTemplate = mRepository.getFunctionTemplate(functionName.toUpperCase());
				if (iFunctionTemplate == null)
				{
					return null;
				}
				function = iFunctionTemplate.getFunction();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return function;
	}//End of createFunction
	
	//
	// Retrieve the material number for the given UUID
	//
	public static String getMaterialNumberFromUUID(String objectUuid){
		trace.println("SAPGuiInteropUtil::getMaterialNumberFromUUID called.");
		// Try to create the function
		JCO.Function function = null;
		String matNumber = "";
		try{
			function = SAPGuiInteropUtil.createFunction("Z_LCA2SAP_RFC_READ_CORREL_TAB");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("Z_LCA2SAP_RFC_READ_CORREL_TAB not found in SAP.");
				return "";
			}
			
			// Set the input parameter
			function.getImportParameterList().setValue(objectUuid, "UUID");
			
			// Execute the call
			mConnection.execute(function);
			
			// Get the return value from the correlation table
			JCO.Structure part = function.getExportParameterList().getStructure("S_ZLCA2SAP_CORREL");
			
			// Get the matnr
			matNumber = part.getString("MATNR");
			
			return matNumber;
		} catch(Exception e){
			return "";
		}
	}//End of getMaterialNumberFromUUID
	
	//
	// Retrieve the DOKNR, DOKAR, DOKTL, and DOKVR for the given UUID
	//
	public static String[] getDocumentDataFromUUID(String objectUuid){
		// Try to create the function
		JCO.Function function = null;
		try{
			function = SAPGuiInteropUtil.createFunction("Z_LCA2SAP_RFC_READ_CORREL_TAB");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("Z_LCA2SAP_RFC_READ_CORREL_TAB not found in SAP.");
				return null;
			}
			
			// Set the input parameter
			function.getImportParameterList().setValue(objectUuid, "UUID");
			
			// Initialize return value
			String returnList[] = new String[4];
			
			// Execute the call
			mConnection.execute(function);
			
			// Get the return value from the correlation table
			JCO.Structure part = function.getExportParameterList().getStructure("S_ZLCA2SAP_CORREL");
			
			// Get the DOKNR
			returnList[0] = part.getString("DOKNR");
			System.out.println("DOKNR is :: " + returnList[0]);
			// Get the DOKAR
			returnList[1] = part.getString("DOKAR");
			System.out.println("DOKAR is :: " + returnList[1]);
			// Get the DOKTL
			returnList[2] = part.getString("DOKTL");
			System.out.println("DOKTL is :: " + returnList[2]);
			// Get the DOKVR
			returnList[3] = part.getString("DOKVR");
			System.out.println("DOKVR is :: " + returnList[3]);
			
			return returnList;
		} catch(Exception e){
			return null;
		}
	}//End of getDocumentDataFromUUID
	
	//
	// Bring SAP GUI window to foreground.
	//
	public static boolean bringPopToForeground(){
		trace.println("SAPGuiInteropUtil::bringPopToForeground called.");
		try{
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = SAPGuiInteropUtil.createFunction("Z_LCA2SAP_RFC_POP_FOREGROUND");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("Z_LCA2SAP_RFC_POP_FOREGROUND not found in SAP.");
				return false;
			}
			
			// Execute the call
			mConnection.execute(function);
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of bringPopToForeground
	
	//
	// Push SAP GUI window to background.
	//
	public static boolean pushPopToBackground(){
		trace.println("SAPGuiInteropUtil::pushPopToBackground called.");
		try{
			// Create the function call
			JCO.Function function = null;
			// Try to create the function
			function = SAPGuiInteropUtil.createFunction("Z_LCA2SAP_RFC_POP_BACKGROUND");
			// Check if function exists in SAP
			if (function == null){
				System.out.println("Z_LCA2SAP_RFC_POP_BACKGROUND not found in SAP.");
				return false;
			}
			
			// Execute the call
			mConnection.execute(function);
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}//End of pushPopToBackground
	
	//
	// Test for a JCO connection to SAP
	//
	public static boolean testConnection(){
		// Check to see if we have a valid connection
		if (mConnection == null){
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("NoConnectionError"));
			return false;
		} else {
			// Check to see if the JCO connection is active
			if (!isConnectionActive()){
				sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("NoActiveConnectionError"));
				return false;
			} else {
				return true;
			}
		}
	}//End of testConnection
	
	//
	// Wrapper function to get a quick Yes/No message box
	//
	public static boolean sendYesNoMessage(String strMsg, String strTitle){
		boolean userAnswer = false;
		String[] writeDocBtns = { EnoviaLanguage.getDocMessage("CmdYES"), 
								  EnoviaLanguage.getDocMessage("CmdNO")};
		// DEFAULT_OPTION is overridden by the two custom buttons, and "No" is the default
		// selection.
		int chosenAction = CATJOvalButtonPane.showOptionDialog(null, strMsg, strTitle, 
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null, 
				writeDocBtns, writeDocBtns[1]);
		// Figure out response. 0=YES, 1=NO
		if (chosenAction == 0){
			userAnswer = true;	
		}
		return userAnswer;
	}//End of sendYesNoMessage
	
	//
	// Wrapper function to display a quick error message
	//
	public static void sendErrorMessage(String strMsg){
		// A null parent centres the dialog on screen. The dialog blocks the calling thread until
		// it is dismissed.
		CATJOvalButtonPane.showMessageDialog(null, strMsg, BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
	}//End of sendErrorMessage
	
	//
	// Wrapper function to display a quick warning message
	//
	public static void sendWarningMessage(String strMsg){
		CATJOvalButtonPane.showMessageDialog(null, strMsg, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.WARNING_MESSAGE);
	}//End of sendWarningMessage
	
}//End of Class SAPGuiInteropUtil
