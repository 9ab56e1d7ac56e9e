package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv3.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * ObjectEditUtil provides methods for creating, editing, connecting, and disconnecting objects.
 */
@SuppressWarnings("unchecked")
public class ObjectEditUtil implements ServiceConstants {
    private static Class<?> LWCServices = null;
    private static Class<?> LWCEvent = null;

    private static Constructor<?> _LWCEventConstructor = null;
    private static Method _beginUserfact = null;
    private static Method _logEvents = null;
    private static Method _endUserfact = null;
    private static Method _setOwnerId = null;
    private static Method _setInstanceOf = null;
    private static Method _setOperationData = null;

    static {
        try {
            LWCServices = Class.forName("com.lanvebex.i3dx.lwc.LWCServices");
            LWCEvent = Class.forName("com.lanvebex.i3dx.lwc.LWCEvent");

            _beginUserfact = LWCServices.getMethod("beginUserfact", Context.class, String.class, String.class);
            _logEvents = LWCServices.getMethod("logEvents", Context.class, List.class);
            _endUserfact = LWCServices.getMethod("endUserfact", Context.class);

            _LWCEventConstructor = LWCEvent.getConstructor(String.class, Boolean.TYPE, String.class, String.class);
            _setOwnerId = LWCEvent.getMethod("setOwnerId", String.class);
            _setInstanceOf = LWCEvent.getMethod("setInstanceOf", String.class);
            _setOperationData = LWCEvent.getMethod("setOperationData", Map.class);
        } catch (Exception ex) {
            // Change Tracking not available
            System.out.println("Unable to initialize LWCServices: " + ex.getMessage());
        }
    }

    /**
     * Sets the current state for a given object.
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param stateName the name of the newly assigned state to update
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void setState(Context context, String objectId, String stateName) throws FoundationException {
        setState(context, objectId, stateName, false);
    }

    /**
     * Sets the current state for a given object.
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param stateName the name of the newly assigned state to update
     * @param logChange whether to log the change for this operation
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void setState(Context context, String objectId, String stateName, boolean logChange) throws FoundationException {
        try {
            String existState = null;
            // The previous state is read only when logging can actually happen. Otherwise
            // existState stays null, and the equality check below then always performs the update.
            if (logChange && checkChangeLog(context)) {
                existState = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {objectId, SELECTABLE_CURRENT.getExpression()});
            }
            // When the object is already in the requested state, nothing is written and nothing is
            // logged.
            if (!stateName.equals(existState)) {
                new DomainObject(objectId).setState(context, stateName);
             // Log the change if requested
                if (logChange) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ChangeStatusDataPreviousState", existState);
                    map.put("ChangeStatusDataNewState", stateName);
                    applyChangeLog(context, objectId, false, "ChangeStatus", null, null, map);
                }
            }
        } catch (Exception e) {
            throw new FoundationException(e);

        }
    }

    /**
     * Grant a person access to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param personId the physical or logical ID of the person to get ownership
     * @param access the access string to grant to the object
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void createPersonOwnership(Context context, String objectId, String personId, String access) throws FoundationException {
        try {
            DomainAccess.createObjectOwnership(context, objectId, personId, access, "Multiple Ownership For Object");

        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Grant a person coOwner access to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param personName the name of the person to get coowner ownership
     * @param access the access string to grant to the object
     * @return a Dataobject containing the updated ownership
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static Dataobject addCoOwnership(Context context, String objectId, String personName, String access) throws FoundationException {
        return createPersonOwnershipByName(context, objectId, personName, access, "co-owner");
    }

    /**
     * Grant a person access to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param personName the name of the person to get ownership
     * @param access the access string to grant to the object
     * @return a Dataobject containing the updated ownership
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static Dataobject createPersonOwnershipByName(Context context, String objectId, String personName, String access) throws FoundationException {
        return createPersonOwnershipByName(context, objectId, personName, access, "Multiple Ownership For Object");
    }

    private static Dataobject createPersonOwnershipByName(Context context, String objectId, String personName, String access, String comment) throws FoundationException {
        try {
            // Access must be given explicitly; a null value is rejected before any ownership is
            // created.
            if (access == null) {
                throw new FoundationUserException("Access is required for create new person-based SOV Access.");
            }

            // Person ownership is stored under the person's "_PRJ" project name, which is why
            // every create and delete by name appends that suffix.
            DomainAccess.createObjectOwnership(context, objectId, null, personName + "_PRJ", access, comment, true);

            Dataobject data = new Dataobject();
            data.setType("Person");
            // The returned Dataobject only reflects the input values; it is not read back from the
            // database.
            data.getDataelements().put(ObjectUtil.SELECTABLE_OWNERSHIP_ORGS.getName(), "");
            data.getDataelements().put(ObjectUtil.SELECTABLE_OWNERSHIP_PERSON.getName(), personName);
            data.getDataelements().put(ObjectUtil.SELECTABLE_OWNERSHIP_COMMENTS.getName(), comment);
            data.getDataelements().put(ObjectUtil.SELECTABLE_OWNERSHIP_ACCESSES.getName(), access);

            return data;

        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Revoke a person access to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param personId the physical or logical ID of the person to revoke access
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void deletePersonOwnership(Context context, String objectId, String personId) throws FoundationException {
        // The person's name is read before the try block, so a failed lookup is not wrapped by the
        // handler below.
        String personName = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump",new String[]{personId, "name"});
        try {
            DomainAccess.deleteObjectOwnership(context, objectId, null, personName + "_PRJ", "Multiple Ownership For Object");

        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Revoke a person coOwner access to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param personName the name of the person to get coowner ownership
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void removeCoOwnership(Context context, String objectId, String personName) throws FoundationException {
        try {
            DomainAccess.deleteObjectOwnership(context, objectId, null, personName + "_PRJ", "co-owner");

        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Revoke a person access to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param personName the name of the person to get ownership
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void deletePersonOwnershipByName(Context context, String objectId, String personName) throws FoundationException {
        try {
            DomainAccess.deleteObjectOwnership(context, objectId, null, personName + "_PRJ", "Multiple Ownership For Object");

        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Grant a person access which is identified object id to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param projectId the build-in project id will be granted ownership
     * @param access the access string to grant to the object
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void createObjectOwnership(Context context, String objectId, String projectId, String access) throws FoundationException {
        try {
            MqlUtil.mqlCommand(context,"modify bus $1 add ownership bus $2 for $3", new String [] {objectId, projectId, access});
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Grant a person access which is identified object id to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param projectId the build-in project id will be granted ownership
     * @param access the access string to grant to the object
     * @param comment the comment of the ownership
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void createObjectOwnership(Context context, String objectId, String projectId, String access, String comment) throws FoundationException {
        createObjectAccessOwnership(context, objectId, projectId, access, comment, "ownership");
    }

    /**
     * Add an access which is identified object id to the specified object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param projectId the build-in project id will be granted ownership
     * @param access the access string to grant to the object
     * @param comment the comment of the ownership
     * @throws FoundationException if the connection operation encounters an exception
     */
    public static void createObjectAccess(Context context, String objectId, String projectId, String access, String comment) throws FoundationException {
        createObjectAccessOwnership(context, objectId, projectId, access, comment, "access");
    }

    private static void createObjectAccessOwnership(Context context, String objectId, String projectId, String access, String comment, String type) throws FoundationException {

        // A null comment becomes an empty string so that the $4 placeholder always has a value.
        if (comment == null) {
            comment = "";
        }

        List<String> params = new ArrayList<String>(10);

        params.add(objectId);
        params.add(type);
        params.add(projectId);
        params.add(comment);

        // Each comma-separated access gets its own placeholder: "read,modify" becomes "as $5,$6".
        List<String> accessList = StringUtil.splitString(access, ",");
        params.addAll(accessList);

        String cmd = "modify bus $1 add $2 bus $3_parentId for $4_comment as $5";

        // The loop starts at 1 because $5 is already in the template, so one access adds nothing
        // extra.
        for (int i = 1; i < accessList.size(); i++) {
            cmd += ",$" + (5+i);
        }
        MqlUtil.mqlCommand(context, cmd, false, params);

    }

    /**
     * Creates a basic object.
     *
     * @param context the user's context
     * @param type a valid object type as defined on the Matrix server
     * @param name the name of the new object (or null to allow automatic name generation)
     * @param revision the name of the revision for the new object (or null to allow automatic value generation)
     * @param policy the name of a valid policy (or null for the default policy for the specified object type)
     * @param parentId the generated default object access is inherited from the specified object
     *                 (or null to not inherit access from any object)
     * @param vault the name of the vault (or null to use the parent's vault or the context's vault)
     * @param resetContext whether to reset to the parent's context
     * @param createOwnership whether to create ownership from the specified object
     * @param attributes a map whose keys are attribute names and whose corresponding values are attribute
     *                   values expressed as strings (null is allowed if no attributes require initialization)
     * @return the ID for the newly created object
     * @throws FoundationException
     */
    public static String create(Context context, String type, String name, String revision,
            String policy, String parentId, String vault, boolean resetContext,
            boolean createOwnership, Map<String, String> attributes) throws FoundationException {
        return create(context, type, name, revision, policy, parentId, vault, resetContext,
                createOwnership, false, attributes);
    }

    /**
     * Creates a basic object.
     *
     * @param context the user's context
     * @param type a valid object type as defined on the Matrix server
     * @param name the name of the new object (or null to allow automatic name generation)
     * @param revision the name of the revision for the new object (or null to allow automatic value generation)
     * @param policy the name of a valid policy (or null for the default policy for the specified object type)
     * @param parentId the generated default object access is inherited from the specified object
     *                 (or null to not inherit access from any object)
     * @param vault the name of the vault (or null to use the parent's vault or the context's vault)
     * @param resetContext whether to reset to the parent's context
     * @param createOwnership whether to create ownership from the specified object
     * @param inheritAccess whether to inherit additive SOV access
     * @param attributes a map whose keys are attribute names and whose corresponding values are attribute
     *                   values expressed as strings (null is allowed if no attributes require initialization)
     * @return the ID for the newly created object
     * @throws FoundationException
     */
    public static String create(Context context, String type, String name,
            String revision, String policy, String parentId, String vault,
            boolean resetContext, boolean createOwnership, boolean inheritAccess, Map<String, String> attributes) throws FoundationException {
        return create(context, type, name, revision, policy, parentId, vault,
                resetContext, createOwnership, inheritAccess, attributes, false);
    }

    /**
     * Creates a basic object.
     *
     * @param context the user's context
     * @param type a valid object type as defined on the Matrix server
     * @param name the name of the new object (or null to allow automatic name generation)
     * @param revision the name of the revision for the new object (or null to allow automatic value generation)
     * @param policy the name of a valid policy (or null for the default policy for the specified object type)
     * @param parentId the generated default object access is inherited from the specified object
     *                 (or null to not inherit access from any object)
     * @param vault the name of the vault (or null to use the parent's vault or the context's vault)
     * @param resetContext whether to reset to the parent's context
     * @param createOwnership whether to create ownership from the specified object
     * @param inheritAccess whether to inherit additive SOV access
     * @param attributes a map whose keys are attribute names and whose corresponding values are attribute
     *                   values expressed as strings (null is allowed if no attributes require initialization)
     * @param logChange whether to log the change for this operation
     * @return the ID for the newly created object
     * @throws FoundationException
     */
    public static String create(Context context, String type, String name,
            String revision, String policy, String parentId, String vault,
            boolean resetContext, boolean createOwnership, boolean inheritAccess, Map<String, String> attributes, boolean logChange) throws FoundationException {
        BusinessObject bo = null;

        if (name == null || name.isEmpty()) {
            name = getNextAutoNumber(context, type, null);
        } else {
            checkNameRules (context, name);
        }

        LicenseUtil.checkLicenseFoundation(context, null);

        String rev = revision;
        String newVault = vault;

        // A null revision is replaced by a random UUID so that type, name and revision stay
        // unique.
        if (rev == null) {
            rev = ""+UUID.randomUUID();
        }

        String fromVault = null;

        // The parent's vault, organization and project are read only when they will be used:
        // either the context is being reset or the vault has to be inherited.
        if ((resetContext || newVault == null) && parentId != null) {
            StringList temp = FrameworkUtil.split(
                    MqlUtil.mqlCommand(context,
                            "print bus $1_id select $2_vault $3_org $4_proj dump $5_sep",
                            new String[] {parentId, "vault", "organization", "project", VALUE_SEPARATOR}), VALUE_SEPARATOR);
            fromVault = temp.get(0);
            String org = temp.get(1);
            String project = temp.get(2);
            // The context is reset only when the parent has both an organization and a project.
            if (resetContext && !"".equals(org) && !"".equals(project)) {
                ContextUtil.resetContext(context, org, project);
            }
        }

        if (newVault == null) {
            if (parentId != null) {
                newVault = fromVault;
            } else {
                newVault = context.getVault().getName();
            }
        }

        String composer = null;
        String compositionRel = null;

        // The "composer" and "composition" keys are removed from the caller's map, so they are
        // never written as attributes by the modify call below.
        if (attributes != null) {
            composer = attributes.remove("composer");
            compositionRel = attributes.remove("composition");
        }

        String oid;
        try {
            // A composee is created only when both keys are present. That path sets no vault, so
            // the vault resolved above is used only for a plain create.
            if (composer != null && compositionRel != null ) {
                ComposeeParameters parameters = ComposeeParameters
                        .getParams()
                        .setType(type)
                        .setName(name)
                        .setRevision(rev)
                        .setPolicy(policy)
                        .setComposerId(composer)
                        .setRelType(compositionRel);
                bo = new BusinessObject();
                bo.createAsComposee(context, parameters);

            } else {
                CreateParameters parameters = CreateParameters
                    .getParams()
                    .setType(type)
                    .setName(name)
                    .setRevision(rev)
                    .setPolicy(policy)
                    .setVault(newVault);
                bo = new BusinessObject();
                bo.create(context, parameters);
            }

            // The physical id is returned, and every later step keys on it.
            oid = bo.select(context, "physicalid");

        } catch (Exception e) {
            throw new FoundationException(e);
        }

        if (logChange) {
            applyChangeLog(context, oid, false, "Create", null, null, null);
        }

        if (parentId != null && createOwnership) {
            // An empty access string is passed here, so this overload adds the ownership without
            // naming any access.
            createObjectOwnership(context, oid, parentId, "");
        }

        if (parentId != null && inheritAccess) {
            ObjectEditUtil.createObjectAccess(context, oid, parentId, "all", "Access Inheritance");
        }

        // Remaining attributes are written as a separate modify after creation, and changes made
        // there are logged as "Update".
        ObjectEditUtil.modify(context, oid, attributes, false, logChange);

        return oid;
    }

    public static class RestrictedCharacters {
        /**
         * These characters are always forbidden unless the MX_RESTRICT_OBJECTNAME environment
         * variable is set to "FALSE".
         */
        private static final char[] _platformRestrictions = {'\'', '\"', ';', ',', '$', '*', '?', '\\'};

        private static String _restrictedCharacters = null;
        private static Pattern _restrictedPattern = null;

        /**
         * An unsynchronized check runs first, and initialize checks again under the lock. The two
         * fields are not volatile.
         */
        private static void performInitialization(Context context) {
            if (_restrictedCharacters == null) {
                initialize(context);
            }
        }

        private static synchronized void initialize(Context context) {
            if (_restrictedCharacters == null) {
               String characters = PropertyUtil.getTranslatedValue(
                        context,
                        "emxSystem.properties",
                        "emxFramework.Javascript.NameBadChars",
                        context.getLocale());

               boolean useDefaultRestrictions = !"FALSE".equalsIgnoreCase(System.getenv("MX_RESTRICT_OBJECTNAME"));

               if (useDefaultRestrictions) {
                  if (characters != null) {
                     characters += String.valueOf(_platformRestrictions);
                  } else {
                      characters = String.valueOf(_platformRestrictions);
                  }
               }

               String relevantRestrictions = "";

               if (characters != null) {
                   // Spaces and duplicate characters are dropped. Each kept character is preceded
                   // by a space, so that the replace below can turn every space into a backslash
                   // escape.
                   for(char nextCharacter:characters.toCharArray()) {
                       if (nextCharacter != ' ' && relevantRestrictions.indexOf(nextCharacter) == -1) {
                           relevantRestrictions = relevantRestrictions + " " + nextCharacter;
                       }
                   }
               }

               _restrictedCharacters = relevantRestrictions.trim();
               // Each character is escaped inside the class: " ;" becomes "\;", giving the pattern
               // "[\;]". When no characters are configured, the pattern is null and every name
               // passes.
               String patternString = relevantRestrictions.replace(' ', '\\');
               _restrictedPattern = patternString.isEmpty() ? null : Pattern.compile("[" + patternString + "]", Pattern.CASE_INSENSITIVE);
            }
        }

        public static Pattern getRestrictedPattern(Context context) {
            performInitialization(context);
            return _restrictedPattern;
        }

        public static String getRestrictedCharacters(Context context) {
            performInitialization(context);
            return _restrictedCharacters;
        }
    }

    public static void checkRestrictedName(Context context, String name) throws FoundationException {
        if (name != null) {
            Pattern pattern = RestrictedCharacters.getRestrictedPattern(context);
            if (pattern != null && pattern.matcher(name).find()) {
                String message = PropertyUtil.getTranslatedValue(
                        context,
                        "Foundation",
                        "emxFoundation.Widget.Error.NameContainsRestrictedCharacters",
                        context.getLocale());
                message = message.replace("%RESTRICTED_CHARS%", RestrictedCharacters.getRestrictedCharacters(context));
                message = name + " : " + message;
                throw new FoundationUserException(message);
            }
        }
    }

    public static void checkNameLength(Context context, String name) throws FoundationException {
        try {
            if (name != null) {
                // The limit counts UTF-8 bytes, not characters, so 43 three-byte characters (129
                // bytes) are rejected.
                if (name.getBytes("UTF-8").length > 128) {
                    String message = PropertyUtil.getTranslatedValue(
                            context,
                            "Foundation",
                            "emxFoundation.Widget.Error.NameTooLong",
                            context.getLocale());
                    message = name + " : " + message;
                    throw new FoundationUserException(message);
                }
            }
        } catch (FoundationException exception) {
            throw exception;
        } catch (Exception ignore) {
            System.out.println("ObjectEditUtil: Unable to calculate string length.");
        }
    }

    public static void checkNameRules(Context context, String name) throws FoundationException {
        checkRestrictedName(context, name);
        checkNameLength(context, name);
    }

    /**
     * Revises a basic object to a new revision
     *
     * @param context the user's context
     * @param objectId the logical of physical id of the object to revise
     * @param revision the name of the revision for the new object (or null to "next" (e.g., C to D))
     * @return the id of the new revision
     * @param file whether to include the files in the new revision
     * @throws FoundationException
     */
    public static String revise(Context context, String objectId, String revision, boolean file) throws FoundationException {
        String newObjId = null;

        // Without a revision the database picks the next one in sequence; the file flag decides
        // whether files are copied to the new revision.
        if (revision == null) {
            newObjId = MqlUtil.mqlCommand(context,
                    "revise bus $1 $2 select $3 dump",
                    new String[] { objectId, file ? "file" : "!file", "physicalid" });
        } else {
            newObjId = MqlUtil.mqlCommand(context,
                    "revise bus $1 to $2 $3 select $4 dump",
                    new String[] { objectId, revision, file ? "file" : "!file", "physicalid" });
        }
        return newObjId;
    }

    /**
     * Updates attributes and/or description for a basic object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators); an empty
     *                   string value may be used to reset an attribute to its default value
     * @param setLastModified whether to set the last modified date on this modify
     * @throws FoundationException
     */
    public static void modify(Context context, String objectId, Map<String, String> attributes, boolean setLastModified) throws FoundationException {
        modify(context, objectId, attributes, setLastModified, false);
    }

    /**
     * Updates attributes and/or description for a basic object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to update
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators); an empty
     *                   string value may be used to reset an attribute to its default value
     * @param setLastModified whether to set the last modified date on this modify
     * @param logChange whether to log the change for this operation
     * @throws FoundationException
     */
    public static void modify(Context context, String objectId, Map<String, String> attributes, boolean setLastModified, boolean logChange) throws FoundationException {
        // The license is checked even when there are no attributes to write.
        LicenseUtil.checkLicenseFoundation(context, null);
        if (attributes != null) {
            String name = attributes.get("name");
            // Name rules apply only when the map contains "name"; checkNameRules ignores a null
            // name.
            if (!attributes.isEmpty()) {
                checkNameRules (context, name);

                List<String> params = getMQLUpdateList(attributes);
                String template = getMQLUpdateString(2, params.size());
                // The object id is inserted at index 0 after the template is built, so it lines up
                // with $1 and the attribute placeholders start at $2.
                params.add(0, objectId);

                MqlUtil.mqlCommand(context, "modify bus $1"+template, setLastModified, params);

                if (logChange) {
                    applyChangeLog(context, objectId, false, "Update", null, null, null);
                }
            }
        }
    }

    /**
     * Delete a basic object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to delete
     * @throws FoundationException
     */
    public static void delete(Context context, String objectId) throws FoundationException {
        delete(context,objectId,false);
    }

    /**
     * Delete a basic object
     *
     * @param context the user's context
     * @param objectId the physical or logical ID of the object to delete
     * @param logChange whether to log the change for this operation
     * @throws FoundationException
     */
    public static void delete(Context context, String objectId, boolean logChange) throws FoundationException {
        // The event is logged before the delete, while the object still exists.
        if (logChange) {
            applyChangeLog(context, objectId, false, "Delete", null, null, null);
        }
        MqlUtil.mqlCommand(context, "delete bus $1", objectId);
    }

    /**
     * Delete a basic object connected to a specified object
     *
     * @param context the user's context
     * @param connectionId the connection from the specified object to the object to be deleted
     * @throws FoundationException
     */
    public static void deleteToObject(Context context, String connectionId) throws FoundationException {
        String objectId = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String [] {connectionId, "to.id"});
       ObjectEditUtil.delete(context, objectId);
    }

    /**
     * Creates a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object
     * @param relTypeAndDirection the relationship type
     * @param toObjectId the physical or logical ID of the 'to' object
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators)
     * @param quiet whether to reject circular connections
     * @return the ID of the connection
     * @throws FoundationException
     */
    public static String connect(Context context, String fromObjectId,
            String relTypeAndDirection, String toObjectId,
            Map<String, String> attributes, boolean quiet) throws FoundationException {
        return connect(context, fromObjectId, relTypeAndDirection, toObjectId, attributes, quiet, false, false);
    }

    /**
     * Creates a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object
     * @param relTypeAndDirection the relationship type
     * @param toObjectId the physical or logical ID of the 'to' object
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators)
     * @param quiet whether to reject circular connections
     * @param resetFrom whether to reuse an existing connection found by expanding from the 'from' object
     * @param resetTo whether to reuse an existing connection found by expanding from the 'to' object
     * @return the ID of the connection
     * @throws FoundationException
     */
    public static String connect(Context context, String fromObjectId,
            String relTypeAndDirection, String toObjectId,
            Map<String, String> attributes, boolean quiet,
            boolean resetFrom, boolean resetTo) throws FoundationException {
        return connect(context, fromObjectId, relTypeAndDirection, toObjectId, attributes,
                quiet, resetFrom, resetTo, false);
    }

    /**
     * Creates a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object
     * @param relTypeAndDirection the relationship type
     * @param toObjectId the physical or logical ID of the 'to' object
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators)
     * @param quiet whether to reject circular connections
     * @param resetFrom whether to reuse an existing connection found by expanding from the 'from' object
     * @param resetTo whether to reuse an existing connection found by expanding from the 'to' object
     * @param logChange whether to log the change for this operation
     * @return the ID of the connection
     * @throws FoundationException
     */
    public static String connect(Context context, String fromObjectId,
            String relTypeAndDirection, String toObjectId,
            Map<String, String> attributes, boolean quiet,
            boolean resetFrom, boolean resetTo, boolean logChange) throws FoundationException {
        LicenseUtil.checkLicenseFoundation(context, null);
        String connectionId = checkRelationshipExistence
                (context, fromObjectId, relTypeAndDirection, toObjectId, resetFrom, resetTo);
        // An existing connection found through resetFrom or resetTo is reused without the circular
        // check, and only its attributes are updated.
        if (connectionId == null) {

            // check recursive connection
            if (quiet) {
                // A direct self-connection is rejected before the expand query runs.
                if (fromObjectId.equals(toObjectId)){
                    throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "Foundation",
                            "emxFoundation.Widget.Error.CircularDependency", context.getLocale()));
                }

                // The expand recurses through every level along the relationship from the "from"
                // object. Finding the "to" object there would close a cycle.
                String expandResult = MqlUtil.mqlCommand(context, false,
                        "expand bus $1_fromObj terse to rel $2_rel recurse to $3_level select bus $4_physical_id dump",
                        true, new String[] { fromObjectId, relTypeAndDirection, "0", "physicalid" });

                // This is a plain substring test on the dump output, so an id that appears inside
                // a longer one also counts as a match.
                if (expandResult.indexOf(toObjectId) != -1) {
                    throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "Foundation",
                            "emxFoundation.Widget.Error.CircularDependency", context.getLocale()));
                }
            }

            connectionId = MqlUtil.mqlCommand(context,
                    "connect bus $1 rel $2 to $3 select $4 dump", new String[] {
                            fromObjectId, relTypeAndDirection, toObjectId, "physicalid" });
            if (logChange) {
                // Log the change if requested
                applyChangeLog(context, connectionId, true, "Create", fromObjectId, toObjectId, null);
            }
        }

        modifyConnection(context, connectionId, attributes, false);
        return connectionId;
    }

    /**
     * Determines whether relationship exists between 2 specified objects
     *
     * @param context
     * @param fromObjectId
     * @param relTypeAndDirection
     * @param toObjectId
     * @param resetFrom
     * @param resetTo
     * @return the ID of the connection if the connection already exist, otherwise return null
     * @throws FoundationException
     */
    public static String checkRelationshipExistence (Context context, String fromObjectId, String relTypeAndDirection, String toObjectId,
                                                     boolean resetFrom, boolean resetTo) throws FoundationException {
        String connectionId = null;
        if(resetFrom || resetTo) {
            // The search expands from one end and filters on the id of the other end. With only
            // resetTo set, it expands from the "to" object and looks for the "from" id.
            String expandValue = !resetFrom ? fromObjectId : toObjectId;
            // 32-character ids are physical ids
            String objectWhere = ((expandValue.length() == 32) ? "physicalid"
                    : "id")
                    + " == "
                    + expandValue;

            ExpandData expandData = new ExpandData();
            expandData.setRelationshipPattern(relTypeAndDirection);
            expandData.setObjectWhere(objectWhere);
            expandData.setGetFrom(resetFrom);
            expandData.setGetTo(!resetFrom);

            Dataobject startObject = new Dataobject();
            startObject.setId(resetFrom ? fromObjectId : toObjectId);

            List selectables = new ArrayList<>(1);
            selectables.add(SELECTABLE_REL_ID);

            Datacollection resultCollection = ObjectUtil.expand(context, startObject, expandData, selectables);

            if(!resultCollection.getDataobjects().isEmpty()) {
                // When several connections match, the first one is returned.
                connectionId = resultCollection.getDataobjects().get(0).getRelId();
            }
        }
        return connectionId;
    }

    /**
     * Creates a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object
     * @param relTypeAndDirection the relationship type
     * @param toObject the 'to' object
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators)
     * @param quiet whether to reject circular connections
     * @param baseServiceName baseServicename to this connect method
     * @param supportedServices support service name string list to this connect method
     * @return a Dataobject holding the ID of the connection and the ID of the 'to' object
     * @throws FoundationException
     */
    public static Dataobject connect(Context context, String fromObjectId,
            String relTypeAndDirection, Dataobject toObject,
            Map<String, String> attributes, boolean quiet, String baseServiceName, List<String> supportedServices) throws FoundationException {
        Dataobject result = null;
        String connectionId = null;
        if (toObject.getService() != null) {
            if (baseServiceName == null) {
                throw new FoundationUserException("Error: baseServiceName paramter for connect function is required.");
            }
            if (toObject.getService().equalsIgnoreCase(baseServiceName)) {
                connectionId = connect(context, fromObjectId, relTypeAndDirection,
                        toObject.getId(), attributes, quiet);
            }
            else if (supportedServices == null || supportedServices.isEmpty() || supportedServices.contains(toObject.getService().toLowerCase())) {
                LicenseUtil.checkLicenseFoundation(context, null);
            }
            else {
                throw new FoundationUserException("Error: This object is not allowed for connection.");
            }
        } else {
            connectionId = connect(context, fromObjectId, relTypeAndDirection,
                    toObject.getId(), attributes, quiet);
        }

        if (result == null) {
            result = new Dataobject();
            result.setRelId(connectionId);
            result.setId(toObject.getId());
        }

        return result;
    }

    /**
     * Deletes a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object of the relationship
     * @param disconnectDirection the relationship type
     * @param disconnectToObjectId the physical or logical ID of the 'to' object of the relationship
     * @throws FoundationException
     */
    public static void disconnect(Context context, String fromObjectId,
            String disconnectDirection, String disconnectToObjectId) throws FoundationException {
        disconnect(context, fromObjectId, disconnectDirection, disconnectToObjectId, false, false);
    }

    /**
     * Deletes a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object of the relationship
     * @param disconnectDirection the relationship type
     * @param disconnectToObjectId the physical or logical ID of the 'to' object of the relationship
     * @param resetFrom whether to look up the connection by expanding from the 'from' object
     * @param resetTo whether to look up the connection by expanding from the 'to' object
     * @throws FoundationException
     */
    public static void disconnect(Context context, String fromObjectId,
            String disconnectDirection, String disconnectToObjectId, boolean resetFrom, boolean resetTo) throws FoundationException {
        disconnect(context, fromObjectId, disconnectDirection, disconnectToObjectId, resetFrom, resetTo, false);
    }

    /**
     * Deletes a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object of the relationship
     * @param disconnectDirection the relationship type
     * @param disconnectToObjectId the physical or logical ID of the 'to' object of the relationship
     * @param resetFrom whether to look up the connection by expanding from the 'from' object
     * @param resetTo whether to look up the connection by expanding from the 'to' object
     * @param logChange whether to log the change for this operation
     * @throws FoundationException
     */
    public static void disconnect(Context context, String fromObjectId,
            String disconnectDirection, String disconnectToObjectId, boolean resetFrom, boolean resetTo, boolean logChange) throws FoundationException {
        LicenseUtil.checkLicenseFoundation(context, null);

        if(resetFrom || resetTo) {
            String connectionId = checkRelationshipExistence
                    (context, fromObjectId, disconnectDirection, disconnectToObjectId, resetFrom, resetTo);
            if(connectionId != null) {
                //Disconnect and trigger an event
                disconnect(context, connectionId, fromObjectId, disconnectToObjectId, logChange);
            }
        } else if (logChange && checkChangeLog(context)) {
            // Need id of the connection before disconnecting
            disconnect(context, fromObjectId, disconnectDirection, disconnectToObjectId, true, resetTo, logChange);
        } else {
            MqlUtil.mqlCommand(context, "disconnect bus $1 rel $2 to $3",
                    new String[] { fromObjectId, disconnectDirection, disconnectToObjectId });
        }
    }

    /**
     * Deletes a relationship based on its connection ID.
     *
     * @param context the user's context
     * @param connectionId the ID of the connection to disconnect (i.e., the rel-id)
     * @throws FoundationException
     */
    public static void disconnect(Context context, String connectionId) throws FoundationException {
        disconnect(context, connectionId, false);
    }

    /**
     * Deletes a relationship based on its connection ID.
     *
     * @param context the user's context
     * @param connectionId the ID of the connection to disconnect (i.e., the rel-id)
     * @param logChange whether to log the change for this operation
     * @throws FoundationException
     */
    public static void disconnect(Context context, String connectionId, boolean logChange) throws FoundationException {
        String targetPhysicalId = null;
        String sourcePhysicalId = null;

        if (logChange && checkChangeLog(context)) {
            String javascript = "print connection $1 select $2 $3 dump $4";

            String results =
                    MqlUtil.mqlCommand(context, javascript,
                            new String[] {connectionId, "from.physicalid", "to.physicalid", "|"});
            // The first field is the "from" end and the second the "to" end. They are passed on in
            // that order as the target and source ids.
            List<String> temp = StringUtil.splitString(results, "|");
            targetPhysicalId = temp.get(0);
            sourcePhysicalId = temp.get(1);
        }
        disconnect(context, connectionId, targetPhysicalId, sourcePhysicalId, logChange);
    }

    /**
     * Deletes a relationship based on its connection ID.
     *
     * @param context the user's context
     * @param connectionId the ID of the connection to disconnect (i.e., the rel-id)
     * @param targetPhysicalId the target physical ID
     * @param sourcePhysicalId the source physical ID
     * @param logChange whether to log the change for this operation
     * @throws FoundationException
     */
    private static void disconnect(Context context, String connectionId, String targetPhysicalId, String sourcePhysicalId, boolean logChange) throws FoundationException {
        LicenseUtil.checkLicenseFoundation(context, null);

        // Logging is skipped when the ids were never looked up, which happens when no change id is
        // set.
        if (logChange && targetPhysicalId != null) {
            // Log the change if requested
            applyChangeLog(context, connectionId, true, "Delete", targetPhysicalId, sourcePhysicalId, null);
        }

        MqlUtil.mqlCommand(context, "disconnect connection $1", connectionId);
    }

    /**
     * Deletes a relationship between two basic objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object of the relationship
     * @param disconnectDirection the relationship type
     * @param disconnectToObject the 'to' object to be disconnected
     * @param baseServiceName baseServicename to this disconnect method
     * @throws FoundationException
     */
    public static void disconnect(Context context, String fromObjectId,
            String disconnectDirection, Dataobject disconnectToObject, String baseServiceName) throws FoundationException {
        String disconnectToObjectId = disconnectToObject.getId();
        if (disconnectToObject.getService() != null) {
            if (baseServiceName == null) {
                throw new FoundationUserException("Error: baseServiceName paramter for disconnect function is required.");
            }
            if (!disconnectToObject.getService().equalsIgnoreCase(baseServiceName)) {

            }
        }
        disconnect(context, fromObjectId, disconnectDirection, disconnectToObjectId);
    }

    /**
     * Updates attributes and/or description for the relationship between two objects.
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object of the relationship
     * @param relType the relationship type
     * @param toObjectId the physical or logical ID of the 'to' object of the relationship
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators
     * @param quiet whether to suppress warnings (otherwise, warnings appended through return value)
     * @throws FoundationException
     * @see com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil#modifyConnection(Context, String, String, String, Map, boolean, String)
     */
    public static void modifyConnection(Context context, String fromObjectId,
            String relType, String toObjectId, Map<String, String> attributes,
            boolean quiet) throws FoundationException {
        modifyConnection(context, fromObjectId, relType, toObjectId, attributes, quiet, null);
    }

    /**
     * Updates relationship attributes and/or description and optionally select the relationship
     *
     * @param context the user's context
     * @param fromObjectId the physical or logical ID of the 'from' object of the relationship
     * @param relType the relationship type
     * @param toObjectId the physical or logical ID of the 'to' object of the relationship
     * @param attributes a map whose keys are attribute names or "description" and whose corresponding values are values expressed as strings
     * @param quiet whether to suppress warnings (otherwise, warnings appended through return value)
     * @param selectExpression the relationship select expression; can be null if no select value should be included (select value overrides quiet)
     * @return relationship select value string
     * @throws FoundationException
     */
    public static String modifyConnection(Context context, String fromObjectId,
            String relType, String toObjectId, Map<String, String> attributes,
            boolean quiet, String selectExpression) throws FoundationException {
        LicenseUtil.checkLicenseFoundation(context, null);
        String resultData = null;
        if (attributes != null && !attributes.isEmpty()) {
            List<String> params = getMQLUpdateList(attributes);
            String template = getMQLUpdateString(4, params.size());

            // The three ids go in front, matching $1 to $3, which is why the template starts at
            // index 4.
            params.add(0, fromObjectId);
            params.add(1, toObjectId);
            params.add(2, relType);

            StringBuilder sb = new StringBuilder("modify connection bus $1 to $2 relationship $3");

            sb.append(template);

            if(selectExpression != null) {
                sb.append(" select $");
                // The select placeholder number is one past the current param count, so it comes
                // right after the last attribute placeholder.
                sb.append(1 + params.size());
                sb.append(" dump");

                params.add(selectExpression);
            }

            resultData = MqlUtil.mqlCommand(context, sb.toString(), quiet, params);
            // Only the text after the last newline is kept, so any warning lines printed before
            // the select value are dropped.
            int where = resultData.lastIndexOf('\n');
            if (where != -1) {
                resultData = resultData.substring(where + 1);
            }
        }

        return resultData;
    }

    /**
     * Updates relationship attributes and/or description.
     *
     * @param context the user's context
     * @param connectionId the ID of the connection to update (i.e., the rel-id)
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators
     * @param quiet whether to suppress warnings (otherwise, warnings appended through return value)
     * @throws FoundationException
     * @see com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil#modifyConnection(Context, String, Map, boolean, String)
     */
    public static void modifyConnection(Context context, String connectionId,
            Map<String, String> attributes, boolean quiet) throws FoundationException {
        modifyConnection(context, connectionId, attributes, quiet, null);
    }

    /**
     * Updates relationship attributes and/or description and optionally select the relationship
     *
     * @param context the user's context
     * @param connectionId the physical or logical ID of the connection to update
     * @param attributes a map whose keys are attribute names or "description" and whose corresponding values are values expressed as strings
     * @param quiet whether to suppress warnings (otherwise, warnings appended through return value)
     * @param selectExpression the relationship select expression; can be null if no select value should be included (select value overrides quiet)
     * @return relationship select value string
     * @throws FoundationException
     */
    public static String modifyConnection(Context context, String connectionId,
            Map<String, String> attributes, boolean quiet, String selectExpression) throws FoundationException {
        String resultData = null;
        // Unlike the from/to variant, the license is checked here only when there is something to
        // update.
        if (attributes != null && !attributes.isEmpty()) {
            LicenseUtil.checkLicenseFoundation(context, null);
            List<String> params = getMQLUpdateList(attributes);
            String template = getMQLUpdateString(2, params.size());

            params.add(0, connectionId);

            StringBuilder sb = new StringBuilder("modify connection $1");

            sb.append(template);

            if(selectExpression != null) {
                sb.append(" select $");
                sb.append(1 + params.size());
                sb.append(" dump");

                params.add(selectExpression);
            }
            resultData = MqlUtil.mqlCommand(context, sb.toString(), quiet, params);
            int where = resultData.lastIndexOf('\n');
            if (where != -1) {
                resultData = resultData.substring(where + 1);
            }
        }

        return resultData;
    }

    /**
     * Updates the attributes for a relationship based on its connection ID.
     *
     *
     * @param context the user's context
     * @param connectionId the ID of the connection to update (i.e., the rel-id)
     * @param attributes an AttributeList of Attributes whose names and values
     *                   are strings (or possibly delimited with value separators)
     * @throws FoundationException
     */
    public static void modifyConnection(Context context, String connectionId,
            AttributeList attributes) throws FoundationException {
        try {
            new Relationship(connectionId).setAttributes(context, attributes);
        } catch (MatrixException e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Creates a relationship between a basic object and a relationship.
     *
     * @param context the user's context
     * @param relId the ID of the relationship end
     * @param relTypeAndDirection the relationship type
     * @param objectId the physical or logical ID of the object end
     * @param attributes a map whose keys are attribute names or "description" and
     *                   whose corresponding values are values expressed as strings
     *                   (or possibly delimited with value separators)
     * @param fromRel whether the relationship is the 'from' end (otherwise it is the 'to' end)
     * @return the ID of the connection
     * @throws FoundationException
     */
    public static String connectRel(Context context, String relId,
            String relTypeAndDirection, String objectId,
            Map<String, String> attributes, boolean fromRel) throws FoundationException {
        LicenseUtil.checkLicenseFoundation(context, null);
        String connectionId = null;
        if (fromRel) {
            connectionId = MqlUtil.mqlCommand(context, "add connection $1 fromrel $2 to $3 select $4 dump", new String[] {
                    relTypeAndDirection, relId, objectId, "physicalid" });
        } else {
            connectionId = MqlUtil.mqlCommand(context, "add connection $1 torel $2 from $3 select $4 dump", new String[] {
                    relTypeAndDirection, relId, objectId, "physicalid" });
        }

        modifyConnection(context, connectionId, attributes, false);
        return connectionId;
    }

    /*
     * Helper methods (LinkUtil builds its link updates with them too)
     */

    static String getMQLUpdateString(int startIndex, int size) {
        String template = "";
        int max = startIndex + size;
        for (int i = startIndex; i < max; i++) {
            template += " $" + i;
        }

        return template;
    }

    /**
     * Builds the flat MQL argument list for a modify command from the map, with the interface
     * operations placed ahead of the attribute pairs.
     */
    static List<String> getMQLUpdateList(Map<String, String> attributes) {
        List<String> params = new ArrayList<String>(attributes.size() * 2);

        String key = null;
        String value = null;

        // Interface entries are taken out of the map first, so the caller's map no longer holds
        // "interface" afterwards. Each entry may start with "add " or "remove "; an entry without
        // either is added. With "add A,remove B" the params become add interface A remove
        // interface B.
        if (attributes.containsKey("interface")) {
            String ifValue = attributes.remove("interface");
            // A comma splits the interface list whenever one is present; otherwise the value
            // separator is used.
            String delimiter = (ifValue.indexOf(',') != -1) ? "," : VALUE_SEPARATOR;
            List<String> items = StringUtil.splitString(ifValue, delimiter);
            for (String item : items) {
                String op = null;
                if (item.startsWith("add ")) {
                    op = "add";
                    item = item.substring(4);
                } else if (item.startsWith("remove ")) {
                    op = "remove";
                    item = item.substring(7);
                } else {
                    op = "add";
                }

                // Entries that are empty after the operation prefix is stripped are skipped, so
                // "add " on its own produces nothing.
                if (!item.trim().isEmpty()) {
                    params.add(op);
                    params.add("interface");
                    params.add(item);
                }
            }
        }

        for (Iterator<String> it = attributes.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            // Keys with a null value are skipped, while an empty string is still sent, which
            // resets the attribute.
            if (attributes.get(key) == null) continue;
            value = attributes.get(key);
            List<String> mvItems = null;

            // A value containing the BEL character (007) is taken as multi-valued: the first item
            // sets the attribute and each further item is sent as "key add item". This check
            // assumes VALUE_SEPARATOR contains that character.
            if (value.indexOf((char) 007) != -1) {
                mvItems = StringUtil.splitString(value, VALUE_SEPARATOR);
                params.add(key);
                params.add(mvItems.remove(0));
                for (String item : mvItems) {
                    params.add(key);
                    params.add("add");
                    params.add(item);
                }
            } else {
                params.add(key);
                params.add(value);
            }
        }

        return params;
    }

    /**
     * Does nothing when no change id is set on the context or the id is null. It relies on the
     * methods found by reflection in the static block; if that lookup failed, the call fails and
     * is rethrown as a FoundationException.
     */
    private static void applyChangeLog(Context context, String physicalid, boolean isRel, String event, String sourcePhysicalid, String targetPhysicalid, Map<String, String> operationData) throws FoundationException {
        if (checkChangeLog(context) && physicalid != null) {
            try {
             // Log the change if requested
                _beginUserfact.invoke(null, context, "MODIFY", "");
                Object changeEvent = _LWCEventConstructor.newInstance(physicalid, isRel, event, "");
                _setOwnerId.invoke(changeEvent, sourcePhysicalid);
                if (targetPhysicalid != null) {
                    _setInstanceOf.invoke(changeEvent, targetPhysicalid);
                }
                if (operationData != null) {
                    _setOperationData.invoke(changeEvent, operationData);
                }
                List<Object> changeEvents = new ArrayList<Object>(1);
                changeEvents.add(changeEvent);
                _logEvents.invoke(null, context, changeEvents);
                _endUserfact.invoke(null, context);

            } catch (Exception ignore) {
                System.out.println("logEvents***** failed: " + ignore.getMessage());
                throw new FoundationException(ignore);
            }
        }
    }

    /**
     * Change logging is active only when the context carries a non-empty "Change Id" custom value.
     */
    private static boolean checkChangeLog (Context context) {
        String changeId = ContextUtil.getCustomData(context, "Change Id");
        return changeId != null && !changeId.isEmpty();
    }

    public static void lockForUpdate(Context context, String objectId) throws FoundationException {
        try {
            BusinessObject bo = new BusinessObject(objectId);
            bo.lockForUpdate(context);
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Returns a single name from the generator for the type, or a random UUID when no generator
     * exists.
     */
    public static String getNextAutoNumber(Context context, String type, String safetyPolicy) throws FoundationException {
        return getNextAutoNumber(context, type, safetyPolicy, 1).get(0);
    }

    public static StringList getNextAutoNumber(Context context, String type, String safetyPolicy, int count) throws FoundationException {
        StringList results = new StringList();

        // A count of zero returns an empty list before any query or lock is made.
        if (count == 0) {
            return results;
        }
        String safetyTnr = "";
        // The safety policy is put straight into the where clause inside single quotes, so the
        // value must not itself contain a quote.
        if (safetyPolicy != null) {
            safetyTnr = "attribute[eService Safety Policy] == '" + safetyPolicy + "'";
        }
        String query = MqlUtil.mqlCommand(context,
                        "temp query bus $1 $2 $3 where $4 select $5 $6 $7 dump $8", new String[] {
                        "eService Object Generator",
                        type,
                        "*",
                        safetyTnr,
                        "attribute[eService Name Prefix]",
                        "attribute[eService Name Suffix]",
                        "from[eService Number Generator].to.id",
                        VALUE_SEPARATOR });

        if (!query.isEmpty()) {

            List<String> segments = StringUtil.splitString(query, VALUE_SEPARATOR);

            // The dump starts with type, name and revision of the generator, so the selected
            // prefix, suffix and generator id sit at indexes 3, 4 and 5. When several generators
            // match, only the first one's fields are read.
            String prefix = segments.get(3);
            String suffix = segments.get(4);
            String numberGeneratorId = segments.get(5);

            // Outside an ODT run a separate frame context is used, so that committing and shutting
            // down here leaves the caller's transaction alone.
            Context mContext =
                    (ContextUtil.inODT())
                            ? context
                            : ContextUtil.getFrameContext(context, "e6w-auto-number");
            // The generator object is locked inside its own transaction so that concurrent callers
            // cannot reserve the same numbers; the lock lasts until the commit below.
            ContextUtil.startTransaction(mContext, true);
            boolean committed = false;
            try {
                lockForUpdate(mContext, numberGeneratorId);

                String number = MqlUtil.mqlCommand(mContext, "print bus $1 select $2 dump", new String[] {numberGeneratorId, "attribute[eService Next Number]"});

                // The stored next number is read and reserved as a block: with "0042" and count 3, the
                // generator is set to "0045" and the names use 0042, 0043 and 0044.
                int originalNextValue = Integer.valueOf(number);
                int nextValue = originalNextValue + count;
                // The zero padding width comes from the stored value's length, so "0042" gives "%04d";
                // a value that outgrows that width is printed in full, without truncation.
                String pad = "%0" + number.length() + "d";
                String newNumber = String.format(pad, nextValue);

                MqlUtil.mqlCommand(mContext, true, "modify bus $1 $2 $3", true,
                        new String[] {
                                numberGeneratorId,
                                "eService Next Number",
                                newNumber});
                ContextUtil.commitTransaction(mContext);
                committed = true;

                for (int i=0; i < count; i++) {
                    String fullName = prefix
                            + String.format(pad, originalNextValue+i)
                            + suffix;
                    results.add(fullName);
                }
            } finally {
                if (!committed) {
                    try {
                        mContext.abort();
                    } catch (Exception ignore) {
                        System.out.println("ObjectEditUtil: Unable to abort auto number transaction.");
                    }
                }
                ContextUtil.shutdown(mContext);
            }
        } else {
            for (int i=0; i < count; i++) {
                results.add("" + UUID.randomUUID());
            }
        }

        return results;
    }

    public static StringList checkCEStamp(Context context, Datacollection collection) throws FoundationException {
        StringList expiredList = new StringList();
        Map<String, String> objectMap = new HashMap<>();

        for (Iterator<Dataobject> iterator = collection.iterator(); iterator.hasNext();) {
            Dataobject dataobject = iterator.next();

            if (UpdateActions.MODIFY.equals(dataobject.getUpdateAction())) {
                // Objects marked for modify without a stamp are counted as expired and are not
                // sent to the server check.
                if (dataobject.getCestamp() == null) { // objects without a stamp count as expired
                    expiredList.add(dataobject.getId());
                } else {
                    objectMap.put(dataobject.getId(), dataobject.getCestamp());
                }
            }
        }

        if (!objectMap.isEmpty()) {
            // Keys and values come from the same map with no changes in between, so the two arrays
            // stay aligned index by index. A duplicate id keeps only its last stamp.
            String objectIds[] = objectMap.keySet().toArray(new String[0]);
            String ceStamps[] = objectMap.values().toArray(new String[0]);

            try {
                String expiredIdList[] = BusinessObject.checkCEStamp(context, objectIds, ceStamps);
                if (expiredIdList.length > 0) {
                    for (String expiredID : expiredIdList) {
                        expiredList.add(expiredID);
                    }

                }
            }catch (MatrixException ce) {
                throw new FoundationException(ce);
            }
        }

        return expiredList;
    }
}
