package com.lanvebex.enovia.bom.modeler;

import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.MxMatcher;
import matrix.util.MxPattern;
import matrix.util.StringList;

/**
 * The <code>PartFamily</code> class represents the Part Family business object type
 * on the Enovia server.  It provides an interface to help facilitate part creation,
 * and as such extends the <code>DomainObject</code>
 */
public class PartFamily extends DomainObject {


	private static final long serialVersionUID = 1L;
	/** constant for event Parts Added on Part Family. */
    public static final String EVENT_PART_ADDED = "Parts Added";

    /** constant for event Parts Removed on Part Family. */
    public static final String EVENT_PART_REMOVED = "Parts Removed";
    
    /** the reference documents of the part family */
    private MapList _specList = null;

    /** the parts in the part family */
    private MapList _partList = null;

    /**
     * Constructs a new <code>PartFamily</code> object.
     */
    public PartFamily() {
        super();
    }

    /**
     * Constructs a new <code>PartFamily</code> object.
     *
     * @param id the part family id
     * @exception Exception if the operation fails
     */
    public PartFamily(String id) throws Exception {
        super(id);
    }

    /**
     * Constructs a new <code>PartFamily</code> object.
     *
     * @param obj the business object for part family
     * @exception Exception if the operation fails
     */
    public PartFamily(BusinessObject obj) throws Exception {
        super(obj);
    }

    /**
     * Removes all data associated with this object
     */
    public void clear()
        throws FrameworkException {
        // The cached reference document and part lists are dropped along with the base object
        // data, so later reads refetch them.
        super.clear();
        _specList = null;
        _partList = null;
    }
    

    /**
     * Returns a list of the reference documents of the part family object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param busSelects the business object selectables
     * @param relSelects the relationship selectables
     * @param cache clear the selected data cache for the part family
     * @throws Exception if the operation fails
     * @return MapList - the reference documents
     */
    public MapList getReferenceDocuments(Context context, StringList busSelects, StringList relSelects, boolean cache)
    throws FrameworkException, MatrixException 
    {
    	// The cache flag is not consulted; every call queries the database and replaces the cached
    	// list.
    	_specList = (MapList) getRelatedObjects(context,RELATIONSHIP_PART_FAMILY_REFERENCE_DOCUMENT,"*",busSelects,relSelects,
                   true,true,(short)1,null,null,null,null,null );
    	
    	return _specList;
    }
    
    /**
     * Returns a list of the parts in the part family object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param busSelects the business object selectables
     * @param relSelects the relationship selectables
     * @param cache clear the selected data cache for the part family
     * @throws Exception if the operation fails
     * @return MapList - the parts
     */
    public MapList getPartsInFamily(Context context, StringList busSelects, StringList relSelects, boolean cache)
    throws FrameworkException, MatrixException {
    	
    	// Relationship traversal goes one level in both directions, with no type or where filter.
    	_partList = (MapList)getRelatedObjects(context,RELATIONSHIP_PART_FAMILY_MEMBER,"*",busSelects,relSelects,
                  true,true,(short)1,"",DomainObject.EMPTY_STRING,null,null,null );
   	
    	return _partList; 
    
    }
    
    /**
     * Creates a part family object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param type the type of the part family object to create
     * @param name the name of the part family object to create
     * @param revision the revision of the part family object to create
     * @param policy the policy of the part family object to create
     * @param vault the vault in which to create the part family object
     * @param description the part family object description to set
     * @param patternSeparator the delimiter used to separate prefix and suffix
     * @param suffixPattern the suffix to be appended to the end of the seqence
     * @param prefixPattern the prefix to be appended to the front of the sequence
     * @param baseNumber the base of the sequence
     * @param nameGeneratorOn boolean indicating if sequence should be used
     * @param originator the originator of the part family object
     * @param sequencePattern the pattern used to format the sequence number
     * @throws FrameworkException if the operation fails
     */
    public void create(
        Context context,
        String type,
        String name,
        String revision,
        String policy,
        String vault,
        String description,
        String patternSeparator,
        String suffixPattern,
        String prefixPattern,
        String baseNumber,
        String nameGeneratorOn,
        String originator,
        String sequencePattern)
        throws FrameworkException {

        // Each missing identity value falls back to a default; revision is resolved after policy
        // because its default depends on the policy.
        if (name == null)
            name = getDefaultName(context);

        if (policy == null)
            policy = getDefaultPolicy(context, type);

        if (revision == null)
            revision = getDefaultRevision(context,policy);

        if (vault == null)
            vault = getDefaultVault(context, null);

        // These attributes hold the naming rules later read by getPartFamilyMemberName, so they
        // are set together with creation.
        Map part = new HashMap(1);
        part.put(ATTRIBUTE_PART_FAMILY_BASE_NUMBER,baseNumber);
        part.put(ATTRIBUTE_PART_FAMILY_NAME_GENERATOR_ON,nameGeneratorOn);
        part.put(ATTRIBUTE_PART_FAMILY_PATTERN_SEPARATOR,patternSeparator);
        part.put(ATTRIBUTE_PART_FAMILY_SUFFIX_PATTERN,suffixPattern);
        part.put(ATTRIBUTE_PART_FAMILY_PREFIX_PATTERN,prefixPattern);
        part.put(ATTRIBUTE_PART_FAMILY_SEQUENCE_PATTERN,sequencePattern);
        part.put(ATTRIBUTE_ORIGINATOR,originator);

        try {
            // Creation, attributes and description are committed as one unit; on any failure the
            // transaction is aborted so no half-configured family remains.
            ContextUtil.startTransaction(context, true);
            create(context, type, name, revision, policy, vault);
            setAttributeValues(context, part);
            setDescription(context, description);
            ContextUtil.commitTransaction(context);
        }
        catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }

    }
    
    
    /**
     * Creates a part family object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param type the type of the part family object to create
     * @param name the name of the part family object to create
     * @param revision the revision of the part family object to create
     * @param policy the policy of the part family object to create
     * @param vault the vault in which to create the part family object
     * @return <code>String</code> - Part Object ID.
     * @throws FrameworkException if the operation fails
     */
    public String createPartFamily(Context context, String type, String name, String revision, String policy, String vault)
    throws FrameworkException, MatrixException {

		String strObjectID                      = null;

		// The license check runs before any defaulting or transaction, so an unlicensed user
		// creates nothing.
		ComponentsUtil.checkLicenseReserved(context,new String[]{"ENO_ENG_TP","ENO_LIB_TP"});

        if (name == null)
            name = getDefaultName(context);

        if (policy == null)
            policy = getDefaultPolicy(context, type);

        if (revision == null)
            revision = getDefaultRevision(context,policy);

        if (vault == null)
            vault = getDefaultVault(context, null);

	try{
	    ContextUtil.startTransaction(context, true );

        create(context, type, name, revision, policy, vault);

        // The id is read inside the transaction, right after create has bound this object to the
        // new business object.
        strObjectID = getId(context);

        ContextUtil.commitTransaction(context);
	}
	catch(Exception e)
            {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
            }

        return strObjectID;
    }
    

    /**
     * This will add a Part to a Part Family via a Classified Item relationship
     *
     * @param context the eMatrix <code>Context</code> object
     * @param partId the Objectwise 
     * @throws FrameworkException if the operation fails
     * @throws Exception if the operation fails
     */
    public void addPart(Context context, String partId)throws FrameworkException,  Exception {

        BusinessObject partBO = null;

        RelationshipType newRelationshipType = null;

        try {

            // Parts whose policy classification is Development need a different license set than
            // other parts.
            boolean isDevelopingPolicy =  "Development".equalsIgnoreCase(DomainObject.newInstance(context,partId).getInfo(context,"policy.property[PolicyClassification].value"));
            if(isDevelopingPolicy)
            	ComponentsUtil.checkLicenseReserved(context,new String[]{"ENO_TBE_TP","ENO_LIB_TP" ,"ENO_LBC_TP"});
            else
            	ComponentsUtil.checkLicenseReserved(context,new String[]{"ENO_ENG_TP","ENO_LIB_TP" ,"ENO_LBC_TP"});

            ContextUtil.startTransaction(context, true);

            partBO = new BusinessObject(partId);

            this.open(context);
            partBO.open(context);
            //connect relationship Classified Item
            String strRel = RELATIONSHIP_CLASSIFIED_ITEM;
            newRelationshipType = new RelationshipType(strRel);
            newRelationshipType.open(context);
            // The family is the "from" side of the Classified Item relationship and the part is
            // the "to" side.
            connect(context,newRelationshipType,true,partBO);
            newRelationshipType.close(context);

            this.close(context);
            partBO.close(context);

            ContextUtil.commitTransaction(context);

        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        } finally {
            if (partBO != null && partBO.isOpen()) {
                newRelationshipType.close(context);
                this.close(context);
                partBO.close(context);
            }
        }
    }

    
    /**
     * Get Part Family Member Name, update the Last Sequential Number Used in the Part Family Object. 
     * @param context
     * @return
     * @throws FrameworkException
     * @throws Exception
     */
    public String getPartFamilyMemberName(Context context)
	    throws FrameworkException, Exception {
	String partNameMember = null;
	StringBuffer stringBuff = new StringBuffer();

	try {

	    String prefixValueString = (String) this.getAttributeValue(context,
		    ATTRIBUTE_PART_FAMILY_PREFIX_PATTERN);
	    String suffixValueString = (String) this.getAttributeValue(context,
		    ATTRIBUTE_PART_FAMILY_SUFFIX_PATTERN);
	    String baseNumberValueString = (String) this.getAttributeValue(
		    context, ATTRIBUTE_PART_FAMILY_BASE_NUMBER);
	    String tempSeparator = (String) this.getAttributeValue(context,
		    ATTRIBUTE_PART_FAMILY_PATTERN_SEPARATOR);
	    String tempSequencePattern = (String) this.getAttributeValue(
		    context, ATTRIBUTE_PART_FAMILY_SEQUENCE_PATTERN);
	    boolean checkName = false;

	    // Each pass takes a fresh sequence number and rebuilds the name, until a name is found
	    // that no Part has. For example, prefix "AB", separator "-", base "100", sequence pattern
	    // "0000", next number 12 and suffix "X" give "AB-100-0012-X".
	    while (checkName != true) {
		// The buffer is cleared so that a rejected candidate does not prefix the next attempt.
		stringBuff.delete(0, stringBuff.length());
		// Prefix and base number are each followed by the separator, but the suffix is preceded by
		// it, so no separator trails or leads the name.
		if (!"".equals(prefixValueString)) {
		    stringBuff.append(prefixValueString);
		    stringBuff.append(tempSeparator);
		}
		if (!"".equals(baseNumberValueString)) {
		    stringBuff.append(baseNumberValueString);
		    stringBuff.append(tempSeparator);
		}

		stringBuff.append(this.getSeqName(tempSequencePattern,this.getNextInSequence(context).toString()));
		if (!"".equals(suffixValueString)) {
		    stringBuff.append(tempSeparator);
		    stringBuff.append(suffixValueString);
		}

		checkName = checkPartNameUniqueness(context, stringBuff
			.toString());
		if (checkName) {
		    break;
		}
	    }
	}

	catch (Exception ex) {
	    throw new FrameworkException(ex);
	}
	partNameMember = stringBuff.toString();

	return partNameMember;
    }

    /**
     * Checks whether a Part with the given name already exists.
     * If the program finds a match a boolean value of false is returned. If not a boolean value of true is returned.
     * @param context - the eMatrix <code>Context</code> object
     * @param partNameMember the Part name to check
     * @throws Exception
     * @throws FrameworkException
     */
    public boolean checkPartNameUniqueness( Context context, String partNameMember )
    throws FrameworkException, Exception {
            try
            {
                    MQLCommand query = new MQLCommand();
                    query.open(context);
                    // The values are bound as $ parameters so the part name is passed as data, not
                    // parsed as MQL. "*" matches any revision, so a name already used by any
                    // revision counts as taken.
                    String cmd ="temp query bus $1 $2 $3 dump $4";
                    query.executeCommand(context,cmd,new String[]{ DomainConstants.TYPE_PART,partNameMember,"*","|"});
                    String results = query.getResult();
                    query.close(context);
                    // An empty dump means no Part of that name exists.
                    if ("".equals(results))
                    {
                    		//returns a true if the Part Name entered is unique
                            return true;
                    }
                    else
                    {
                    		//returns a false if the Part Name entered exists else where
                            return false;
                    }
            }
            catch (Exception ex)
            {
                    throw new FrameworkException(ex);
            }
    }


    
    /**
     * Get Last Sequential Number Used in the Part Family Object and increment it
     * @param context - the eMatrix <code>Context</code> object
     * @throws Exception
     * @throws FrameworkException
     */
    protected synchronized Integer getNextInSequence(Context context) throws FrameworkException, Exception {    	

        try {            
        	
            String tempRockerString = "attribute[" + ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE + "]";
            StringList selectObjectStringList = new StringList(1) ;
            selectObjectStringList.addElement(tempRockerString);
    
            // The stored value must parse as an integer; an empty or non-numeric value makes the
            // Integer constructor throw, which is wrapped in a FrameworkException.
            String tempLastValueString = this.select(context,selectObjectStringList).getSelectData(tempRockerString);
            Integer tempIntToSet = new Integer(tempLastValueString);
    
            tempIntToSet = new Integer(tempIntToSet.intValue()+1);           
            
            // The incremented value is written back before it is returned, so a number is consumed
            // even if the name built from it is later rejected.
            setAttributeValue( context, ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE, tempIntToSet.toString());
    
            return tempIntToSet;
        }        
        catch (Exception ex) {
            throw new FrameworkException(ex);
        }

    }// End of getNextInSequence
    
    /**
     * Check if Auto Name is on, Boolean will be returned
     * @param context - the eMatrix <code>Context</code> object
     * @throws Exception
     * @throws FrameworkException
     */
    public boolean isAutoNameOn(Context context) throws FrameworkException,
	    Exception {
	boolean temp = false;
	try {
	    String autoNameStatus = this.getAttributeValue(context,	ATTRIBUTE_PART_FAMILY_NAME_GENERATOR_ON);
	    if (autoNameStatus.equalsIgnoreCase("true"))
		temp = true;
	}

	catch (Exception ex) {
	    throw new FrameworkException(ex);
	}
	return temp;
    }

    /**
     * Formats the next number in sequence
     * @param sequencePattern
     * @param lastUsedNum
     * @return sequenceName
     * @throws FrameworkException
     */
    public static String getSeqName(String sequencePattern, String lastUsedNum)
    throws FrameworkException {

        	try{
            String sequenceName;

            int lastUsedNumLength = lastUsedNum.length();

            // The regex matches the last N characters of the pattern, where N is the number's
            // length. For example, pattern "0000" and number "7" give regex ".{1}$" and the result
            // "0007".
            String regexToCheck = "";
            regexToCheck += ".{";
            regexToCheck += lastUsedNumLength;
            regexToCheck += "}";
            regexToCheck += "$";
            MxPattern replacePattern = MxPattern.compile(regexToCheck);
            MxMatcher replaceMatcher = replacePattern.matcher(sequencePattern);

            if (replaceMatcher.find()){
            	sequenceName = replaceMatcher.replaceFirst(lastUsedNum);
            }
            else {
                // If the number is longer than the pattern, or the pattern is empty, nothing
                // matches and the bare number is used. For example, pattern "00" and number "123"
                // give "123".
                sequenceName = lastUsedNum;
            }
            return sequenceName;
        	}
        	catch ( Exception ex ) {
                throw new FrameworkException( ex.toString() );
            }

    }

}//End PartFamily class
