package com.lanvebex.enovia.util;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovia.trace.EnovLogger;

import java.text.MessageFormat;
import java.util.PropertyResourceBundle;

/**
 * This class manages locale sensitive Strings for the ENOVIA packages.
 * Use the methods provided in this class to get locale sensitive
 * Strings.
 */
public class EnoviaLanguage extends Language
{
	/**
	 * Shared instance with the main resource bundles
	 */
	static EnoviaLanguage instance = 
		new EnoviaLanguage("EnoviaMessages", "ChangeManagement");

	/** ChangeManagement Resource Bundle */
	public static PropertyResourceBundle ChangeManagementRB		 = null;

	/** DocumentDirector Resource Bundle */
	public static PropertyResourceBundle DocumentDirectorRB		 = null;

	/** Lifecycle Resource Bundle */
	public static PropertyResourceBundle LifecycleRB			   = null;

	/** Workitems Resource Bundle */
	public static PropertyResourceBundle WorkItemsRB             = null;

	/** Enovia Messages Resource Bundle */
	private static PropertyResourceBundle enoviaMessagesRB			   = null;

	/** variant Resource Bundle */
	private static PropertyResourceBundle variantRB			   = null;

	/** milestone Resource Bundle */
	private static PropertyResourceBundle milestoneRB	= null;

	/** SupplierChainRB Resource Bundle */
	public static PropertyResourceBundle SupplierChainRB	= null;

	/** Workflow Resource Bundle */
	public static PropertyResourceBundle WorkflowRB  		= null;

	/** Workflow command Resource Bundle */
	public static PropertyResourceBundle Workflow_CommandRB = null;

	/** IIRBrowser Resource Bundle */
	public static PropertyResourceBundle IIRBrowserRB			 = null;

	/** PSCompare Resource Bundle */
	public static PropertyResourceBundle PSCompareRB			 = null;

	/** VPMPubSub Resource Bundle */
	public static PropertyResourceBundle VPMPubSubRB			 = null;

	/** Catalog Resource Bundle */
	public static PropertyResourceBundle CatalogRB			 = null;

	/** ECR Resource Bundle */
	public static PropertyResourceBundle ECRRB				 = null;

	/** Doors Resource Bundle */
	public static PropertyResourceBundle DoorsRB			 = null;

	/** ASP Launch Resource Bundle */
	public static PropertyResourceBundle AspLaunchRB= null;

	/** SAP Interop Resource Bundle */
	public static PropertyResourceBundle SAPInteropRB= null;

	/** LCASmartBOM Resource Bundle */
	public static PropertyResourceBundle LCASmartBOMRB= null;

	/** ENOVLabels Common Resource Bundle */
	public static PropertyResourceBundle ENOVLabelsCommonRB= null;

	/**
	 * Static initializers run in textual order, so instance and all the "= null" bundle fields are
	 * already set when this runs. Moved above those declarations, loadAll would see a null
	 * instance, or its bundles would be reset to null afterwards.
	 */
	static
	{
		loadAll();
	}

	/**
	 * Creates the language object for the given main resources.
	 */
	EnoviaLanguage (final String correctMessageLabels, final String appliedResource)
	{
		super(correctMessageLabels, appliedResource);
	}

	/**
	 * Reassigns every bundle field. It runs at class load and again on each locale switch, so
	 * callers must re-read the fields rather than keep old references.
	 */
	private static void loadAll()
	{
		ChangeManagementRB	 	
            = instance.createResourceBundle("ChangeManagement");
		DocumentDirectorRB 	
            = instance.createResourceBundle("DocumentDirector");
		LifecycleRB 			
            = instance.createResourceBundle("Lifecycle");
		WorkItemsRB 			
            = instance.createResourceBundle("WorkItems");
		enoviaMessagesRB 		
            = instance.createResourceBundle("EnoviaMessages");
		variantRB 				
            = instance.createResourceBundle("Variant");
		milestoneRB 			
            = instance.createResourceBundle("Milestone");
		SupplierChainRB 		
            = instance.createResourceBundle("SupplierChain");
		WorkflowRB 				
            = instance.createResourceBundle("Workflow");
		Workflow_CommandRB 		
            = instance.createResourceBundle("Workflow_Command");
		IIRBrowserRB 			
            = instance.createResourceBundle("IIRBrowser");
		PSCompareRB 			
            = instance.createResourceBundle("PSCompare");
		VPMPubSubRB 			
            = instance.createResourceBundle("VPMPubSub");
		CatalogRB 				
            = instance.createResourceBundle("Catalog");
		ECRRB 					
            = instance.createResourceBundle("ECR");
		DoorsRB 			
            = instance.createResourceBundle("Doors");
		AspLaunchRB 			
                        = instance.createResourceBundle("AspLaunch");
		SAPInteropRB 			
                        = instance.createResourceBundle("SAPInterop");
		LCASmartBOMRB 			
                        = instance.createResourceBundle("LCASmartBOM");
		ENOVLabelsCommonRB 		
            = instance.createResourceBundle("ENOVLabelsCommon");
	}

	/**
	* Gets string from Catalog's  Resource Bundle.
	*/
	public static String getCatalogString(String key) 
	{	
	   return getMessage(CatalogRB, key);
	}

	/**
	* Gets string from VPM's Milestone Resource Bundle.
	*/
	public static String getProgString(String key) 
	{	
	   // Prog strings come from the milestone bundle.
	   return getMessage(milestoneRB, key);
	}

	/**
	* Gets string from VPM's milestone Resource Bundle.
	*/
	public static String getProgString(String key, String args[]) 
	{	
	   return getMessage(milestoneRB, key, args);
	}
 
	/**
	* Gets string from VPM's Milestone Resource Bundle.
	*/
	public static String getProgString(String key, String arg1) 
	{	
	   // Wraps the single argument so it fills {0} of the pattern.
	   String args[] = {arg1};
	   return getMessage(milestoneRB, key, args);
	}

	/**
	* Gets string from VPM's milestone Resource Bundle.
	*/
	public static String getProgString(String key, String arg1, String arg2) 
	{	
	   String args[] = {arg1, arg2};
	   return getMessage(milestoneRB, key, args);
	}

	/**
	* Gets string from the Variant Resource Bundle.
	*/
	public static String getSpecMessage(String key, String args[]) 
	{	
	    return getMessage (variantRB, key, args);
	}
 
	/**
	* Gets string from the Variant Resource Bundle.
	*/
	public static String getSpecMessage(String key) 
	{	
	    return getMessage (variantRB, key);
	}

	/**
	* Gets string from the DocumentDirector Resource Bundle.
	*/
	public static String getDocMessage(String key, String args[]) 
	{	
	    return getMessage (DocumentDirectorRB, key, args);
	}
 
	/**
	* Gets string from the DocumentDirector Resource Bundle.
	*/
	public static String getDocMessage(String key) 
	{	
	    return getMessage (DocumentDirectorRB, key);
	}

	/**
	* Gets string from the EnoviaMessages Resource Bundle.
	*/
	public static String getEnoviaMessage(String key, String args[]) 
	{	
	    return getMessage (enoviaMessagesRB, key, args);
	}
 
	/**
	* Gets string from the EnoviaMessages Resource Bundle.
	*/
	public static String getEnoviaMessage(String key) 
	{	
	    return getMessage (enoviaMessagesRB, key);
	}
	
	/**
	 * Returns the String of the key <code>key</code>
	 * from the given resource bundle <code>rb</code>
	 * filled with the given arguments <code>arguments</code>.
	 */
	public static String getMessage 
            (PropertyResourceBundle rb, String key, String arguments[]) 
	{
	    // The text, or the key itself when lookup fails, is used as a MessageFormat pattern, so
	    // {n} placeholders are filled and single quotes act as quoting.
	    return MessageFormat.format(getMessage(rb, key), arguments);
	}

	/**
	 * Returns the String of the key <code>key</code>
	 * from the given resource bundle <code>rb</code>.
	 */
	public static String getMessage(PropertyResourceBundle rb, String key) 
	{ 
		// Falls back to the key itself, so a missing key or bundle yields readable text rather
		// than an exception. A null key makes getString throw, which is caught, so null is
		// returned.
		String returnString = key;
		if (rb != null)
		{
			try
			{
				returnString = rb.getString(key);
			}
			catch (Exception e)
			{
				// Resolves the class for the logger once and caches it in myClass.
				EnovLogger.exception
                    (myClass == null ? 
                    (myClass = loadClass("com.lanvebex.enovia.util.EnoviaLanguage"))
                    : myClass, 
                    e,"Unknown Resource Key: " + (key==null ? "null MessageKey" :key));
				e.printStackTrace();
			}
		}
		else
		{
			EnovLogger.log(
                myClass == null ? 
                (myClass = loadClass("com.lanvebex.enovia.util.EnoviaLanguage"))
                : myClass, 4,"ResourceBundle is NULL");
			// The exception is only built to print the caller's stack trace; it is not thrown.
			new Exception ("ResourceBundle is null").printStackTrace();
		}
		return returnString;
    }

	/**
	 * This method is called during a locale switch.
	 * It reloads all resource bundles.
	 */
	public void localHasChanged()
	{
		// An instance method, but it reloads the static fields shared by every user of this class.
		loadAll();
	}

   private static Class myClass = null;
   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the catch in getMessage
    * does not handle.
    */
   static Class loadClass(String name)
   {
      Class theClass = null;
      try
      {
         theClass = Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }

      return theClass;
   }

}
