/*
 * Creates, validates, updates, deletes and reads Variant Parameter business objects. Each object's
 * kind (Integer, or Real with or without a dimension) is carried by one interface whose name
 * starts with VP_. create and update both check the input map through checkForValidInput and
 * derive the interface name from kind and dimension. They then write min/max attributes named
 * after that interface through setVPAttributes, inside a transaction that any exception aborts.
 * update, deleteObject and each interface add or remove are refused while a Model uses the object
 * through the Configuration Features relationship. getInterface, getValues and getDimensionDetails
 * run MQL print commands and map positions in the dumped output back to keys, while
 * getSupportedDimensions lists VP_ interfaces once and keeps the result in a cache.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Dimension;
import matrix.db.Unit;
import matrix.db.UnitList;
import matrix.util.StringList;

/**
 * The VariantParameter class represents a Variant Parameter business object,
 * and provides methods to maintain such business objects.
 *
 */
public class VariantParameter extends GovernanceModelerCommon {
	/**
	 * Trace category name passed to every ConfigTrace call in the class, so entry, exit and
	 * message traces from all these methods are grouped under it.
	 */
	private final static String CFGMDLVARIANTPARAMETER = "com.lanvebex.enovia.configuration.modeler.VariantParameter";
	
	
	private static final long serialVersionUID = -5817909029744162627L;
	/**
	 * Kind names are compared with equalsIgnoreCase everywhere, so "real" or "INTEGER" in the
	 * input map are accepted; they also form the plain interface names VP_Real and VP_Integer.
	 */
	public static final String KIND_TYPE_REAL = "Real";
	public static final String KIND_TYPE_INTEGER = "Integer";
	/**
	 * Keys looked up in the caller's parameter map by create, update, checkForValidInput and
	 * setVPAttributes; the description is read with the literal key "description" instead.
	 */
	public static final String DIMENSION = "dimension";
	public static final String MIN_VALUE = "minValue";
	public static final String MAX_VALUE = "maxValue";
	public static final String KIND = "kind";
	public static final String VP_TITLE = "title";
	/**
	 * Prefix shared by every Variant Parameter interface name; attribute names are built as
	 * interface name plus one of the suffixes below, e.g. VP_Length plus .MinValue gives
	 * VP_Length.MinValue.
	 */
	public static final String DIMENSION_PREFIX = "VP_";
	public static final String VALUE_SUFFIX = ".Value";
	public static final String MIN_VALUE_SUFFIX = ".MinValue";
	public static final String MAX_VALUE_SUFFIX = ".MaxValue";
	
	// used for caching Dimension options
	private static final String VARIANT_PARAMETER_DIMENSION = "VARIANT_PARAMETER_DIMENSIONS";
	
	// *******************************************************************************
	// * Constructor
	// *******************************************************************************
	
	public VariantParameter() throws Exception {
		// The class holds no instance state of its own; every constructor only hands its argument
		// to the superclass, which supplies the object id the other methods read through
		// getObjectId.
		super();
	}
	
	public VariantParameter(BusinessObject businessObject) throws Exception {
		super(businessObject);
	}
	
	public VariantParameter(DecoratedOid decoratedOid) throws Exception {
		super(decoratedOid);
	}			

	public VariantParameter(String id) throws Exception {
		super(id);
	}
	
	// *******************************************************************************
	// * checkForValidInput
	// *******************************************************************************
	private boolean checkForValidInput(Context context, Map<String, String> vpMap) throws FrameworkException{
		
		// Checks the kind, the pairing of dimension and kind, and that min is not above max,
		// throwing a localized FrameworkException at the first rule broken; it never returns
		// false, so passing is signalled only by returning true.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "checkForValidInput");
		
		boolean bVal = false;
		
		// A null or empty map is rejected with the ParamMustNotBeEmpty message; a map with any
		// single entry gets past this test and is then held to the kind rule.
		if(vpMap != null && vpMap.size()>=1) {
			
			String sKind = vpMap.get(KIND);
			String sMinValue = vpMap.get(MIN_VALUE);
			String sMaxValue = vpMap.get(MAX_VALUE);
			String sDimension = vpMap.get(DIMENSION);
			
			// Kind is mandatory and must be Integer or Real ignoring case; a missing key, an empty
			// string or any other word such as "Text" throws KindMustBePresent.
			if(isNullOrEmpty(sKind) 
					|| 	(!KIND_TYPE_INTEGER.equalsIgnoreCase(sKind)
							&& !KIND_TYPE_REAL.equalsIgnoreCase(sKind))){
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.KindMustBePresent", context.getSession().getLanguage()));
			}

			// A dimension is only accepted with Real values; for example kind Integer with
			// dimension Length throws DimensionRequiresKindTypeReal.
			if(!isNullOrEmpty(sDimension) && !KIND_TYPE_REAL.equalsIgnoreCase(sKind)){
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.DimensionRequiresKindTypeReal", context.getSession().getLanguage()));
			}
			
			// Values with a unit are normalized before comparing
			if(KIND_TYPE_INTEGER.equalsIgnoreCase(sKind)){
				// Min and max are compared only when both are present, so one bound alone is
				// accepted, and equal bounds pass because the test is strictly greater than. A
				// non-integer text such as "1.5" makes parseInt throw NumberFormatException, which
				// is unchecked and leaves this method as is.
				if(!isNullOrEmpty(sMinValue) && !isNullOrEmpty(sMaxValue)){					
					if(Integer.parseInt(sMinValue) > Integer.parseInt(sMaxValue) ){
						throw new FrameworkException (EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPMinValueGreaterThanMaxValue", context.getSession().getLanguage()));
					}					
				}				
			}else if(KIND_TYPE_REAL.equalsIgnoreCase(sKind) && isNullOrEmpty(sDimension)){

				if(!isNullOrEmpty(sMinValue) && !isNullOrEmpty(sMaxValue)){

					ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Testing Min Val="+sMinValue+" \t Max Value="+sMaxValue);
					
					// Plain reals compare as doubles, so min "2.5" and max "10" give 2.5 > 10,
					// false, and pass.
					if(Double.parseDouble(sMinValue) > Double.parseDouble(sMaxValue) ){
						throw new FrameworkException (EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPMinValueGreaterThanMaxValue", context.getSession().getLanguage()));
					}
				}
			}else if(KIND_TYPE_REAL.equalsIgnoreCase(sKind) && (!isNullOrEmpty(sDimension))){
				
				if(!isNullOrEmpty(sMinValue) && !isNullOrEmpty(sMaxValue)){

					// Bounds may carry unit text, so each is normalized against the dimension of
					// the matching attribute first; with dimension Length the attribute names
					// become VP_Length.MinValue and VP_Length.MaxValue. A value with no recognized
					// unit comes back unchanged.
					String sMinValueConvert = convertValue(context, DIMENSION_PREFIX+sDimension+MIN_VALUE_SUFFIX, sMinValue);
					String sMaxValueConvert = convertValue(context, DIMENSION_PREFIX+sDimension+MAX_VALUE_SUFFIX, sMaxValue);
					
					ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Converted Min Val="+sMinValue+" ==> "+sMinValueConvert+" \t Max Value="+sMaxValue+" ==> "+sMaxValueConvert);
					
					// After conversion both bounds are expected to be bare numbers; text that
					// convertValue returned unchanged and that is not numeric makes parseDouble
					// throw NumberFormatException.
					if(Double.parseDouble(sMinValueConvert) > Double.parseDouble(sMaxValueConvert) ){
						throw new FrameworkException (EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPMinValueGreaterThanMaxValue", context.getSession().getLanguage()));
					}
				}					
			}
			bVal = true;
			ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
			return bVal;
		
		}else{
			throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ParamMustNotBeEmpty", context.getSession().getLanguage()));
		}
	}

	// *******************************************************************************
	// * create
	// *******************************************************************************
	public String create(Context context, String name, Map<String, String> vpMap) throws FrameworkException {
		// Runs validation, the license check, the uniqueness check, object creation and the
		// attribute writes in one transaction that is committed last; any exception aborts the
		// whole set and is rethrown wrapped in FrameworkException.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "create");
		
		boolean ctxPushed = false;
		String objectId = "";
		
		String sType = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
		
		try{
			// ctxPushed is set only after startTransaction returns, so a failure to start does not
			// lead to an abort of a transaction that was never opened.
			ContextUtil.startTransaction(context, true);
			ctxPushed=true;
			
			// Check value of name to create
			if (isNullOrEmpty(name)){
				// An empty or null name is replaced by an autonamed id for the Variant Parameter
				// type, generated inside the transaction.
				name = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", sType);
			}
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Create - checking input....: " + vpMap);
			// Validation comes before any write, so a bad map leaves nothing behind; its exception
			// is wrapped by the catch below.
			checkForValidInput(context, vpMap);

			FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENOFTRI_TP"});
			
			// The title goes into the DisplayName attribute at creation; setVPAttributes later
			// writes the same title again together with the min and max values.
			Map mapAttributes = new HashMap();
			String sTitle = vpMap.get(VP_TITLE);
			if(!isNullOrEmpty(sTitle)){
				mapAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), sTitle);
			}

			
			// Add interface 
			BusinessInterfaceList interfaces = new BusinessInterfaceList();
			String vpItf = "";
			String sKind = vpMap.get(KIND);
			
			// One VP_ interface is chosen: kind Integer gives VP_Integer; otherwise, with kind
			// already limited to Real by validation, dimension Length gives VP_Length and no
			// dimension gives VP_Real.
			if(KIND_TYPE_INTEGER.equalsIgnoreCase(sKind)){
				vpItf="VP_"+KIND_TYPE_INTEGER;
			}else{ // KIND_TYPE_REAL
				if(!isNullOrEmpty(vpMap.get(DIMENSION))){
					vpItf = DIMENSION_PREFIX+vpMap.get(DIMENSION);
				}else{
					vpItf="VP_"+KIND_TYPE_REAL;
				}	
			}
			
			if( !isNullOrEmpty(vpItf))
				interfaces.add(new BusinessInterface(vpItf,null ));

			sType = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
			String sVPRevision = "-";
			
			// Check name uniqueness
			checkCfgTNRUniqueness(context, sType, name, sVPRevision,true);
			// Revision is always "-", the same value given to the uniqueness check above; the
			// object is created with the PerpetualResource policy, the DisplayName attribute and
			// the chosen interface.
			objectId = new ConfigurationGovernanceCommon().create(context, sType, name,
																  sVPRevision, PropertyUtil.getSchemaProperty(context, "policy_PerpetualResource"),
																  mapAttributes, //Add Attribute
																  interfaces); 

			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "A new Variant Parameter has just been created: "+objectId);
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Create - setting Variant Parameter's attributes...");

			mapAttributes.remove(VP_TITLE);
			// setId must run before setVPAttributes and setDescription so that those writes act on
			// the newly created object rather than on whatever id this instance held before.
			setId(objectId);
			// Min and max attributes are written under the interface just added, e.g.
			// VP_Integer.MinValue, so the interface has to be on the object already.
			setVPAttributes(context, vpItf, vpMap);

			String sDescription = vpMap.get("description");
			if(!isNullOrEmpty(sDescription)){
				setDescription(context, sDescription);
			}
			// Commit is the last step inside the try; a failure anywhere before it reaches the
			// catch, which aborts only if the transaction was started.
			ContextUtil.commitTransaction(context);

		}catch(Exception e){
			if(ctxPushed) {
				ContextUtil.abortTransaction(context);
			}
			// Every failure, including NumberFormatException from validation, leaves as a
			// FrameworkException wrapping the original exception.
			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Variant Parameter object has been creted successfully: "+objectId);
		
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		
		return objectId;
	}
	// *******************************************************************************
	// * isVPInUse
	// *******************************************************************************
	private  boolean isVPInUse(Context context) throws FrameworkException{
		// The object counts as in use when it is the target of a Configuration Features connection
		// whose from-side is of kind Model; any text other than true, ignoring case, including an
		// empty result, counts as not in use.
		String isExists = getInfo(context, "to["+PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures")+"|from.type.kindof[Model]==true]");
		return "true".equalsIgnoreCase(isExists);	
	}
	
	
	// *******************************************************************************
	// * setVPAttributes
	// *******************************************************************************
	private void setVPAttributes(Context context, String vpItf, Map<String, String> vpMap) throws FrameworkException {
		// Writes title, description and the min/max bounds for the given interface. Only non-empty
		// values are written, so an empty or missing value leaves the stored attribute as it was
		// instead of clearing it.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "setVPAttributes");

		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "setVPAttributes - vpItf="+vpItf+"    paramDetails: "+ vpMap);
		
		Map mapAttributes = new HashMap();
		
		String sTitle = vpMap.get(VP_TITLE);
		if(!isNullOrEmpty(sTitle)){
			mapAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), sTitle);
		}			
			
		// The description is set directly through setDescription, not through the attribute map,
		// so it is written even when the map below stays empty.
		String sDescription = vpMap.get("description");
		if(!isNullOrEmpty(sDescription)){
			setDescription(context, sDescription);
		}			
		
		String sMinValue  = vpMap.get(MIN_VALUE);
		String sMaxValue  = vpMap.get(MAX_VALUE);

		// Attribute names are interface name plus suffix: vpItf VP_Length with minValue "10 mm"
		// stores VP_Length.MinValue = "10 mm", the raw text with its unit, not the normalized
		// number used during validation.
		if(!isNullOrEmpty(sMinValue)){
			mapAttributes.put(vpItf+MIN_VALUE_SUFFIX,sMinValue);
		}
		if(!isNullOrEmpty(sMaxValue)){
			mapAttributes.put(vpItf+MAX_VALUE_SUFFIX,sMaxValue);
		}		
		
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "setVPAttributes - mapAttributes: "+ mapAttributes);
		// setAttributeValues is skipped when there is nothing to write, e.g. a map holding only
		// kind and description.
		if(mapAttributes.size()>0)
			setAttributeValues(context, mapAttributes);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
	}

	// *******************************************************************************
	// * update
	// *******************************************************************************
	
	public boolean update(Context context, String name, Map<String, String> paramDetails) throws FrameworkException{
		
		// Updates name, interface and attributes in one transaction. It refuses to run while a
		// Model uses the object, then validates the input as create does; it returns true on
		// success and throws otherwise, so false is never returned.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "update");
		
		boolean bVal=false;
		boolean ctxPushed=false;

		try{
			
			ContextUtil.startTransaction(context, true);
			ctxPushed=true;
			
			// The in-use check comes first so that a Variant Parameter referenced by a Model is
			// left fully unchanged, its name included.
			if(isVPInUse(context)){
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPInUse.UpdateNotAllowed", context.getSession().getLanguage()));
			}
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Update - checking input....: " + paramDetails);
			checkForValidInput(context, paramDetails);

			FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENOFTRI_TP"});
			
			// An empty name keeps the current name; a non-empty one renames the object inside the
			// transaction.
			if (!isNullOrEmpty(name) ) {
				setName(context, name);
			}
			
			// With a null relationship id getInterface reads the VP_ interface currently on the
			// object itself.
			String oldVPItf = getInterface(context, null);
			String newVPItf = "";
			String sKind = paramDetails.get(KIND);
			String sDimension = paramDetails.get(DIMENSION);
			String sOldType = "";
			
			// Built from the dimension alone: VP_<dimension> when a dimension is given, VP_Real
			// otherwise; the requested kind does not enter it.
			String sNewDimension = "";
			if(!isNullOrEmpty(sDimension)){
				sNewDimension = DIMENSION_PREFIX+sDimension;
			}else{
				sNewDimension = "VP_"+KIND_TYPE_REAL;
			}
			
			// The stored type of the current interface's Value attribute, e.g.
			// attribute[VP_Length.Value].type, is compared with the requested kind below.
			sOldType = getInfo(context, "attribute["+oldVPItf+VALUE_SUFFIX+"].type");
			
			// The interface is kept only when that stored type equals the requested kind ignoring
			// case and sNewDimension equals the current interface name; otherwise newVPItf is
			// derived with the same rules create uses and the interfaces are swapped.
			if(sOldType.equalsIgnoreCase(sKind) && sNewDimension.equals(oldVPItf)){
				newVPItf =oldVPItf;
			}else{
			
				if(KIND_TYPE_INTEGER.equalsIgnoreCase(sKind)){
					newVPItf="VP_"+KIND_TYPE_INTEGER;
				}else{ // KIND_TYPE_REAL
					if(isNullOrEmpty(sDimension))
						newVPItf="VP_"+KIND_TYPE_REAL;
					else
						newVPItf = DIMENSION_PREFIX+sDimension;
				}			
				
				ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "replacing old interface="+oldVPItf+" with new interface="+ newVPItf);
				// The old interface is removed before the new one is added, and both calls recheck
				// the in-use state; if either throws, the catch aborts the transaction so the
				// object keeps its original interface.
				bVal = removeInterface(context, oldVPItf);
				ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "after iterface removed: "+ oldVPItf);
				bVal = addInterface(context, newVPItf);
				ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "after iterface added: "+ newVPItf);
			}

			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Update - updating Variant Parameter's attributes...");
			
			// Attributes are written under newVPItf, so after a swap the bounds land on the new
			// interface's MinValue and MaxValue attributes.
			setVPAttributes(context, newVPItf, paramDetails);
			ContextUtil.commitTransaction(context);
			bVal=true;
			
		}catch(Exception e){
			if(ctxPushed) {
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Variant Parameter object has been updated successfully.");
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);		
		
		return bVal;
	}
	
	
	
	// *******************************************************************************
	// * deleteObject
	// *******************************************************************************
	@Override
	public void deleteObject(Context context) throws FrameworkException{
		// Deletes the object after the license check and the in-use check; it opens no transaction
		// of its own and wraps any failure, the in-use refusal included, in a new
		// FrameworkException.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "deleteObject");
		try {
			
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENOFTRI_TP"});

			if(isVPInUse(context)){
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPInUse.DeleteNotAllowed", context.getSession().getLanguage()));
			}
			
			// delete is given an array holding only this object's id.
			delete(context, new String[]{getObjectId(context)});
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Variant Parameter object has been deleted successfully.");
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
	}
	
	// *******************************************************************************
	// * removeInterface
	// *******************************************************************************
	private boolean removeInterface(Context context, String vpItfName) throws FrameworkException{
		// Removes one named interface with a parameterized MQL modify command, $1 being the object
		// id and $2 the interface name; it returns true after the command succeeds and throws
		// otherwise.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "removeInterface");
		boolean bVal=false;
		
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Removing interface... "+ vpItfName);
		
		String sCommand = "modify bus $1 remove interface $2";
		try{
			// Checked again here, so the interface cannot be removed from an object a Model uses
			// even when this is called outside update.
			if(isVPInUse(context)){
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPInUse.DeleteNotAllowed", context.getSession().getLanguage()));
			}
			
			MqlUtil.mqlCommand(context,sCommand,new String[]{getObjectId(context), vpItfName});
			bVal=true;
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "bVal="+bVal);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		return bVal;
	}
	
	// *******************************************************************************
	// * addInterface
	// *******************************************************************************
	private boolean addInterface(Context context, String vpItfName) throws FrameworkException{
		// Works as removeInterface does, with add in place of remove: the same in-use check, the
		// same $1 and $2 arguments, true on success and a wrapped exception on failure.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "addInterface");
		boolean bVal=false;
		
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Adding interface... "+ vpItfName);
		
		String sCommand = "modify bus $1 add interface $2";
		try{
			if(isVPInUse(context)){
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.VPInUse.DeleteNotAllowed", context.getSession().getLanguage()));
			}
			MqlUtil.mqlCommand(context,sCommand,new String[]{getObjectId(context), vpItfName});
			bVal=true;
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "bVal="+bVal);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		return bVal;
	}
		
	// *******************************************************************************
	// * getInterface
	// *******************************************************************************
	@SuppressWarnings("unused")
	protected String getInterface(Context context, String relationshipID) throws FrameworkException{
		// Reads interfaces from the object when relationshipID is null or empty and from that
		// connection otherwise; the names come back joined by the | separator given as the dump
		// argument.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "getInterface");
		
		String vpItf = "";
		String sResult ="";
		try{
			if(isNullOrEmpty(relationshipID)){
				String sCommand = "print bus $1 select $2 dump $3";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[]{getObjectId(context), "interface", "|"});
			}else{
				String sCommand = "print connection $1 select $2 dump $3";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[]{relationshipID, "interface", "|"});
			}				
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "Retrieving interface ... "+ sResult+ " from rel provide else from context VP.");
			
			if(!isNullOrEmpty(sResult)){				
				StringList slResult = FrameworkUtil.splitString(sResult,"|");
				// Only the first entry containing VP_ is used, so "Other|VP_Length" gives
				// VP_Length; if none contains VP_ the result is the empty string, which getValues
				// treats as no interface.
				vpItf = (String)slResult.stream().filter(slResultItem->slResultItem.indexOf("VP_")>=0).findFirst().orElse("");
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		
		if(vpItf==null)
			vpItf="";
		// Trimmed so the name can be used directly to build attribute names and MQL arguments.
		return vpItf.trim();
	}
	
	// *******************************************************************************
	// * convertValue
	// *******************************************************************************
	public String convertValue(Context context, String sAttrName, String sValueToConvert) throws FrameworkException{
		// Turns a value with a unit into the normalized number of the dimension of attribute
		// sAttrName. If the attribute has no dimension, no unit name ends the text, or the text
		// before the unit is not numeric, the input comes back unchanged.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "convertValue");
		String sRetVal=sValueToConvert;
		
		// Null or empty input becomes "0.0" before matching, so callers get "0.0" rather than
		// null.
		if(isNullOrEmpty(sRetVal)){
			sRetVal = "0.0";
		}
		try{
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "convertValue - attrName="+sAttrName+"   value="+sValueToConvert);
				
			AttributeType attrType= new AttributeType(sAttrName);
			Dimension dimObj = attrType.getDimension(context);

			
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "convertValue - dimObj="+dimObj.toString());
			if(dimObj != null && !isNullOrEmpty(dimObj.toString())){
				
				UnitList ulUnit = dimObj.getUnits(context);
				
				if(ulUnit!=null){					
					String uom = "";
					String sTempValue = "";
					String nomalizeValue = "";
			
					int index = -1;					
					// Units are tried in the order the dimension lists them, and the loop stops at
					// the first one that both ends the text and leaves a numeric prefix.
					Iterator iter=ulUnit.iterator();
					while(iter.hasNext()){

						uom = "";
						sTempValue ="";
						nomalizeValue ="";						
						
						Unit uUnit = (Unit)iter.next();
						String uomExists = uUnit.getName();

						index = -1;
						uom = "";
						// The unit name is matched at the end of the string; the text before it must
						// be numeric. For "10 mm", the match on "mm" passes "10" to normalize.
						index = sRetVal.lastIndexOf(uomExists);
						// A unit counts as found only if nothing but spaces follows it; for "10
						// mm" a unit named m also ends the text, but its prefix "10 m" is not
						// numeric, so the loop moves on and mm can still match.
						if(index>=0 && sRetVal.substring(index+uomExists.length()).trim().isEmpty()){
							uom = uomExists;
						}
						
						if(!isNullOrEmpty(uom)){
							
							ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "convertValue - UOM="+uom);							
							
							sTempValue = sRetVal.substring(0,index).trim();
							if(isNumeric(sTempValue)){
								// normalize converts the numeric prefix, read in that unit, into
								// the dimension's normalized value, which becomes the result used
								// for the min/max comparison.
								nomalizeValue = uUnit.normalize(sTempValue);

								sRetVal = nomalizeValue;
								ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "convertValue - nomalized="+sRetVal);
								break;								
							}
						}
					}
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "sRetVal="+sRetVal);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		return sRetVal;
	}
	
	// *******************************************************************************
	// * isNumeric
	// *******************************************************************************	
	private boolean isNumeric(String str) {
		// True exactly when Double.parseDouble accepts the text; null ends in NullPointerException
		// and rejected text in NumberFormatException, both giving false. Forms such as "1e3" and
		// "NaN" count as numeric.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "isNumeric");
		boolean bVal = true;
		
		try{
			Double.parseDouble(str);
		}catch(NullPointerException e){
			bVal = false;
		}catch(NumberFormatException e){
			bVal = false;
		}catch(Exception e){
			bVal = false;
		}
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "bVal="+bVal);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		return bVal;
	}
	
	// *******************************************************************************
	// * getValues
	// * return details in valueResultMap for min value and max value
	// *******************************************************************************	
	public Map<String,String> getValues(Context context) throws FrameworkException{
		// Reads the stored min and max of the object's VP_ interface in five forms each; an empty
		// map comes back when the instance has no object id or the object has no VP_ interface.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "getValues");
		
		Map<String,String> valueResultMap = new HashMap<String, String>();
		
		try{

			String sObjectId = getObjectId(context);
			
			if(isNullOrEmpty(sObjectId)){
				return valueResultMap;
			}
			
			String sVPInterface  = getInterface(context, null);
			if(!isNullOrEmpty(sVPInterface)){
				String sCommand = "print bus $1 select $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 dump";
			
				// Ten selects are printed in one call: value, dbunit, dbvalue, inputunit and
				// inputvalue for MinValue, then the same five for MaxValue; the dumped output is
				// split on commas below.
				String sResult = MqlUtil.mqlCommand(context, sCommand,new String[]{sObjectId,
																				   "attribute["+sVPInterface+MIN_VALUE_SUFFIX+"].value",
																				   "attribute["+sVPInterface+MIN_VALUE_SUFFIX+"].dbunit",
																				   "attribute["+sVPInterface+MIN_VALUE_SUFFIX+"].dbvalue",
																				   "attribute["+sVPInterface+MIN_VALUE_SUFFIX+"].inputunit",
																				   "attribute["+sVPInterface+MIN_VALUE_SUFFIX+"].inputvalue",
																				   "attribute["+sVPInterface+MAX_VALUE_SUFFIX+"].value",
																				   "attribute["+sVPInterface+MAX_VALUE_SUFFIX+"].dbunit",
																				   "attribute["+sVPInterface+MAX_VALUE_SUFFIX+"].dbvalue",
																				   "attribute["+sVPInterface+MAX_VALUE_SUFFIX+"].inputunit",
																				   "attribute["+sVPInterface+MAX_VALUE_SUFFIX+"].inputvalue"
				});

				ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "getValues - sVPInterface="+sVPInterface);
				
				if(!isNullOrEmpty(sResult)){
					// Positions map back to keys by order: fields 0 to 4 fill the MinValue keys
					// and 5 to 9 the MaxValue keys, so the select list above and these puts must
					// stay in the same order.
					StringList slValuesList = FrameworkUtil.split(sResult, ",");
					valueResultMap.put("MinValue.value", (String)slValuesList.get(0));
					valueResultMap.put("MinValue.dbunit", (String)slValuesList.get(1));
					valueResultMap.put("MinValue.dbvalue", (String)slValuesList.get(2));
					valueResultMap.put("MinValue.inputunit", (String)slValuesList.get(3));
					valueResultMap.put("MinValue.inputvalue", (String)slValuesList.get(4));
					valueResultMap.put("MaxValue.value", (String)slValuesList.get(5));
					valueResultMap.put("MaxValue.dbunit", (String)slValuesList.get(6));
					valueResultMap.put("MaxValue.dbvalue", (String)slValuesList.get(7));
					valueResultMap.put("MaxValue.inputunit", (String)slValuesList.get(8));
					valueResultMap.put("MaxValue.inputvalue", (String)slValuesList.get(9));   											
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "mpDimensionDetails="+valueResultMap);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		
		return valueResultMap;
	}

	// *******************************************************************************
	// * getDimensionDetails
	// * return details in mpDimension for display: label, multiplier, offset
	// *******************************************************************************
	public Map<String,Map<String,String>> getDimensionDetails(Context context) throws FrameworkException{
		// Describes each unit of the dimension behind the interface's Value attribute, keyed by
		// unit name, with label, multiplier and offset as text; an empty map comes back when there
		// is no object id or the print returns nothing.
		ConfigTrace.TraceIn(CFGMDLVARIANTPARAMETER, "getDimensionDetails");
		
		Map<String,Map<String,String>> mpDimension = new HashMap<String,Map<String,String>>();
		
		try{
			String sObjectId = getObjectId(context);
			
			if(isNullOrEmpty(sObjectId)){
				return mpDimension;
			}
			
			String sVPInterface = getInterface(context, null);
			
			// Get the dimension units of the VP value attribute
			String sVPAttr = sVPInterface+VALUE_SUFFIX;

			String sSelect = "dimension.unit.name";
			String sSelect2 = "dimension.unit.label";
			String sSelect3 = "dimension.unit.multiplier";
			String sSelect4 = "dimension.unit.offset";
			
			String sCommand = "print attribute $1 select $2 $3 $4 $5 dump $6";
			// Four multi-valued selects are dumped with the || separator; the loop below reads the
			// output as four equal blocks: all names, then all labels, then all multipliers, then
			// all offsets.
			String sResult = MqlUtil.mqlCommand(context, sCommand,new String[]{sVPAttr, sSelect, sSelect2, sSelect3, sSelect4, "||"});

			if(!isNullOrEmpty(sResult)){
				StringList slDimensionList = FrameworkUtil.splitString(sResult, "||");
				// With two units the list holds eight entries, so for nDim 1 the name is at 1, the
				// label at 3, the multiplier at 5 and the offset at 7; entries beyond a multiple
				// of four are dropped by the integer division.
				int nMapSize = (int)slDimensionList.size()/4;
				
				for(int nDim=0;nDim<nMapSize;nDim++){
					Map<String, String> subMap = new HashMap<String, String>();
					subMap.put("label", (String)slDimensionList.get(nDim+nMapSize));
					subMap.put("multiplier", (String)slDimensionList.get(nDim+2*nMapSize));
					subMap.put("offset", (String)slDimensionList.get(nDim+3*nMapSize));
					
					mpDimension.put((String)slDimensionList.get(nDim), subMap);
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "mpDimension="+mpDimension);
		ConfigTrace.TraceOut(CFGMDLVARIANTPARAMETER);
		
		return mpDimension;
		
	}	
	
	// get all options using CacheUtil
	public List<String> getSupportedDimensions(Context context) throws FrameworkException{
		
		// Returns dimension names taken from interfaces matching VP_* with the prefix removed, and
		// keeps them in the cache under VARIANT_PARAMETER_DIMENSION so later calls skip the MQL
		// query.
		List<String> lSupportedDimension = null;
		
		try {
			lSupportedDimension = (List<String>) CacheUtil.getCacheObject(context, VARIANT_PARAMETER_DIMENSION);	
			
			ConfigTrace.Trace(CFGMDLVARIANTPARAMETER, "getSupportedDimensions lSupportedDimension-->"+lSupportedDimension);
			
			//add caching of the list for future use
			if(lSupportedDimension==null){
				// On a cache miss the list is rebuilt; if the query returns nothing, the empty
				// list is returned but not cached, so the next call queries again.
				lSupportedDimension = new ArrayList<String>();
				String interfaces = "VP_*";
				StringTokenizer st = null;
				
				String sCommand = "list interface $1";
				String result = MqlUtil.mqlCommand(context, sCommand, new String[]{interfaces});
				
				
				if(!isNullOrEmpty(result)){
					st = new StringTokenizer(result, "\n");	
					while (st.hasMoreTokens()){
						String vp_Value = st.nextToken();
						// Each output line is cut after its first VP_, so VP_Length becomes
						// Length; any VP_ interface, such as VP_Real or VP_Integer, is listed the
						// same way as Real or Integer.
						vp_Value = vp_Value.substring(vp_Value.indexOf("VP_")+3, vp_Value.length());
						lSupportedDimension.add(vp_Value);	
					}
					
					CacheUtil.setCacheObject(context, VARIANT_PARAMETER_DIMENSION, lSupportedDimension);
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		return lSupportedDimension;
	}
	
}
