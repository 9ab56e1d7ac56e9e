/*
 * Static helpers for an SAP interop client: named command strings, trace dumps of XNode product
 * structures, modal message and confirmation dialogs, and one shared interop type value. The dump
 * methods do nothing unless the "SAPInteropClient" trace is active, and printXNodeSeq walks an
 * array by calling printXNode on each entry. The dialog methods show localized button labels and
 * turn the chosen button into a boolean. The interop type is a single static string that every
 * caller in the process shares through its setter and getter.
 */
package com.lanvebex.enovia.SAPInteropClient.utils;

import javax.swing.JOptionPane;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;

public class SAPInteropUtil
{
	public static Trace trace = Trace.getInstance("SAPInteropClient");
	
	public final static String SAPProcessObjectCommand = "SAP_ProcessObject";
	public final static String SAPLoginCommand = "SAP_Login";
	public final static String SAPGetTransactionCommand = "SAP_GetTransaction";
	public final static String SAPLogoffCommand = "SAP_Logoff";
	public final static String SAPResetValuesCommand = "SAP_ResetValues";
	public final static String SAPGetBomUsageCommand = "SAP_GetBomUsage";
	public final static String SAPSetBomUsageCommand = "SAP_SetBomUsage";
	public final static String SAPActiveCommand = "SAP_Active";
	public final static String SAPPushMaterialCommand = "PushMaterial";
	public final static String SAPPushDocumentCommand = "PushDocument";
	public final static String SAPPushBomCommand = "PushBom";
	public final static String SAPPushSubAssemCommand = "PushSubAssem";
	public final static String SAPSyncMaterialCommand = "SyncMaterial";
	public final static String SAPSyncDocumentCommand = "SyncDocument";
	public final static String SAPDisplayMaterialCommand = "DisplayMaterial";
	public final static String SAPDisplayDocumentCommand = "DisplayDocument";
	public final static String SAPDisplayBomCommand = "DisplayBom";
	public final static String SAPChangeMaterialCommand = "ChangeMaterial";
	public final static String SAPChangeDocumentCommand = "ChangeDocument";
	
	 /**
	  * Button labels are looked up once, when the class loads, so a later change of language does
	  * not reach these dialogs.
	  */
	 private static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
	 private static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
	 private static final String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
	 private static final String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
	 
	 /**
	  * Holds "" until setSAPInteropType is called. Being static, a value set by one caller is what
	  * every other caller reads back.
	  */
	 private static String SAPInteropType = "";
	
    /** Displays the content of an XNode (actually only print), for trace purpose.
     * @param root the provided XNode
     * @param temp header line printed first, if not empty
   */
	public static void printXNode(XNode root, String temp)
    {
		// Returning before any work keeps the per-attribute string conversion out of runs where
		// tracing is off.
		if(!trace.getActive() )return;
		       
        XNode localXNode =root;
        XNode next = null;
        // temp must be non-null, since equals is called on it; passing "" prints no header line.
        if(!temp.equals(""))
        	trace.println(temp);
        // The header is printed before this check, so a null root still logs its header and then
        // nothing else.
        if(localXNode == null) return; 
        trace.println("---name-->"+root.Name);
        trace.println("---Type-->"+root.Type);
        	for(int i=0;i<localXNode.Nodes.length;i++)
            {
                Node node = localXNode.Nodes[i];
                trace.println("-----------Name-------->"+node.Name);
                trace.println("-----------type-------->"+node.Type);
                trace.println("-----------level------->"+node.Level);
                trace.println("-----------uuid-------->"+node.UUID);
                // UUID is an array, so its length is logged on its own line, and only when the
                // array is present.
                if(node.UUID != null){
                	trace.println("-----------uuid length-------->"+node.UUID.length);
                }
                ProductAttribute[] tempAttributes = new ProductAttribute[0];
                ProductAttribute[] tempContextProperties = new ProductAttribute[0];
                tempAttributes = node.AttributeList;
                tempContextProperties = node.ContextPropertiesList;
                ProductAttribute oneAttribute = new ProductAttribute();
                for(int u=0;u<tempAttributes.length;u++)
                {
                	oneAttribute = tempAttributes[u];
                	trace.print("[ " + oneAttribute.Name + " ] = ");
                	Any anyValue = oneAttribute.Value;
                	String strVal;
                	try
                	{
                		// Each attribute value is a CORBA Any converted to text and trimmed. If
                		// the value is not a string type, BAD_OPERATION is caught and placeholder
                		// text is logged, so one odd attribute does not stop the dump.
                		strVal = VpmUtilities.convertAnyToString(anyValue).trim();
                	}
    				catch(BAD_OPERATION ex)
    				{
    					strVal = new String("Not a valid String value");
    				}
    				trace.println(strVal);                
                }
            }
    }
	
    public static void printXNodeSeq(XNode[] roots, String temp)
    {
    	if(!trace.getActive()) return;
        
        XNode local = null;
        XNode root = null;
        // The header is printed even for a null or empty array, so the log still shows that the
        // call happened.
        trace.println(temp);
        if(roots == null || roots.length == 0)
            return;
        for(int i = 0; i < roots.length; i++)
        {
            root= roots[i];
            // An empty header is passed so the nodes print without a separate heading of their
            // own, and a null entry prints nothing.
            printXNode(root, "");
        }
    }
	
    public static void sendErrorMessage(String message)
    {
        CATJOvalButtonPane.showMessageDialog(null, message, BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
    }
    
    public static void sendWarningMessage(String message)
    {
    	CATJOvalButtonPane.showMessageDialog(null, message, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.WARNING_MESSAGE);
    }
    
    public static boolean sendOkCancelMessage(String message, String title)
    {
    	int option = -1;
    	String[] options = {okLabel, cancelLabel};
    	// The default selected button is options[1], which is Cancel. The returned index is
    	// compared with YES_OPTION, which is 0 and so is the index of OK. For example, choosing OK
    	// returns 0 and gives true, while Cancel (1), -1 or any other value gives false.
    	option = CATJOvalButtonPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
    	if(option == JOptionPane.YES_OPTION)
    		return true;
    	return false;
    }
    
    public static boolean sendYesNoMessage(String message, String title)
    {
    	int option = -1;
    	String[] options = {yesLabel, noLabel};
    	// Works the same way as sendOkCancelMessage: the focus starts on No, and only index 0
    	// (Yes) gives true.
    	option = CATJOvalButtonPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
    	if(option == JOptionPane.YES_OPTION)
    		return true;
    	return false;
    }
    
    public static void setSAPInteropType(String type) {
		SAPInteropType = type;
	}
    
    public static String getSAPInteropType() {
		return SAPInteropType;
	}
}
