/*
 * Builds and caches a per-type profile of versioning behavior for a database business type. The
 * profile holds a set of DataTag flags, the non-linear versioning operators, label and
 * derived-from select expressions, icon names, derivation parameters, a revision generator and a
 * primary sequence name. The constructor first analyzes the parent type recursively, copies its
 * settings, and then overrides them with the type's own properties (read through MQL print
 * commands) and with rules keyed on exact type names. Each analyzed instance stores itself in
 * ENOVersioningCache, and getNonLinearVersioningStatusFromType reads that cache first. Icon names
 * and the level/intent maps are resolved lazily on first use.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.intent.NLVPropReader;
import com.lanvebex.enovia.versioning.core.kernel.LoadStatus;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Instances stay mutable after construction: format-specific icon names, the compiled primary
 * sequence and the level/intent maps are filled by later calls and kept on the cached object.
 */
public class ENOVersioningType {

	    
		/**
		 * Every type starts with LastAuthorized and Abstract; the constructor then adds or removes
		 * tags based on the parent's tags, the type's own properties and its exact name.
		 */
		private EnumSet behaviors = EnumSet.of(DataTag.LastAuthorized,DataTag.Abstract);
		/**
		 * Set to LOADED as construction starts. It becomes UNLOADED for an empty name or when a
		 * database or MQL read throws, and PARTIAL when the numbering template cannot be parsed as
		 * JSON.
		 */
		private LoadStatus _status				= LoadStatus.UNLOADED;
		private String _type 					= null;	// Type name
		private String _parentType 				= null;	// Parent Name
		private String _derivationParameters 	= null; // Derivation parameters attached to the type
		/**
		 * Taken from the parent first and replaced when the type's own availability property is
		 * non-empty. It becomes an empty reader when neither source gives one. The early returns
		 * for an empty name or Branch leave it null.
		 */
		private NLVPropReader _operators 		= null;
		private String _labelAttr				= null;
		private String _derivedFromAttr			= null;	// Attribute where to get the source object information (physicalid)
		private ENOVersioningRevisionGenerator _codeGenerator = null;
		/**
		 * Holds only the sequence name; _primarySequence below is the resolved object, looked up
		 * on demand by getCompilePrimaryRevisionSequence.
		 */
		private String _sPrimaryRevisionSequence = null;
	    private ENOVersioningRevisionSequence _primarySequence = null;
		/**
		 * _iconName and _3DIconName come from type properties or the parent, while the small,
		 * normal and large names are filled and kept by getIconName.
		 */
		protected String			_iconName		= null;
		protected String			_3DIconName		= null;
		protected String      		_smallIconName	= null;
		protected String			_normalIconName	= null;
		protected String			_largeIconName  = null;
		
		/**
		 * Exact, case-sensitive admin type names, matched by the constructor's switch and used as
		 * keys of the label map.
		 */
		private static final String modelType					= "Model";
		private static final String productsType				= "Products";
		private static final String manufPlanType				= "Manufacturing Plan";
		private static final String manufPlanMasterType			= "Manufacturing Plan Master";
		private static final String plmEntityType				= "PLMEntity";
		private static final String plmReferenceType			= "VPMReference";
		private static final String plmRepresentationType		= "VPMRepReference";
		private static final String plmCoreRepresentationType	= "PLMCoreRepReference";
		private static final String documentsType				= "DOCUMENTS";
		private static final String plmCadFamilyType			= "XCADModelRepReference";
		private static final String itemVersionType				= "ConfiguredBaseline";
		private static final String systemModelType				= "SystemModel";
		private static final String changeActionType			= "Change Action";
		private static final String substanceType				= "Substance";
		private static final String substanceClassificationType	= "Substance Classification";	
		private static final String partType					= "Part";	
		private static final String complianceApplicationType	= "Compliance Application";
		private static final String geolocationCoordinateReferenceSystemType = "GeolocationCoordinateReferenceSystem";
		private static final String materialType = "Material";
		private static final String configurationFeatureType = "Configuration Feature";
		private static final String configurationOptionType = "Configuration Option";
		private static final String productConfigurationType = "Product Configuration";
		private static final String plmProfileType = "PLMProfile";
		
		// Special rules to get Label Attribute on type.
		public static Map<String, String>typeToDisplayName = new HashMap<String, String>();
		static {
			typeToDisplayName.put(documentsType,  null);
			typeToDisplayName.put(modelType,  "attribute[Marketing Name]");
			typeToDisplayName.put(productsType,   "attribute[Marketing Name]");
			typeToDisplayName.put(plmEntityType,  null);
			typeToDisplayName.put(changeActionType, "attribute[Synopsis]");
			typeToDisplayName.put(substanceType, "attribute[Substance Name]");
			typeToDisplayName.put(substanceClassificationType, "attribute[description]");
			typeToDisplayName.put(partType, "attribute[V_Name]");	
			typeToDisplayName.put(complianceApplicationType, "attribute[description]");
			typeToDisplayName.put(geolocationCoordinateReferenceSystemType, "attribute[GeolocationCoordinateReferenceSystem.V_GL_Name]");
			typeToDisplayName.put(materialType, "attribute[Title]");	
			typeToDisplayName.put(configurationFeatureType, "attribute[Display Name]");
			typeToDisplayName.put(configurationOptionType, "attribute[Display Name]");	
			typeToDisplayName.put(productConfigurationType, "attribute[Marketing Name]");	
			typeToDisplayName.put(manufPlanMasterType, "attribute[Originator]");
			typeToDisplayName.put(manufPlanType, "attribute[Title]");
			typeToDisplayName.put(plmProfileType, "attribute[Title]");
			// Special for IRPC
			typeToDisplayName.put(plmReferenceType,  null);
			typeToDisplayName.put(plmRepresentationType,  null);
			typeToDisplayName.put(plmCadFamilyType,  null);
			// Special for ITEM versions
			typeToDisplayName.put(itemVersionType,  "attribute[ConfiguredBaseline.Title]");
			typeToDisplayName.put(systemModelType,  "attribute[SystemModel.Title]");

		}
	
		private static Map<String, String>typeToVersionComment = new HashMap<String, String>();
		static {
			typeToVersionComment.put(documentsType,  null);
			typeToVersionComment.put(modelType,  null);
			typeToVersionComment.put(productsType,   null);
			typeToVersionComment.put(plmEntityType,  null);
			typeToVersionComment.put(changeActionType, null);
			typeToVersionComment.put(substanceType, null);
			typeToVersionComment.put(substanceClassificationType, null);
			typeToVersionComment.put(partType, null);	
			typeToVersionComment.put(complianceApplicationType, null);
			typeToVersionComment.put(geolocationCoordinateReferenceSystemType, null);
			typeToVersionComment.put(materialType, null);	
			typeToVersionComment.put(configurationFeatureType, null);
			typeToVersionComment.put(configurationOptionType, null);	
			typeToVersionComment.put(productConfigurationType, null);
			typeToVersionComment.put(manufPlanMasterType, null);
			typeToVersionComment.put(manufPlanType, null);
			// Special for IRPC
			typeToVersionComment.put(plmReferenceType,  "attribute[PLMReference.V_versionComment]");
			typeToVersionComment.put(plmRepresentationType,  "attribute[PLMReference.V_versionComment]");
			typeToVersionComment.put(plmCadFamilyType,  "attribute[PLMReference.V_versionComment]");
			// Special for ITEM versions
			typeToVersionComment.put(itemVersionType,  "attribute[ConfiguredBaseline.VersionComment]");
		}
		
		// Get LEVEL <-> Semantics
		private Map<String,ENOVersioningSemanticRelationType> _levelToSemantic = null;
		private Map<ENOVersioningSemanticRelationType,String> _semanticToLevel = null;
			
		protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

		/**
		 * Compared case-insensitively against REVISE_ADK and REVISE_DEFAULT to set or clear
		 * DisallowDoc on document types.
		 */
		private static final String DOCUMENTS_FORCE_MODE = "property[NLV_FORCE_MODE].value";	
		private static final String REVISE_ADK = "REVISE_ADK";	
		private static final String REVISE_DEFAULT = "REVISE_DEFAULT";	
		
		/**
		 * Select expressions passed to getProperty. The constructor compares their printed values
		 * case-insensitively with TRUE or FALSE.
		 */
		private static final String TYPE_CUSTOMER_EXTENSIBLE = "property[CustomerExtensible].value";	
		private static final String TYPE_SPECIALIZABLE = "property[Specializable].value";	
		private static final String TYPE_ABSTRACT = "abstract";	
		private static final String TYPE_FROM_CLONE_TYPE = "fromrel[Clone]";	
		private static final String ICON_NAME_PROPERTY = "property[IPML.IconName].value";
		private static final String ICON_3DNAME_PROPERTY = "property[IPML.3DIconName].value";
		private static final String ICON_FILE_EXTENSION_SEPARATOR = ".";
		private static final String ICON_DEFAULT_FILE_EXTENSION = ".png";
		/**
		 * Appended with no dot in front, so an icon named "iconPart" becomes
		 * "iconPart108x144.png".
		 */
		private static final String ICON_LARGE_FILE_EXTENSION = "108x144.png";
		private static final String ICON_DEFAULT_SMALL_LOCATION_PATH = "/snresources/images/icons/small/";
		private static final String ICON_DEFAULT_LARGE_LOCATION_PATH = "/snresources/images/icons/large/";
		private static final String ICON_COMMON_IMAGES_LOCATION_PATH = "/common/images/";
		public static final String ICON_FORMAT_SMALL = "small";
		public static final String ICON_FORMAT_NORMAL = "normal";
		public static final String ICON_FORMAT_LARGE = "large";

		/**
		 * Shared by every instance. It is set on the first call to getServerPath that resolves a
		 * value and reused afterwards.
		 */
		private static String ICON_SERVER_PATH = null;
		private static final String DBS_CUSTOM_SEPARATOR = "__";
		/**
		 * matches() requires the entire suffix to be exactly 32 hexadecimal digits, in either
		 * letter case.
		 */
		private static final Pattern DBS_CUSTOM_HEXA_PATTERN = Pattern.compile("[\\da-fA-F]{32}");
		
		/**
		 * Escaped because String.split takes a regular expression and a bare "|" would match the
		 * empty string.
		 */
		private static final String BOOLEAN_OR = "\\|";
		private static final String LEVEL = "Level";
		private static final String COMMA = ",";
		private static final String INTENT_EVOLUTION = "Evolution";
		private static final String INTENT_FIX = "Fix";
		private static final String INTENT_STUDY = "Study";
		private static final String INTENT_DERIVATIVE = "Derivative";
	
		/**
		 * Order matters: the parent is analyzed and cached before copyParentInfo reads it back,
		 * and the type's own properties are read afterwards so they override inherited values.
		 */
		public ENOVersioningType(Context ctx, String sType) {
			_log.trace("--> ENOVersioningType({})",sType);
			_type = sType;
			_status = LoadStatus.LOADED;
			
			// If a specific Type is asking... compute its behavior
			if (_type==null || _type.isEmpty() ) {
				_log.trace("<-- ENOVersioningType(Type not defined)");
				_status = LoadStatus.UNLOADED;
				return;
			}
			
			// Only the text after the last "__" is tested: a name ending in "__" plus 32 hex
			// digits gets CustomizedType, while a 31-digit suffix or one with other characters
			// does not.
			if (_type.contains("__")) {
				int pos = sType.lastIndexOf("__") + 2;
				if ( DBS_CUSTOM_HEXA_PATTERN.matcher(sType.substring(pos)).matches() ) {
					behaviors.add(DataTag.CustomizedType);
				}
			}

			// Branch returns with MIB added and nothing else: no properties are read, operators
			// stay null and the instance is not put in the cache.
			if (_type.equals("Branch")) {
				behaviors.add(DataTag.MIB);
				_log.trace("<-- ENOVersioningType(MIB)");
				return;
			}
			
			try {
				
				Vault context_vault = ctx.getVault();
				
				BusinessType btype = new BusinessType(sType, context_vault);
				// Only the first parent in the returned list is used.
				StringList pList = btype.getParents(ctx);
				if (!pList.isEmpty()) {
					String sParent = (String) pList.get(0);		// More than 1 parents
					setParentType(sParent);
					// The nested constructor caches itself at its end, which is what lets
					// copyParentInfo find it. The recursion climbs until it reaches an ancestor
					// already in the cache or a type with no parent.
					if(null== ENOVersioningCache.getTypeInfo(ctx, sParent)) {
						_log.trace(" * Parent type <{}> not yet analyzed" ,sParent);	
						new ENOVersioningType(ctx, sParent);
					}
				}
				
				// Runs before any of this type's properties are read, so each later non-empty
				// setting overrides the inherited one.
				copyParentInfo(ctx);	// overwrite in case of new settings on derivation
				
				// A non-empty value replaces the operators copied from the parent; an empty value
				// keeps them.
				String sOperators = getProperty(ctx,"property[IPML.NonLinearVersioningAvailability].value");
				if (null!= sOperators) {
					if (!sOperators.isEmpty()) _operators = new NLVPropReader(sOperators);
				}
				
				// No operator available isntance us
				if (null == _operators) _operators = new NLVPropReader();
				
				// Get Type Icon Name. Use symbolic name if any
				String rIcon = getProperty(ctx,ICON_NAME_PROPERTY);
				// The type's own icon name overrides the inherited one only when the property is
				// non-empty; the 3D icon below follows the same rule.
				if (!rIcon.isEmpty()) setIconName(rIcon);

				// Get Type Thumbnail Name. Use symbolic name if any
				rIcon = getProperty(ctx,ICON_3DNAME_PROPERTY);
				if (!rIcon.isEmpty()) set3DIconName(rIcon);
								
				// Customer extensible and / or Specializable
				rIcon = getProperty(ctx,TYPE_CUSTOMER_EXTENSIBLE);
				// An explicit TRUE adds Extensible, any other non-empty value removes it, and an
				// empty value keeps the inherited state.
				if (!rIcon.isEmpty())
				{
					if(rIcon.equalsIgnoreCase("TRUE"))
						behaviors.add(DataTag.Extensible);
					else
						behaviors.remove(DataTag.Extensible);

				}
				rIcon = getProperty(ctx,TYPE_SPECIALIZABLE);
				// Same three-way rule as Extensible: TRUE adds Specializable, another non-empty
				// value removes it, and empty keeps the parent's state.
				if (!rIcon.isEmpty())
				{
					if(rIcon.equalsIgnoreCase("TRUE"))
						behaviors.add(DataTag.Specializable);
					else
						behaviors.remove(DataTag.Specializable);

				}

				// Any RevisionGenerator
				rIcon = getProperty(ctx,"property[IPML.VersionBranchGeneratorMode].value");
				// The generator is fetched by the property value and replaces the inherited one;
				// an empty property keeps the parent's generator.
				if (null!=rIcon && !rIcon.isEmpty()) {
					setRevisionGenerator(ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(rIcon));
				}


				// Looking for primary sequence names

				rIcon = getProperty(ctx, "property[numberingTemplate].value");

				_log.trace("[DEBUG] . property[numberingTemplate].value: {}", rIcon);

				// Expects JSON such as {"primarySequence":"seqName"}; without that key the
				// inherited name stays. A parse error marks the type PARTIAL, and construction
				// continues.
				if (rIcon != null && !rIcon.isEmpty()) {
				    try {
				        JsonReader jsonReader = Json.createReader(new StringReader(rIcon));
				        JsonObject jsonObject = jsonReader.readObject();
				        if (jsonObject.containsKey("primarySequence")) {
				            setPrimaryExtendedSequence(jsonObject.getString("primarySequence"));
				        }
				    } catch (Exception e) {
				        _status = LoadStatus.PARTIAL; 
				    }
				    _log.trace(" . Primary Sequence: {}", getPrimaryExtendedSequence());
				}

				
				// Remove Abstract flag if type is not abstract itself
				if (isAbstract()) {
					rIcon = getProperty(ctx,TYPE_ABSTRACT);
					if (!rIcon.isEmpty()) {
						if(rIcon.equalsIgnoreCase("FALSE")) {
							behaviors.remove(DataTag.Abstract);
						}
					}
				}	
				// Check Product/Model / IRPC / Document / Item Version Interface / VPMReference/VPMRepReference
				switch (_type){
					case plmRepresentationType :
						behaviors.add(DataTag.VPMRepReference);
						break;
						
					case plmCadFamilyType :
						behaviors.add(DataTag.CadFamily);
						break;

					case modelType :
						behaviors.add(DataTag.Model);
						behaviors.remove(DataTag.LastAuthorized);
						break;

					case productsType :
						behaviors.add(DataTag.Products);
						behaviors.remove(DataTag.LastAuthorized);
						break;

					case manufPlanType :
						behaviors.add(DataTag.ManufPlan);
						behaviors.remove(DataTag.LastAuthorized);
						break;

					case manufPlanMasterType :
						behaviors.add(DataTag.MPMaster);
						behaviors.remove(DataTag.LastAuthorized);
						break;

					case plmEntityType :
						behaviors.add(DataTag.IRPC);
						break;

					case plmReferenceType:
						behaviors.add(DataTag.VPMReference);
						break;

					case configurationFeatureType :
						behaviors.remove(DataTag.LastAuthorized);
						break;

					case documentsType :
						behaviors.add(DataTag.Document);
						break;

					case itemVersionType:	
						behaviors.add(DataTag.ItemVersion);
						break;

				}
	
				
				// Get the Auto Derivation on graph if any
				if ( isProducts() || isManufacturingPlan() ) {
					rIcon = getProperty(ctx,"property[DerivationNodeParameters].value");
					if (!rIcon.isEmpty()) setDerivationParameters(rIcon);
				}
	
				// Get Document mode
				if (isDocument()) {
					// REVISE_ADK adds DisallowDoc and REVISE_DEFAULT removes it; any other value,
					// or none, keeps the inherited state.
					rIcon = getProperty(ctx,DOCUMENTS_FORCE_MODE);
					if (!rIcon.isEmpty()) {
						if (rIcon.equalsIgnoreCase(REVISE_ADK)) {
							behaviors.add(DataTag.DisallowDoc);
							_log.trace(" . Disallow document management status on type {} with value <{}>", _type, rIcon);
						} else if (rIcon.equalsIgnoreCase(REVISE_DEFAULT)) {
							behaviors.remove(DataTag.DisallowDoc);
							_log.trace(" . Allow document management status on type {} with value <{}>", _type, rIcon);
						}
					}
				}
		
				// Arbor Prop LabelAttr if any override HardCoded
				if (null == getLabelAttribute()) setLabelAttribute(typeToDisplayName.get(_type));
	
				// This is the last label source, after the inherited label and the hard-coded map:
				// attribute[Title] is used only when this select prints TRUE.
				if (null == getLabelAttribute()) {
					// get Ds6W maybe symbolic ONLY
					rIcon = getProperty(ctx,"attribute[Title]");
					if (!rIcon.isEmpty()) {		// assuming not symbolic on Title
						if(rIcon.equalsIgnoreCase("TRUE")) setLabelAttribute("attribute[Title]");							
					}
				}							
				// An inherited value wins. Otherwise IRPC types use V_DerivedFrom, and other types
				// use the physicalid of the Clone relationship source when the fromrel select
				// prints TRUE.
				if (null == getDerivedFromAttribute()) {
					// Only TO IRPC
					if (isIRPC()) {	
						setDerivedFromAttribute("attribute[PLMReference.V_DerivedFrom]");								
					}
					else {
						// Looking for clone
						rIcon = getProperty(ctx,TYPE_FROM_CLONE_TYPE);	
						if (!rIcon.isEmpty()) {
							if (rIcon.equalsIgnoreCase("TRUE"))	setDerivedFromAttribute("to[Clone].from.physicalid");
						}
					}
				}
				

			} catch (MatrixException e) {
				// A failed read stops the remaining steps and marks the type UNLOADED; the partly
				// filled instance is still cached below.
				_status = LoadStatus.UNLOADED;
			} catch (ENOVersioningException e) {
				_status = LoadStatus.UNLOADED;
			}
			
			// Keep it in the cache
			ENOVersioningCache.putTypeInfo(ctx, this);
			_log.trace("<-- ENOVersioningType(type: {} behaviors: {})",sType,behaviors);
		}
		
		
		public LoadStatus getLoadStatus() {
			return _status;
		}
		
		// Copy all properties from the parent type
		private void copyParentInfo(Context ctx) {
			// Requires the parent to be in the cache already, which the constructor ensures first.
			// The operators reference is shared with the parent, and the format-specific icon
			// names, compiled sequence and level/intent maps are not copied.
			if (null != getParentType()) {
				// Pick up info and completed from the cache, previous phase has prepared this.
				ENOVersioningType oInfo = ENOVersioningCache.getTypeInfo(ctx,getParentType());
				_operators = oInfo.getTypeOperators();
				// Tags are merged, not replaced, so defaults such as Abstract stay set unless this
				// type removes them later; LastAuthorized is dropped when the parent lacks it.
				behaviors.addAll(oInfo.behaviors);
				if (!oInfo.isLastAuthorized()) behaviors.remove(DataTag.LastAuthorized);
				setIconName(oInfo.getIconName());
				set3DIconName(oInfo.get3DIconName());
				setLabelAttribute(oInfo.getLabelAttribute());
				setDerivedFromAttribute(oInfo.getDerivedFromAttribute());
				setDerivationParameters(oInfo.getDerivationParameters());
				setRevisionGenerator(oInfo.getRevisionGenerator());
				setPrimaryExtendedSequence(oInfo.getPrimaryExtendedSequence());
				_log.trace("--ENOVersioningType::copyParentInfo() {}", behaviors);
			}
		}
		
		public EnumSet getTypeTags() {
			// Returns the live set held by this cached object, so changes made by a caller affect
			// every later user of this type.
			return behaviors;
		}

		public NLVPropReader getTypeOperators() {
			return _operators;
		}
		public String getDerivationParameters() {
			return _derivationParameters;
		}
		private void setDerivationParameters(String sParams) {
			_derivationParameters = sParams;
		}
		public String getType() {
			return _type;
		}
		public boolean isIRPC() {
			return behaviors.contains(DataTag.IRPC);
		}
		public boolean isMIB() {
			return behaviors.contains(DataTag.MIB);
		}
		public boolean isVPMReference() {
			return behaviors.contains(DataTag.VPMReference);
		}
		public boolean isVPMRepresentation() {
			return behaviors.contains(DataTag.VPMRepReference);
		}
		public boolean isCadFamily() {
			return behaviors.contains(DataTag.CadFamily);
		}
		
		public boolean isItemVersion() {
			return behaviors.contains(DataTag.ItemVersion);
		}
		
		public boolean isProducts() {
			return behaviors.contains(DataTag.Products);
		}
		public boolean isModel() {
			return behaviors.contains(DataTag.Model);
		}
		
		public boolean isManufacturingPlan() {
			return behaviors.contains(DataTag.ManufPlan);
		}
		public boolean isMPMaster() {
			return behaviors.contains(DataTag.MPMaster);
		}
		
		public boolean isDocument() {
			return behaviors.contains(DataTag.Document);
		}
		public boolean isLastAuthorized() {
			return behaviors.contains(DataTag.LastAuthorized);
		}	
		public boolean isDBSCustomizedType() {
			return behaviors.contains(DataTag.CustomizedType);
		}
		
		public String getLabelAttribute() {
			return _labelAttr;
		}
		private void setLabelAttribute(String sAttrFor3DName) {
			_labelAttr = sAttrFor3DName;
		}
		public String getDerivedFromAttribute() {
			return _derivedFromAttr;
		}
		private void setDerivedFromAttribute(String sEOType) {
			_derivedFromAttr = sEOType;
		}
		public String getParentType() {
			return _parentType;
		}

		private void setParentType(String sParent) {
			_parentType = sParent;
		}
		
		public String getIconName() {	// Internal 
			return _iconName;
		}
		
		private void setIconName(String sName) {
			_iconName = sName;
		}
		
		private static String getServerPath(Context context) {
			// Tries the public URL, then the REGISTRY_URL and MYAPPS_URL environment properties.
			// If all are null, the field stays null and the lookup runs again on the next call.
			if (ICON_SERVER_PATH == null) {
				try{
					ICON_SERVER_PATH = getPublicURL(context);
					if (ICON_SERVER_PATH == null)ICON_SERVER_PATH = PropertyUtil.getEnvironmentProperty(context, "REGISTRY_URL");			
					if (ICON_SERVER_PATH == null) ICON_SERVER_PATH = PropertyUtil.getEnvironmentProperty(context, "MYAPPS_URL");	
				}
				catch(MatrixException e) {
					_log.trace("WARNING: Not able to compute HTTP Server Path");
				}
				_log.trace("<--> ENOVersioningType::getServerPath() --> {}", ICON_SERVER_PATH);
			}

			return ICON_SERVER_PATH;
		}
		
		/**
		 * Returns null for a null context. Each later fallback applies only when the previous
		 * result is null or empty.
		 */
		public static String getPublicURL( final Context context) throws MatrixException {
	        String sPublicURL = null;

	        if (context != null )
	        {
	            String sEnvironmentName = Environment.getValue(context, "PodDefinitionName");
	            boolean isCloud = sEnvironmentName != null && !sEnvironmentName.isEmpty();
	            if (isCloud) {	
	                final String INTERCOM_URL = Environment.getValue(context, "SERVICE_URL");
	                sPublicURL = "https://" + context.getTenant() + INTERCOM_URL;
	            }
	            else {
	            	sPublicURL = Environment.getValue(context, "SERVICE_URL");
	            }
	            // SERVICE_URL not set: fall back to MX_SERVICE_ADMIN
	            if (null == sPublicURL ||  sPublicURL.isEmpty()) {
	                sPublicURL = Environment.getValue(context, "MX_SERVICE_ADMIN");
	            }
	            // Neither set: build the URL from protocol, host, port and webapp name
	            if ( null == sPublicURL || sPublicURL.isEmpty()) {						
	                // Last fallback, built as protocol "://" host ":" port "/" webapp name from
	                // four environment values.
	                final StringBuilder sb = new StringBuilder();
	                sb.append(Environment.getValue(context, "WebProtocol"));sb.append("://");
	                sb.append(Environment.getValue(context, "SRV_ENOVIA"));sb.append(":");
	                sb.append(Environment.getValue(context, "M1_TomcatPort"));sb.append("/");
	                sb.append(Environment.getValue(context, "WEBAPP_NAME"));
	                sPublicURL = sb.toString();            	
	            }	            
	        }
	        return sPublicURL;
	    }
		
		public String getSmallIconPath(Context context)  {
			// The format-specific name comes first, then the plain icon name. For "iconPart" the
			// result is server path + "/snresources/images/icons/small/iconPart.png".
			String sIcon = getIconName(context,ICON_FORMAT_SMALL);
			if (sIcon==null) sIcon = _iconName;				
			
			// Making URL: public webapp URL + "/snresources/images/icons/small/" + sIcon + ".png"
			StringBuilder sbIconName = new StringBuilder();	
			// With no icon name the method returns an empty string, not null.
			if ( null != sIcon && !sIcon.isEmpty() ) {
				sbIconName.append(getServerPath(context));
				// If DBS type we change the default path
				if (isDBSCustomizedType()) {
					sbIconName.append(ICON_COMMON_IMAGES_LOCATION_PATH).append(sIcon);					
				}
				else {
					sbIconName.append(ICON_DEFAULT_SMALL_LOCATION_PATH).append(sIcon);					
				}

				// Any dot counts as an existing extension: "iconPart.gif" is kept as is, while
				// "iconPart" gets ".png".
				if (sIcon.indexOf(ICON_FILE_EXTENSION_SEPARATOR)<0) {
					sbIconName.append(ICON_DEFAULT_FILE_EXTENSION);					
				}
			}
			return 	sbIconName.toString();	
		}

		
		public String getLargeIconPath(Context context)  {
			// Same resolution as the small path, but uses the large folder and suffix, so
			// "iconPart" becomes ".../icons/large/iconPart108x144.png".
			String sIcon = getIconName(context,ICON_FORMAT_LARGE);
			if (sIcon==null) sIcon = _iconName;				
			// Making URL: public webapp URL + "/snresources/images/icons/large/" + sIcon + "108x144.png"
			StringBuilder sbIconName = new StringBuilder();	
			if ( null != sIcon && !sIcon.isEmpty() ) {
				sbIconName.append(getServerPath(context));
				// If DBS type we change the default path
				if (isDBSCustomizedType()) {
					sbIconName.append(ICON_COMMON_IMAGES_LOCATION_PATH).append(sIcon);					
				}
				else {
					sbIconName.append(ICON_DEFAULT_LARGE_LOCATION_PATH).append(sIcon);	
				}
				if (sIcon.indexOf(ICON_FILE_EXTENSION_SEPARATOR)<0 ) {
					sbIconName.append(ICON_LARGE_FILE_EXTENSION);					
				}
			}
			return 	sbIconName.toString();
		}
				
		// Internal Search for Normal/Small/Large Name
		public String getIconName(Context context,String sFormat) {

			// An unknown format is treated as small. On a cache miss the type's symbolic alias
			// forms the resource key, for example "emxFramework.smallIcon." followed by the alias.
			String rIcon;

			switch(sFormat) {
				case ICON_FORMAT_NORMAL :
					rIcon = _normalIconName;
					break;
				case ICON_FORMAT_LARGE :
					rIcon = _largeIconName;
					break;
				case ICON_FORMAT_SMALL :
				default :
					rIcon = _smallIconName;
					break;
			}

			if (rIcon==null) {
				String sIntPart = null;
				try
				{	
					// Any failure resolving the alias leaves it null; then nothing is looked up
					// and nothing is stored.
					sIntPart = FrameworkUtil.getAliasForAdmin(context,"type",_type, true).trim();
				}
				catch (Exception e)
				{
					sIntPart = null;
				}

				// We have the Type Internal Name
				if ( (null!=sIntPart) && (sIntPart.length()>0) )
				{				
					String keyIconTemplate;
					switch(sFormat) {
					case ICON_FORMAT_NORMAL :
						keyIconTemplate = "emxFramework.normalIcon.%s";
						break;
					case ICON_FORMAT_LARGE :
						keyIconTemplate = "emxFramework.largeIcon.%s";
						break;
					case ICON_FORMAT_SMALL :
					default	: 
						keyIconTemplate  = "emxFramework.smallIcon.%s";
						break;
					}
					
					// Looking for icon from Symbolic Name
					try
					{
						rIcon = EnoviaResourceBundle.getProperty(context, String.format(keyIconTemplate, sIntPart));
					}
					catch (Exception e)
					{
						rIcon = null;
					}

					// An empty bundle value is treated as undefined so that the parent fallback
					// applies.
					if ( (null!=rIcon) && rIcon.isEmpty() ) rIcon = null;

					if (null==rIcon) {
						// Not yet defined, use parent info
						ENOVersioningType oInfo = null;

						if (null!=_parentType) {
							try 
							{
								// Uses the cache-first lookup and recurses through getIconName, so
								// the search climbs ancestors until one defines an icon or a type
								// has no parent.
								oInfo = getNonLinearVersioningStatusFromType(context ,_parentType);
							}
							catch (Exception e) 
							{
								oInfo = null;
							}
						}
			
						if (oInfo!=null) rIcon = oInfo.getIconName(context,sFormat);
					}
					
					// Keep it to avoid to change a list of parent
					switch(sFormat) {
					case ICON_FORMAT_NORMAL :
						_normalIconName = rIcon;
						break;
					case ICON_FORMAT_LARGE :
						_largeIconName = rIcon;
						break;
					case ICON_FORMAT_SMALL :
					default	: 
						_smallIconName = rIcon;
						break;
					}
				}
			}

			_log.trace("<--> ENOVersioningType::getIconPath({} for {}) --> {}", sFormat, _type, rIcon);
			return rIcon;
		}
		public String get3DIconName() {
			return _3DIconName;
		}
		private void set3DIconName(String sName) {
			_3DIconName = sName;
		}
		public boolean isDisallowDoc() {
			return behaviors.contains(DataTag.DisallowDoc);
		}
		public boolean isExtensible() {
			return behaviors.contains(DataTag.Extensible);
		}
		public boolean isSpecializable() {
			return behaviors.contains(DataTag.Specializable);
		}
		public boolean isAbstract() {
			return behaviors.contains(DataTag.Abstract);
		}
		
		public boolean isNLV() {
			// The global graph mode flag, when set, makes every type report true regardless of its
			// tags.
			return  behaviors.contains(DataTag.NLV) || (null!=Flags.getVersionGraphModeToAllType());
		}
		
		@Override
		public String toString() {

			final StringBuilder sb = new StringBuilder();
			sb.append("For type ").append(_type);
			if(null!=_parentType && !_parentType.isEmpty()) {
				sb.append(" sub-type of ").append(_parentType);
			}

			sb.append(" --> NLV property: ").append(_operators.intents);
			sb.append(" / IRPC: ").append(isIRPC());
			sb.append(" / VPMReference: ").append(isVPMReference());
			sb.append(" / VPMRepReference: ").append(isVPMRepresentation());
			sb.append(" / CAD family: ").append(isCadFamily());
			sb.append(" / Model: ").append(isModel());
			sb.append(" / Products: ").append(isProducts());
			sb.append(" / Manufacturing Plan: ").append(isManufacturingPlan());	
			sb.append(" / Item Version: ").append(isItemVersion());			
			sb.append(" / Document: ").append(isDocument());
			if (isDocument() && isDisallowDoc()) {
				sb.append(" with Disable document management");	
			}
			
			if (!isLastAuthorized()) {
				sb.append(" / LAST is forbidden");
			}

			if (isExtensible()) {
				sb.append(" / Extensible");
			}
			if (isSpecializable()) {
				sb.append(" / Specializable");
			}
			if (isAbstract()) {
				sb.append(" / Abstract");
			}
			
			if ((null != _iconName) &&  (!_iconName.isEmpty())) {
				sb.append(" / icon: ").append(_iconName);
			}
			if ((null != _3DIconName ) && (!_3DIconName.isEmpty())) {
				sb.append(" / thumbnail: ").append(_3DIconName);
			}
			if ((null != _smallIconName) &&  (!_smallIconName.isEmpty())) {
				sb.append(" / smal Icon: ").append(_smallIconName);
			}
			if ((null != _normalIconName) &&  (!_normalIconName.isEmpty())) {
				sb.append(" / normal Icon: ").append(_normalIconName);
			}
			if ((null != _largeIconName) &&  (!_largeIconName.isEmpty())) {
				sb.append(" / large Icon: ").append(_largeIconName);
			}
			if ((null != _labelAttr) &&  (!_labelAttr.isEmpty())) {
				sb.append(" / 'ds6w:label': ").append(_labelAttr);
			}
			if ((null != _derivedFromAttr) &&  (!_derivedFromAttr.isEmpty())) {
				sb.append(" / 'Copy From': ").append(_derivedFromAttr);
			}
			
			if (_sPrimaryRevisionSequence != null) {
				sb.append(" / Primary seq.: <").append(_sPrimaryRevisionSequence).append(">");	 
			}
			if (_codeGenerator == null) {
				sb.append(" / No Version # generator set");	 
			} else {
				sb.append(" / Version # generator: ").append(_codeGenerator.toString());	 				
			}
			return sb.toString();
		}
		
		private String getProperty(Context context, String sExpression) throws ENOVersioningException {
			// Binds the type name and the select expression to $1 and $2 and returns the dumped
			// text as printed.
			final String sCommand = "print  type $1 select $2 dump";
			return ENOVersioningMQL.run(context,sCommand,new String[] {_type, sExpression});
		}


		
		
		/**
		 * Allows to read the parent to get effective version infos and properties (icon name, Copy From and Label)
		 * 
		 * @param context
		 *            MX user context
		 * @param sType
		 *            String admin type name
		 * @return ENOVersioningType object (NLV operators...)
		 */

		public static ENOVersioningType getNonLinearVersioningStatusFromType(Context context, String sType){
			_log.trace("--> ENOVersioningType::getNonLinearVersioningStatusFromType({})", sType);	
			// Cache first. A null or empty name returns null, and a miss builds a new instance
			// that caches itself. The result may be UNLOADED or PARTIAL, so callers can check
			// getLoadStatus.
			ENOVersioningType inTheCache  = null;
			if (sType != null && !sType.isEmpty() ) {
				inTheCache = ENOVersioningCache.getTypeInfo(context,sType);
				if ( null != inTheCache ) {
					_log.trace("<-- ENOVersioningType::getNonLinearVersioningStatusFromType(from cache)");	
					return inTheCache;
				}
			} else {
				_log.trace("<-- ENOVersioningType::getNonLinearVersioningStatusFromType(Type not defined)");
				return null;
			}
			inTheCache = new ENOVersioningType(context, sType);	
		
			return inTheCache;
		}

		public String getPrimaryExtendedSequence() { return _sPrimaryRevisionSequence; }
		public void setPrimaryExtendedSequence(String sName) { _sPrimaryRevisionSequence = sName; }

		public ENOVersioningRevisionSequence getCompilePrimaryRevisionSequence(Context ctx) throws ENOVersioningException {
			// Resolved once by name and then kept. A null name returns null, and a null lookup
			// result leaves the field empty, so the lookup is retried on the next call.
			if ( (_primarySequence == null) && (_sPrimaryRevisionSequence != null)) {
				_primarySequence = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(ctx, _sPrimaryRevisionSequence);
			}
			return  _primarySequence;
		}
		

		public ENOVersioningRevisionGenerator getRevisionGenerator() { 
			return _codeGenerator; 
		}
		public String getRevisionGeneratorName() {
			// Returns null when no generator is set; getRevisionGeneratorId below follows the same
			// rule.
			String sName = null;
			if (_codeGenerator!=null) sName = _codeGenerator.getName();
			return sName;
		}
		public String getRevisionGeneratorId() {
			String sScriptId = null;
			if (_codeGenerator!=null) sScriptId = _codeGenerator.getScriptId();
			return sScriptId;
		}

		// Internal : Does not alter DB
		public void setRevisionGenerator(ENOVersioningRevisionGenerator oMode ) { 
			// The guard avoids calling getScriptId when trace logging is off.
			if (_log.isTraceEnabled()) {
				if (null==oMode)
					_log.trace(" -- ENOVersioningType::setRevisionGenerator(reset)");	
				else _log.trace(" -- ENOVersioningType::setRevisionGenerator({})", oMode.getScriptId());	
			}
				
			_codeGenerator = oMode ; 
		}
		// Public : Alters DB
		public void setRevisionGenerator(Context ctx, ENOVersioningRevisionGenerator oMode) throws ENOVersioningException { 
			// A null generator means mode 0, which removes the property; modes 1 to 3 write the
			// generator's script id. For example, a generator of mode 2 sets
			// IPML.VersionBranchGeneratorMode to its script id. A generator reporting mode 0 takes
			// the remove branch and resets the field to null, and any other mode throws before
			// touching the database.
			int mode = 0 ;
			if (null != oMode) {
				mode = oMode.getGeneratorMode();
				_log.trace("--> ENOVersioningType::setRevisionGenerator({}) with DB update", oMode.getScriptId());	

			} else {
				_log.trace("--> ENOVersioningType::setRevisionGenerator(reset) with DB update");	

			}
			MQLCommand cmd = new MQLCommand();
			switch (mode) {
			case 1:
			case 2:
			case 3:
				try {
					cmd.executeCommand(ctx, "modify type $1 add    property $2 value $3",
							new String[] {_type, "IPML.VersionBranchGeneratorMode", oMode.getScriptId()});
				} catch (MatrixException e) {
					throw new ENOVersioningCheckException(ctx, 
							"NonLinearVersioning.Error.AccessVersionNumberGenerator", e, 
							new String [] {"Failed to set Generator mode on Policy"});
				}
				// The field is updated only after the MQL command succeeds, so a failed write
				// leaves the in-memory generator unchanged.
				setRevisionGenerator(oMode);
				break;
			case 0:
				try {
					cmd.executeCommand(ctx, "modify type $1 remove property $2", 
							new String[] {_type, "IPML.VersionBranchGeneratorMode"});
				} catch (MatrixException e) {
					throw new ENOVersioningCheckException(ctx, 
							"NonLinearVersioning.Error.AccessVersionNumberGenerator", 
							new String [] {"Failed to reset Generator mode on Policy"});
				}
				setRevisionGenerator(null);
				break;
			default:
				throw new ENOVersioningCheckException(ctx, 
						"NonLinearVersioning.Error.AccessVersionNumberGenerator", 
						new String [] {"Invalid mode"});
			}
			_log.trace("<-- ENOVersioningType::setRevisionGenerator() with DB update");
		}


		/*
		 * Set Semantic relation type Parametrization.
		 */
		private void  pushParameters() {
			// Parses _derivationParameters once and requires it to be non-null. Entries are
			// separated by commas and fields by "|"; field 0 is the level number and field 5 the
			// intent name.
			_log.trace("ENOVersioningType::pushParameters --({})",_type);
			// Psrsing Structure if any
			if (_levelToSemantic != null) return;

			
			// Determine the semantic Type
			String[] parameters = _derivationParameters.split(COMMA);
			_levelToSemantic =  new HashMap<String,ENOVersioningSemanticRelationType>();
			_semanticToLevel =  new HashMap<ENOVersioningSemanticRelationType,String>();

			String sLevel;
			String sSemantic;
			ENOVersioningSemanticRelationType iLevelis = null;
			// For example "1|a|b|c|d|Evolution,2|a|b|c|d|Fix" gives Level1 to EVOLUTION and Level2
			// to FIX in one map, and the reverse pairs in the other.
			for (int i = 0; i< parameters.length; i++) {
				String[] levelParam = parameters[i].split(BOOLEAN_OR);
				sLevel = LEVEL + levelParam[0];
				sSemantic = levelParam[5];

				iLevelis = null;
				// An unrecognized intent name leaves iLevelis null, so null is stored as a value
				// in one map and as a key in the other.
				switch (sSemantic) {
					case INTENT_EVOLUTION:
						iLevelis = ENOVersioningSemanticRelationType.EVOLUTION;
						break;
					case INTENT_FIX:
						iLevelis = ENOVersioningSemanticRelationType.FIX;
						break;
					case INTENT_STUDY:
						iLevelis = ENOVersioningSemanticRelationType.STUDY;
						break;
					case INTENT_DERIVATIVE:
						iLevelis = ENOVersioningSemanticRelationType.DERIVATIVE;
						break;
				}
				// When two levels share an intent, the later level overwrites the earlier one in
				// _semanticToLevel, while both remain in _levelToSemantic.
				_levelToSemantic.put(sLevel, iLevelis);
				_semanticToLevel.put(iLevelis, sLevel);
			}
		}

		/*
		 * Returns the intents available on this type.
		 */


		public Set<ENOVersioningSemanticRelationType> getSemantics() {
			_log.trace("-- ENOVersioningType::getSemantics ({})",_type);
			pushParameters();		
			// Returns the live key set of the parsed map, which can include null if an intent name
			// was not recognized.
			return _semanticToLevel.keySet();
		}

		public ENOVersioningSemanticRelationType getSemantic(final java.lang.String sLevel) throws ENOVersioningException {
			_log.trace("--> ENOVersioningType::getSemantic ({},{})",_type,sLevel);

			pushParameters();	
			// A null or empty level gives STUDY; a non-empty level not found in the map gives
			// null.
			ENOVersioningSemanticRelationType rSemis = ENOVersioningSemanticRelationType.STUDY;
			if(null!=sLevel && !sLevel.isEmpty()) {
				try {
					rSemis = _levelToSemantic.get(sLevel);
				} catch(RuntimeException e) {
					_log.trace("Failed to get semantic for {}.",sLevel);
				}
			}
			_log.trace("<-- ENOVersioningType::getSemantic ({})",rSemis);
			return rSemis;
		}

		public String getLevel(Context context, ENOVersioningSemanticRelationType oLevel, String oId) throws ENOVersioningException  {
			_log.trace("--> ENOVersioningType::getLevel ({},{})",_type,oLevel);

			pushParameters();
			// Level0 is returned for a null intent and is also the fallback when the object's
			// derivation level is empty.
			String sLevel = LEVEL + "0";

			if (null==oLevel) {
				_log.trace("<-- ENOVersioningType::getLevel({})",sLevel);
				return sLevel;
			}

			// EVOLUTION and LAST read the current Derivation Level attribute of object oId rather
			// than the parsed table. A read error or an empty value leaves "Level0".
			if ( (oLevel == ENOVersioningSemanticRelationType.EVOLUTION) ||
					(oLevel == ENOVersioningSemanticRelationType.LAST)) {
				_log.trace("Query Derivation Level {}", oId);

				try {
					final StringList selects = new StringList();
					selects.add("attribute[Derivation Level]");
					sLevel = new BusinessObject(oId).select(context,selects).getSelectData("attribute[Derivation Level]");
				} catch (MatrixException e) {
					e.printStackTrace();
				}
				if ( (null == sLevel) || sLevel.isEmpty()) {
					sLevel = LEVEL + "0";
				}

			} else {

				try {
					// Other intents use the level parsed from the derivation parameters; an intent
					// with no level throws UnavailableProductIntent.
					sLevel = _semanticToLevel.get(oLevel);
				} catch (RuntimeException rte) {
					_log.trace("Failed to get level for intent {}",ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(oLevel));
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TreeStructure");
				}
				if(null==sLevel) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnavailableProductIntent");				
				}
			}
			_log.trace("<-- ENOVersioningType::getLevel({})",sLevel);
			return sLevel;
		}
}
