package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Utility class for modifying business objects, policies, relations and connections in the database.
 * It contains functions for: create, delete, connect, disconnect and update.
 */
public class ObjectEditUtil implements ServiceConstants
{
    // support for LWC service integration -- these objects/methods should be provided at runtime by LWC plug-in
    private static Class<?> LWCServices = null;
    private static Class<?> LWCEvent = null;
    private static Constructor<?> _LWCEventConstructor = null;
    private static Method _beginUserfact = null;
    private static Method _logEvents = null;
    private static Method _endUserfact = null;
    private static Method _setOwnerId = null;
    private static Method _setInstanceOf = null;
    private static Method _setOperationData = null;

    // initialize LWC services and event apis
    static
    {
        // The change-log classes are looked up by reflection so that this class still loads when
        // they are absent. On failure the error is only printed and every handle keeps whatever
        // was set before the failure.
        try
        {
            LWCServices = Class.forName("com.lanvebex.i3dx.lwc.LWCServices");
            LWCEvent = Class.forName("com.lanvebex.i3dx.lwc.LWCEvent");

            _beginUserfact = LWCServices.getMethod("beginUserfact", Context.class, String.class, String.class);
            _logEvents = LWCServices.getMethod("logEvents", Context.class, List.class);
            _endUserfact = LWCServices.getMethod("endUserfact", Context.class);

            _LWCEventConstructor = LWCEvent.getConstructor(String.class, boolean.class, String.class, String.class);
            _setOwnerId = LWCEvent.getMethod("setOwnerId", String.class);
            _setInstanceOf = LWCEvent.getMethod("setInstanceOf", String.class);
            _setOperationData = LWCEvent.getMethod("setOperationData", Map.class);
        } // try
        catch (Exception e)
        {
            System.out.println("Unable to initialize LWCServices: " + e.getMessage());
        } // catch
    }

	/**
	 * Sets the state of a specified object.
	 *
	 * @param ctx the user context
	 * @param id the object id
	 * @param state the new state
	 * @throws FoundationException if operation fails
	 *
	 */
    public static void setState(Context ctx, String id, String state) throws FoundationException
    {
        setState(ctx, id, state, false);
    }
    
    /**
     * Sets the state of a specific object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param state the new state
     * @param logChange the flag controlling whether or not to record this change in the change.
     * @throws FoundationException if operation fails
     *
     */
    public static void setState(Context ctx, String id, String state, boolean logChange) throws FoundationException
    {
        try 
        {
            String oldState = null;
            // The old state is read only when a change log is active. Otherwise oldState stays
            // null and the equality check below never skips the update.
            if (logChange && checkChangeLog(ctx))
            {
                oldState = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[] {id, SELECTABLE_CURRENT.getExpression()});
            }
            // When the object is already in the requested state, nothing is set and nothing is
            // logged.
            if (state.equals(oldState))
            {
                // the state is not changing
                return;
            }
            
            new DomainObject(id).setState(ctx, state);
            
            if (logChange)
            {
                Map<String,String> attrMap = new HashMap<>();
                attrMap.put("ChangeStatusDataPreviousState", oldState);
                attrMap.put("ChangeStatusDataNewState", state);
                
                // The event is written only if checkChangeLog holds inside applyChangeLog. When
                // logging is on but no change id is set, the old state is null and nothing is
                // recorded.
                applyChangeLog(ctx, id, false, "ChangeStatus", null, null, attrMap);    
            }
        }
        catch (Exception ex)
        {
            throw new FoundationException(ex);
        }
    }

	/**
	 * Creates ownership or access relationship on existing object.
	 *
	 * @param ctx the user context
	 * @param id the object id
	 * @param mqlAccess the new owner access name
	 * @param personName the person name
	 * @throws FoundationException if operation fails
	 *
	 */
    public static void createPersonOwnership(Context ctx, String id, String personName, String mqlAccess) throws FoundationException
    {
    	try 
    	{
			DomainAccess.createObjectOwnership(ctx, id, personName, mqlAccess, "Multiple Ownership For Object");
		} 
    	catch (Exception ex)
    	{
            throw new FoundationException(ex);
		}
    }
    
    /**
     * Creates co-ownership relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param mqlAccess the new owner access name
     * @param personName the person name
     * @throws FoundationException if operation fails
     *
     */
    public static Dataobject addCoOwnership(Context ctx, String id, String personName, String mqlAccess) throws FoundationException
    {
        return createPersonOwnershipByName(ctx, id, personName, mqlAccess, "co-owner");
    }
    
    /**
     * Creates ownership or access relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param mqlAccess the new owner access name
     * @param personName the person name
     * @throws FoundationException if operation fails
     *
     */
    public static Dataobject createPersonOwnershipByName(Context ctx, String id, String personName, String mqlAccess) throws FoundationException
    {
        return createPersonOwnershipByName(ctx, id, personName, mqlAccess, "Multiple Ownership For Object");
    }
    
    /**
     * Creates ownership or access relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param mqlAccess the new owner access name
     * @param personName the person name
     * @param comment the comment
     * @throws FoundationException if operation fails
     *
     */
    private static Dataobject createPersonOwnershipByName(Context ctx, String id, String personName, String mqlAccess, String comment) throws FoundationException
    {
        Dataobject dataobject = null;
        try 
        {
            if (mqlAccess == null)
            {
                throw new FoundationUserException("Access is required for create new person-based SOV Access.");
            }
            // The person's project name is formed by adding "_PRJ" to the person name. The delete
            // methods below build the same name, so the two must stay in step.
            DomainAccess.createObjectOwnership(ctx, id, null, personName+"_PRJ", mqlAccess, comment, true);
            dataobject = new Dataobject();
            dataobject.setType("Person");
            DataelementMapAdapter.setDataelementValue(dataobject, ObjectUtil.SELECTABLE_OWNERSHIP_ORGS.getName(), "");
            DataelementMapAdapter.setDataelementValue(dataobject, ObjectUtil.SELECTABLE_OWNERSHIP_PERSON.getName(), personName);
            DataelementMapAdapter.setDataelementValue(dataobject, ObjectUtil.SELECTABLE_OWNERSHIP_COMMENTS.getName(), comment);
            DataelementMapAdapter.setDataelementValue(dataobject, ObjectUtil.SELECTABLE_OWNERSHIP_ACCESSES.getName(), mqlAccess);
        } 
        catch (Exception ex)
        {
            throw new FoundationException(ex);
        }
        return dataobject;
    }

        
    /**
     * Deletes ownership or access relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param personId the person id
     * @throws FoundationException if operation fails
     *
     */
    public static void deletePersonOwnership(Context ctx, String id, String personId) throws FoundationException
    {
    	// convert person id to person name
    	String personName = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[] {personId, "name"});
        try 
        {
			DomainAccess.deleteObjectOwnership(ctx, id, null, personName+"_PRJ", "Multiple Ownership For Object");
		} 
        catch (Exception ex)
		{
            throw new FoundationException(ex);
		}
    }
    
    /**
     * Deletes co-ownership relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param personName the person name
     * @throws FoundationException if operation fails
     *
     */
    public static void removeCoOwnership(Context ctx, String id, String personName) throws FoundationException
    {
        try 
        {
            DomainAccess.deleteObjectOwnership(ctx, id, null, personName+"_PRJ", "co-owner");
        } 
        catch (Exception ex)
        {
            throw new FoundationException(ex);
        }
    }
    
    /**
     * Deletes ownership or access relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param personName the person name
     * @throws FoundationException if operation fails
     *
     */
    public static void deletePersonOwnershipByName(Context ctx, String id, String personName) throws FoundationException
    {
        try 
        {
            DomainAccess.deleteObjectOwnership(ctx, id, null, personName+"_PRJ", "Multiple Ownership For Object");
        } 
        catch (Exception ex)
        {
            throw new FoundationException(ex);
        }
    }

    /**
     * Creates ownership relationship on existing object.
     *
     * @param ctx the user context
     * @param id the object id
     * @param ownerName the new owner name
     * @param ownerAccess the new owner access name
     * @throws FoundationException if operation fails
     *
     */
    public static void createObjectOwnership(Context ctx, String id, String ownerName, String ownerAccess) throws FoundationException
    {
    	try 
    	{
			MqlUtil.mqlCommand(ctx, "modify bus $1 add ownership bus $2 for $3", new String[] {id, ownerName, ownerAccess});
		} 
    	catch (Exception ex)
    	{
            throw new FoundationException(ex);
		}
    }
    
    /**
     * Create direct SOV access to a business object for a person.
     *
     * @param ctx the user context
     * @param objectId the id of business object that needs direct access
     * @param personAccess the person name and organization with access
     * @param accessList the access list 
     * @param comments the comments 
     * @throws FoundationException if operation fails
     *
     */
    public static void createObjectOwnership(final Context ctx, final String objectId, final String personAccess, final String accessList, final String comments) throws FoundationException
    {
        createObjectAccessOwnership(ctx, objectId, personAccess, accessList, comments, "ownership");
    }

    /**
     * Create access to a business object for a person.
     *
     * @param ctx the user context
     * @param objectId the id of business object that needs direct access
     * @param personAccess the person name and organization with access
     * @param accessList the access list
     * @param comments the comments
     * @throws FoundationException if operation fails
     *
     */
    public static void createObjectAccess(final Context ctx, final String objectId, final String personAccess, final String accessList, final String comments) throws FoundationException
    {
        createObjectAccessOwnership(ctx, objectId, personAccess, accessList, comments, "access");
    }

    /**
     * Create access or ownership to a business object for a person.
     *
     * @param ctx the user context
     * @param objectId the id of business object that needs direct access
     * @param personAccess the person name and organization with access
     * @param accessList the access list
     * @param comments the comments
     * @param field "access" or "ownership"
     * @throws FoundationException if operation fails
     *
     */
    private static void createObjectAccessOwnership(final Context ctx, final String objectId, final String personAccess, final String accessList, final String comments, final String field) throws FoundationException
    {
        // A null comment is sent as an empty string, so the $4 placeholder always has a value.
        final String commentStr = ((comments != null) ? comments : "");  // use default comment

        final List<String> args = new ArrayList<String>(10);
        args.add(objectId);
        args.add(field);
        args.add(personAccess);
        args.add(commentStr);
        
        // tokenize and add each access in accessList
        List<String> accesses = StringUtil.splitString(accessList, ",");
        args.addAll(accesses);

        // Placeholder $5 holds the first access, and each further access takes $6, $7 and so on,
        // joined with commas. For example, "read,modify" gives "... as $5,$6".
        String mqlCommand = "modify bus $1 add $2 bus $3_parentId for $4_comment as $5";
        for (int i = 1; i < accesses.size(); i++)
        {
            mqlCommand += ",$" + (i + 5); // enumerate new placeholders for access argument string
        }
        
        MqlUtil.mqlCommand(ctx, mqlCommand, false, args);
    }

    /**
	 * Creates a new object with given parameters.
	 *
	 * @param ctx the user context
	 * @param objType the new business object type
	 * @param objName the new business object name (if null then the name will be auto generated)
	 * @param objRev the new business object revision (if null then a UUID will be used to guarantee uniqueness)
	 * @param objPolicy the new business object policy
	 * @param objVault the new business object vault (if null then current vault will be used)
	 * @param defaultOwner the default object ownership and access context (if null then no default access or ownership will be assigned)
	 * @param assignOwnership the flag controlling where changed owner context should be permanently assigned to the object
	 * @param assignAccess the flag controlling where change owner context should be auto-assigned for r/w access of the object
	 * @param attrProps the new business object attributes (name/value pairs as Map)
	 * @return the object id
	 * @throws FoundationException if operation fails
	 */
    public static String create(Context ctx, String objType, String objName, String objRev, String objPolicy,
    		String objVault, String defaultOwner, boolean assignOwnership, boolean assignAccess, Map<String,String> attrProps) 
    		throws FoundationException
    {
    	return create(ctx, objType, objName, objRev, objPolicy, objVault, defaultOwner, assignOwnership, assignAccess, false, attrProps);
    }
    
    /**
     * Creates a new object with given parameters.  If objName is not specified an autoname is used.
     *
     * @param ctx the user context
     * @param objType the new business object type
     * @param objName the new business object name (if null then the name will be auto generated)
     * @param objRev the new business object revision (if null then a UUID will be used to guarantee uniqueness)
     * @param objPolicy the new business object policy
     * @param objVault the new business object vault (if null then current vault will be used)
     * @param defaultOwner the default object ownership and access context (if null then no default access or ownership will be assigned)
     * @param assignOwnership the flag controlling where changed owner context should be permanently assigned to the object
     * @param assignAccess the flag controlling where change owner context should be auto-assigned for r/w access of the object
     * @param attrProps the new business object attributes (name/value pairs as Map)
     * @param logChange the flag controlling whether or not to record this change in the change.
     * @return the object id
     * @throws FoundationException if operation fails
     */
    public static String create(Context ctx, String objType, String objName, String objRev, String objPolicy, String objVault, String defaultOwner, boolean assignOwnership, boolean assignAccess, boolean logChange, Map<String,String> attrProps) 
            throws FoundationException
    {
        return create(ctx, objType, objName, objRev, objPolicy, objVault, defaultOwner, assignOwnership, assignAccess, logChange, attrProps, false);
    }
    /**
     * Creates a new object with given parameters.  If objName is not specified an autoname is used.
     *
     * @param ctx the user context
     * @param objType the new business object type
     * @param objName the new business object name (if null then the name will be auto generated)
     * @param objRev the new business object revision (if null then a UUID will be used to guarantee uniqueness)
     * @param objPolicy the new business object policy
     * @param objVault the new business object vault (if null then current vault will be used)
     * @param defaultOwner the default object ownership and access context (if null then no default access or ownership will be assigned)
     * @param assignOwnership the flag controlling where changed owner context should be permanently assigned to the object
     * @param assignAccess the flag controlling where change owner context should be auto-assigned for r/w access of the object
     * @param attrProps the new business object attributes (name/value pairs as Map)
     * @param logCreate the flag controlling whether or not to record this create change in the change.
     * @param logChange the flag controlling whether or not to record this change in the change.
     * @return the object id
     * @throws FoundationException if operation fails
     */
    public static String create(Context ctx, String objType, String objName, String objRev, String objPolicy, String objVault, String defaultOwner, boolean assignOwnership, boolean assignAccess, boolean logChange, Map<String,String> attrProps, boolean logCreate) 
            throws FoundationException
    {
    	// generate auto-name if name is null
        if (objName == null || objName.isEmpty())
        {
            objName = getAutoName(ctx, objType);
        }
        else
        {
            checkNameRules(ctx, objName);
        }

    	// check the license
        LicenseUtil.checkLicenseFoundation(ctx, null);

        String safeRev = objRev;
        String safeVault = objVault;

        // check for missing rev
    	if (safeRev == null)
    	{
    		// A missing revision becomes a random UUID so that type, name and revision stay
    		// unique.
    		safeRev = "" + UUID.randomUUID();
    	}
    	
    	// check for missing vault
    	String assignedVault = null;
    	// The owner's vault, organization and project are read in one dump split on
    	// VALUE_SEPARATOR, and their order matches the three get calls. The lookup is skipped when
    	// there is no owner, or when a vault was given and ownership is not being assigned.
    	if ((assignOwnership || objVault == null) && defaultOwner != null)
    	{
            StringList values = FrameworkUtil.split(MqlUtil.mqlCommand(ctx, "print bus $1_id select $2_vault $3_org $4_proj dump $5_sep", new String[] { defaultOwner, "vault", "organization", "project", VALUE_SEPARATOR }), VALUE_SEPARATOR);
    		assignedVault = (String) values.get(0);
    		String projOrg = (String) values.get(1);
    		String projName = (String) values.get(2);

    		if (assignOwnership && !"".equals(projOrg) && !"".equals(projName))
    		{
    			// The context is switched to the owner's organization and project only when both
    			// are non-empty. The change stays in effect after this method returns.
    			ContextUtil.resetContext(ctx, projOrg, projName);
    		}
    	}
    	if (safeVault == null)
    	{
    		if (defaultOwner != null)
    		{
    			safeVault = assignedVault;
    		}
    		else
    		{
    			safeVault = ctx.getVault().getName();
    		}
    	}
    	
    	// The "composer" and "composition" keys are taken out of the caller's map so that they are
    	// not written as attributes later. The object is created as a composee only when both are
    	// present, and in that case no vault is passed.
    	String composerId = attrProps != null ? (String) attrProps.remove("composer") : null;
    	String composition = attrProps != null ? (String) attrProps.remove("composition") : null;
    	
    	// create the object
    	BusinessObject domainObj = new BusinessObject();
        String objId = null;
		try {
			if (composerId != null && composition != null)
			{
				domainObj.createAsComposee(ctx,
						ComposeeParameters.getParams()
						.setType(objType)
						.setName(objName)
						.setRevision(safeRev)
						.setPolicy(objPolicy)
						.setComposerId(composerId)
						.setRelType(composition));

				// Callers always receive the physical id, in both creation paths.
				objId = domainObj.select(ctx, "physicalid");
			}
			else
			{
				domainObj.create(ctx,
						CreateParameters.getParams()
						.setType(objType)
						.setName(objName)
						.setRevision(safeRev)
						.setPolicy(objPolicy)
						.setVault(safeVault));
				
				objId = domainObj.select(ctx, "physicalid");
			}
		} catch (Exception e) {
			throw new FoundationException(e);
		}
        
        // log create event
        if (logCreate)
        {
        	applyChangeLog(ctx, objId, false, "Create", null, null, null);
        }

        // assign ownership
        if (defaultOwner != null)
        {
        	if (assignOwnership)
        	{
        		// Ownership uses the four-argument overload, so the empty access string is sent as
        		// the ownership access.
        		createObjectOwnership(ctx, objId, defaultOwner, "");
        	}
        	if (assignAccess)
        	{
        		createObjectAccess(ctx, objId, defaultOwner, "all", "Access Inheritance");
        	}
        }

        // assign attributes
        modify(ctx, objId, attrProps, false, logChange);

        return objId;
    }
        
    public static class RestrictedCharacters
    {
        private static final char[] _platformRestrictions = new char[] 
        { 
            '\'', '\"', ';', ',', '$', '*', '?', '\\',
        };
        
        private static String _restrictedCharacters = null;
        private static Pattern _restrictedPattern = null;
        
        private static void performInitialization(Context ctx)
        {
            if (_restrictedCharacters == null)
            {
                initialize(ctx);
            }
        }
        
        /**
         * Double-checked initialization. The unsynchronized check in performInitialization is
         * repeated here under the lock. The fields are not volatile, and both are written in this
         * method, with _restrictedCharacters written first.
         */
        private static synchronized void initialize(Context ctx)
        {
            if (_restrictedCharacters != null)
            {
                return;
            }
                
            String restrictedChars = PropertyUtil.getTranslatedValue(ctx, "emxSystem.properties","emxFramework.Javascript.NameBadChars",ctx.getLocale());
    
            // The platform characters are added unless the environment variable is set to "FALSE",
            // in any letter case. The property characters apply in either case.
            boolean useRestrictedChars = (false == "FALSE".equalsIgnoreCase(System.getenv("MX_RESTRICT_OBJECTNAME")));
            if (useRestrictedChars)
            {
                if (restrictedChars != null)
                    restrictedChars = restrictedChars + String.valueOf(_platformRestrictions);
                else
                    restrictedChars = String.valueOf(_platformRestrictions);
            }
            
            String restricted = "";
            if (restrictedChars != null)
            {
                for (char ch : restrictedChars.toCharArray())
                {
                    // Spaces are dropped and duplicates removed. The result is a space-separated
                    // list that is shown in error messages.
                    if ((ch != ' ') && (restricted.indexOf(ch) == -1))
                    {
                        restricted = restricted + " " + ch;
                    }
                }
            }
            _restrictedCharacters = restricted.trim();
            // Each space separator becomes a backslash, so every character is escaped inside the
            // character class. For example, " ' ;" becomes "\'\;".
            restricted = restricted.replace(' ', '\\');    
            // When no characters are configured, the pattern stays null and checkRestrictedName
            // accepts every name.
            _restrictedPattern = restricted.isEmpty() ? null : Pattern.compile("["+restricted+"]", Pattern.CASE_INSENSITIVE);
        }
        
        public static Pattern getRestrictedPattern(Context ctx)
        {
            performInitialization(ctx);
            return _restrictedPattern;
        }
        
        public static String getRestrictedCharacters(Context ctx)
        {
            performInitialization(ctx);
            return _restrictedCharacters;
        }
    }
    
    public static void checkRestrictedName(Context ctx, String objName) throws FoundationException
    {
        if (objName != null)
        {
            Pattern pattern = RestrictedCharacters.getRestrictedPattern(ctx);
            
            // tests objectname for restricted characters
            if ((pattern != null) && (pattern.matcher(objName).find()))
            {
                String template = PropertyUtil.getTranslatedValue(ctx, "Foundation", "emxFoundation.Widget.Error.NameContainsRestrictedCharacters", ctx.getLocale());
                String restrictedChars = RestrictedCharacters.getRestrictedCharacters(ctx);
                
                String msg = objName + " : " + template.replace("%RESTRICTED_CHARS%", restrictedChars);
                throw new FoundationUserException(msg);
            }
        }
    }
        
    public static void checkNameLength(Context ctx, String name) throws FoundationException
    {
        try
        {
            if (name != null)
            {
                // The length is counted in UTF-8 bytes, not characters, so 43 three-byte
                // characters already exceed 128.
                int stringLength = name.getBytes("UTF-8").length;
                int MAXLEN_BUSOBJECT_METAMODEL_ATTR = 128;
                if (stringLength > MAXLEN_BUSOBJECT_METAMODEL_ATTR)
                {
                    // String name is too big
                    String msg = name + " : " + PropertyUtil.getTranslatedValue(ctx, "Foundation", "emxFoundation.Widget.Error.NameTooLong", ctx.getLocale());
                    throw new FoundationUserException(msg);
                }
            }
        }
        catch (FoundationException fex)
        {
            throw fex;
        }
        catch (Exception ex)
        {
            // When the byte count cannot be computed, the name is accepted and only a message is
            // printed.
            System.out.println("ObjectEditUtil: Unable to calculate string length.");
        }
    }    
    
    public static void checkNameRules(Context ctx, String name) throws FoundationException
    {
        checkRestrictedName(ctx, name);        
        checkNameLength(ctx, name);
    }
    
    public static String revise(Context ctx, String objId, String toName, boolean file) throws FoundationException
    {
    	String returnId = null;
    	if (toName == null)
    	{
    		// Passing "!file" revises the object without copying its files. The new revision's
    		// physical id is returned.
    		returnId = MqlUtil.mqlCommand(ctx, "revise bus $1 $2 select $3 dump", new String[] {objId, (file) ? "file" : "!file", "physicalid"});
    	}
    	else
    	{
    		returnId = MqlUtil.mqlCommand(ctx, "revise bus $1 to $2 $3 select $4 dump", new String[] {objId, toName, (file) ? "file" : "!file", "physicalid"});
    	}
    	
		return returnId;
    }

    /**
	 * Modifies attributes of an existing object.
	 *
	 * @param ctx the user context
	 * @param objId the object id
	 * @param attrProps attributes to modify (name/value pairs as Map)
	 * @param strict the flag controlling the behavior when attribut is not set on the object or non-existing attribute is used
	 * @throws FoundationException if operation fails
	 */
    public static void modify(Context ctx, String objId, Map<String,String> attrProps, boolean strict) 
    		throws FoundationException
    {
        modify(ctx, objId, attrProps, strict, false);
    }
    
   
    
    /**
     * Modifies attributes of an existing object.
     *
     * @param ctx the user context
     * @param objId the object id
     * @param attrProps attributes to modify (name/value pairs as Map)
     * @param strict the flag controlling the behavior when attribute is not set on the object or non-existing attribute is used
     * @param logChange the flag controlling whether or not to record this change in the change.
     * @throws FoundationException if operation fails
     */
    public static void modify(Context ctx, String objId, Map<String,String> attrProps, boolean strict, boolean logChange) 
            throws FoundationException
    {
        LicenseUtil.checkLicenseFoundation(ctx, null);

        if (attrProps != null && !attrProps.isEmpty())
        {
            // A "name" entry is checked against the name rules and then sent like any other key in
            // the update.
            String objName = attrProps.get("name") ;
            
            if (objName != null)
            {
                checkNameRules(ctx, objName);
            }
            
            List<String> args = getMQLUpdateList(attrProps);
            
            // The placeholders start at 2 because objId is inserted as $1 just below.
            String mqlClause = getMQLUpdateString(2, args.size());
    
            args.add(0, objId);
            
            MqlUtil.mqlCommand(ctx, "modify bus $1" + mqlClause, strict, args);
            
            if (logChange)
            {
                applyChangeLog(ctx, objId, false, "Update", null, null, null);
            }
        }
    }

    /**
	 * Deletes already configured object.
	 *
	 * @param ctx the user context
	 * @param objId the object id
	 * @throws FoundationException if the object doesn't exist (or its another error while deleting the object)
	 */
    public static void delete(Context ctx, String objId) throws FoundationException {
     delete(ctx, objId, false);
    }
    
    /**
     * Deletes already configured object.
     *
     * @param ctx the user context
     * @param objId the object id
     * @param logChange the flag controlling whether or not to record this change in the change.
     * @throws FoundationException if the object doesn't exist (or its another error while deleting the object)
     */
    public static void delete(Context ctx, String objId, boolean logChange) throws FoundationException {
        if (logChange)
        {
            // The delete event is written before the object is removed, while its id is still
            // valid.
            applyChangeLog(ctx, objId, false, "Delete", null, null, null);
        }
        MqlUtil.mqlCommand(ctx, "delete bus $1", objId);
    }

    /**
	 * Deletes an already configured relationship to object.
	 *
	 * @param ctx the user context
	 * @param connId the connection id
	 * @throws FoundationException if there is an error while deleting relationship
	 */
    public static void deleteToObject(Context ctx, String connId) throws FoundationException
    {
    	// The object at the "to" end of the connection is deleted, not the connection itself.
    	String objId = MqlUtil.mqlCommand(ctx, "print connection $1 select $2 dump", new String[] {connId, "to.id"});
    	delete(ctx, objId);
    }

    /**
	 * Connects two objects with specified relationship.
	 *
	 * @param ctx the user context
	 * @param fromObjId the id of source object
	 * @param connProps the properties for the connection
	 * @param reverse the flag controlling whether the relationship direction should be reversed
	 * @return the connection id
	 * @throws FoundationException if there is an error in connecting the two objects
	 */
    public static String connect(Context ctx, String fromObjId, String toRelType, String toObjId, Map<String,String> connProps, boolean reverse) 
    		throws FoundationException
	{
		return connect(ctx, fromObjId, toRelType, toObjId, connProps, reverse,false, false);
	}
    
    /**
	 * @param ctx the user context
	 * @param fromObjId the id of source object
	 * @param toObjId the id of target object
	 * @param toRelType the name of relationship
	 * @param connProps the properties for the connection
	 * @param reverse the flag controlling whether relationship direction should be reversed (true) or not (false)
	 * @param findExisting flag controlling whether an existing relationship can be used and put back in under the new parent
	 * @param noDupe flag controlling whether relationships should be checked for duplication based on target object
	 * @return the connection id
	 * @throws FoundationException if there is an error in connecting the two objects
	 */
    public static String connect(Context ctx, String fromObjId, String toRelType, String toObjId, Map<String,String> connProps, boolean reverse, boolean findExisting, boolean noDupe) 
    		throws FoundationException
    {
    	return connect(ctx, fromObjId, toRelType, toObjId, connProps, reverse,findExisting, noDupe, false); 
    }
    
    /**
     * @param ctx the user context
     * @param fromObjId the id of source object
     * @param toObjId the id of target object
     * @param toRelType the name of relationship
     * @param connProps the properties for the connection
     * @param reverse the flag controlling whether relationship direction should be reversed (true) or not (false)
     * @param findExisting flag controlling whether an existing relationship can be used and put back in under the new parent
     * @param noDupe flag controlling whether relationships should be checked for duplication based on target object
     * @param logChange the flag controlling whether or not to record this change in the change log.
     * @return the connection id
     * @throws FoundationException if there is an error in connecting the two objects
     */
    public static String connect(Context ctx, String fromObjId, String toRelType, String toObjId, Map<String,String> connProps, boolean reverse, boolean findExisting, boolean noDupe, boolean logChange) 
            throws FoundationException
    {
    	// check the license
        LicenseUtil.checkLicenseFoundation(ctx, null);
               
        // When an existing connection is found, no new connection is made and no create event is
        // logged. The supplied properties are still applied to the existing connection.
        String connId = checkRelationshipExistence(ctx, fromObjId, toRelType, toObjId, findExisting, noDupe);
        
        // if no connection found
        if (connId == null)
        {
        	// check for circular dependency
        	if (reverse)
	        {
	        	// A self-connection is rejected before the expand, because it would be a loop of
	        	// length one.
	        	if (fromObjId.equals(toObjId))
	        	{
	        		throw new FoundationUserException(PropertyUtil.getTranslatedValue(ctx, "Foundation", "emxFoundation.Widget.Error.CircularDependency", ctx.getLocale()));
	        	}
	        	
	        	// Expanding from the source with recurse 0 walks the relationship to every depth.
	        	// If the target appears anywhere in that result, connecting the two would close a
	        	// loop. The check is a plain substring search on the dump text.
	        	String expandResult = MqlUtil.mqlCommand(ctx, false, "expand bus $1_fromObj terse to rel $2_rel recurse to $3_level select bus $4_physical_id dump", true, new String[] { fromObjId, toRelType, "0", "physicalid" });
	        	
	        	if (expandResult.indexOf(toObjId) != -1)
	        	{
	        		throw new FoundationUserException(PropertyUtil.getTranslatedValue(ctx, "Foundation", "emxFoundation.Widget.Error.CircularDependency", ctx.getLocale()));
	        	}
	        }
	        
	        // connect the objects
	    	connId = MqlUtil.mqlCommand(ctx, "connect bus $1 rel $2 to $3 select $4 dump", new String[] {fromObjId, toRelType, toObjId, "physicalid" });
	    	
	    	if (logChange)
	    	{
	    	    applyChangeLog(ctx, connId, true, "Create", fromObjId, toObjId, null);
	    	}
        }
        
        // The properties are applied to the connection whether it is new or reused. An empty or
        // null map leaves the connection unchanged.
        modifyConnection(ctx, connId, connProps, false);
        
        return connId;
    }
    
    public static String checkRelationshipExistence(Context ctx, String fromObjId, String toRelType, String toObjId, boolean findExisting, boolean noDupe) throws FoundationException
    {
        String connId = null;
        
        if (findExisting || noDupe)
        {
            // the id may be either a physical id or a regular object id
            String findId = findExisting ? toObjId : fromObjId;
            // A 32-character id is treated as a physical id, and any other length as a regular
            // object id.
            String idCond = (findId.length() == 32) ? "physicalid" : "id";
            String where = idCond + " == " + findId;
            
            ExpandData expandData = new ExpandData();
            expandData.setRelationshipPattern(toRelType);
            expandData.setObjectWhere(where);
            expandData.setGetFrom(findExisting);
            expandData.setGetTo(!findExisting);
            
            Dataobject dataobject = new Dataobject();
            dataobject.setId(findExisting ? fromObjId : toObjId);
            
            List<Selectable> select = new ArrayList<>(1);
            select.add(SELECTABLE_REL_ID);
            
            Datacollection collection = ObjectUtil.expand(ctx, dataobject, expandData, select);
            
            // if collection is not empty, then connection exists
            if (!(collection.getDataobjects().isEmpty()))
            {
                connId = collection.getDataobjects().get(0).getRelId();
            }
        }
        return connId;
    }
            
    /**
     * @param ctx the user context
     * @param fromObjId the id of source object
     * @param toRelType the name of relationship
     * @param toObj the object that should be connected to from (source) object
     * @param connProps the properties for the connection
     * @param reverse the flag controlling whether relationship direction should be reversed (true) or not (false)
     * @return The Dataobject with either one or no Dataelements.  RelId will be the result.
     * @throws FoundationException if there is an error in connecting the two objects
     */
    public static Dataobject connect(Context ctx, String fromObjId, String toRelType, Dataobject toObj, Map<String,String> connProps, boolean reverse, String baseService, List<String> allowedServices) 
            throws FoundationException
    {
        Dataobject returnValue = null;
        
        // if service is defined, check to see if its allowed or not
        String connId = null;
        // When the service differs from baseService and passes the allowed-services check, no
        // connection is made here. The returned object then carries a null relId.
        String service = toObj.getService();
        if (service != null)
        {
            // need the baseService id if using services first
            if (baseService == null)
            {
                throw new FoundationUserException("Error: baseServiceName paramter for connect function is required.");
            }
            
            // if service provided is baseService
            if (service.equalsIgnoreCase(baseService))
            {
                connId = connect(ctx, fromObjId, toRelType, toObj.getId(), connProps, reverse);
            }
            // service provided is not baseService
            else
            {
                // only restrict object types if services list is not empty or contains entry for service
                if ((allowedServices != null) && (!allowedServices.isEmpty()) && !allowedServices.contains(service.toLowerCase()))
                {
                    throw new FoundationUserException("Error: This object is not allowed for connection.");
                }
                else 
                {
                    // check license
                    LicenseUtil.checkLicenseFoundation(ctx, null);
                }
            }
        }
        else
        {
            connId = connect(ctx, fromObjId, toRelType, toObj.getId(), connProps, reverse);
        }
        
        if (returnValue == null)
        {
            returnValue = new Dataobject();
            returnValue.setRelId(connId);
            returnValue.setId(toObj.getId());
        }
        
        return returnValue;
    }
    
    /**
	 * @param ctx the user context
	 * @param fromObjId the id of source object
	 * @param toObjId the id of target object
	 * @param toRelType the name of relationship
	 * @throws FoundationException if there is an error deleting relationship between the two objects, or if either one of the objects are invalid
	 */
    public static void disconnect(Context ctx, String fromObjId, String toRelType, String toObjId) throws FoundationException
    {
        disconnect(ctx, fromObjId, toRelType, toObjId, false, false);
    }
    
    /**
     * @param ctx the user context
     * @param fromObjId the id of source object
     * @param toObjId the id of target object
     * @param toRelType the name of relationship
     * @param findExisting flag controlling whether the existing relationship is looked up first
     * @param noDupe flag controlling whether relationship check should be done
     * @throws FoundationException if there is an error deleting relationship between the two objects, or if either one of the objects are invalid
     */
    public static void disconnect(Context ctx, String fromObjId, String toRelType, String toObjId, boolean findExisting, boolean noDupe) throws FoundationException
    {
    	disconnect(ctx, fromObjId, toRelType, toObjId, findExisting, noDupe, false);
    }
    
    /**
     * @param ctx the user context
     * @param fromObjId the id of source object
     * @param toObjId the id of target object
     * @param toRelType the name of relationship
     * @param findExisting flag controlling whether the existing relationship is looked up first
     * @param noDupe flag controlling whether relationship check should be done
     * @param logChange the flag controlling whether or not to record this change in the change log.
     * @throws FoundationException if there is an error deleting relationship between the two objects, or if either one of the objects are invalid
     */
    public static void disconnect(Context ctx, String fromObjId, String toRelType, String toObjId, boolean findExisting, boolean noDupe, boolean logChange) throws FoundationException
    {
        // check the license
        LicenseUtil.checkLicenseFoundation(ctx, null);

        // relationship existence is only checked when requested or when the change must be logged
        if (!findExisting && !noDupe)
        {
            // Without a lookup there is no connection id for the log. So when a change log is
            // active and logging was requested, the call repeats itself with findExisting set so
            // that the relationship is found first.
            if (checkChangeLog(ctx) && logChange)
            {
                disconnect(ctx, fromObjId, toRelType, toObjId, true, noDupe, logChange);
            }
            else
            {
                MqlUtil.mqlCommand(ctx, "disconnect bus $1 rel $2 to $3", new String[] {fromObjId, toRelType, toObjId});
            }
        }
        else
        {
            String connId = checkRelationshipExistence(ctx, fromObjId, toRelType, toObjId, findExisting, noDupe);
    
            if (connId != null)
            {
                // Nothing is disconnected when the lookup finds no matching relationship.
                disconnect(ctx, connId, fromObjId, toObjId, logChange);
            }
        }
    }
    
    /**
	 * @param ctx the user context
	 * @param connId the id of existing connection
	 * @throws FoundationException if there is an error deleting the connection
	 */
    public static void disconnect(Context ctx, String connId) throws FoundationException
    {
        disconnect(ctx, connId, false);
    }
    
    /**
     * @param ctx the user context
     * @param connId the id of existing connection
     * @param logChange the flag controlling whether or not to record this change in the change.
     * @throws FoundationException if there is an error deleting the connection
     */
    public static void disconnect(Context ctx, String connId, boolean logChange) throws FoundationException
    {
        String fromObjId = null;
        String toObjId = null;
        
        if (logChange && checkChangeLog(ctx))
        {
            // The endpoints are fetched only when the change log is active. Otherwise fromObjId
            // stays null and the private overload skips logging.
            String records = MqlUtil.mqlCommand(ctx, "print connection $1 select $2 $3 dump $4", 
                    new String[] {connId, "from.physicalid", "to.physicalid", "|"});
                        
            List<String> ids = StringUtil.splitString(records, "|");
        
            fromObjId = ids.get(0);
            toObjId = ids.get(1);
        }
        disconnect(ctx, connId, fromObjId, toObjId, logChange);
    }
    
    private static void disconnect(Context ctx, String connId, String fromObjId, String toObjId, boolean logChange) throws FoundationException
    {
        LicenseUtil.checkLicenseFoundation(ctx, null);
        
        // A null fromObjId means no endpoints were resolved, so no event is written even when
        // logChange is set.
        if (logChange && fromObjId != null)
        {
            // The event is written before the disconnect, while the connection still exists.
            applyChangeLog(ctx, connId, true, "Delete", fromObjId, toObjId, null);
        }
        
        MqlUtil.mqlCommand(ctx, "disconnect connection $1", connId);
    }
    
    /**
     * @param ctx the user context
     * @param fromObjId the id of source object
     * @param toRelType the name of relationship
     * @param toObj the object that should be disconnected from the (source) object
     * @param baseService the base service name
     * @throws FoundationException if there is an error deleting relationship between the two objects, or if either one of the objects are invalid
     */
    public static void disconnect(Context ctx, String fromObjId, String toRelType, Dataobject toObj, String baseService) 
            throws FoundationException
    {
        String toObjId = toObj.getId();
        
        // if service is defined, check to see if its allowed or not
        String service = toObj.getService();
        if (service != null)
        {
            // need the baseService id if using services first
            if (baseService == null)
            {
                throw new FoundationUserException("Error: baseServiceName paramter for disconnect function is required.");
            }
            
            // if service provided is baseService
            if (service.equalsIgnoreCase(baseService))
            {
                // do nothing, just fall to disconnect calls
            }
            // service provided is not baseService
            else 
            {
                // do nothing, just fall to disconnect calls
            }
        }
        disconnect(ctx, fromObjId, toRelType, toObjId);
    }
    
	public static void modifyConnection(Context ctx, String connId, String fromObjId, String toObjId, Map<String,String> connProps, boolean throwError) 
            throws FoundationException
    {
    	modifyConnection(ctx, connId, fromObjId, toObjId, connProps, throwError, null);
    }
    
    /**
     * @param ctx the user context
     * @param connId the id of existing connection to modify
	 * @param fromObjId the object id or physical id from which the relationship emanates (the from relationship)
	 * @param toObjId  the object id or physical id to which the relationship goes to (the to relationship)
	 * @param connProps the properties to modify
	 * @param throwError tells not to throw an error when there is a problem modifying the relationship
     * @param select - Select expression for dump operation
     * @return selected data when select atribute is not null
     * @throws FoundationException if modify operation fails
     */
    public static String modifyConnection(Context ctx, String connId, String fromObjId, String toObjId, Map<String,String> connProps, boolean throwError, String select) 
            throws FoundationException
    {
        // check the license
        LicenseUtil.checkLicenseFoundation(ctx, null);
        
        String retVal = null;

        if (connProps != null && !connProps.isEmpty())
        {
            List<String> args = getMQLUpdateList(connProps);
            
            // The placeholders start at 4 because connId, toObjId and fromObjId are inserted as $1
            // to $3 below. The three inserts must stay in this order to match the command text.
            String mqlClause = getMQLUpdateString(4, args.size());
    
            args.add(0, connId);
            args.add(1, toObjId); // to object id
            args.add(2, fromObjId);
            
            String mql = "modify connection bus $1 to $2 relationship $3" + mqlClause;
            if(select != null)
            {
            	// The select placeholder is numbered one past the last argument already in the
            	// list, so it has to be added after all the update arguments.
            	mql +=  " select $" + (1 + args.size()) + " dump";
            	args.add(select);
            }
            retVal = MqlUtil.mqlCommand(ctx, mql, throwError, args);
            // Only the text after the last newline is kept, which is the final line of output, the
            // dumped select value. Without a select, any output the command produces is trimmed in
            // the same way.
            int i = retVal.lastIndexOf('\n');
            if(i != -1) retVal = retVal.substring(i+1); 
        }
        
        return retVal;
    }
    
    /**
     * @param ctx the user context
     * @param connId the id of existing connection to modify
     * @param connProps the properties to modify
     * @param throwError tells not to throw an error when there is a problem modifying the relationship
     * @throws FoundationException if modify connection request fails
     */
    public static void modifyConnection(Context ctx, String connId, Map<String,String> connProps, boolean throwError) 
            throws FoundationException
    {
    	modifyConnection(ctx, connId, connProps, throwError, null);
	}
    
    public static String modifyConnection(Context ctx, String connId, Map<String,String> connProps, boolean throwError, String select) 
            throws FoundationException
    {
    	String retVal = null;
        if (connProps != null && !connProps.isEmpty())
        {
            // check the license
            LicenseUtil.checkLicenseFoundation(ctx, null);
            
            List<String> args = getMQLUpdateList(connProps);
            
            String mqlClause = getMQLUpdateString(2, args.size());
    
            args.add(0, connId);
    
            String mql = "modify connection $1" + mqlClause;
            if(select != null)
            {
            	mql +=  " select $" + (1 + args.size()) + " dump";
            	args.add(select);
            }
            retVal = MqlUtil.mqlCommand(ctx, mql, throwError, args);
            // This trims the output the same way as the overload above: only the last line is
            // kept.
            int i = retVal.lastIndexOf('\n');
            if(i != -1) retVal = retVal.substring(i+1); 
        }
        return retVal;
    }
    
    /**
     * Modifies the attributes for a relationship from a context that can access the relationship.
     * @param ctx the calling context
     * @param connId the connection to modify attributes on
     * @param attributeList the list of attributes to modify the values of on the connection
     * @throws FoundationException
     */
    public static void modifyConnection(Context ctx, String connId, AttributeList attributeList) throws FoundationException {
        try {
            Relationship r = new Relationship(connId);
            r.setAttributes(ctx, attributeList);
        } catch (MatrixException e) {
            throw new FoundationException(e);
        }
    }

    /**
	 * @param ctx the user context
     * @param relId is the id of the relationship administrator object
     * @param fromObjId is id of object from which the connection  emanates
     * @param toObjId is the id of object to which the connection  goes to
	 * @param attrProps is a map of attributes to set as part of the connection
     * @param fromRel Defines if the id in connection is a from relationship (true) or to relationship (false)
     * @return the relationship result from connection
     * @throws FoundationException if connecting relationship fails.
     */
    public static String connectRel(Context ctx, String relId, String fromObjId, String toObjId, Map<String,String> attrProps, boolean fromRel) 
            throws FoundationException
    {
        String connId = null;
        
        // check the license
        LicenseUtil.checkLicenseFoundation(ctx, null);
        if (fromRel)
        {
            connId = MqlUtil.mqlCommand(ctx, "add connection $1 fromrel $2 to $3 select $4 dump", new String[] {fromObjId, relId, toObjId, "physicalid" });
        }
        else
        {
            // In the torel form, fromObjId is still sent as $1, as the connection type, and
            // toObjId is the "from" object. The argument order matches the fromrel form, while the
            // keywords differ.
            connId = MqlUtil.mqlCommand(ctx, "add connection $1 torel $2 from $3 select $4 dump", new String[] {fromObjId, relId, toObjId, "physicalid" });
        }
        modifyConnection(ctx, connId, attrProps, false);
        return connId;
    }
    
    /**
     * Builds the placeholders " $start ... $(start+count-1)". For example, start 2 with count 3
     * gives " $2 $3 $4". Callers reserve $1, or $1 to $3, for the ids they insert at the front of
     * the list.
     */
    private static String getMQLUpdateString(final int start, final int count)
    {
        String mqlClause = "";
        for (int i = start, j = start + count; i < j; i++)
        {
            mqlClause += " $"+i;
        }
        return mqlClause;
    }

    private static List<String> getMQLUpdateList(final Map<String,String> dataMap)
    {
        List<String> args = new ArrayList<String>(dataMap.size() * 2);
        
        // if interface exists as attribute, take it out and create it here
        if (dataMap.containsKey("interface"))
        {
            // Removing "interface" from the map changes the caller's map. The interface clauses
            // are put first in the argument list, ahead of the attribute pairs.
            String attr = dataMap.remove("interface");
            // A comma list is preferred when one is present. Otherwise the string is split on
            // VALUE_SEPARATOR. Each entry may start with "add " or "remove ", and an entry with
            // neither prefix counts as an add.
            List<String> interfaces = StringUtil.splitString(attr, (attr.indexOf(',') != -1) ? "," : VALUE_SEPARATOR);
            
            for (String selectedInterface : interfaces)
            {
                String operation = null;
                if (selectedInterface.startsWith("add "))
                {
                    operation = "add";
                    selectedInterface = selectedInterface.substring(4);
                }
                else if (selectedInterface.startsWith("remove "))
                {
                    operation = "remove";
                    selectedInterface = selectedInterface.substring(7);
                }
                else 
                {
                    operation = "add";
                }
                
                // An entry that is blank after its prefix is removed is skipped, so "add " on its
                // own adds nothing.
                if (!selectedInterface.trim().isEmpty())
                {
                    args.add(operation);
                    args.add("interface");
                    args.add(selectedInterface);                    
                }
            }
        }
        for (String key : dataMap.keySet())
        {
            // skip null values
            if (dataMap.get(key) == null)
            {
                continue;
            }
            
            String value = dataMap.get(key);
            // Character 7 inside a value marks a multi-value list. Only then is the value split on
            // VALUE_SEPARATOR, and each part after the first becomes a separate "key add value"
            // triple.
            if (value.indexOf((char) 7) == -1)
            {
                // regular assignment to the attribute
                args.add(key);
                args.add(value);
            }
            else
            {
                // explicit additions and deletes from a delimted string must be on the DB with "add" argument
                List<String> values = StringUtil.splitString(value, VALUE_SEPARATOR);
                // add first value as new -- set is equivalent to add on single-valued attributes
                args.add(key);
                // The first part is a plain assignment, so it replaces any existing values. Every
                // remaining part is appended after it.
                args.add(values.remove(0));
                // add any other attributes to array
                for (String val : values)
                {
                    args.add(key);
                    args.add("add");
                    args.add(val);
                }
            }
        }
        return args;
    }
    
    private static void applyChangeLog(Context ctx, String objectId, boolean isRelationship, String changeType, String fromId, String toId, Map<String, String> changeData) throws FoundationException
    {
        // Events are recorded only when the context holds a non-empty "Change Id" and an id is
        // given. Otherwise this call does nothing.
        if (checkChangeLog(ctx) && (objectId != null))
        {
            try 
            {
                // This relies on the reflective handles set up in the static block. If that setup
                // failed, these handles are null, the invoke throws, and the exception is rethrown
                // as a FoundationException.
                _beginUserfact.invoke(null, ctx, "MODIFY", "");

                Object lwcEvent = _LWCEventConstructor.newInstance(objectId, isRelationship, changeType, "");

                // The owner id is set even when fromId is null. The "instance of" value is set
                // only for a non-null toId.
                _setOwnerId.invoke(lwcEvent, fromId);
                if (toId != null)
                {
                    _setInstanceOf.invoke(lwcEvent, toId);
                }
                if (changeData != null)
                {
                    _setOperationData.invoke(lwcEvent, changeData);
                }
               
                List<Object> lwcList = new ArrayList<>(1);
                lwcList.add(lwcEvent);
                
                _logEvents.invoke(null, ctx, lwcList);
                _endUserfact.invoke(null, ctx);
            }
            catch (Exception e) 
            {
                System.out.println("logEvents***** failed: " + e.getMessage());
                throw new FoundationException(e);
            }
        }
    }
    
    private static boolean checkChangeLog(Context ctx)
    {
        String changeId = ContextUtil.getCustomData(ctx, "Change Id");
        return (changeId != null && !changeId.isEmpty());
    }
    
    public static String getAutoName(Context ctx, String objType){
        String autoName = null;
        try
        {
	        // auto generated object name
            autoName = FrameworkUtil.autoName(ctx, FrameworkUtil.getAliasForAdmin(ctx, "type", objType, true), null, null, null, null, true, false);
        }
        catch (Exception e)
        {
            // created UUID if autoname exception occurs
            autoName = (objType + UUID.randomUUID());
        }
        return autoName;
    }
    
    /**
     * Locks the object for update (validates object by verifing a successful lock)
     * 
     * @param ctx the user context
     * @param objectId
     * @throws FoundationException
     */
    public static void lockForUpdate(Context ctx, String objectId) throws FoundationException {
        try {
            new BusinessObject(objectId).lockForUpdate(ctx);
        }catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Returns the next object ID number to be used for the given type.  The number is retrieved from an object generator object.  Before an
     * ID is returned the current number is first incremented by 1 and the new number is saved.
     * 
     * @param ctx the user context
     * @param objType the object type
     * @param objSafety the safety policy value, or null
     * @return the next number for the given type
     * @throws FoundationException
     */
    public static String getNextAutoNumber(Context ctx, String objType, String objSafety) throws FoundationException {
        return (String) getNextAutoNumber(ctx,  objType,  objSafety, 1).get(0);
    }
    
    /**
     * Returns the next object ID number(s) to be used for the given type.  The number is retrieved from an object generator object.  Before an
     * ID is returned the current number is first incremented the number of objects by the increment and the new number is saved.
     * 
     * @param ctx the user context
     * @param objType the object type
     * @param objSafety the safety policy value, or null
     * @param incrementBy the number of ids to reserve
     * @return the next number for the given type
     * @throws FoundationException
     */
    public static StringList getNextAutoNumber(Context ctx, String objType, String objSafety, int incrementBy) throws FoundationException {
        StringList ids = new StringList(incrementBy);
        
        // A request for zero ids returns the empty list at once, so no query or lock is done.
        if(incrementBy == 0) {
            return ids;
        }
        
        // The safety value is put straight inside a quoted where clause. With a null safety the
        // where clause is empty and any generator of the type can match.
        String safetyRestrictions = objSafety != null ?  "attribute[eService Safety Policy] == '" + objSafety + "'" : "";
        String query = MqlUtil.mqlCommand(ctx, "temp query bus $1 $2 $3 where $4 select $5 $6 $7 dump $8", new String[] {"eService Object Generator",
                objType, "*", safetyRestrictions, "attribute[eService Name Prefix]", "attribute[eService Name Suffix]", "from[eService Number Generator].to.id", VALUE_SEPARATOR});
        
        // if generator found
        if (!query.isEmpty()) {

            List<String> results = StringUtil.splitString(query, VALUE_SEPARATOR);
            // Fields 0 to 2 of the dump are the type, name and revision of the generator object.
            // The three selected values follow them at 3, 4 and 5. This assumes exactly one
            // generator matched the query.
            String namePrefix = results.get(3);
            String nameSuffix = results.get(4);
            String nextNoId = results.get(5);
            
            // The counter is read and written in a separate frame context with its own
            // transaction. The lock, the read and the update commit together and do not depend on
            // the caller's transaction.
            Context transactionContext = ContextUtil.getFrameContext(ctx, "e6w-auto-number");
            ContextUtil.startTransaction(transactionContext, true);
            
            String objectNumber;
            String formatString;
            boolean committed = false;
            try {
            // The lock is taken before the read so that callers running at the same time cannot
            // read the same next number and hand out duplicate ids.
            lockForUpdate(transactionContext, nextNoId);
            objectNumber = MqlUtil.mqlCommand(transactionContext, "print bus $1 select $2 dump", new String[] {nextNoId,
                    "attribute[eService Next Number]"});
            // The reservation is taken in one step: the stored counter becomes old + incrementBy,
            // and the ids handed out below are old .. old+incrementBy-1. Example: stored "0042"
            // with incrementBy 3 stores "0045" and returns the numbers 0042, 0043 and 0044.
            int nextNumber = Integer.valueOf(objectNumber) + incrementBy;
            // The zero-pad width is copied from the stored value, so "0042" formats with "%04d". A
            // number that outgrows that width simply prints longer, for example 10000 from "9999".
            formatString = "%0" + objectNumber.length() + "d";
            String nextObjectNumber = String.format(formatString, nextNumber);
            MqlUtil.mqlCommand(transactionContext, true, "modify bus $1 $2 $3", true, new String[]{nextNoId, "eService Next Number", nextObjectNumber});
            ContextUtil.commitTransaction(transactionContext);
            committed = true;
            } finally {
                if (!committed) {
                    try {
                        transactionContext.abort();
                    } catch (Exception abortEx) {
                        System.out.println("ObjectEditUtil: Unable to abort auto-number transaction: " + abortEx.getMessage());
                    }
                }
                ContextUtil.shutdown(transactionContext);
            }
            
            //Use first number to build id sets
            int currentId = Integer.valueOf(objectNumber);
            for(int i = 0 ; i < incrementBy ;i++)
            {
                objectNumber = String.format(formatString, currentId+i);
                ids.add(namePrefix + objectNumber + nameSuffix);
            }
        }
        
        else {
            // When no generator object is found, random UUIDs are used in place of numbers, and no
            // prefix or suffix is added.
            for(int i = 0 ; i < incrementBy ;i++)
            {
                ids.add(""+UUID.randomUUID());
            }
        }
        
        return ids;
    }
}
