/*
 * Opens one shared SAP JCo client session and drives SAP GUI screens through remote function calls
 * for materials, documents, BOMs and a transaction log. connectToSAP has to run first, because it
 * stores the client and a function repository in static fields that the other calls read. The
 * screen methods check the session with testConnection and raise the SAP popup. They build the
 * named function through createFunction and set its import parameters before executing it, and
 * only then push the popup back. The material, document and BOM methods first turn a UUID into SAP
 * keys through a correlation-table call. Failures are shown as Swing dialogs or printed stack
 * traces and come back as false.
 */
package com.lanvebex.enovia.SAPGuiInteropClient.utils;

import javax.swing.JOptionPane;

import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

public class SAPGuiInteropUtil
{
	//Trace
	public static Trace trace = Trace.getInstance("SAPInteropClient");
				
	//Connection
	private static JCO.Client mConnection = null;
	/**
	 * Bound to mConnection in connectToSAP. createFunction looks up function templates here, so no
	 * function can be built until a connection has been made.
	 */
	private static JCO.Repository mRepository = null;
	
	/* Method: connectToSAP
	 * assumptions: 
	 * arguments: String client, String user, String password, String language, String systemNumber, String host
	 * call example: SAPGuiInteropUtil.connectToSAP("MySAPSystem","MySAPClientName","MyPassword","EN","01","MySAPHostName");
	 * returns true / false , indicating success or failure
	 */
	public static boolean connectToSAP(String client, String user, String password, String language, String systemNumber, String host) 
	{
		trace.println("SAPGuiInteropUtil::connectToSAP called.");

		try
		{
			// A previous session is disconnected only if it is still alive. A dead one is simply
			// overwritten by the new client.
			if (mConnection != null && isConnectionActive()) disconnectFromSAP();
			mConnection = JCO.createClient(client,user,password,language,host,systemNumber);
			// setSapGui(1) is set before connect so that the function modules run on this client
			// can open their SAP GUI screens.
			mConnection.setSapGui(1);
			mConnection.connect();
			// The repository reads its function metadata through mConnection, so it must be
			// created after connect succeeds.
			mRepository = new JCO.Repository("Cenit",mConnection);
			// Runs last because it relies on testConnection and createFunction, which need the
			// client and repository set above. Its result is ignored, so connectToSAP still
			// returns true if this call fails.
			disbaleEmptyScreen();
			return true;
		}
		catch (ExceptionInInitializerError e)
		{
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("SAPClientConnectionFailed"));
			return false;
		}
		catch(Exception e)
		{
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("SAPClientConnectionFailed"));
			return false;
		}
	}
	
	/* Method: getConnection
	 * assumptions: 
	 * arguments: 
	 * call example: SAPGuiInteropUtil.getConnection();
	 * returns the SAP JCO connection
	 */
	public static JCO.Client getConnection()
	{
		return mConnection;
	}
	
	/* Method: disconnectFromSAP
	 * assumptions: 
	 * arguments: 
	 * call example: SAPGuiInteropUtil.disconnectFromSAP();
	 * returns true / false , indicating success or failure
	 */
	public static boolean disconnectFromSAP()
	{
		trace.println("SAPGuiInteropUtil::disconnectFromSAP called.");

		try
		{
			// With no client yet this returns true without doing anything. The fields are not
			// cleared, so isConnectionActive afterwards depends on isAlive.
			if (mConnection!=null) mConnection.disconnect();
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/* Method: isConnectionActive
	 * assumptions: 
	 * arguments: 
	 * call example: SAPGuiInteropUtil.isConnectionActive();
	 * returns true / false , indicating whether the connection is alive
	 */
	public static boolean isConnectionActive() 
	{
		// Returns false for a missing client without showing a dialog, unlike testConnection.
		if (mConnection!=null)
			return (mConnection.isAlive());
		else
			return false;
	}

	/* Method: displayMaterial
	 * assumptions: 
	 * arguments: String uuid
	 * call example: SAPGuiInteropUtil.displayMaterial("ABC123");
	 * returns true / false , indicating success or failure
	 */
	public static boolean displayMaterial(String uuid) 
	{
		// testConnection has already shown its own error dialog, so this only returns false.
		if (!testConnection()) return false;
		try 
		{
			trace.println("SAPGuiInteropUtil::displayMaterial called.");
			
			// The popup is raised before the function lookup. pushPopToBackground runs only on the
			// path that reaches execute. Returns for a missing function, a declined prompt or an
			// exception skip it.
			bringPopToForeground();
			
			JCO.Function function = null;				
			function = createFunction("RFC_DISPLAY_MATERIAL_MASTER");					
			if (function == null) 
			{
				System.out.println("RFC_DISPLAY_MATERIAL_MASTER not found in SAP.");
				return false;
			}
			String materialNumber = "";
			// An empty string means either no correlation row or a failed lookup. If the user
			// answers Yes, MATERIAL is sent as "" and the SAP screen opens without a material.
			materialNumber = getMaterialNumberFromUUID(uuid);
			if (materialNumber.equals(""))
			{
				if (sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("PartNotFoundMessage"),EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"))==false) return false;
			}
			
			((JCO.Record) function.getImportParameterList()).setValue(materialNumber,"MATERIAL");
			// JCo execute blocks until the call returns, so the popup is pushed back only after
			// SAP has finished handling the call.
			mConnection.execute(function);
			
			pushPopToBackground();
			
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/* Method: changeMaterial
	 * assumptions: 
	 * arguments: String uuid
	 * call example: SAPGuiInteropUtil.changeMaterial("ABC123");
	 * returns true / false , indicating success or failure
	 */
	public static boolean changeMaterial(String uuid) 
	{
		if (!testConnection()) return false;
		try 
		{
			trace.println("SAPGuiInteropUtil::changeMaterial called.");
			
			bringPopToForeground();
			
			JCO.Function function = null;				
			function = createFunction("RFC_CHANGE_MATERIAL_MASTER");					
			if (function == null) 
			{
				System.out.println("RFC_CHANGE_MATERIAL_MASTER not found in SAP.");
				return false;
			}
			
			String materialNumber = "";
			materialNumber = getMaterialNumberFromUUID(uuid);
			// Same flow as displayMaterial, but calls the change function module. Answering Yes to
			// the prompt sends an empty MATERIAL.
			if (materialNumber.equals(""))
			{
				if (sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("PartNotFoundMessage"),EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"))==false) return false;
			}
			
			((JCO.Record) function.getImportParameterList()).setValue(materialNumber,"MATERIAL");			
			mConnection.execute(function);
			
			pushPopToBackground();
			
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/* Method: displayDocument
	 * assumptions: 
	 * arguments: String uuid
	 * call example: SAPGuiInteropUtil.displayDocument("ABC123");
	 * returns true / false , indicating success or failure
	 */
	public static boolean displayDocument(String uuid) 
	{
		if (!testConnection()) return false;
		try 
		{
			trace.println("SAPGuiInteropUtil::displayDocument called.");

			bringPopToForeground();
			
			JCO.Function function = null;				
			function = createFunction("RFC_DISPLAY_DOCUMENT_MASTER");	
			
			if (function == null) 
			{
				System.out.println("RFC_DISPLAY_DOCUMENT_MASTER not found in SAP.");
				return false;
			}
			
			String[] documentData;
			documentData = getDocumentDataFromUUID(uuid);
			
			// null covers both a missing function and any lookup exception. After Yes, all four
			// keys are sent blank. Otherwise the array order DOKNR, DOKAR, DOKTL, DOKVR maps index
			// 1 to DOC_TYPE and index 2 to DOC_PART, not in the order the parameters are listed.
			if (documentData == null)
			{
				if (sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("DocNotFoundMessage"),EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"))==false) return false;
				((JCO.Record) function.getImportParameterList()).setValue("","DOC_NUMBER");
				((JCO.Record) function.getImportParameterList()).setValue("","DOC_PART");
				((JCO.Record) function.getImportParameterList()).setValue("","DOC_TYPE");
				((JCO.Record) function.getImportParameterList()).setValue("","DOC_VERS");
			}
			else
			{
				((JCO.Record) function.getImportParameterList()).setValue(documentData[0],"DOC_NUMBER");
				((JCO.Record) function.getImportParameterList()).setValue(documentData[1],"DOC_TYPE");
				((JCO.Record) function.getImportParameterList()).setValue(documentData[2],"DOC_PART");
				((JCO.Record) function.getImportParameterList()).setValue(documentData[3],"DOC_VERS");
			}
					
			mConnection.execute(function);
			
			pushPopToBackground();
			
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/* Method: changeDocument
	 * assumptions: 
	 * arguments: String uuid
	 * call example: SAPGuiInteropUtil.changeDocument("ABC123");
	 * returns true / false , indicating success or failure
	 */
	public static boolean changeDocument(String uuid) 
	{
		if (!testConnection()) return false;
		try 
		{
			trace.println("SAPGuiInteropUtil::changeDocument called.");

			bringPopToForeground();
			
			JCO.Function function = null;				
			function = createFunction("RFC_CHANGE_DOCUMENT_MASTER");	
			
			if (function == null) 
			{
				System.out.println("RFC_CHANGE_DOCUMENT_MASTER not found in SAP.");
				return false;
			}
			
			String[] documentData;
			documentData = getDocumentDataFromUUID(uuid);
			
			if (documentData == null) 
			{
				// For the change call the keys go into the DOCUMENT_DATA structure under their SAP
				// field names, not as top-level import parameters. Index 1 still feeds the type
				// field DOKAR and index 2 the part field DOKTL.
				if (sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("DocNotFoundMessage"),EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"))==false) return false;
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue("","DOKNR");
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue("","DOKTL");		
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue("","DOKAR");		
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue("","DOKVR");		
			}
			else
			{
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue(documentData[0],"DOKNR");
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue(documentData[1],"DOKAR");
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue(documentData[2],"DOKTL");
				((JCO.Record) (((JCO.Record) function.getImportParameterList()).getStructure("DOCUMENT_DATA"))).setValue(documentData[3],"DOKVR");	
			}
					
			((JCO.Record) function.getImportParameterList()).setValue("","WAIT_FOR_COMMIT");
			
			// WAIT_FOR_COMMIT is set to blank just before this, which leaves that flag off in
			// SAP's blank-or-"X" convention.
			mConnection.execute(function);
			
			pushPopToBackground();
			
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/* Method: displayBOM
	 * assumptions: 
	 * arguments: String uuid
	 * call example: SAPGuiInteropUtil.displayBOM("ABC12345");
	 * returns true / false , indicating success or failure
	 */
	public static boolean displayBOM(String uuid) 
	{
		if (!testConnection()) return false;
		try 
		{
			trace.println("SAPGuiInteropUtil::displayBOM called.");
			
			bringPopToForeground();
			
			JCO.Function function = null;				
			function = createFunction("Z_LCA2SAP_RFC_BOM_DISPLAY");					
			if (function == null) 
			{
				System.out.println("Z_LCA2SAP_RFC_BOM_DISPLAY not found in SAP.");
				return false;
			}
						
			String materialNumber = "";
			materialNumber = getMaterialNumberFromUUID(uuid);
			if (materialNumber.equals(""))
			{
				if (sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("PartNotFoundMessage"),EnoviaLanguage.SAPInteropRB.getString("ObjectNotFoundTitle"))==false) return false;
			}
			
			// The BOM usage comes from the "SAPBomUsageClient" setting repository. An empty value
			// or any failure while reading it shows the same error and stops before any parameter
			// is set. I_PLANT is always sent blank.
			String bomUsage = "";
			try
			{
				// The cast assumes the stored setting is a String. Any other type throws a
				// ClassCastException, which the catch below turns into the BomUsageNotSetError
				// dialog.
				bomUsage = (String)SettingRepository.getRepository("SAPBomUsageClient").readSetting("BomUsage");
				if (bomUsage.equals("")) 
				{
					sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("BomUsageNotSetError"));
					return false;
				}
			}
			catch (Exception e)
			{
				sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("BomUsageNotSetError"));
				return false;
			}
			
			((JCO.Record) function.getImportParameterList()).setValue(bomUsage,"I_BOM_USAGE");
			((JCO.Record) function.getImportParameterList()).setValue(materialNumber,"I_MATNR");
			((JCO.Record) function.getImportParameterList()).setValue("","I_PLANT");
			
			mConnection.execute(function);
			
			pushPopToBackground();
			
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/* Method: showTrans
	 * assumptions: 
	 * arguments: boolean onlyLast
	 * call example: SAPGuiInteropUtil.showTrans(false);
	 * returns true / false , indicating success or failure
	 */
	public static boolean showTrans(boolean onlyLast) 
	{
		if (!testConnection()) return false;
		try 
		{
			trace.println("SAPGuiInteropUtil::showTrans called.");

			bringPopToForeground();
			
			JCO.Function function = null;				
			function = createFunction("Z_LCA2SAP_PROTOCOL_RFC_DISPLAY");					
			if (function == null) 
			{
				System.out.println("Z_LCA2SAP_PROTOCOL_RFC_DISPLAY not found in SAP.");
				return false;
			}
			
	        // The current user is upper-cased once for the trace and again for I_LCA_USER, so a
	        // user "smith" is sent as "SMITH".
	        trace.println("SAPGuiInteropUtil - Logon name is : " + ENOVTypesManager.getCurrentUser().toUpperCase());	        
			((JCO.Record) function.getImportParameterList()).setValue(ENOVTypesManager.getCurrentUser().toUpperCase(),"I_LCA_USER");
			
			// Uses SAP's flag convention, where "X" means true and blank means false.
			// onlyLast=true sends "X".
			if (onlyLast)
				((JCO.Record) function.getImportParameterList()).setValue("X","I_ONLY_LAST");
			else
				((JCO.Record) function.getImportParameterList()).setValue("","I_ONLY_LAST");
			
			mConnection.execute(function);
			
			pushPopToBackground();
			
			return true;
		} 
		catch (Exception e) 
		{
			// Any exception here, including connection or execution errors, shows the
			// NoTransactionsWarning dialog instead of a stack trace.
			sendWarningMessage(EnoviaLanguage.SAPInteropRB.getString("NoTransactionsWarning"));
			return false;
		}
	}
	
	/* Method: disbaleEmptyScreen
	 * assumptions: 
	 * arguments: 
	 * call example: SAPGuiInteropUtil.disbaleEmptyScreen();
	 * returns true / false , indicating success or failure
	 */
	public static boolean disbaleEmptyScreen() 
	{
		// connectToSAP calls this right after connecting. It sets DISABLE to "X" and returns false
		// if the function is missing or the call throws.
		if (!testConnection()) return false;
	
		try
		{
			JCO.Function function = null;				
			function = createFunction("RFC_DISABLE_EMPTY_SCREEN");					
			if (function == null) 
			{
				System.out.println("RFC_DISABLE_EMPTY_SCREEN not found in SAP.");
				return false;
			}
	
			((JCO.Record) function.getImportParameterList()).setValue("X","DISABLE");
						
			mConnection.execute(function);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static JCO.Function createFunction(String functionName)
	{
		JCO.Function function = null;
		
		if (mConnection != null)
		{
			try
			{
				// The name is upper-cased before lookup, so "rfc_display_material_master" finds
				// the same template as the upper-case name. A missing template or any lookup
				// exception both yield null.
				IFunctionTemplate ft = ((JCO.BasicRepository)mRepository).getFunctionTemplate(functionName.toUpperCase());
				if (ft != null)
					function = ft.getFunction();
				else
					return null;
		
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return null;
			}
		}
		else
			return null;
		
		return function;
	}

	public static String getMaterialNumberFromUUID(String uuid)
	{
		trace.println("SAPGuiInteropUtil::getMaterialNumberFromUUID called.");
		
		JCO.Function function = null;
		String materialNumber = "";
		JCO.Structure lcaStruct = null;
		
		try
		{
			// Reads the correlation row for the UUID and takes MATNR from the exported
			// S_ZLCA2SAP_CORREL structure. There is no testConnection here, but createFunction
			// returns null when no client exists, so execute is never reached on a null client.
			function = createFunction("Z_LCA2SAP_RFC_READ_CORREL_TAB");					
			if (function == null) 
			{
				System.out.println("Z_LCA2SAP_RFC_READ_CORREL_TAB not found in SAP.");
				return "";
			}
			
			((JCO.Record) function.getImportParameterList()).setValue(uuid,"UUID");
						
			mConnection.execute(function);
	
			lcaStruct = ((JCO.Record) function.getExportParameterList()).getStructure("S_ZLCA2SAP_CORREL");
			materialNumber = lcaStruct.getString("MATNR");
		}
		catch (Exception e)
		{
			// Any failure returns "", so callers cannot tell a missing correlation row from an RFC
			// error. Both lead to the same not-found prompt.
			return "";
		}
		
		return materialNumber;
	}
	
	/**
	 * Calls the same correlation function as getMaterialNumberFromUUID but reads the document key
	 * fields. It returns null on any failure instead of partial data.
	 */
	public static String[] getDocumentDataFromUUID(String uuid)
	{
		JCO.Function function = null;
		JCO.Structure docDataStruct = null;
		
		try
		{
			function = createFunction("Z_LCA2SAP_RFC_READ_CORREL_TAB");					
			if (function == null) 
			{
				System.out.println("Z_LCA2SAP_RFC_READ_CORREL_TAB not found in SAP.");
				return null;
			}
			
			((JCO.Record) function.getImportParameterList()).setValue(uuid,"UUID");
	
			// The four slots are filled in the order DOKNR, DOKAR, DOKTL, DOKVR. displayDocument
			// and changeDocument rely on that order when mapping indices to parameters.
			String[] documentData = new String[4];
				
			mConnection.execute(function);
			
			docDataStruct = ((JCO.Record) function.getExportParameterList()).getStructure("S_ZLCA2SAP_CORREL");
			documentData[0] = docDataStruct.getString("DOKNR");
			System.out.println("DOKNR is :: " + documentData[0]);
			documentData[1] = docDataStruct.getString("DOKAR");
			System.out.println("DOKAR is :: " + documentData[1]);
			documentData[2] = docDataStruct.getString("DOKTL");
			System.out.println("DOKTL is :: " + documentData[2]);
			documentData[3] = docDataStruct.getString("DOKVR");
			System.out.println("DOKVR is :: " + documentData[3]);
			
			return documentData;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Called at the start of each screen method. A failure is printed and returned as false, but
	 * every caller ignores the result and carries on.
	 */
	public static boolean bringPopToForeground()
	{
		trace.println("SAPGuiInteropUtil::bringPopToForeground called.");
		
		JCO.Function function = null;
		
		try
		{
			function = createFunction("Z_LCA2SAP_RFC_POP_FOREGROUND");					
			if (function == null) 
			{
				System.out.println("Z_LCA2SAP_RFC_POP_FOREGROUND not found in SAP.");
				return false;
			}
						
			mConnection.execute(function);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;		
	}
	
	/**
	 * Counterpart of bringPopToForeground, called only after a successful execute. As with that
	 * method, every caller ignores the returned flag.
	 */
	public static boolean pushPopToBackground()
	{
		trace.println("SAPGuiInteropUtil::pushPopToBackground called.");
		
		JCO.Function function = null;
		
		try
		{
			function = createFunction("Z_LCA2SAP_RFC_POP_BACKGROUND");					
			if (function == null) 
			{
				System.out.println("Z_LCA2SAP_RFC_POP_BACKGROUND not found in SAP.");
				return false;
			}
						
			mConnection.execute(function);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Tells apart a client that was never created from one that has dropped, and shows a different
	 * error dialog for each before returning false.
	 */
	public static boolean testConnection()
	{
		if (mConnection == null)
		{
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("NoConnectionError"));
			return false;
		}
		else if (!isConnectionActive())
		{
			sendErrorMessage(EnoviaLanguage.SAPInteropRB.getString("NoActiveConnectionError"));
			return false;
		}
		return true;
	}
	
	public static boolean sendYesNoMessage(String message,String title)
	{
		String options[] = {
			    EnoviaLanguage.getDocMessage("CmdYES"), 
				EnoviaLanguage.getDocMessage("CmdNO")    
				};		
		// No (options[1]) is the default button. Any result other than 0, the index of Yes, counts
		// as No, so closing the dialog also declines.
		int result = CATJOvalButtonPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
		if (result==0)
			return true;
		else
			return false;
	}
	
	public static void sendErrorMessage(String message)
	{
		// There is no parent component, and the dialog title comes from the base widget strings.
		// Warnings below follow the same pattern with the warning title and icon.
		CATJOvalButtonPane.showMessageDialog(null, message, BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
	}
	
	public static void sendWarningMessage(String message)
	{
		CATJOvalButtonPane.showMessageDialog(null, message, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.WARNING_MESSAGE);
	}
}
