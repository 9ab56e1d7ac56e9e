package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.jpo;

import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Terminology;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util.BSDException;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util.PageProperties;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util.TerminologyUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class TerminologyTriggerUtil_mxJPO {

    /**
     * Checks if the maximum Terminology limit has been reached.
     * This is a trigger method that throws a BSDException when the limit is reached.
     * 
     * Trigger signature: int function(String[] args)
     * 
     * @param args trigger arguments (not used)
     * @return 0 to allow action to proceed
     * @throws FrameworkException if error encountered
     * @throws BSDException if maximum limit is reached
     */
    public int checkIfMaxTerminologyLimitReached(Context ctx, String[] args) throws FrameworkException, BSDException {
        
        // Check if maximum limit should be enforced
        if (TerminologyUtils.isCheckMaxLimitActives(ctx)) {
            // Fetched on each call; it decides which Terminology names fall within the count.
            String ODTUuid = TerminologyUtils.getODTUUID(ctx);
            
            String wildcard = "*";
            // A null or empty ODT UUID leaves the pattern as "*", so every Terminology name
            // matches; otherwise only names ending in the UUID are counted.
            if (ODTUuid != null && !ODTUuid.isEmpty()) {
                wildcard += ODTUuid;
            }
                
            // Count existing Terminology objects
            String count = MqlUtil.mqlCommand(ctx, 
                "eval expression $1 on temp query bus $2 $3 $4 limit $5", 
                true, 
                "count=TRUE", 
                PropertyUtil.getSchemaProperty(ctx, "type_Terminology"),
                wildcard,
                "*",
                String.valueOf(TerminologyUtils.MAX_LIMIT));
            
            // If we've reached the limit, throw exception
            if (Integer.parseInt(count) >= TerminologyUtils.MAX_LIMIT) {
                // The message property is expected to contain a "{MaxLimit}" placeholder.
                String message = EnoviaResourceBundle.getProperty(ctx, 
                    "ENOBrowsingStructureMdl", 
                    ctx.getLocale(), 
                    "New.BrowsingStructure.MaxReached");
                
                // Only literal "{MaxLimit}" text is replaced; a message without it is thrown as
                // is.
                message = message.replace("{MaxLimit}", "" + TerminologyUtils.MAX_LIMIT);
                
                // Throwing is what stops the creation; returning 0 lets it proceed.
                throw new BSDException(message);
            }
        }
        
        return 0;
    }
    
    public int checkTerminologyCreationRules(Context ctx, String[] args) throws MatrixException{
		// Any licence failure comes up as a MatrixException from this call and blocks the action.
		Terminology.checkCreateLicense(ctx);
    	return 0;
    }

    /**
     * Checks if the Terminology title is unique.
     * Throws FrameworkException if a Terminology with the same title already exists.
     * 
     * Trigger signature: int function(String[] args)
     * 
     * @param args trigger arguments: [0] = attribute name (should be Title), [1] = attribute value (title)
     * @return 0 to allow action to proceed
     * @throws FrameworkException if title is not unique
     */
    public int checkIfTerminolologyTitleIsUnique(Context ctx, String[] args) throws FrameworkException {
        
        // Index 0 holds the attribute name and index 1 the new value; fewer than two arguments
        // throws ArrayIndexOutOfBoundsException.
        String attName = args[0];
        String attValue = args[1];
        
        // Only check title uniqueness for updates to Title attribute
        if (!attName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_Title"))) {
            // Changes to other attributes are never checked.
            return 0;
        }
        
        // Look for Terminology objects with the same Title
        String mqlOutput = MqlUtil.mqlCommand(ctx, 
            "temp query bus $1 $2 $3 select $4 dump $5", 
            true, 
            PropertyUtil.getSchemaProperty(ctx, "type_Terminology"),
            "*",
            "*",
            "attribute[" + attName + "]",
            ",");
        
        // Format: Type, Name, Revision, Value
        boolean titleExists = false;
        // Empty output means no Terminology exists, so any title is accepted.
        if (mqlOutput != null && mqlOutput.length() > 0) {
            for (String line : mqlOutput.split("\n")) {
                // The limit of 4 keeps commas inside the Title within the last field, so a title
                // like "a,b" is still compared whole.
                String[] values = line.split(",", 4);
                // The comparison is exact and case sensitive; "Foo" and "foo" count as different
                // titles.
                if (values.length == 4 && values[3].equals(attValue)) {
                    titleExists = true;
                    break;
                }
            }
        }
        
        // If duplicate found, throw exception
        if (titleExists) {
            String message = EnoviaResourceBundle.getProperty(ctx, 
                "ENOBrowsingStructureMdl", 
                ctx.getLocale(), 
                "BrowsingStructure.TitleUniqueness");
            
            // The offending title is placed in the message in place of "{attValue}".
            message = message.replace("{attValue}", attValue);
            
            throw new FrameworkException(message);
        }
        
        return 0;
    }

    /**
     * Gets the list of predicates currently used by Terminology objects.
     * 
     * @param ctx Context
     * @return List of used predicate names
     * @throws FrameworkException if error encountered
     */
    private List<String> getUsedPredicates(Context ctx) throws FrameworkException {
        List<String> predicateList = new ArrayList<String>();
        
        String ODTUuid = TerminologyUtils.getODTUUID(ctx);
        
        // Same name pattern as the limit check, so the predicates collected and the objects
        // counted come from the same set.
        String wildcard = "*";
        if (ODTUuid != null && !ODTUuid.isEmpty()) {
            wildcard += ODTUuid;
        }
            
        // Get all Terminology objects and their associated index fields
        String mqlOutput = MqlUtil.mqlCommand(ctx, 
            "temp query bus $1 $2 $3 select $4 dump $5", 
            true, 
            PropertyUtil.getSchemaProperty(ctx, "type_Terminology"),
            wildcard,
            "*",
            "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_AssociatedIndexField") + "]", 
            ",");
        
        // Parse output to extract predicates
        // Format: Type, Name, Revision, Value
        if (mqlOutput != null && mqlOutput.length() > 0) {
            String[] lines = mqlOutput.split("\n");
            
            for (String line : lines) {
                // Unlike the title check, this split has no limit; a value holding a comma yields
                // more than four fields and that row is not collected.
                String[] values = line.split(",");
                
                // Rows whose attribute is empty still give four fields and add "" to the list,
                // which matches no BrowsingStructure name.
                if (values.length == 4) {
                    predicateList.add(values[3]);
                }
            }
        }
        
        return predicateList;
    }

    /**
     * Sets the associated index field for Terminology based on available predicates.
     * 
     * Trigger signature: void function(String[] args)
     * 
     * @param args trigger arguments: [0] = Terminology business object
     * @throws FrameworkException if predicate assignation fails
     */
    public void setAssociatedIndexField(Context ctx, String[] args) throws FrameworkException {
        
        // Expected to be an object id that modify bus can resolve.
        String boId = args[0];
        
        // Get list of already used predicates
        List<String> predicateList = getUsedPredicates(ctx);
        
        // Find first available predicate (BrowsingStructure1 through BrowsingStructure20)
        String predicate = "";
        // Takes the lowest free slot, so after a deletion the gap is reused before any higher
        // number; with 1 to 3 used, BrowsingStructure4 is chosen.
        for (int i = 1; i <= 20; i++) {
            if (!predicateList.contains("BrowsingStructure" + i)) {
                predicate = "BrowsingStructure" + i;
                break;
            }
        }
        
        // Without max limit check, fall back to BrowsingStructure20 when all predicates are used
        if (!TerminologyUtils.isCheckMaxLimitActives(ctx) && predicate.isEmpty()) {
            // Without the limit, several Terminologies can share BrowsingStructure20 once all
            // twenty slots are taken.
            predicate = "BrowsingStructure20";
        }
        
        // If we couldn't find a predicate, throw exception
        if (predicate.isEmpty()) {
            // Reached only when the limit check is active and all twenty predicates are already in
            // use.
            throw new FrameworkException(
                EnoviaResourceBundle.getProperty(ctx, 
                    "ENOBrowsingStructureMdl", 
                    ctx.getLocale(), 
                    "BrowsingStructure.PredicateAssignationFailed"));
        }
        
        // Modify the Terminology object with the assigned predicate
        MqlUtil.mqlCommand(ctx, "modify bus $1 $2 $3", 
            boId,
            PropertyUtil.getSchemaProperty(ctx, "attribute_AssociatedIndexField"),
            predicate);
    }

    /**
     * Sets the i18n translation for a Terminology when the Title attribute is updated.
     * Updates the PLMVocabulary properties file with the new title value.
     * 
     * Trigger signature: void function(String[] args)
     * 
     * @param args trigger arguments: [0] = Terminology business object, [1] = attribute name, [2] = attribute value
     * @throws FrameworkException if error encountered
     * @throws IOException if unable to write to properties file
     */
    public void setI18NPageForTerminology(Context ctx, String[] args) throws FrameworkException, IOException {
        
        String boId = args[0];
        String attName = args[1];
        String attValue = args[2];
        
        // Only update translation file if Title attribute is modified
        if (attName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_Title"))) {
            
            // Get Terminology ID (the associated index field value)
            String terminologyId = MqlUtil.mqlCommand(ctx, 
                "print bus $1 select $2 dump $3",
                boId, 
                "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_AssociatedIndexField") + "]",
                ",");
            
            // Update English properties file with camelCase ID (first letter lowercase)
            new PageProperties("PLMVocabulary_ds6w_en.properties").setProperty(ctx, 
                terminologyId.substring(0, 1).toLowerCase() + terminologyId.substring(1), 
                attValue);
        }
    }

    /**
     * Deletes the i18n translation for a Terminology when it is deleted.
     * Removes the entry from the PLMVocabulary properties file.
     * 
     * Trigger signature: void function(String[] args)
     * 
     * @param args trigger arguments: [0] = Terminology business object
     * @throws FrameworkException if error encountered
     * @throws IOException if unable to write to properties file
     */
    public void deleteI18NPageForTerminology(Context ctx, String[] args) throws FrameworkException, IOException {
        
        String boId = args[0];
        
        // Get Terminology ID (the associated index field value)
        String terminologyId = MqlUtil.mqlCommand(ctx, 
            "print bus $1 select $2 dump $3",
            boId, 
            "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_AssociatedIndexField") + "]",
            ",");
        
        // Delete entry from English properties file (camelCase ID, as setI18NPageForTerminology writes it)
        new PageProperties("PLMVocabulary_ds6w_en.properties").deleteProperty(ctx, 
            terminologyId.substring(0, 1).toLowerCase() + terminologyId.substring(1));
    }

    /**
     * Grants "all" access on a Terminology to another business object.
     * If the first object has an access business object, access is granted on that one instead.
     * 
     * Trigger signature: void function(String[] args)
     * 
     * @param args trigger arguments: [0] = object whose access is used, [1] = object receiving the access
     * @throws FrameworkException if error encountered
     */
    public void addOwnershipAccess(Context ctx, String[] args) throws FrameworkException {
        
        String boIdToAddAccess = args[0];
        // The grant is set on this object; the access comes from the first argument or its access
        // object.
        String boIdToGrant = args[1];
        
        // Look up the access business object of the first object
        String access = MqlUtil.mqlCommand(ctx, 
            "print bus $1 select $2 dump $3",
            boIdToAddAccess, 
            "access.businessobject.id",
            ",");
        
        // An empty result means the first object has no access business object, so the object
        // itself becomes the access source.
        if ("".equals(access)) {
            // No access object, grant access on the object itself
            MqlUtil.mqlCommand(ctx, 
                "modify bus $1 add access bus $2 as $3",
                boIdToGrant, 
                boIdToAddAccess,
                "all");
        } else {
            // Grant access on the access object found
            MqlUtil.mqlCommand(ctx, 
                "modify bus $1 add access bus $2 as $3",
                boIdToGrant, 
                access,
                "all");
        }
    }

    /**
     * Term uniqueness across the hierarchy is not checked; the action is always allowed.
     * 
     * Trigger signature: int function(String[] args)
     * 
     * @param args trigger arguments (not used)
     * @return 0 to allow action to proceed
     * @throws FrameworkException if error encountered
     */
    public int checkForTermUniquenessAcrossHierarchy(Context ctx, String[] args) throws FrameworkException {
        // Always allows the action; args are not read.
        return 0;
    }

    /**
     * Synchronizes the Name with the Title attribute.
     * When Title is updated, the Name is set to {physicalid}_{Base64 encoded Title}.
     * 
     * Trigger signature: void function(String[] args)
     * 
     * @param args trigger arguments: [0] = Terminology business object, [1] = attribute name, [2] = attribute value (title)
     * @throws FrameworkException if error encountered
     */
    public void syncTitleWithName(Context ctx, String[] args) throws FrameworkException {
        
        String boId = args[0];
        String attName = args[1];
        String attValue = args[2];
        
        // Only update Name if Title attribute is modified
        if (attName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_Title"))) {
            
            // Get the physical ID of the access business object
            String uuid = MqlUtil.mqlCommand(ctx, 
                "print bus $1 select $2 dump $3",
                boId, 
                "access.businessobject.physicalid",
                ",");
            
            // Set Name to UUID_EncodedTitle
            MqlUtil.mqlCommand(ctx, "modify bus $1 name $2", 
                boId, 
                uuid + "_" + Base64.getEncoder().encodeToString(attValue.getBytes()));
        }
    }

}
