/*
 * Works out the non-linear versioning settings of a database type and caches them by type name in
 * a static map shared by all callers. getNonLinearVersioningStatusFromType reads three IPML
 * properties (availability, icon, thumbnail) with MQL "print type" queries, first on the type and
 * then breadth-first on its ancestor types. It keeps the nearest value found for each property and
 * classifies the type with ComputeSpecialTypeIndex. It calls
 * decodeNonLinearVersioningAvailabilityProperty only to decide whether the
 * NLV_DEFAULT_SEMANTIC_VERSION_INTENT environment value should replace the property. Each status
 * object is built by the constructor and completed through setters before callers get it.
 * ResetNonLinearVersioningStatusCache empties the map so the next lookup queries the database
 * again.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Indicates the status concerning NON-LINEAR VERSIONING capabilities on Items.
 * This information is based on MQL queries on the IPML properties set on the type (or its parent types), ie:
 * <br>- IPML Non-Linear Status (ie: semantic relationship to enable)
 * <br>- icon and thumbnail names
 */
public class ENOVersioningNonLinearVersioningStatus {


	/**********************************************************************************************
	 *                  INTERNAL MEMBERS
	 **********************************************************************************************/
	protected String _property                                = null;	// List of NLV property value ("FORE,EVOLUTION,STUDY,...)
	protected boolean _isIRPC                                 = false;	// Is IRPC ?
	protected boolean _isModelOrProducts                      = false;	// Is model or products ?
	protected boolean _isDocument                             = false;	// Is document ?
	/**
	 * Holds a full path: the small-icon location prefix plus the property value, with ".png" added
	 * when the value has no dot.
	 */
	protected String  _iconName     	                      = null;	// SmallIcon name
	/**
	 * Holds the trimmed property value as it is, with no path prefix and no extension added.
	 */
	protected String  _3DIconName     	                      = null;	// Thumbnail name
	/**
	 * Set by getNonLinearVersioningStatusFromType only from specialLabels, and only when the
	 * special index is above 0.
	 */
	protected String  _labelAttribute                         = null;	// Attribute to display on UI when label is relative to an Item (instead of "name" attribute)

	// Define indexes for each "special" object types...
	static final int nDocumentsType = 0;
	/**
	 * Each index must equal the position of its entry in specialLabels, because the lookup reads
	 * specialLabels[index] directly. Only indexes 0 to 3 change the boolean flags; the others only
	 * choose a label.
	 */
	static final int nModelType = 1;
	static final int nProductsType = 2;
	static final int nPlmReferenceType = 3;
	static final int nChangeActionType = 4;
	static final int nSubstanceType = 5;
	static final int nSubstanceClassificationType = 6;
	static final int nPartType = 7;
	static final int nComplianceApplicationType = 8;
	static final int nGeolocationCoordinateReferenceSystemType = 9;
	static final int nMaterialType = 10;
	static final int nConfigurationFeatureType = 11;
	static final int nConfigurationOptionType = 12;
	static final int nProductConfigurationType = 13;

	// ...and the corresponding label for each one of these objects
	static final String[] specialLabels = new String[]{ null,												// 0: DOCUMENTS --> NO special label to display
			"attribute[Marketing Name]",																	// 1: Model
			"attribute[Marketing Name]",																	// 2: Products
			null,																							// 3: PLMEntity (IRPC) --> NO special label to display
			"attribute[Synopsis]",																			// 4: Change Action
			"attribute[Substance Name]",																	// 5: Substance
			"attribute[description]",																		// 6: Substance Classification
			"attribute[V_Name]",																			// 7: Part
			"attribute[description]",																		// 8: Compliance Application
			"attribute[GeolocationCoordinateReferenceSystem.V_GL_Name]",									// 9: GeolocationCoordinateReferenceSystem
			null,																							// 10: Material (no label=  display the icon with the name of the item)
			"attribute[Display Name]",																		// 11: Configuration Feature
			"attribute[Display Name]",																		// 12: Configuration Option
			"attribute[Marketing Name]"																		// 13: Product Configuration
	};

	/**
	 * ComputeSpecialTypeIndex compares these with case-sensitive equals, so "part" does not match
	 * "Part".
	 */
	public static final String ChangeActionType                       = "Change Action";
	public static final String SubstanceType                          = "Substance";
	public static final String SubstanceClassificationType            = "Substance Classification";
	public static final String PartType                               = "Part";
	public static final String ComplianceApplicationType              = "Compliance Application";
	public static final String GeolocationCoordinateReferenceSystemType = "GeolocationCoordinateReferenceSystem";
	public static final String MaterialType                           = "Material";
	public static final String ConfigurationFeatureType = "Configuration Feature";
	public static final String ConfigurationOptionType = "Configuration Option";
	public static final String ProductConfigurationType = "Product Configuration";

	/**********************************************************************************************
	 *                  STATIC MEMBERS
	 **********************************************************************************************/
	// Cache of NON LINEAR VERSIONING information, by type name
	protected static Map<String,ENOVersioningNonLinearVersioningStatus> _cacheNonLinearVersioningInformation = new ConcurrentHashMap<String,ENOVersioningNonLinearVersioningStatus>(100);

	// Default Logger definition
	protected static final XLogger _log           = XLoggerFactory.getXLogger("ENOVersioning");

	// To provide default/overriding value for NLV_DEFAULT_SEMANTIC_VERSION_INTENT
	public static String NLV_DEFAULT_SEMANTIC_VERSION_INTENT = System.getenv("NLV_DEFAULT_SEMANTIC_VERSION_INTENT");

	/**********************************************************************************************
	 *                  CST DECLARATIONS
	 **********************************************************************************************/
	// MQL query:
	public static final String NLV_NAME_PROPERTY            = "property[IPML.NonLinearVersioningAvailability]";

	/**
	 * Select expressions passed as the $2 argument of the "print type $1 select $2 dump" command.
	 */
	public static final String ICON_NAME_PROPERTY  = "property[IPML.IconName]";	

	public static final String ICON_3DNAME_PROPERTY  = "property[IPML.3DIconName]";
	/**
	 * The check uses contains on the whole prefixed path, so a dot anywhere counts as an
	 * extension: "my.icon" gets no ".png" added.
	 */
	public static final String ICON_FILE_EXTENSION_SEPARATOR 	= ".";
	public static final String ICON_DEFAULT_FILE_EXTENSION 		= ".png";
	/**
	 * Prepended before the extension check; this prefix contains no dot, so the check depends only
	 * on the property value.
	 */
	public static final String ICON_DEFAULT_SMALL_LOCATION_PATH = "/snresources/images/icons/small/";

	// Special type names
	public static final String modelType        = "Model";
	/**
	 * These names are also matched exactly against the queried type and each ancestor.
	 */
	public static final String productType      = "Products";
	public static final String plmReferenceType = "PLMEntity";
	public static final String documentsType    = "DOCUMENTS";

	/**********************************************************************************************
	 * @param property          : NLV property value
	 * @param isIRPC            : is IRPC ?
	 * @param isModelOrProducts : is model or products ?
	 * @param isDocument        : is document ?
	 **********************************************************************************************/
	public ENOVersioningNonLinearVersioningStatus(String property, boolean isIRPC, boolean isModelOrProducts, boolean isDocument) {
		// Icon, thumbnail and label stay null here; the lookup fills them in later through the
		// setters.
		_property           = property;
		_isIRPC             = isIRPC;
		_isModelOrProducts  = isModelOrProducts;
		_isDocument         = isDocument;
	}

	/**********************************************************************************************
	 *@return property
	 **********************************************************************************************/
	public String getNonLinearVersionPropertyValue() {
		return _property;
	}

	/**********************************************************************************************
	 * @return _isIRPC
	 **********************************************************************************************/
	public boolean isIRPC() {
		return _isIRPC;
	}

	/**********************************************************************************************
	 * @return _isModelOrProducts
	 **********************************************************************************************/
	public boolean isModelOrProducts() {
		return _isModelOrProducts;
	}

	/**********************************************************************************************
	 * @return _isDocument
	 **********************************************************************************************/
	public boolean isDocument() {
		return _isDocument;
	}

	/**********************************************************************************************
	 * @return _labelAttribute
	 **********************************************************************************************/
	public String getLabelAttribute() {
		return _labelAttribute;
	}
	/**
	 * The lookup calls this after the object is already in the cache; it also changes the one
	 * shared instance for every caller.
	 */
	public void setLabelAttribute(String value) {
		_labelAttribute = value;
	}

	/**********************************************************************************************
	 * @return _iconName
	 **********************************************************************************************/
	public String getIconName() {
		return _iconName;
	}
	public void setIconName(String value) {
		_iconName = value;
	}

	/**********************************************************************************************
	 * @return _3DIconName
	 **********************************************************************************************/
	public String get3DIconName() {
		return _3DIconName;
	}
	public void set3DIconName(String value) {
		_3DIconName = value;
	}

	/**********************************************************************************************
	 * Gets string representation of this result information
	 **********************************************************************************************/
	@Override
	public String toString() {
		// The icon, thumbnail and label parts appear only when non-null and non-empty; the NLV
		// property and the flags always appear, even when null or false.
		StringBuilder sb = new StringBuilder(1000); 
		sb.append("Type information --> NLV property: ").append(_property).append(" / IRPC: ").append(_isIRPC).append(" / Model/Products: ").append(_isModelOrProducts).append(" / Document: ").append(_isDocument);
		if ((_iconName != null) && !_iconName.isEmpty())
			sb.append(" / icon: ").append(_iconName);
		if ((_3DIconName != null) && !_3DIconName.isEmpty())
			sb.append(" / thumbnail: ").append(_3DIconName);
		if ((_labelAttribute != null) && !_labelAttribute.isEmpty())
			sb.append(" / label: ").append(_labelAttribute);
		return sb.toString();
	}

	/**********************************************************************************************
	 * Convert  NON LINEAR VERSIONING AVAILABILITY into the matching ENOVersioningSemanticRelationType
	 * 
	 * @param property : NLV "IPML.NonLinearVersioningAvailability" property value
	 * @param semanticsAvailables : if not null, only returns the semantic types that are not already in this list
	 * @param semantics : output of Array of Semantic relationship to enabled
	 * @return true if at least one non-linear semantic is enabled by the property
	 **********************************************************************************************/
	public static boolean decodeNonLinearVersioningAvailabilityProperty(String property, Set<ENOVersioningSemanticRelationType> semanticsAvailables, List<ENOVersioningSemanticRelationType> semantics) {

		_log.trace("--> ENOVersioningNonLinearVersioningStatus::decodeNonLinearVersioningAvailabilityProperty({})",property);
		
		boolean result = false;
		// Previous contents of the caller's list are dropped. The list must be non-null and
		// mutable, even when the property is empty.
		semantics.clear();
		// Null, empty or "none" in any case gives an empty list and false.
		if((property != null) && !property.isEmpty() && !"none".equalsIgnoreCase(property)) { 
			
			// "ALL" is matched in any case, but the tokens in the comma-separated branch must be
			// exact upper case.
			if("ALL".equalsIgnoreCase(property)) {
				// add at least basic semantics 
				semantics.add(ENOVersioningSemanticRelationType.EVOLUTION);
				// The six basic semantics are always added for ALL, even those already in
				// semanticsAvailables. IMPORT is never added by ALL; only an explicit IMPORT token
				// adds it.
				semantics.add(ENOVersioningSemanticRelationType.LAST);
				semantics.add(ENOVersioningSemanticRelationType.NEW);
				semantics.add(ENOVersioningSemanticRelationType.DUPLICATE);
				semantics.add(ENOVersioningSemanticRelationType.NONE);
				semantics.add(ENOVersioningSemanticRelationType.SECONDARY);
				// then the non-linear semantics not already available
				if((semanticsAvailables != null) && !semanticsAvailables.isEmpty()) {
					
					// Filtering happens only when the set is non-empty. A null or empty set adds
					// all five non-linear semantics, so ALL always gives 11 entries in that case.
					if(!semanticsAvailables.contains(ENOVersioningSemanticRelationType.STUDY)) {
						semantics.add(ENOVersioningSemanticRelationType.STUDY);
					}
					if(!semanticsAvailables.contains(ENOVersioningSemanticRelationType.FIX)) {
						semantics.add(ENOVersioningSemanticRelationType.FIX);
					}
					if(!semanticsAvailables.contains(ENOVersioningSemanticRelationType.DERIVATIVE)) {
						semantics.add(ENOVersioningSemanticRelationType.DERIVATIVE);
					}
					if(!semanticsAvailables.contains(ENOVersioningSemanticRelationType.INTEGRATE)) {
						semantics.add(ENOVersioningSemanticRelationType.INTEGRATE);
					}
					if(!semanticsAvailables.contains(ENOVersioningSemanticRelationType.SPINOFF)) {
						semantics.add(ENOVersioningSemanticRelationType.SPINOFF);
					}
				} else {
					semantics.add(ENOVersioningSemanticRelationType.STUDY);
					semantics.add(ENOVersioningSemanticRelationType.FIX);
					semantics.add(ENOVersioningSemanticRelationType.DERIVATIVE);
					semantics.add(ENOVersioningSemanticRelationType.INTEGRATE);
					semantics.add(ENOVersioningSemanticRelationType.SPINOFF);				                                                          	
				}
				// True even when all five non-linear semantics were filtered out. Example: a set
				// holding all five gives the six basic entries and true.
				result = true;

			} else {
				// Tokens are not trimmed, so "STUDY, FIX" yields "STUDY" and " FIX"; the second
				// token matches no case and is ignored, like any unknown token.
				String[] values = property.split(",");        
				for(String value: values) {
					switch (value){
					// FORE and EVOLUTION add entries without setting result. "FORE,EVOLUTION"
					// therefore gives [FORE, EVOLUTION, LAST] and false.
					case "FORE":
					{
						semantics.add(ENOVersioningSemanticRelationType.FORE);
						break;
					}
					case "EVOLUTION":
					{
						semantics.add(ENOVersioningSemanticRelationType.EVOLUTION);
						semantics.add(ENOVersioningSemanticRelationType.LAST);
						break;
					}
					case "STUDY":
					{
						// Result turns true before the availability check. "EVOLUTION,STUDY" with
						// STUDY already available gives [EVOLUTION, LAST] and true.
						result = true;
						if((semanticsAvailables == null) || !semanticsAvailables.contains(ENOVersioningSemanticRelationType.STUDY)) {
							semantics.add(ENOVersioningSemanticRelationType.STUDY);
						}
						break;
					}
					case "FIX":
					{
						result = true;
						if((semanticsAvailables == null) || !semanticsAvailables.contains(ENOVersioningSemanticRelationType.FIX)) {
							semantics.add(ENOVersioningSemanticRelationType.FIX);
						}
						break;
					}
					case "DERIVATIVE":
					{
						result = true;
						if((semanticsAvailables == null) || !semanticsAvailables.contains(ENOVersioningSemanticRelationType.DERIVATIVE)) {
							semantics.add(ENOVersioningSemanticRelationType.DERIVATIVE);
						}
						break;
					}
					case "INTEGRATE":
					{
						result = true;
						if((semanticsAvailables == null) || !semanticsAvailables.contains(ENOVersioningSemanticRelationType.INTEGRATE)) {
							semantics.add(ENOVersioningSemanticRelationType.INTEGRATE);
						}
						break;
					}
					case "SPINOFF":
					{
						result = true;
						if((semanticsAvailables == null) || !semanticsAvailables.contains(ENOVersioningSemanticRelationType.SPINOFF)) {
							semantics.add(ENOVersioningSemanticRelationType.SPINOFF);
						}
						break;
					}
					case "IMPORT":
					{
						result = true;
						if((semanticsAvailables == null) || !semanticsAvailables.contains(ENOVersioningSemanticRelationType.IMPORT)) {
							semantics.add(ENOVersioningSemanticRelationType.IMPORT);
						}
						break;
					}
					}        	
				}
			}

		} else {
			_log.trace(" NonLinearVersioningAvailabilityProperty is not set or set to NONE");
		}

		// The guard avoids building the arguments when trace logging is off.
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningNonLinearVersioningStatus::decodeNonLinearVersioningAvailabilityProperty({} --> {})", semantics.size(), result);
		}
		return result;
	}

	/**********************************************************************************************
	 * Gets the current Non-Linear Versioning information for a given Type
	 * 
	 * @param context  : Context
	 * @param typeName : typeName: type name
	 * @return	the matching information (and put into a cache for future access
	 **********************************************************************************************/
	public static ENOVersioningNonLinearVersioningStatus getNonLinearVersioningStatusFromType(Context context, String typeName) throws ENOVersioningException {

		_log.trace("--> ENOVersioningNonLinearVersioningStatus::getNonLinearVersioningStatusFromType({})", typeName);

		ENOVersioningNonLinearVersioningStatus nlvInformation = null;

		// Check input
		if((typeName == null) || typeName.isEmpty()) {
			// A null or empty name is rejected before the cache lookup, so it never becomes a
			// cache key.
			throw new ENOVersioningIllegalInputException(context,"NonLinearVersioning.Error.VersionNull");
		}


		// Check in cache if already indexed
		nlvInformation = _cacheNonLinearVersioningInformation.get(typeName);
		// Only a cache miss reaches the database; a hit returns the stored instance with no query.
		if(nlvInformation == null) {

			// Check information relative to the type
			_log.trace("Check if information relative to sub-type...");

			// Used only to read the direct parents of the requested type; each ancestor gets its
			// own BusinessType further down.
			BusinessType bt = new BusinessType(typeName, context.getVault());

			try
			{
				String nlvProperty  = null;
				String icon         = null;
				String icon3D       = null;

				// The type itself is classified first. A type that is itself special keeps its own
				// index even if an ancestor is special too.
				int specialType = ComputeSpecialTypeIndex(typeName); // Index of the special type (-1 if none)

				// One command object serves every query. Each executeCommand replaces what
				// getResult returns, so each result is read right after its own call.
				MQLCommand query = new MQLCommand();
				// $1 takes the type name and $2 the select expression, both passed as an argument
				// array rather than joined into the command text.
				String command = "print type $1 select $2 dump";

				// Check if declared on the current Object 
				if(query.executeCommand(context, command,new String[] {typeName, NLV_NAME_PROPERTY})) {
					String result = query.getResult();
					if(!result.isEmpty()) {
						// Whatever follows the first "value" in the output, trimmed, is kept. If
						// the value itself contains "value", only the text before that inner
						// occurrence is kept.
						String[] values = result.split("value");
						// With no "value" in the output, the property stays null and the ancestor
						// walk looks for it.
						if(values.length > 1) {
							nlvProperty = values[1].trim();
							_log.trace(" . NVL property found on type {} with value <{}>", typeName, nlvProperty);
						}
					}
				}

				// Check if declared on the current Object 
				if(query.executeCommand(context, command,new String[] {typeName, ICON_NAME_PROPERTY})) {
					String result = query.getResult();
					if(!result.isEmpty()) {
						String[] values = result.split("value");
						if(values.length > 1) {
							// Example: "myIcon" becomes
							// "/snresources/images/icons/small/myIcon.png", while "myIcon.gif"
							// only gets the prefix.
							icon = ICON_DEFAULT_SMALL_LOCATION_PATH + values[1].trim();
							_log.trace(" . Icon name found on type {} with value <{}>", typeName, icon);
							if(!icon.contains(ICON_FILE_EXTENSION_SEPARATOR)) {
								icon += ICON_DEFAULT_FILE_EXTENSION;
							}
						}
					}
				}

				// Check if declared on the current Object 
				if(query.executeCommand(context, command,new String[] {typeName, ICON_3DNAME_PROPERTY})) {
					String result = query.getResult();
					if(!result.isEmpty()) {
						String[] values = result.split("value");
						if(values.length > 1) {
							icon3D = values[1].trim();
							_log.trace(" . Thumbnail name found on type {} with value <{}>", typeName, icon3D);
						}
					}
				}

				// Check if also declared on parent type
				List<String> parentTypes = new ArrayList<>();
				// Seeds the walk with the direct parents; the loop below appends each parent's own
				// parents to the same list.
				StringList parents = bt.getParents(context);
				int nb = parents.size();
				for(int i=0;i<nb;i++) {
					parentTypes.add(parents.get(i));
				}

				// Browse parent list to find useful information
				for(int i=0;i<parentTypes.size();i++) {
					String parentType = parentTypes.get(i);

					_log.trace(" . {}: Parent type {} (current specialType case {})", i, parentType, specialType);

					// Check property?
					if(nlvProperty == null) {
						if(query.executeCommand(context, command,new String[] {parentType, NLV_NAME_PROPERTY})) {
							String result = query.getResult();
							if(!result.isEmpty()) {
								String[] values = result.split("value");
								if(values.length > 1) {
									nlvProperty = values[1].trim();
									_log.trace(" . NVL property found on type {} with value <{}>", parentType, nlvProperty);
								}
							}
						}
					}

					// Check icon?
					if(icon == null) {
						if(query.executeCommand(context, command,new String[] {parentType, ICON_NAME_PROPERTY})) {
							String result = query.getResult();
							if(!result.isEmpty()) {
								String[] values = result.split("value");
								if(values.length > 1) {
									// Check that icon name has an extension associated
									icon = ICON_DEFAULT_SMALL_LOCATION_PATH + values[1].trim();   
									_log.trace(" . Icon name found on type {} with value <{}>", parentType, icon);
									if(!icon.contains(ICON_FILE_EXTENSION_SEPARATOR)) {
										icon += ICON_DEFAULT_FILE_EXTENSION;
									}
								}
							}
						}
					}

					// Check Thumbnail?
					if(icon3D == null) {
						if(query.executeCommand(context, command,new String[] {parentType, ICON_3DNAME_PROPERTY})) {
							String result = query.getResult();
							if(!result.isEmpty()) {
								String[] values = result.split("value");
								if(values.length > 1) {
									icon3D = values[1].trim();
									_log.trace(" . Thumbnail name found on type {} with value <{}>", parentType, icon3D);
								}
							}
						}
					}

					// Get special information if not done so far...
					if(specialType == -1) {
						specialType = ComputeSpecialTypeIndex(parentType);
					}

					// Work on following parent?
					StringList superList = new BusinessType(parentType, context.getVault()).getParents(context);
					int n = superList.size();
					for(int j=0;j<n;j++) {
						parentTypes.add(superList.get(j));
					}
				}

				// The decoded list is thrown away; only the boolean counts. The default replaces
				// the property when it is absent, "none", or enables no non-linear semantic.
				// Example: "EVOLUTION" decodes to false, so an environment value "STUDY" replaces
				// it.
				if (!decodeNonLinearVersioningAvailabilityProperty(nlvProperty, null, new ArrayList<ENOVersioningSemanticRelationType>()) && (NLV_DEFAULT_SEMANTIC_VERSION_INTENT != null) && !NLV_DEFAULT_SEMANTIC_VERSION_INTENT.isEmpty()) {
					_log.trace("==> NLV_DEFAULT_SEMANTIC_VERSION_INTENT environment variable set to {} ", NLV_DEFAULT_SEMANTIC_VERSION_INTENT);
					nlvProperty = NLV_DEFAULT_SEMANTIC_VERSION_INTENT;
				}

				// Check if information is obtained?
				boolean bIRPC  = false;
				boolean bModel = false;
				boolean bDoc   = false;
				// Only indexes 0 to 3 set flags, and Model and Products both set bModel. Indexes 4
				// to 13 and -1 leave all three flags false.
				switch (specialType){
				case ENOVersioningNonLinearVersioningStatus.nDocumentsType:
				{
					bDoc   = true;
					break;
				}
				case ENOVersioningNonLinearVersioningStatus.nModelType:
				{
					bModel = true;
					break;
				}
				case ENOVersioningNonLinearVersioningStatus.nProductsType:
				{
					bModel = true;
					break;
				}
				case ENOVersioningNonLinearVersioningStatus.nPlmReferenceType:
				{
					bIRPC = true;
					break;
				}
				default:
				{
					break;
				}

				}

				// Prepare and store information into CACHE
				nlvInformation = new ENOVersioningNonLinearVersioningStatus(nlvProperty, bIRPC, bModel, bDoc);
				// Setters run only for values found, so missing ones stay null, as the constructor
				// left them.
				if(icon != null)
					nlvInformation.setIconName(icon);
				if(icon3D != null)
					nlvInformation.set3DIconName(icon3D);

				// Keyed by the requested name, never by the ancestor that supplied a value.
				// Querying a parent type later builds its own entry.
				_cacheNonLinearVersioningInformation.put(typeName, nlvInformation);
				
				
				// Index 0 and -1 are skipped. Indexes 3 and 10 still set the label, but to a null
				// entry, so the result is the same as skipping them.
				if (specialType > 0)
					nlvInformation.setLabelAttribute(specialLabels[specialType]);

				_log.trace("NLV Information ==> Property: {} / IRPC: {} / Model: {} / Document: {} / label attr: {}"
						, nlvProperty
						, bIRPC
						, bModel
						, bDoc 
						, nlvInformation.getLabelAttribute());

			} catch(MatrixException Ex) {
				// Any failure in a query or a parent lookup is wrapped, and nothing is cached for
				// the type, so the next call retries from the start.
				throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.QueryIndexPolicy", Ex);
			}
		}


		// The returned object is the cached instance itself, so a setter called on it changes what
		// every later caller sees.
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningNonLinearVersioningStatus::getNonLinearVersioningStatusFromType() --> {}", nlvInformation);
		}
		return nlvInformation;
	}
	/**********************************************************************************************
	 * Clears the Cache for "Non Linear Versioning" type information
	 **********************************************************************************************/
	public static void ResetNonLinearVersioningStatusCache() {
		_log.trace("--> ENOVersioningNonLinearVersioningStatus::ResetNonLinearVersioningStatusCache() ==> {}", _cacheNonLinearVersioningInformation.size());

		// Instances already returned stay with their callers; only later lookups query again.
		_cacheNonLinearVersioningInformation.clear();

		_log.trace("<-- ENOVersioningNonLinearVersioningStatus::ResetNonLinearVersioningStatusCache() --> {}", _cacheNonLinearVersioningInformation.size());
	}
	/**********************************************************************************************
	 * Computes the index used for "special" type management: Document vs MSF Model vs IRPC
	 * 
	 * @param typeName : typeName: type name
	 * @return	the matching index: -1 (not a special type), 0: Document sub type, 1: MSF Model sub type, ...
	 **********************************************************************************************/
	public static int ComputeSpecialTypeIndex(String typeName) {

		// -1 means no special name matched. A null name would throw NullPointerException on
		// equals; the lookup above rejects null names before calling this.
		int specialType = -1;

		if(typeName.equals(documentsType))
			specialType = nDocumentsType;
		else if(typeName.equals(modelType))
			specialType = nModelType;
		else if(typeName.equals(productType))
			specialType = nProductsType;
		else if(typeName.equals(plmReferenceType))
			specialType = nPlmReferenceType;
		else if(typeName.equals(ChangeActionType))
			specialType = nChangeActionType;
		else if(typeName.equals(SubstanceType))
			specialType = nSubstanceType;
		else if(typeName.equals(SubstanceClassificationType))
			specialType = nSubstanceClassificationType;
		else if(typeName.equals(PartType))
			specialType = nPartType;
		else if(typeName.equals(ComplianceApplicationType))
			specialType = nComplianceApplicationType;
		else if(typeName.equals(GeolocationCoordinateReferenceSystemType))
			specialType = nGeolocationCoordinateReferenceSystemType;
		else if(typeName.equals(MaterialType))
			specialType = nMaterialType;
		else if(typeName.equals(ConfigurationFeatureType))
			specialType = nConfigurationFeatureType;
		else if(typeName.equals(ConfigurationOptionType))
			specialType = nConfigurationOptionType;
		else if(typeName.equals(ProductConfigurationType))
			specialType = nProductConfigurationType;

		// Each call is logged, including the call for every ancestor visited in the walk.
		_log.trace("<--> ENOVersioningNonLinearVersioningStatus::ComputeSpecialTypeIndex({}) ==> {}", typeName, specialType);
		return specialType;
	}

}
