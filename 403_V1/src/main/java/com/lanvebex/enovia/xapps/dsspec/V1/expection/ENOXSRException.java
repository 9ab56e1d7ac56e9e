/*
 * An exception whose message is looked up from a translation key and not passed as literal text.
 * Callers pass one of the key constants below. Each constructor resolves the key through one
 * shared dsspecResourceHandler, using the caller's Context. The second constructor also appends a
 * space and the caller's detail text after the translated message. Because the constructors
 * themselves declare ENOXException, building this exception needs a Context and can fail with that
 * checked exception.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.expection;

import com.lanvebex.enovia.xapps.dsspec.implementations.dsspecResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public class ENOXSRException extends ENOXException
{

    private static final long serialVersionUID = 1L;

    /*
     * Translation keys for the error messages
     */

    public static final String Error_LoadingForm            = "enoXSpecs.error.message.loadingForm";
    public static final String Error_LoadingTemplates       = "enoXSpecs.error.message.loadingTemplates";
    public static final String Error_GettingSubTypes        = "enoXSpecs.error.message.gettingSubTypes";
    public static final String Error_CreatingPhysicalProduct= "enoXSpecs.error.message.creatingPhysicalProduct";
    public static final String Error_CreatingSpecReport     = "enoXSpecs.error.message.creatingSpecReport";
    public static final String Error_Downloading            = "enoXSpecs.error.message.downloading";
    public static final String Error_GeneratePDF            = "enoXSpecs.error.message.generatePDF";
    public static final String Error_CheckingForReport      = "enoXSpecs.error.message.checkingForReport";
    public static final String Error_PerformingOperation    = "enoXSpecs.error.message.performingOperation";
    public static final String Error_ChangeTemplate         = "enoXSpecs.error.message.changeTemplate";
    public static final String Error_InvalidTemplate        = "enoXSpecs.error.create.InvalidTemplate";
    public static final String Error_LockingFile            = "enoXSpecs.error.message.lockingFile";
    public static final String Error_UnlockingFile          = "enoXSpecs.error.message.unlockingFile";
    
    /**
     * These keys use a different prefix from the group above. The key string, not the constant
     * name, is what the resource handler looks up, so renaming a constant does not change which
     * message is shown.
     */
    public static final String Error_ApplyMaterial         = "eno.madeof.error.core.applyMaterial";
    public static final String Error_DetachMaterial        = "eno.madeof.error.core.detachMaterial";
    public static final String Error_replaceMaterial       = "eno.madeof.error.core.replaceMaterial";
    public static final String Error_GetAppliedMaterial    = "eno.madeof.error.core.getAppliedMaterial";
    public static final String Error_NoMaterialAppled      = "eno.madeof.error.core.mat.notPresent";
    public static final String Error_NoMaterialAccess      = "eno.madeof.error.noaccess";
    public static final String Error_Invalid_Payload       = "eno.dsspec.error.invalid.payload";
    public static final String Error_Single_Item_Allowed   = "eno.dsspec.error.allowed.singleitem";
    public static final String Error_Locate_PerformanceSpecs   = "eno.dsspec.error.locate.performancespecs";
    public static final String Error_identifier_notfound   = "eno.dsspec.error.identifier.notvalid";
    public static final String Error_Bus_notfound   = "eno.dsspec.error.bus.notfound";
    public static final String Error_Dimension_Information   = "eno.dsspec.error.dimension.information";
    public static final String Erro_Fetch_Information   = "eno.dsspec.error.fetch.information";
        
    // cover material
    public static final String Error_ApplyCoverMaterial      = "eno.madeof.error.cover.applyMaterial";
    public static final String Error_DetachCoverMaterial     = "eno.madeof.error.cover.detachMaterial";
    public static final String Error_GetAppliedCoverMaterial = "eno.madeof.error.cover.getAppliedMaterial";
    
    /**
     * Keys for creating, updating, detaching, expanding and fetching continuous instances and
     * their attribute data.
     */
    public static final String Error_CreateContinuousInstance = "eno.dsspec.error.create.continuousInstance";
    public static final String Error_InstanacesInputError = "eno.dsspec.error.instancesInputError";
    public static final String Error_DetachContinuousInstance = "eno.dsspec.error.detach.continuousInstance";
    public static final String Error_UpdateContinuousInstance = "eno.dsspec.error.update.continuousInstance";
    public static final String Error_DataNotIndexed_Yet = "eno.dsspec.error.expand.continuousInstance";
    public static final String Error_FtechContinuousInstances = "eno.dsspec.error.get.continuousInstances";
    public static final String Error_FtechInstanceAttributeData = "eno.dsspec.error.get.instanceData";
    public static final String Error_selectedMoreItems = "eno.dsspec.error.selectedMoreItems";
    /**
     * Static, so one handler is created when the class loads and is shared by every instance. It
     * is neither private nor final.
     */
    static dsspecResourceHandler _dsspecResourceHandler = new dsspecResourceHandler();

    /**
     * Builds the exception with the translated message for the given key
     * @param context
     * @param errorCode
     * @param message translation key
     * @throws ENOXException
     */
    public ENOXSRException(Context context, int errorCode, String message) throws ENOXException {
        // An empty argument array is passed, so no substitution values are supplied to the
        // translated text.
        super(errorCode, _dsspecResourceHandler.getTranslation(context, message, new String[0]));
    }

    /**
     * Builds the exception with the translated message for the given key, followed by the given details
     * @param context
     * @param errorCode
     * @param message translation key
     * @param errorMessages
     * @throws ENOXException
     */
    public ENOXSRException(Context context, int errorCode, String message, String errorMessages) throws ENOXException {
        // concat throws NullPointerException when errorMessages is null, so the exception is never
        // built. An empty string leaves the translation followed by a trailing space. Example: a
        // translation "Failed to lock" with details "file.txt" gives "Failed to lock file.txt".
        super(errorCode, _dsspecResourceHandler.getTranslation(context, message, new String[0]).concat(" ").concat(errorMessages));
    }
}
