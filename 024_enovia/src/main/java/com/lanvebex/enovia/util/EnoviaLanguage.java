/*
 * Static access to localized message bundles. Class loading creates one instance and then loads
 * every bundle through the inherited createResourceBundle. The getter methods pick a bundle, look
 * up a key and may fill {0}-style placeholders through MessageFormat. A missing bundle or key is
 * logged and the key itself is returned, so callers always get a string.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovia.trace.EnovLogger;

import java.text.MessageFormat;
import java.util.PropertyResourceBundle;

public class EnoviaLanguage extends Language
{
    /**
     * This initializer runs before the static block below because it comes first in the text;
     * loadAll relies on instance already being set.
     */
    static EnoviaLanguage instance = new EnoviaLanguage("EnoviaMessages", "ChangeManagement");

    /**
     * Every bundle stays null until loadAll runs; a null bundle makes getMessage log and return
     * the key.
     */
    public static PropertyResourceBundle ChangeManagementRB = null;
    public static PropertyResourceBundle DocumentDirectorRB = null;
    public static PropertyResourceBundle LifecycleRB = null;
    public static PropertyResourceBundle WorkItemsRB = null;
    private static PropertyResourceBundle enoviaMessagesRB = null;
    private static PropertyResourceBundle variantRB = null;
    private static PropertyResourceBundle milestoneRB = null;

    public static PropertyResourceBundle SupplierChainRB = null;
    public static PropertyResourceBundle WorkflowRB = null;
    public static PropertyResourceBundle Workflow_CommandRB = null;
    public static PropertyResourceBundle IIRBrowserRB = null;
    public static PropertyResourceBundle PSCompareRB = null;
    public static PropertyResourceBundle VPMPubSubRB = null;
    public static PropertyResourceBundle CatalogRB = null;
    public static PropertyResourceBundle ECRRB = null;
    public static PropertyResourceBundle DoorsRB = null;
    public static PropertyResourceBundle AspLaunchRB = null;
    public static PropertyResourceBundle SAPInteropRB = null;
    public static PropertyResourceBundle LCASmartBOMRB = null;
    public static PropertyResourceBundle ENOVLabelsCommonRB = null;
    
    static 
    {
      loadAll();
    }

    EnoviaLanguage(String s, String s1)
    {
        super(s, s1);
    }

    /**
     * Assigns every bundle field again on each call, so after a reload the static fields hold the
     * newly created bundles.
     */
    private static void loadAll()
    {
        ChangeManagementRB = instance.createResourceBundle("ChangeManagement");
        DocumentDirectorRB = instance.createResourceBundle("DocumentDirector");
        LifecycleRB = instance.createResourceBundle("Lifecycle");
        WorkItemsRB = instance.createResourceBundle("WorkItems");
        enoviaMessagesRB = instance.createResourceBundle("EnoviaMessages");
        variantRB = instance.createResourceBundle("Variant");
        milestoneRB = instance.createResourceBundle("Milestone");

        SupplierChainRB = instance.createResourceBundle("SupplierChain");
        WorkflowRB = instance.createResourceBundle("Workflow");
        Workflow_CommandRB = instance.createResourceBundle("Workflow_Command");
        IIRBrowserRB = instance.createResourceBundle("IIRBrowser");
        PSCompareRB = instance.createResourceBundle("PSCompare");
        VPMPubSubRB = instance.createResourceBundle("VPMPubSub");
        CatalogRB = instance.createResourceBundle("Catalog");
        ECRRB = instance.createResourceBundle("ECR");
        DoorsRB = instance.createResourceBundle("Doors");
        AspLaunchRB = instance.createResourceBundle("AspLaunch");
        SAPInteropRB = instance.createResourceBundle("SAPInterop");
        LCASmartBOMRB = instance.createResourceBundle("LCASmartBOM");
        ENOVLabelsCommonRB = instance.createResourceBundle("ENOVLabelsCommon");
    }

    public static String getCatalogString(String _sMessageKey)
    {
        return getMessage(CatalogRB, _sMessageKey);
    }

    public static String getProgString(String _sMessageKey)
    {
        // All getProgString overloads read from the Milestone bundle.
        return getMessage(milestoneRB, _sMessageKey);
    }

    public static String getProgString(String _sMessageKey, String as[])
    {
        return getMessage(milestoneRB, _sMessageKey, as);
    }

    public static String getProgString(String _sMessageKey, String argument1)
    {
        // The one- and two-argument forms wrap their arguments in an array for the formatting
        // overload.
        return getMessage(milestoneRB, _sMessageKey, new String[]{argument1});
    }

    public static String getProgString(String _sMessageKey, String argument1, String argument2)
    {
        return getMessage(milestoneRB, _sMessageKey, new String[]{argument1, argument2});
    }

    public static String getSpecMessage(String _sMessageKey, String as[])
    {
        return getMessage(variantRB, _sMessageKey, as);
    }

    public static String getSpecMessage(String _sMessageKey)
    {
        return getMessage(variantRB, _sMessageKey);
    }

    public static String getDocMessage(String _sMessageKey, String as[])
    {
        return getMessage(DocumentDirectorRB, _sMessageKey, as);
    }

    public static String getDocMessage(String _sMessageKey)
    {
        return getMessage(DocumentDirectorRB, _sMessageKey);
    }

    public static String getEnoviaMessage(String _sMessageKey, String as[])
    {
        return getMessage(enoviaMessagesRB, _sMessageKey, as);
    }

    public static String getEnoviaMessage(String _sMessageKey)
    {
        return getMessage(enoviaMessagesRB, _sMessageKey);
    }

    /**
     * With the text "Task {0} due {1}" and arguments "A" and "B", the result is "Task A due B".
     * When the key is missing, the key itself is formatted. MessageFormat treats single quotes as
     * quoting, so an apostrophe in bundle text must be written twice.
     */
    public static String getMessage(PropertyResourceBundle _prb, String _sMessageKey, String as[])
    {
        return MessageFormat.format(getMessage(_prb, _sMessageKey), as);
    }

    /**
     * Returns the key unchanged when the bundle is null or the lookup throws, and logs the problem
     * in both cases.
     */
    public static String getMessage(PropertyResourceBundle _prb, String _sMessageKey)
    {
        String s = _sMessageKey;
        if(_prb != null)
            try
            {
              s = _prb.getString(_sMessageKey);
            }

            catch(Exception exception)
            {
                // The Class object is looked up once and then kept in enoviaLanguageClass for
                // later log calls.
                EnovLogger.exception(enoviaLanguageClass == null ? (enoviaLanguageClass = classForName("com.lanvebex.enovia.util.EnoviaLanguage")) : enoviaLanguageClass, exception, (new StringBuffer()).append("Unknown Resource Key: ").append(_sMessageKey != null ? _sMessageKey : "null MessageKey").toString());
               exception.printStackTrace();
            }
        else
        {
            EnovLogger.log(enoviaLanguageClass == null ? (enoviaLanguageClass = classForName("com.lanvebex.enovia.util.EnoviaLanguage")) : enoviaLanguageClass, 4, "ResourceBundle is NULL");
            // Prints a stack trace so the caller that asked for the missing bundle can be seen.
            new Exception("ResourceBundle is null").printStackTrace();
        }
        return s;
    }

    /**
     * Reloads every bundle through loadAll so that later lookups use the newly created bundles.
     */
    public void localHasChanged()
    {
        loadAll();
    }

    static Class enoviaLanguageClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
     * block.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
