/*
 * Reads, builds, merges and stores configuration effectivity expressions on relationship
 * connections, and tests compiled effectivity binaries against a filter. The main write path is
 * setEffectivity: it validates a criteria map, builds a product-revision expression, and merges it
 * into the existing one with applyOperation, which wraps the model's Context content in an OR or
 * AND. setRelExpression then attaches the referenced models and writes the result inside one
 * transaction. A fixed compiled-form constant marks the global effectivity; it is set, reset or
 * cleared under a pushed user-agent context that each method pops in finally. The decoupling flag
 * picks the ConfigChange or the ConfigChange_Evolution domain for every read and write.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.util.XMLUtil;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IFilterableExpression;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices.CfgInclusion;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices.CfgInclusionResult;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgDomain;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionDomain;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionView;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.ExpressionContext;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.interfaces.IConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavFilterable;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Namespace;
import com.calnera.jdom.input.SAXBuilder;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no mutable state besides the logger, so one instance can serve any number of calls. Static
 * helpers (XML parsing, model attachment, inclusion tests) sit beside instance methods that need
 * isDecouplingEnabled.
 */
public class EffectivityService {

	/**
	 * Written as the HolderType attribute of every Context element this class builds;
	 * applyOperation matches contexts only by HolderName, never by this value.
	 */
	public static final String HOLDER_TYPE_MODEL = "Model";

	/**
	 * Compared case-insensitively by checkInputEffCriteria and setEffectivity; "add" maps to
	 * CfgOperationType.Cfg_Extend, so the new expression is OR-ed into the existing one.
	 */
	public static final String ACTION_ADD = "add";

	/**
	 * Compared case-insensitively; "remove" maps to Cfg_Constrain, so the new expression is AND-ed
	 * with the existing one.
	 */
	public static final String ACTION_REMOVE = "remove";

	/**
	 * Serves both as the effType value that setEffectivity acts on and as the LevelName for which
	 * buildXMLEffectivityExpression produces output; any other level yields an empty string.
	 */
	public static final String PRODUCT_REVISION = "ProductRevision";

	// Compiled form of the global (virtual model) effectivity
	private static final String VIRTUAL_MODEL_EFFECTIVITY = "666C74040400000000010102000000000002083E36B056EF5C0000C3F0675B01000B00093E36B056EF5C0000C3F0675B01000B0003000001000001010001000002020001000003000000000100000001141201000001030001000000000001773594000000000001000000011412010000010300010000000000017735940000000000010000000114120100000103000100000000000177359400";

	// Start and end tags in the XML expression
	private static final String XML_EXPR_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgEffectivityExpression xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\"><Expression>";
	/**
	 * Closes Context, Expression and the root in that order, so whatever is appended after
	 * XML_EXPR_START must open exactly one Context element and leave it open.
	 */
	private static final String XML_EXPR_END = "</Context></Expression></CfgEffectivityExpression>";

	/**
	 * Indicates the type of configuration change done on a specific context (model).
	 */
	enum CfgOperationType {
		/**
		 * In applyOperation this becomes an OR element around the old and new expressions; in
		 * buildXMLEffectivityExpression it builds a tree that includes the product root and
		 * excludes its leaves.
		 */
		Cfg_Extend, // Extend configuration
		/**
		 * In applyOperation this becomes an AND element; in buildXMLEffectivityExpression it
		 * builds a NOT of the product tree, OR-ed with trees rooted at each leaf.
		 */
		Cfg_Constrain // Constrain configuration
	}

	/**
	 * Spells the same three domain names that getConfigChangeValueFromXML recognizes and returns.
	 */
	enum Expression_CfgDomain {
	    	ConfigChange,
		ConfigChange_Evolution,
		ConfigChange_Variant
	}

	/**
	 * Per-instance logger named after the runtime class; only a few trace lines use it, while most
	 * tracing goes through ConfigTrace under EFF_SERVICE_LOGGER.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * Logger name passed to every ConfigTrace call. TraceIn and TraceOut calls are paired on
	 * normal exits, but an exception skips the TraceOut.
	 */
	public static final String EFF_SERVICE_LOGGER = "com.lanvebex.enovia.configuration.modeler.EffectivityService";

	/**
	 * Check whether decoupling properties are set or not
	 */
	protected boolean isDecouplingEnabled(Context context) throws FrameworkException
	{
		// Stays false whenever the toolbox lookup fails, so callers fall back to the
		// CFG_DOMAIN_CONFIG_CHANGE domain.
		boolean bActivated = false ;
		try
		{
			bActivated = ConfigServicesToolbox.getDecouplingParam().isDecouplingActivated(context) ;

		}
		catch ( Exception e)
		{
			// Any exception, including a missing decoupling parameter, counts as "not activated";
			// the method therefore never actually throws despite its signature.
			bActivated = false ;
		}

		return bActivated ;
	}

	/**
	 * Wraps the filter expression as a single source in the ConfigChange domain, whatever the
	 * decoupling setting, and returns the compiled form from generateEffectivityExpressionData. A
	 * null third argument is passed through as is. Any failure, including a null result, is
	 * rethrown as a FrameworkException wrapping the cause.
	 */
	protected String getEffectivityCompiledBinary(Context context, String sFilterExpression, IConfigExpressionServices.ExpressionContext exprContext, IConfigExpressionServices cfgExprSvcs ) throws FrameworkException {

		String rstl ="";
		try {

			IConfigExpressionServices.CfgExpressionDomain cfgExpressionDomainConfigChange = IConfigExpressionServices.CfgExpressionDomain
					.set(sFilterExpression, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE);

			IConfigExpressionServices.CfgExpressionDomain[] cfgExprSrcs = { cfgExpressionDomainConfigChange };
			rstl = cfgExprSvcs.generateEffectivityExpressionData(exprContext, cfgExprSrcs, null).exprCompiledForm;

		} catch (Exception e) {

			throw new FrameworkException(e);
		}
		return rstl;

	}

	/**
	 * Retrieve the domain value given a specific XML expression.
	 */
	public static String getConfigChangeValueFromXML (String sFilterXMLExpression) throws Exception {
		// Returned unchanged for null or empty input, and also when the Domain attribute matches
		// none of the three known names.
		String sConfigChangeValue = "" ;
		if (null == sFilterXMLExpression || sFilterXMLExpression.isEmpty()) {			
			return sConfigChangeValue ;
		}
		SAXBuilder sxb = new SAXBuilder();
        // DOCTYPE declarations are refused and external entities are off, so input that carries a
        // DOCTYPE fails in build() and the exception propagates to the caller.
        sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = new Document(); 
        Element racine = null ;
		StringReader stringReader = new StringReader(sFilterXMLExpression);
		// Malformed XML throws here; the method declares Exception and does not wrap it.
		document = sxb.build(stringReader);
		racine = document.getRootElement();			

		// Matching uses only the namespace URI, not the "Cfg" prefix, so both a default-namespace
		// document and a Cfg-prefixed one are read. The root must have an Expression child in this
		// namespace.
		Namespace sNamespace = Namespace.getNamespace("Cfg","urn:com:lanvebex:config");		  
		Element juniorElement = racine.getChild("Expression", sNamespace);
		String sTmpDomain = juniorElement.getAttributeValue("Domain") ;
		// The test ignores case but returns the canonical spelling; for example,
		// Domain="configchange_evolution" returns "ConfigChange_Evolution".
		if ("ConfigChange".equalsIgnoreCase(sTmpDomain)) {
			sConfigChangeValue = "ConfigChange" ;
		}
		else if ("ConfigChange_Evolution".equalsIgnoreCase(sTmpDomain)) {
			sConfigChangeValue = "ConfigChange_Evolution" ;
		}
		else if ("ConfigChange_Variant".equalsIgnoreCase(sTmpDomain)) {
			sConfigChangeValue = "ConfigChange_Variant" ;
		}

		return sConfigChangeValue ;
	}


	/********************************** LEGACY *********************************************************
	 * 	 - Check is the xml is a legacy xml
	 * 	 - Which means the domain of its expression is ConfigChange
	 *
	 *	@param sFilterXMLExpression: 	The given xml expression to analyzed
	 *
	 * @return: true is legacy
	 **************************************************************************************************/
	protected static boolean isLegacyNonDecoupledXML (String sFilterXMLExpression) throws Exception {
		// Defaults to false, so only a parsed Expression whose Domain is ConfigChange flips it.
		boolean bIsLegacy = false ;
		
		// No XML filter expression at all, means it is not a legacy 
		if (GovernanceModelerCommon.isNullOrEmpty(sFilterXMLExpression))
			return bIsLegacy ; 
			
		SAXBuilder sxb = new SAXBuilder();
        sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = new Document(); 
        Element racine = null ;
		StringReader stringReader = new StringReader(sFilterXMLExpression);
		// Parsed with the same hardened SAX settings as getConfigChangeValueFromXML; a parse error
		// propagates.
		document = sxb.build(stringReader);
		racine = document.getRootElement();			

		Namespace sNamespace = Namespace.getNamespace("Cfg","urn:com:lanvebex:config");		  
		Element juniorElement = racine.getChild("Expression", sNamespace);
		String sTmpDomain = juniorElement.getAttributeValue("Domain") ;
		// Only the exact name ConfigChange, in any case, is legacy; ConfigChange_Evolution and
		// ConfigChange_Variant return false.
		if ("ConfigChange".equalsIgnoreCase(sTmpDomain)) {
			bIsLegacy = true ;
		}

		return bIsLegacy ;
	}
	/********************************** LEGACY *********************************************************
	 * 	 - Builds the effectivity XML expression for the given value through EffectivityFramework
	 **************************************************************************************************/
	protected static String getXMLForEffectivity(Context context, String sDate) throws FrameworkException{
		String nodeStr = "";
		try{
			// EffectivityFramework reads the value from a nested "paramMap" under the key "New
			// Value", packed into JPO arguments.
			Map progMap = new HashMap();
			Map programMap = new HashMap();
			programMap.put("New Value", sDate);
			progMap.put("paramMap", programMap);

			EffectivityFramework effFmk = new EffectivityFramework();
			nodeStr = effFmk.getXMLExpressionForApplicability(context, JPO.packArgs(progMap));
			// The root opening tag is rewritten first, while it still contains
			// CfgChangeExpression; if the replaceAll ran first, this pattern would no longer
			// match. The new root carries the Cfg prefix bound to the config namespace.
			nodeStr = nodeStr.replaceFirst("<CfgChangeExpression xmlns=\\\"urn:com:lanvebex:config\\\" xmlns:xsi=\\\"http://www.w3.org/2001/XMLSchema-instance\\\" xsi:schemaLocation=\\\"urn:com:lanvebex:config CfgChangeExpression.xsd\\\">", "<Cfg:CfgEffectivityExpression xmlns:Cfg=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">"); 
			// Renames every remaining occurrence of the old root name, such as the closing tag.
			nodeStr = nodeStr.replaceAll("CfgChangeExpression", "CfgEffectivityExpression");
			// Removes every backslash in the string, including the escapes around quotes in the
			// returned text.
			nodeStr = nodeStr.replace("\\", "");	
			
		}catch(Exception e){
			// Only the message is kept; the original exception is not attached as the cause.
			throw new FrameworkException(e.getMessage());

		}
		return nodeStr;
	}
	/**
	 * Resolves the XSD path from the context and asks the toolbox for analysis services bound to
	 * it; a failure in either step is wrapped.
	 */
	public static IConfigExpressionAnalysisServices getExpressionAnalysisServices(Context context)
			throws FrameworkException {
		IConfigExpressionAnalysisServices exprSvcs = null;
		try {
			String sSchemaPath = ConfigExpressionXMLServices.getXSDPath(context);
			exprSvcs = ConfigServicesToolbox.getExpressionAnalysisServices(sSchemaPath);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return exprSvcs;

	}

	/**
	 * Loads one connection with the selects the filterables factory needs, wraps it as a
	 * navigation connection and then a filterable, and returns its current-view XML expression for
	 * the given domain. Returns "" when the connection has no effectivity.
	 */
	protected String getRelExpression(Context context, final String connId, IConfigExpressionServices.CfgDomain cfgDomain) throws FrameworkException {
		String expression ="";

		try {

			StringList lstSelect = ConfigFilterablesFactory.getNecessarySelectsForRelationshipToConfigure();
			// A single ID is requested and element 0 is used, so connId must resolve to one
			// existing connection.
			final RelationshipWithSelectList selectStmts = Relationship.getSelectRelationshipData(context, new String[] { connId },lstSelect);
			RelationshipWithSelect relNotFiltered = (RelationshipWithSelect) selectStmts.getElement(0);

			INavBusConnection navBusConnection = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, relNotFiltered);
			IConfigFilterablesFactory confFltblFac = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
			IConfigNavFilterable navFilterable = confFltblFac.createFilterable(context, navBusConnection);
			boolean hasEffectivity = navFilterable.hasEffectivity(context);
			  _log.trace("getRelExpression - hasEffectivity(context): " + hasEffectivity);
			if (null != navFilterable && hasEffectivity) {
				IFilterableExpression fExpression = navFilterable.getEffectivity(context);
				// The application name is switched before the expression is read and is not
				// restored, so the caller's context keeps the new application after return.
				if(!"VPLM".equals(context.getApplication()))
					context.setApplication("VPLM");

				// Asks for the XML form (EnumTypeExpr.TypeXML) of the current view in the
				// requested domain.
				expression = fExpression.getExpression(context, cfgDomain, EnumTypeExpr.TypeXML, 
						IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false);
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return expression;
	}


	/**
	 * Attaches the models named in cfgExpr to the connection's parent object, then writes cfgExpr
	 * for the domain through the filterable, all in one transaction. On any failure the
	 * transaction is aborted, so the model attachment is rolled back together with the expression
	 * write.
	 */
	protected boolean setRelExpression(Context context, final String relId, IConfigExpressionServices.CfgDomain domain, String cfgExpr) 
			throws FrameworkException {

		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "setRelExpression");

		boolean bSetExpressionStatus = false;
		try {
			// The transaction opens before connectConfigCriteria so that the model attachment and
			// the expression write commit or abort together.
			ContextUtil.startTransaction(context, true);

			connectConfigCriteria(context, cfgExpr, relId);

			StringList lstSelect = ConfigFilterablesFactory.getNecessarySelectsForRelationshipToConfigure();
			// The connection is loaded again after the models are attached, so the filterable is
			// built from data read inside this transaction.
			final RelationshipWithSelectList selectStmts = Relationship.getSelectRelationshipData(context, new String[] { relId },lstSelect);
			RelationshipWithSelect relNotFiltered = (RelationshipWithSelect) selectStmts.getElement(0);

			INavBusConnection navBusConnection = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, relNotFiltered);
			IConfigFilterablesFactory confFltblFac = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
			IConfigNavFilterable filterable = confFltblFac.createFilterable(context, navBusConnection);
			IFilterableExpression navFilterableExpression = filterable.getEffectivity(context);
			
			// Same application switch as in getRelExpression; it is left in place after the method
			// returns.
			if(!"VPLM".equals(context.getApplication()))
				context.setApplication("VPLM");

			IConfigExpressionServices.CfgExpressionDomain[] cfgExprSrcs = new IConfigExpressionServices.CfgExpressionDomain[1];
			// setExpressions takes an array of domain-tagged expressions; only the requested
			// domain is written here.
			cfgExprSrcs[0] = IConfigExpressionServices.CfgExpressionDomain.set(cfgExpr, domain);

			// The boolean from setExpressions is returned as is; a false result still commits the
			// transaction.
			bSetExpressionStatus = filterable.setExpressions(context, cfgExprSrcs);

			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER);

		return bSetExpressionStatus;
	}

	/**
	 * Parses the expression, collects the physical IDs of the models its Context elements name,
	 * reads the physical ID of the connection's from-side object, and attaches those models to it.
	 * An empty expression yields no models, so nothing is attached.
	 */
	private void connectConfigCriteria(Context context, String sXMLExpr, String busId) throws Exception {
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "connectConfigCriteria") ;
		try {
			SAXBuilder sxb = new SAXBuilder();
	        sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			StringList lstModelPID = new StringList() ;
			if(!GovernanceModelerCommon.isNullOrEmpty(sXMLExpr)) {

				Document document = new Document(); 
		        Element racine = null ;
				StringReader stringReader = new StringReader(sXMLExpr);
				document = sxb.build(stringReader);
				racine = document.getRootElement();			

				String xsiLoc = "urn:com:lanvebex:config CfgEffectivityExpression.xsd";
				
				
				Namespace sNamespace = Namespace.getNamespace("Cfg","urn:com:lanvebex:config");		  
				Element cntxElement = racine.getChild("Expression", sNamespace);
				

				// Recursion starts at the Expression element, so Context elements nested under
				// MultiContextView or operators are found as well.
				lstModelPID = parseXMLForModelIDs(context, cntxElement);
			}
			
			// Get parent PID
			DomainRelationship relation= new DomainRelationship(busId);
			StringList lstSelect = new StringList(1);
			// The select returns a list, which is why the value is cast to StringList and later
			// passed as the entity list.
			lstSelect.add("from.physicalid[connection]");
			Map<?, ?> mpRel = relation.getRelationshipData(context, lstSelect);
			StringList lstParentPID = (StringList)mpRel.get("from.physicalid[connection]") ;

			ConfigTrace.Trace( EFF_SERVICE_LOGGER, "parentID=" + lstParentPID + "; ModelIDs=" + lstModelPID );

			// connect configuration criteria to its parent

			if ( null != lstModelPID && lstModelPID.size() > 0 && null != lstParentPID 
					&& lstParentPID.size() > 0 ) {
				// Runs only when both lists are non-empty; addConfigurationContext also returns
				// early on empty input.
				addConfigurationContext(context, lstModelPID, lstParentPID);
			}

		} catch (Exception e) {
			// Only the message survives the rethrow; the original stack is dropped.
			throw new FrameworkException(e.getMessage());
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;
	}
	//===============================================================================================================
	// API   : hasConfigurationContext
	//
	// UTIL  : To check for configuration context (effectivity) on entity (feature, logical feature, physical...) 
	// INPUT : + context					   : user context/credentials
	//		   + entityPID			           : a non-empty PID of an entity in an EBOM,Feature,logical as to be considered
	//		   + modelPID				       : valid PID of a Model that to be checked for configuration context
	// OUTPUT: True > if entityPID has a configuration context for modelPID
	//		   False > if not
	//===============================================================================================================
	public static boolean hasConfigurationContext(Context context, final String entityPID,  final String modelPID) throws FrameworkException {
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "hasConfigurationContext") ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "refPID=" + entityPID) ;

		// Not valid entity input!!!
		if ( null == entityPID || entityPID.isEmpty() ) {
			ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;
			return false ;
		}

		boolean bHasCntx = false ;

		try {
			IConfiguredEntitiesFactory configFactory = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(context);
			IConfiguredEntity ce = configFactory.CreateConfiguredEntity(context, entityPID);

			// An empty modelPID asks whether the entity has any configuration context at all.
			// Otherwise the attached model list must contain the exact PID; for example, attached
			// [M1, M2] with modelPID M2 gives true, and with M3 gives false.
			if ( GovernanceModelerCommon.isNullOrEmpty(modelPID) ) {
				bHasCntx = ce.hasConfigurationContext();
			}
			else {
				List<String> modelOIDs = ce.getAttachedModels(context);
				// A null model list is treated as "no models attached" rather than an error.
				bHasCntx = (null != modelOIDs) && modelOIDs.contains(modelPID);
			}

		}
		catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}

		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "hasConfigContext=" + bHasCntx) ;
		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		return bHasCntx ;
	}
	//===============================================================================================================
	// API   : addConfigurationContext
	//
	// UTIL  : Add configuration context (effectivity) to entity (feature, logical feature, physical...) 
	// INPUT : + context					   : user context/credentials
	//		   + modelPIDList				   : a non-empty list of valid PID of Models that must be added to the entities
	//		   + entityPIDList			   : a non-empty list of PIDs of entities in an EBOM,Feature,logical as to be considered
	// OUTPUT: N/A
	//===============================================================================================================
	public static void addConfigurationContext(Context context, List<String> modelPIDList,  List<String> entityPIDList) throws FrameworkException {
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "addConfigurationContext") ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "modelPIDs=" + modelPIDList) ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "entityPIDs=" + entityPIDList) ;

		// Not valid entity input!!!
		if ( null == modelPIDList || modelPIDList.size() < 1 || null == entityPIDList || entityPIDList.size() < 1 ) {
			ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;
			return ;
		}

		try
		{
			IConfiguredEntitiesFactory configFactory = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(context);
			// Every entity receives the whole model list. An exception stops the loop, and
			// entities already processed keep their new models unless an enclosing transaction,
			// such as the one in setRelExpression, aborts.
			for ( String objPID : entityPIDList) {
				IConfiguredEntity ce = configFactory.CreateConfiguredEntity(context, objPID);
				ce.attachModels(context, modelPIDList );
			}

		}
		catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		return ;
	}

	/**
	 * Collects recursively the physical IDs of the models referenced by the Context elements.
	 * @param context
	 * @param contextElem
	 * @throws Exception
	 */

	private static StringList parseXMLForModelIDs( Context context, Element contextElem ) throws FrameworkException, Exception {
		// Results are appended in document order, and duplicate model names produce duplicate
		// PIDs.
		StringList lstModelPIDs = new StringList();


		String elmName = contextElem.getName();
		String modelName = "";
		// getName() returns the local name, so a Context element matches with or without a
		// namespace prefix.
		if ("Context".equals(elmName)) {    
			//get attribute
			modelName = contextElem.getAttributeValue("HolderName") ;
			String modelType = contextElem.getAttributeValue("HolderType") ;

			StringList selectTypeStmts = new StringList();
			selectTypeStmts.add("physicalid");
			// Searches objects of the schema's Model type by exact name, with any revision,
			// selecting only physicalid.
			MapList lstModelIds = DomainObject.findObjects(context, 
					PropertyUtil.getSchemaProperty(context, "type_Model"),
					modelName,
					"*",
					null,
					null,
					null,
					true,
					selectTypeStmts);

			// Exactly one Model must match the name; zero or several matches throw a localized
			// error prefixed with the model name.
			if ( null == lstModelIds || lstModelIds.size() != 1 )
				throw new FrameworkException(modelName + " - " + EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
						"CfgDictionaryMdl.Alert.NotOneModelError", context.getSession().getLanguage()));

			String modelID = (String)((Map)lstModelIds.get(0)).get("physicalid") ;

			lstModelPIDs.add( modelID );

		}

		//child node? 
		else{

			// Any element other than Context is descended into. For example, Expression >
			// MultiContextView > [Context A, Context B] yields the PIDs of A and B in that order,
			// while branches with no Context contribute nothing.
			List children = contextElem.getChildren();

			for (int j = 0; j < children.size(); j++) {

				Element aElementChild = (Element) children.get(j);                  
				List aChildchildren = aElementChild.getChildren();

				lstModelPIDs.addAll(parseXMLForModelIDs( context, aElementChild));
			}

		}

		return lstModelPIDs;
	}


	/**
	 * @param xmlExpression
	 * @param iop
	 * @param holderName
	 * @param expressionToBeAdded
	 * @return
	 * @throws FrameworkException
	 *
	 * This operation modifies the existing XML Effectivity/Filter expression
	 * 
	 */
	protected static String applyOperation(
			String xmlExpression,
			CfgOperationType iop,
			String holderName,
			String expressionToBeAdded) throws FrameworkException {

		// Merges expressionToBeAdded into xmlExpression under the Context whose HolderName equals
		// holderName. If the model has no context yet, the new Context goes under a
		// MultiContextView; otherwise the old and new expressions are combined with OR or AND.
		// Returns the re-serialized document.
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "applyOperation");

		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Rejects DOCTYPE declarations, so both the existing and the added expression must be
			// free of them.
			docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			org.w3c.dom.Document originalDocument = docBuilder.parse(new ByteArrayInputStream(xmlExpression.getBytes()));

			org.w3c.dom.Node contextNode = null;
			// This builder is not namespace-aware, so getElementsByTagName matches the literal tag
			// name; a prefixed Cfg:Context element would not be found.
			NodeList contextNodeList = originalDocument.getElementsByTagName("Context");
			NodeList multiContextView = originalDocument.getElementsByTagName("MultiContextView");
			int contextNodeLen = contextNodeList.getLength();
			// Picks the first Context whose HolderName equals holderName exactly (case-sensitive);
			// contexts without that attribute are skipped.
			for (int i=0; i < contextNodeLen; i++) {
				org.w3c.dom.Node tmpNode = contextNodeList.item(i);
				if(tmpNode!=null){
					NamedNodeMap map = tmpNode.getAttributes();
					org.w3c.dom.Node modelNode = map.getNamedItem("HolderName");
					if(modelNode!=null){
						String modelName =  modelNode.getNodeValue();
						if(modelName.equals(holderName)){
							contextNode=tmpNode;
							break;
						}
					}
				}
			}

			// if there is no existing context node, create a new one and add it to multiContextView node
			// then append the expression to the newly created context node
			if(contextNode == null){

				Node multipleContextNode = null;
				// An existing MultiContextView is reused, so all contexts end up as siblings under
				// a single container.
				if (multiContextView.getLength()>0) {
					// retrieve the existing multiContextViewNode

					multipleContextNode = multiContextView.item(0);
				} else {
					//create a new multiContextViewNode
					multipleContextNode = originalDocument.createElement("MultiContextView");

					// also in this case the lst Context will be put under MultiContextView
					// lstContextNode should not be null in this case
					Node ExpressionNode = originalDocument.getElementsByTagName("Expression").item(0);
					ExpressionNode.appendChild(multipleContextNode);
					// put existing contexts into multiContextView node
					for (int i = 0; i < contextNodeLen; i++) {
						org.w3c.dom.Node tmpNode = contextNodeList.item(i);
						if (tmpNode != null) {
							// removeChild requires each Context to be a direct child of
							// Expression; a Context nested deeper would make this call throw.
							ExpressionNode.removeChild(tmpNode);
							multipleContextNode.appendChild(tmpNode);
						}
					}
				}

				// The added expression is parsed with the same builder, so it must be a complete
				// XML document with a root element.
				org.w3c.dom.Document newDocument = docBuilder.parse(new ByteArrayInputStream(expressionToBeAdded.getBytes()));
				Transformer tf = TransformerFactory.newInstance().newTransformer();
				StringWriter out = new StringWriter();
				tf.transform(new DOMSource(newDocument), new StreamResult(out));
				contextNodeList = null;
				contextNodeList = newDocument.getElementsByTagName("Context");
				// newly created node, should be also added to the original document
				if(contextNodeList.getLength() ==1){
					contextNode = contextNodeList.item(0);
					// DOM refuses to insert a node owned by another document, so adoptNode moves
					// it into originalDocument first.
					originalDocument.adoptNode(contextNode);
					multipleContextNode.appendChild(contextNode);

					ConfigTrace.Trace(EFF_SERVICE_LOGGER,"Node updated="+contextNode.toString());

				}

			}else{

				// The existing Context's first child is taken as its whole current expression, so
				// the stored XML must have no whitespace text node before that element.
				org.w3c.dom.Node  grandChildNode =contextNode.getFirstChild();				
				org.w3c.dom.Document newDocument = docBuilder.parse(new ByteArrayInputStream(expressionToBeAdded.getBytes()));
				Transformer tf = TransformerFactory.newInstance().newTransformer();
				StringWriter out = new StringWriter();
				tf.transform(new DOMSource(newDocument), new StreamResult(out));

				org.w3c.dom.Node newNodeReplacement = null;
				NodeList contextNodeNewDocumentList = newDocument.getElementsByTagName("Context");
				// Only the first child of the added Context is merged; its wrapping Context
				// element is dropped because the existing one is reused.
				if(contextNodeNewDocumentList.getLength() ==1){
					Node contextNodeNewDocument = contextNodeNewDocumentList.item(0);
					newNodeReplacement = contextNodeNewDocument.getFirstChild();
				}
				// Raised when the added document lacks exactly one Context or that Context is
				// empty; the catch wraps it in a FrameworkException.
				if(newNodeReplacement == null){
					throw new Exception("No expression in operaton xml!");
				}
				//create the operator
				org.w3c.dom.Node orNode=null;

				// Example: the Context holds TreeSeries A and the added document holds TreeSeries
				// B. Cfg_Extend yields Context > OR > [A, B], and Cfg_Constrain yields Context >
				// AND > [A, B].
				switch (iop) {
				case Cfg_Extend:
					orNode = originalDocument.createElement("OR");
					break;
				case Cfg_Constrain:
					orNode = originalDocument.createElement("AND");
					break;
				}
				// The operator is appended first and the old child is then moved under it, so the
				// Context ends up with the operator in place of its former first child.
				contextNode.appendChild(orNode);
				contextNode.removeChild(grandChildNode);
				orNode.appendChild(grandChildNode);	

				// Adopted for the same cross-document reason as the new Context in the other
				// branch.
				originalDocument.adoptNode(newNodeReplacement);
				orNode.appendChild(newNodeReplacement);

				ConfigTrace.Trace(EFF_SERVICE_LOGGER,"Node updated="+contextNode.toString());

			}


			// Serializes the whole modified document, not only the touched Context.
			Transformer tf = TransformerFactory.newInstance().newTransformer();
			StringWriter out = new StringWriter();
			tf.transform(new DOMSource(originalDocument), new StreamResult(out));

			xmlExpression = out.getBuffer().toString();



			// log the resulting XML expression
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "output xml expr=" + xmlExpression);


		} catch (Exception e) {

			// Any parse, transform or DOM error leaves the caller with no partial result.
			throw new com.calnera.apps.domain.util.FrameworkException(e);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER);

		return xmlExpression;


	}

	/**
	 * Passes false for isTopSelected, so the product's leaves are looked up and take part in the
	 * expression.
	 */
	public String buildXMLEffectivityExpression(Context context, String modelName, String simplePIDString, String LevelName, CfgOperationType iop) throws FrameworkException{

		boolean isTopPart = false;
		return buildXMLEffectivityExpression(context, modelName, simplePIDString, LevelName, iop, isTopPart);

	}

	/**
	 * Builds a range-style expression for one model and product, with content that depends on
	 * whether the product has leaves and on iop. Only LevelName "ProductRevision" produces XML;
	 * any other level returns "".
	 */
	public String buildXMLEffectivityExpression(Context context, String modelName, String simplePIDString, String LevelName, CfgOperationType iop, boolean isTopSelected) throws FrameworkException{
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "buildXMLEffectivityExpression") ;
		String xmlExpression="";	
		try{
			if (PRODUCT_REVISION.equals(LevelName)) {
				String leafName = "";
				StringBuffer xmlExpressionBuf = new StringBuffer();
				xmlExpressionBuf.append(XML_EXPR_START);//start of open expression
				// Model and product names are XML-encoded because they are inserted into attribute
				// values by string concatenation.
				String sContextStr = "<Context HolderType=\""+HOLDER_TYPE_MODEL +"\" HolderName=\""+ XSSUtil.encodeForXML(context, modelName) +"\">";
				String sTreeStr = "<TreeSeries Type=\"ProductState\" Name=\""+ XSSUtil.encodeForXML(context, modelName) + "\">";

				xmlExpressionBuf.append(sContextStr);

				// Uses this package's Product to read the name and revision of simplePIDString.
				Product productObj = new Product(simplePIDString);
				StringList lstSelect = new StringList() ;
				lstSelect.add("name") ;
				lstSelect.add("revision") ;
				Map mpProduct = productObj.getInfo(context, lstSelect) ;
				String parentName = XSSUtil.encodeForXML(context, (String)mpProduct.get("name"));
				String revision = XSSUtil.encodeForXML(context, (String)mpProduct.get("revision")); 

				// Filled by isLeaf with one map per leaf revision, each read below through its
				// "name" and "revision" keys.
				matrix.util.List lstLeafRet = new matrix.util.List();
				
				// With isTopSelected the leaf lookup is skipped and the product is treated as
				// having no content, so only a single root tree is built.
				boolean noContent = isTopSelected ? true : productObj.isLeaf(context, lstLeafRet);
				
				
				if(!noContent){

					// Example: product P rev A with leaf L rev B under Cfg_Extend gives TreeSeries
					// > Tree > [Root P A IsExcluded=false, Leaf L B IsExcluded=true].
					if(CfgOperationType.Cfg_Extend.equals(iop)){

						xmlExpressionBuf.append(sTreeStr);
						xmlExpressionBuf.append("<Tree>");
						xmlExpressionBuf.append("<Root Name=\"" + parentName +"\" Revision=\""+revision +"\" IsExcluded=\"false\"/>");

					}

					// Cfg_Constrain opens OR > [NOT > TreeSeries(Tree rooted at the product),
					// TreeSeries …]; the leaf trees are appended inside the second TreeSeries by
					// the loop below.
					if(CfgOperationType.Cfg_Constrain.equals(iop)){
						xmlExpressionBuf.append("<OR>");
						xmlExpressionBuf.append("<NOT>");
						xmlExpressionBuf.append(sTreeStr);
						xmlExpressionBuf.append("<Tree>");
						xmlExpressionBuf.append("<Root Name=\"" + parentName +"\" Revision=\""+revision +"\" IsExcluded=\"false\"/>");
						xmlExpressionBuf.append("</Tree>");
						xmlExpressionBuf.append("</TreeSeries>");
						xmlExpressionBuf.append("</NOT>");
						xmlExpressionBuf.append(sTreeStr);

					}

					// revision is overwritten on each pass; the product's own revision is no
					// longer needed once the opening elements above are written.
					for (Iterator<Map> it = lstLeafRet.iterator() ; it.hasNext();) {
						Map leafRet = (Map)it.next();
						leafName = XSSUtil.encodeForXML(context, (String)leafRet.get("name"));
						revision = XSSUtil.encodeForXML(context, (String)leafRet.get("revision"));
						String unselect = "";

						if(CfgOperationType.Cfg_Extend.equals(iop)){

							// Under Cfg_Extend each leaf is listed as excluded within the single
							// product tree.
							xmlExpressionBuf.append("<Leaf Name=\""+ leafName+"\" Revision=\""+revision +"\" IsExcluded=\"true\"/>");

						}
						else if(CfgOperationType.Cfg_Constrain.equals(iop)){

							// Under Cfg_Constrain each leaf becomes its own tree, rooted at the
							// leaf and not excluded.
							xmlExpressionBuf.append("<Tree>");
							xmlExpressionBuf.append("<Root Name=\"" + leafName +"\" Revision=\""+revision +"\" IsExcluded=\"false\"/>");
							xmlExpressionBuf.append("</Tree>");
						}

					}

					// The closing tags must mirror the opening branch chosen above: Tree and
					// TreeSeries for Cfg_Extend, TreeSeries and OR for Cfg_Constrain.
					if(CfgOperationType.Cfg_Extend.equals(iop)){
						xmlExpressionBuf.append("</Tree>");
						xmlExpressionBuf.append("</TreeSeries>");
					}
					if(CfgOperationType.Cfg_Constrain.equals(iop)){
						xmlExpressionBuf.append("</TreeSeries>");
						xmlExpressionBuf.append("</OR>");
					}
				}
				else {
					// With no leaves, Cfg_Extend is a single tree rooted at the product.
					if(CfgOperationType.Cfg_Extend.equals(iop)){
						xmlExpressionBuf.append(sTreeStr);
						xmlExpressionBuf.append("<Tree>");
						xmlExpressionBuf.append("<Root Name=\"" + parentName +"\" Revision=\""+revision +"\" IsExcluded=\"false\"/>");
						xmlExpressionBuf.append("</Tree>");
						xmlExpressionBuf.append("</TreeSeries>");
					}
					else if(CfgOperationType.Cfg_Constrain.equals(iop)){
						// With no leaves, Cfg_Constrain is the negation of the product tree,
						// without the OR wrapper.
						xmlExpressionBuf.append("<NOT>");
						xmlExpressionBuf.append(sTreeStr);
						xmlExpressionBuf.append("<Tree>");
						xmlExpressionBuf.append("<Root Name=\"" + parentName +"\" Revision=\""+revision +"\" IsExcluded=\"false\"/>");
						xmlExpressionBuf.append("</Tree>");
						xmlExpressionBuf.append("</TreeSeries>");
						xmlExpressionBuf.append("</NOT>");


					}

				}

				// Closes Context, Expression and the root that XML_EXPR_START and sContextStr
				// opened.
				xmlExpressionBuf.append(XML_EXPR_END); //end of open expression
				xmlExpression=xmlExpressionBuf.toString();		
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "generated eff expr xml=" + xmlExpression) ;
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER);

		return xmlExpression;



	}

	/**
	 * Marks a connection as globally effective by adding the EffectivityFramework interface and
	 * storing the fixed compiled form, both under the user-agent context.
	 */
	public void setGlobalEffectivity(Context context, String sConnId) throws FrameworkException{

		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "setGlobalEffectivity") ;
		boolean bIsPushContext = false ;
		try {

			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			// Set only after the push succeeds, so the finally block pops only a context this
			// method pushed.
			bIsPushContext = true ;

			// $1 and $2 are filled from sArgs by MqlUtil, so the connection ID and interface name
			// are not spliced into the command text.
			String sCmd = "modify connection $1 add interface $2";
			String sArgs[] = { sConnId, PropertyUtil.getSchemaProperty(context, "interface_EffectivityFramework") };
			MqlUtil.mqlCommand(context, sCmd, sArgs);

			// Reset the Compiled form for the connection
			sCmd = PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm")  ;

			// Writing the constant is what setEffectivity and updateRelsExpression later detect as
			// "global" by exact string equality.
			DomainRelationship.setAttributeValue(context, sConnId, sCmd, VIRTUAL_MODEL_EFFECTIVITY);
			// The pushed user agent is popped in the finally block, whether or not an exception
			// occurs.
		} catch (Exception exp) {
			throw new FrameworkException(exp);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;
	}

	public void setProductEffectivity(Context context, String sConnId, String productPID) throws FrameworkException{
		// Empty connection or product IDs make the call a silent no-op.
		if (GovernanceModelerCommon.isNullOrEmpty(sConnId) || GovernanceModelerCommon.isNullOrEmpty(productPID))
			return ;

		try {

			// The model name is read through the productline Product's getModelDetails.
			Map mProdInfo = new com.lanvebex.enovia.productline.modeler.Product(productPID).getModelDetails(context, new StringList()) ;
			String modelName = (String) mProdInfo.get("name") ;

			// Update effectivity
			String cfgExpr = buildXMLEffectivityExpression (context, modelName, productPID, "ProductRevision", CfgOperationType.Cfg_Extend) ;

			// The new expression is written as is; unlike setEffectivity, it is not merged with
			// any existing expression on the connection.
			_log.trace("setProductEffectivity - isDecouplingEnabled: " + isDecouplingEnabled(context));
			// Decoupling selects the Evolution domain, and otherwise the legacy ConfigChange
			// domain is used, matching the choice in setEffectivity.
			boolean bSetStatus = ! isDecouplingEnabled(context) ? setRelExpression(context, sConnId, CfgDomain.CFG_DOMAIN_CONFIG_CHANGE, cfgExpr) : setRelExpression(context, sConnId, CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION, cfgExpr);

		} catch (Exception exp) {
			throw new FrameworkException(exp);
		}

	}

	/**
	 * Returns the hardcoded compiled form of the global (virtual model) effectivity.
	 * @return
	 */
	protected String getGlobalModelEffectivity(Context context) {

		// Ignores the context and returns the same constant that setGlobalEffectivity and
		// resetGlobalEffectivity write.
		String XMLeffectivity = VIRTUAL_MODEL_EFFECTIVITY;

		return XMLeffectivity;
	}


	/**
	 * 
	 * @param context
	 * @param effCriteria
	 * @throws FrameworkException
	 */
	private void checkInputEffCriteria(Context context, Map<String, String> effCriteria) throws FrameworkException {
		// Reads the same keys setEffectivity uses later; productId and modelName are not validated
		// here.
		String effType = (String)effCriteria.get("effType") ;
		String relId = (String)effCriteria.get("relId") ;
		String action = (String)effCriteria.get("action") ;

		// Requires non-empty effType and relId, and an action that is "add" or "remove" in any
		// case; otherwise a localized error is thrown.
		if (GovernanceModelerCommon.isNullOrEmpty(effType) 
				|| GovernanceModelerCommon.isNullOrEmpty(relId) 
				|| (!ACTION_ADD.equalsIgnoreCase(action) && !ACTION_REMOVE.equalsIgnoreCase(action)))
			throw new FrameworkException(EnoviaResourceBundle.getProperty(context, 
					"Configuration", "ConfigGovModeler.Error.InputEffectivityCriteria",
					context.getLocale().getLanguage()));

	}

	/**
	 * @param context
	 * @param sModelID
	 * @param sProductID
	 * @return
	 * @throws FrameworkException
	 * 
	 * Return XML effectivity expression for the given model and product
	 */
	protected String buildXMLEffectivityExpression( Context context, 
			final String sModelID,
			final String sProductID ) throws FrameworkException {

		// The initial capacity 4 matches the four selects added below.
		StringList lstSelect = new StringList(4);
		lstSelect.add(DomainObject.SELECT_TYPE) ;
		lstSelect.add(DomainObject.SELECT_NAME) ;
		lstSelect.add(DomainObject.SELECT_REVISION) ;
		lstSelect.add("physicalid") ;

		// The two IDs are fetched together, and the results are read by position: index 0 is the
		// model and index 1 is the product.
		MapList busInfo = DomainObject.getInfo(context, new String[] {sModelID, sProductID}, lstSelect) ;
		Map mModelInfo = (Map)busInfo.get(0) ;
		Map mProductInfo = (Map)busInfo.get(1) ;

		// Produces a single-revision expression, Context(model) > TreeSeries(model) >
		// Single(product name, revision), unlike the range form built by the other overload.
		StringBuffer xmlExpressionBuf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlExpressionBuf.append("<CfgEffectivityExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">");//start of open expression

		xmlExpressionBuf.append("<Expression><Context HolderType=\"");
		xmlExpressionBuf.append(HOLDER_TYPE_MODEL);
		xmlExpressionBuf.append("\" HolderName=\"");
		// The model name serves as both the Context HolderName and the TreeSeries Name.
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mModelInfo.get(DomainObject.SELECT_NAME)));
		xmlExpressionBuf.append("\">");

		xmlExpressionBuf.append("<TreeSeries Type=\"ProductState\" Name=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mModelInfo.get(DomainObject.SELECT_NAME)));
		xmlExpressionBuf.append("\">");

		xmlExpressionBuf.append("<Single Name=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mProductInfo.get(DomainObject.SELECT_NAME)));
		xmlExpressionBuf.append("\" Revision=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mProductInfo.get(DomainObject.SELECT_REVISION)));
		xmlExpressionBuf.append("\"></Single></TreeSeries></Context></Expression></CfgEffectivityExpression>"); //end of open expression

		return xmlExpressionBuf.toString();

	}

	/**
	 * Validates the criteria and, for ProductRevision, builds the new expression. If the
	 * connection is global, the new expression replaces it; otherwise it is merged into the
	 * existing one. The result is then written in the domain chosen by decoupling. Returns the
	 * write status, or false when nothing was written.
	 */
	public boolean setEffectivity( Context context, Map<String, String> effCriteria) throws FrameworkException {
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "setEffectivity") ;

		boolean effSet = false ;
		try {

			// The license check runs before any input is read, so an unlicensed caller fails even
			// with a null map.
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"CFG", "ENO_CFF_TP"}) ;

			// A null map returns false without touching the connection.
			if (null != effCriteria) {

				// Check required inputs
				checkInputEffCriteria(context, effCriteria) ;

				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "effCriteria:" + effCriteria) ;

				// Expression that will be set on the connection
				String proposedExpression = "" ;

				String effType = (String)effCriteria.get("effType") ;
				String relId = (String)effCriteria.get("relId") ;
				String currentCntx = (String)effCriteria.get("modelName") ;
				String productId = (String)effCriteria.get("productId") ;
				String action = (String)effCriteria.get("action") ;
				String isRange = (String)effCriteria.get("isRange") ;
				// A missing isRange means a range expression; only an explicit non-"true" value
				// selects the single-revision form.
				isRange = GovernanceModelerCommon.isNullOrEmpty(isRange) ? "true" : isRange ;

				// Is decoupling enabled?
				boolean isDecouplingEnabled = isDecouplingEnabled(context) ;


				// Only ProductRevision is handled; any other effType leaves proposedExpression
				// empty, so nothing is written and false is returned.
				if (PRODUCT_REVISION.equals(effType)) {

					// The model name comes from the criteria when given, and otherwise from the
					// product's model details.
					String modelName = GovernanceModelerCommon.isNullOrEmpty(currentCntx) ? (String)new Product(productId).getModelDetails(context, null).get("name") : currentCntx ;
					// "add" extends and "remove" constrains; any other value was already rejected
					// by checkInputEffCriteria.
					CfgOperationType iop = ACTION_ADD.equalsIgnoreCase(action) ? CfgOperationType.Cfg_Extend : CfgOperationType.Cfg_Constrain ;
					Product prodObj = new Product(productId) ;
					// Build a single effectivity expression
					String newExpression = "true".equalsIgnoreCase(isRange) ? buildXMLEffectivityExpression(context, modelName, productId, PRODUCT_REVISION, iop) : buildXMLEffectivityExpression(context, (String)prodObj.getModelDetails(context, null).get("id"), productId) ;

					// The expression built here is either the range form or the single-revision
					// form, depending on isRange.
					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "setEffectivity - BuildXMLEffExp: " + newExpression) ;

					// For an add on a connection still carrying the global compiled form, the
					// interface is removed and the new expression is used as is rather than
					// merged.
					if (ACTION_ADD.equalsIgnoreCase(action)) {
						// If the compiled form is the global one, remove EffectivityFramework
						// before applying the expression.
						String sCmd = PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm");
						DomainRelationship relation= new DomainRelationship(relId);
						// Compared by exact string equality with the constant; any other compiled
						// form goes through the merge path below.
						String compiledForm = relation.getAttributeValue(context, sCmd);
						if (getGlobalModelEffectivity(context).equals(compiledForm)) {
							// The interface removal runs as the user agent, and the try/finally
							// pops that context even if the command fails.
							ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
							try {

							sCmd = "modify connection $1 remove interface $2";
							String sArgs[] = { relId, PropertyUtil.getSchemaProperty(context, "interface_EffectivityFramework") };
							MqlUtil.mqlCommand(context, sCmd, sArgs);

							} finally {
							ContextUtil.popContext(context);
							}

							// update the current effectivity with expression build
							proposedExpression = newExpression ;
						}
					}

					// Reached for every remove and for an add on a non-global connection: the
					// stored expression is read and combined with the new one.
					if (GovernanceModelerCommon.isNullOrEmpty(proposedExpression)) {
						String existingExpression = "" ;

						// Retrieve existing expression on connection
						if (! isDecouplingEnabled)
							existingExpression = getRelExpression(context, relId, CfgDomain.CFG_DOMAIN_CONFIG_CHANGE) ;
						else
							existingExpression = getRelExpression(context, relId, CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) ;

						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "setEffectivity - BEfORE ExistingXMLEffExp: " + existingExpression) ;

						// With no stored expression, the new one is used directly, so a first
						// "remove" stores the constraining expression on its own. Otherwise
						// applyOperation merges it into the Context named modelName.
						if (GovernanceModelerCommon.isNullOrEmpty(existingExpression))
							proposedExpression = newExpression ;
						else {
							if (ACTION_ADD.equalsIgnoreCase(action))
								proposedExpression = applyOperation(existingExpression, CfgOperationType.Cfg_Extend, modelName, newExpression) ;
							else if (ACTION_REMOVE.equalsIgnoreCase(action))
								proposedExpression = applyOperation(existingExpression, CfgOperationType.Cfg_Constrain, modelName, newExpression) ;
						}

						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "setEffectivity - AFTER ExistingXMLEffExp: " + proposedExpression) ;

					}


				}

				// An empty result means nothing applicable was built, and effSet stays false.
				if (proposedExpression.length() > 0) {

					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "eff to be set=" + proposedExpression) ;

					// Must use the same domain that getRelExpression read above, or the merge
					// would combine expressions from different domains.
					effSet = ! isDecouplingEnabled ? setRelExpression(context, relId, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE, proposedExpression) : setRelExpression(context, relId, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION, proposedExpression) ;


					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "set eff result=" + effSet) ;
				}

			}

		} catch (Exception exp) {
			throw new FrameworkException(exp);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		return effSet  ;
	}



	/**
	 * @param context
	 * @param sModelID
	 * @param sProductID
	 * @return
	 * @throws FrameworkException
	 *
	 * Return XML filter expression for the given model and product
	 * 
	 */
	public String buildXMLFilterExpression( Context context, 
			final String sModelID,
			final String sProductID ) throws FrameworkException {

		// Same model and product lookup as the effectivity variant; the results are read by
		// position, model first.
		StringList lstSelect = new StringList(4);
		lstSelect.add(DomainObject.SELECT_TYPE) ;
		lstSelect.add(DomainObject.SELECT_NAME) ;
		lstSelect.add(DomainObject.SELECT_REVISION) ;
		lstSelect.add("physicalid") ;

		MapList busInfo = DomainObject.getInfo(context, new String[] {sModelID, sProductID}, lstSelect) ;
		Map mModelInfo = (Map)busInfo.get(0) ;
		Map mProductInfo = (Map)busInfo.get(1) ;

		// Builds a filter expression rather than an effectivity: the root is CfgFilterExpression
		// and the Context sits under a strict FilterSelection, holding one product revision.
		StringBuffer xmlExpressionBuf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlExpressionBuf.append("<CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\">");//start of open expression

		// SelectionMode is fixed to Strict.
		xmlExpressionBuf.append("<FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"");
		xmlExpressionBuf.append(HOLDER_TYPE_MODEL);
		xmlExpressionBuf.append("\" HolderName=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mModelInfo.get(DomainObject.SELECT_NAME)));
		xmlExpressionBuf.append("\">");

		xmlExpressionBuf.append("<TreeSeries Type=\"ProductState\" Name=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mModelInfo.get(DomainObject.SELECT_NAME)));
		xmlExpressionBuf.append("\">");

		xmlExpressionBuf.append("<Single Name=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mProductInfo.get(DomainObject.SELECT_NAME)));
		xmlExpressionBuf.append("\" Revision=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)mProductInfo.get(DomainObject.SELECT_REVISION)));
		xmlExpressionBuf.append("\"></Single></TreeSeries></Context></FilterSelection></CfgFilterExpression>"); //end of open expression

		return xmlExpressionBuf.toString();

	}

	/**
	 * Rebuilds the expression from its tokens and inserts a TreeSeriesElement
	 * (with its TreeEvalIndex) for the selected model.
	 */
	protected String buildPartialDicoExpression(List<String> lstExpressionTokens, Map<String,String> mpModel ) throws FrameworkException {
		// Rebuilds the text by putting "<" back before each non-empty token, so the tokens are the
		// fragments that each followed a "<".
		StringBuffer expressionBuf = new StringBuffer(500) ;
		boolean bIsSingle = false ;

		// iStep counts every token, empty ones included, so the positions below refer to raw token
		// indexes.
		int iStep = 0 ;
		for (String str : lstExpressionTokens) {
			if (str.isEmpty()) {
				iStep++ ;
				continue ;
			}
			else if(iStep == 5 && str.indexOf("/>") != -1){
				str = str.replaceAll("/>", ">");
				bIsSingle = true ;
			}
			// At index 6 the TreeSeriesElement is written before that token. An empty token at
			// index 6 skips this block through the continue above, so no element is inserted.
			if (iStep == 6) {
				StringBuffer sb = new StringBuffer(200) ;
				sb.append("<TreeSeriesElement Name=\"") ;
				sb.append(mpModel.get("name"));
				sb.append("\" Uuid=\"x'") ;
				sb.append(mpModel.get("physicalid")).append("'");
				// The TreeEvalIndex value comes from the model's node-index attribute. A missing
				// map key is written as the text "null", because StringBuffer appends null that
				// way.
				sb.append("\" TreeEvalIndex=\"")
				.append(mpModel.get("attribute["+DomainObject.ATTRIBUTE_NODE_INDEX+"]")).append("\"");
				sb.append(" Revision=\"");
				sb.append(mpModel.get("revision")).append("\" />") ;
				expressionBuf.append(sb.toString());

				// Only when the index-5 token was self-closing is an explicit closing
				// TreeSeriesElement tag added.
				if (bIsSingle)
				{
					expressionBuf.append("</TreeSeriesElement>") ;
				}

			}
			expressionBuf.append("<").append(str) ;
			iStep++ ;
		}

		return expressionBuf.toString() ;
	}

	/**
	 * The model name for the Context and TreeSeries comes from simpleProductInfo, while the Single
	 * entry uses latestRevInfo's name and revision, so the two maps may describe different
	 * revisions.
	 */
	public String buildEffectivityExpressionXML(Context context, Map simpleProductInfo, Map latestRevInfo) throws FrameworkException {
		StringBuffer xmlExpressionBuf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlExpressionBuf.append("<CfgEffectivityExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">");//start of open expression

		xmlExpressionBuf.append("<Expression><Context HolderType=\"");
		xmlExpressionBuf.append(HOLDER_TYPE_MODEL);
		xmlExpressionBuf.append("\" HolderName=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)simpleProductInfo.get("name")));
		xmlExpressionBuf.append("\">");

		xmlExpressionBuf.append("<TreeSeries Type=\"ProductState\" Name=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)simpleProductInfo.get("name")));
		xmlExpressionBuf.append("\">");

		xmlExpressionBuf.append("<Single Name=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)latestRevInfo.get("name")));
		xmlExpressionBuf.append("\" Revision=\"");
		xmlExpressionBuf.append(XSSUtil.encodeForXML(context, (String)latestRevInfo.get("revision")));
		xmlExpressionBuf.append("\"></Single></TreeSeries></Context></Expression></CfgEffectivityExpression>"); //end of open expression

		return xmlExpressionBuf.toString();

	}

	/**
	 * @param lstRelIDs
	 * 	Connection IDs
	 * @return
	 * 	Map of Connection and associate CompiledBinaries
	 * @throws FrameworkException
	 * Return map of effectivity CompiledBinaries for the given connections
	 */
	protected Map<String, String> getEffCompiledBinaries(Context context, 
			final List<String> lstRelIDs) throws FrameworkException {

		// Returns physical ID → compiled effectivity form for the given connections; an empty
		// input list returns an empty map.
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "getEffCompiledBinaries");

		long lStartTime = System.currentTimeMillis();
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Entering getCompiledBinaries....");

		// lstRelIDs must be non-null; its size only sizes the map.
		Map<String, String> mCompiledBinaries = new HashMap<>( lstRelIDs.size());

		try {

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Get compiled binaries for number of instances=" + lstRelIDs.size()) ;
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Instances=" + lstRelIDs) ;

			// Only the first ID is checked for the expected PID length
			if (!lstRelIDs.isEmpty()) {
				String sRelID = lstRelIDs.get(0);

				// Only the first ID is checked for a 32-character physical ID; later IDs are
				// passed on unchecked.
				if (sRelID.length() != 32) {
					throw new FrameworkException("ERROR: Unexpected Instance ID. The PID length has to be equal to 32.");
				}
			}

			StringList lstSelectRel = new StringList();
			// The attribute is selected by its literal name rather than through PropertyUtil,
			// unlike the other methods.
			String sEffCmpFm = "attribute[Effectivity Compiled Form]";

			lstSelectRel.add("physicalid");
			lstSelectRel.add(sEffCmpFm);

			final RelationshipWithSelectList selectStmts = Relationship.getSelectRelationshipData(context, lstRelIDs.toArray(new String[lstRelIDs.size()]) , lstSelectRel);
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "getCompiledBinaries - Got " + selectStmts.size() + " rel with select") ;
			for (int i = 0; i < selectStmts.size(); i++) {
				RelationshipWithSelect rel = (RelationshipWithSelect) selectStmts.getElement(i);
				// Rows are keyed by the physicalid read back, not by the input string, so
				// duplicate inputs collapse into one entry.
				String sCurrentID = rel.getSelectData("physicalid");

				ConfigTrace.Trace( EFF_SERVICE_LOGGER, "getting ECF for: " + sCurrentID );

				// Rows without a physical ID are skipped, so the map can hold fewer entries than
				// were requested.
				if( !GovernanceModelerCommon.isNullOrEmpty(sCurrentID) ) {


					String sEffBinary = rel.getSelectData(sEffCmpFm);
					// A missing compiled form is stored as "", so every key present maps to a
					// non-null value.
					if (null == sEffBinary)
						sEffBinary = "" ;

					mCompiledBinaries.put( sCurrentID, sEffBinary );

					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "ECF=" + sEffBinary) ;

				}
			}
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "getCompiledBinaries - end time: " + (System.currentTimeMillis() - lStartTime));
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Exiting getCompiledBinaries....");

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		return mCompiledBinaries ;
	}

	/**
	 * @param relID
	 * @throws FrameworkException
	 * Reset the effectivity attributes of the given connection to the global (virtual model) effectivity
	 */
	protected void resetGlobalEffectivity(Context context, String relID) throws FrameworkException {

		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "resetGlobalEffectivity"); 
		boolean bIsPushContext = false ;
		try {

			// reset all effectivities driver attributes

			Map<String, String> mAttrVal = new HashMap<String, String>() ;
			// Every effectivity driver attribute is cleared except the compiled form, which
			// receives the global constant.
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOrderedImpactingCriteria"),"") ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOrderedCriteriaDictionary"),"") ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityProposedExpression"),"") ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOrderedCriteria"),"") ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityTypes"),"") ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityExpression"),"") ;
			// Unlike setGlobalEffectivity, this does not add the EffectivityFramework interface;
			// the connection must already carry these attributes.
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm"), VIRTUAL_MODEL_EFFECTIVITY) ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityVariableIndexes"),"") ;
			mAttrVal.put(PropertyUtil.getSchemaProperty(context, "attribute_EffectivityExpressionBinary"),"") ;
			
			
			// The push comes after the map is built, so a failure while building it needs no pop.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			bIsPushContext = true ;
			
			DomainRelationship relation= new DomainRelationship(relID);
			// All nine attributes are written in a single call.
			relation.setAttributeValues(context, mAttrVal) ;


		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;
	}

	/**
	 * 
	 * @param context
	 * @param connPID
	 * 		Connection ID
	 * @param sHolder
	 * 		Holder ID
	 * @return
	 * 		Usage
	 * @throws FrameworkException
	 */
	protected String getEffUsage (Context context, String connPID, String sHolder ) throws FrameworkException {

		String expUsage = null ;
		boolean bIsPushContext = false ;
		try {

			String sEffUsageRETL = PropertyUtil.getSchemaProperty(context, "relationship_EffectivityUsage");
			// Selects the physical IDs of the usage relationships hanging from this connection
			// whose to-side physical ID equals sHolder.
			String sEffUsageEXPR = "frommid[" + sEffUsageRETL + "|to.physicalid==" + sHolder + "].physicalid";

			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			bIsPushContext = true ;
			// Runs as the user agent; the command output is returned as raw text.
			expUsage = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", 
					new String[] {connPID, sEffUsageEXPR}) ;
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}

		return expUsage ;
	}

	/**
	 * 
	 * @param context
	 * @param lstRelIDs
	 * @param iop
	 * @param effxml
	 * @param cfgDomain
	 * @param instanceCount
	 * @param sCxtModelName
	 * @throws FrameworkException
	 * update effectivity expression on the given rels en masse
	 */
	protected void updateRelsExpression(Context context, List<String> lstRelIDs, CfgOperationType iop, String effxml, CfgDomain cfgDomain, String instanceCount, String sCxtModelName) 
			throws FrameworkException {

		// Applies effxml to many connections at once: global connections first lose the
		// EffectivityFramework interface, then updateExpressions merges or sets the expression on
		// each.
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "Updating effectivity expression en masse with given list of rels", "updateRelsExpression") ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "updating rels.. " + lstRelIDs) ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "arguments: iop=" + iop + "\teffxml=" + effxml + "\tcfgDomain=" + cfgDomain + "\tsCxtModelName=" + sCxtModelName) ;

		// An empty ID list or empty effxml makes the call a no-op.
		if( null == lstRelIDs || lstRelIDs.size() < 1
				|| null == effxml || effxml.isEmpty() )
			return;

		boolean bIsPushContext = false ;
		try {
			long lstartTime = System.currentTimeMillis() ;
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			bIsPushContext = true ;

			BusinessInterface busInterface = null ;
			// One interface object is built and reused for every removal.
			busInterface = new BusinessInterface(
					PropertyUtil.getSchemaProperty(
							context,"interface_EffectivityFramework"), null);

			StringList lstSelectRel = new StringList(1);
			PropertyUtil.getSchemaProperty(context, "interface_EffectivityFramework");
			String sEffCmpFm = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm") +"]";
			lstSelectRel.add(sEffCmpFm);
			RelationshipWithSelectList lstRelAttr = Relationship.getSelectRelationshipData(
					context,
					lstRelIDs.toArray(new String[lstRelIDs.size()]),
					lstSelectRel);
			// Reads the compiled form of all connections in one call, then removes the interface
			// only from those holding the global constant, so they no longer count as globally
			// effective.
			if(null != lstRelAttr){

				for(int i=0; i< lstRelIDs.size();i++){
					// Results are paired with the input IDs by index, which assumes the returned
					// list follows the input order.
					String sEffBinary = ((RelationshipWithSelect)lstRelAttr.get(i)).getSelectData(sEffCmpFm);
					if (VIRTUAL_MODEL_EFFECTIVITY.equals(sEffBinary)) {
						DomainRelationship relation = new DomainRelationship(lstRelIDs.get(i));
						relation.removeBusinessInterface(context, busInterface) ;
					}
				}
			}
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Check and remove Virtual Model - time=" + (System.currentTimeMillis() - lstartTime)); 

			// The user agent is popped before the expressions are written, so updateExpressions
			// runs as the caller. Clearing the flag keeps the finally block from popping twice.
			ContextUtil.popContext(context);
			bIsPushContext = false ;

			updateExpressions(context, lstRelIDs, iop, effxml, cfgDomain, instanceCount, sCxtModelName ) ;
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		return ;
	}

	/**
	 * 
	 * @param context
	 * @param lstRelIDs
	 * @param iop
	 * @param effxml
	 * @param cfgDomain
	 * @param instanceCount
	 * @param sCxtModelName
	 * @throws FrameworkException
	 * update effectivity expression on the given rels en masse
	 */
	private void updateExpressions(Context context, List<String> lstRelIDs,
			CfgOperationType iop, String effxml, CfgDomain cfgDomain, String instanceCount, String sCxtModelName) 
					throws FrameworkException { 
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "updateExpressions") ;	
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Updating effectivity expression en masse with given navBusList...") ;

		try{

			long lStartTime = System.currentTimeMillis();
			/*
			 * Create List-Of-NavBusConnection with the given relationship id
			 */
			List<INavBusConnection> lstNavBusConnections = new ArrayList<INavBusConnection>() ; 
			INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();
			// Builds one navigation connection per relationship ID, in input order.
			for ( String connID : lstRelIDs) {
				Relationship rel = new Relationship(connID);
				INavBusConnection navBusConnection = busProvider.createNavBusConnection(context, rel);
				lstNavBusConnections.add(navBusConnection);
			}

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "create navBusList time:" + (System.currentTimeMillis() - lStartTime));
			/*
			 * Go through List-Of-IConfigNavFilterable and set Effectivity Expression for each one of them
			 */
			// Reset timer
			lStartTime = System.currentTimeMillis() ;
			
			IConfigFilterablesFactory filterablesFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context) ;
			IConfigNavListOfFilterables listNavFilterable = filterablesFactory.createListOfFilterables(context, lstNavBusConnections) ;
			// Returns connection PID → stored XML expressions in the given domain, current view;
			// connections absent from the map are handled further down.
			Map<String, List<String>> mpCfgExpr = listNavFilterable.getExpressions(context, cfgDomain, EnumTypeExpr.TypeXML, CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false, false) ;

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "getExpressions time: " + (System.currentTimeMillis() - lStartTime));

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "expressionMap=" + mpCfgExpr);

			Map<String, List<CfgExpressionDomain>> updatedCfgExpressionDomainMap = new HashMap<String, List<CfgExpressionDomain>>() ;

			lStartTime = System.currentTimeMillis() ;
			if ( null !=  mpCfgExpr && mpCfgExpr.size() > 0 ) {				
				Set<String> setRelPIDs = mpCfgExpr.keySet() ;
				for ( String relID : setRelPIDs ) {

					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "updating for " + relID) ;

					List<String> lineCfgExpr = mpCfgExpr.get(relID) ;

					// Only the first expression of each list is used.
					String xmlEff = lineCfgExpr.get(0); // only one expression could be in this case at max

					// A connection with no stored expression gets effxml as is; otherwise effxml
					// is merged into the Context for sCxtModelName with the OR or AND of iop.
					String eff = GovernanceModelerCommon.isNullOrEmpty(xmlEff) ? effxml : applyOperation(xmlEff, iop, sCxtModelName, effxml);
					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "updated eff xml=" + eff) ;

								updatedCfgExpressionDomainMap.put(relID, buildNewCfgExpressionDomainList(eff, cfgDomain)) ;							

				}

				// Connections that getExpressions did not return receive effxml unmerged; for
				// example, with 3 inputs and 2 keys, the third gets effxml.
				if (setRelPIDs.size() < lstRelIDs.size()) {

					// add the rels leftover to the MAP
					for (String tmpRelID : lstRelIDs) {
						if ( !setRelPIDs.contains(tmpRelID)) {

							ConfigTrace.Trace(EFF_SERVICE_LOGGER, "set new expression for the one not found in getExpressions for:" + tmpRelID) ;

							updatedCfgExpressionDomainMap.put(tmpRelID, buildNewCfgExpressionDomainList(effxml, cfgDomain)) ;	
						}
					}

				}
			}
			else{
				
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "No Eff Set - Start all new") ;
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "new eff xml=" + effxml) ;

				// With no map at all, every connection gets effxml as its whole new expression.
				for(String relId : lstRelIDs){
					updatedCfgExpressionDomainMap.put(relId, buildNewCfgExpressionDomainList(effxml, cfgDomain)) ;	
				}

			}
			
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "update xmldata time: " + (System.currentTimeMillis() - lStartTime));

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "updatedCfgExpDomainMap=" + updatedCfgExpressionDomainMap);
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "list to update=" + lstRelIDs.size() + " must be equal to the list requested=" + updatedCfgExpressionDomainMap.size());

			lStartTime = System.currentTimeMillis() ;

			// The write status is only logged; a false result does not raise an error.
			boolean boolVal = listNavFilterable.setExpressions(context, updatedCfgExpressionDomainMap) ;
			_log.trace("bVal: " + boolVal);   		   

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "setExpressions time: " + (System.currentTimeMillis() - lStartTime));   		   

		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

	}

	private List<CfgExpressionDomain> buildNewCfgExpressionDomainList(String expr, CfgDomain cfgDomain) throws FrameworkException {
		// Wraps one expression with its domain in a one-element list, the per-connection value
		// setExpressions takes.
		IConfigExpressionServices.CfgExpressionDomain cfgExpressionDomain = IConfigExpressionServices.CfgExpressionDomain.set(expr, cfgDomain);
		
		List<CfgExpressionDomain> lstCfgExpressionDomain = new ArrayList<CfgExpressionDomain>() ;
		lstCfgExpressionDomain.add(cfgExpressionDomain) ;
		
		return lstCfgExpressionDomain ;

	}
	/**
	 * 
	 * @param context
	 * @param arrRuleXMLs - XML expressions of the rules to compile
	 * @param lstModelIDs - models used to compute the partial dictionary
	 * @return list of the compiled binaries of the rules
	 * @throws FrameworkException
	 * Common method for both Option Exclusion nd Option Selection Rules with Partial Dictionary
	 */
	public List<String> generateCompositionBinaryExpr(Context context, String[] arrRuleXMLs, List<String> lstModelIDs) 
			throws FrameworkException {

		// Compiles rule XMLs with a partial dictionary limited to the given models and returns the
		// compiled binaries in the order the services return them.
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "generateCompositionBinaryData") ;

		List<String> lstCompiledBinariesExpressions = null ;
		try {
			// Both inputs must be non-null, since the log loop iterates them; a null throws inside
			// the try and is wrapped.
			String logTxt = "generateCompositionBinaryData for Rules XMLs:[ " ;
			for (String rule : arrRuleXMLs)
				logTxt += rule + "; " ;
			logTxt += "] using the models:[ " ;
			for (String modID : lstModelIDs)
				logTxt += modID + "; " ;
			logTxt += "]" ;
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, logTxt) ;

			// Compile the Option Selection/Exclusion Rule
			IConfigExpressionServices cfgExprSvcs = ConfigServicesToolbox.getExpressionServices(context, ConfigExpressionXMLServices.getXSDPath(context), isDecouplingEnabled(context)) ;
			//
			// Create a partial Dicoloader to compute the exprContext
			//
			ConfigPartialDictionaryLoader cfgPartDicLoader = new ConfigPartialDictionaryLoader(false) ;
			// Starts empty and is populated by the partial dictionary loader from the rules and
			// models.
			ExpressionContext exprContext = new ExpressionContext() ;

			// Must run before generateRuleCompiledBinary, which compiles against the context
			// filled here.
			cfgPartDicLoader.computePartialExpressionContext(context, exprContext, arrRuleXMLs, null, lstModelIDs) ;

			String sRuleCompiledBinaryExpressions[] = cfgExprSvcs.generateRuleCompiledBinary(exprContext, arrRuleXMLs) ;

			// Copies the returned array into a list, keeping its order.
			lstCompiledBinariesExpressions = new ArrayList<String>(sRuleCompiledBinaryExpressions.length) ;
			for (String tmp : sRuleCompiledBinaryExpressions)
				lstCompiledBinariesExpressions.add(tmp) ;

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		return lstCompiledBinariesExpressions ;
	}	

	/*
	 * Check if list of given connection has effectivity on top of given context
	 */
	private Map<String, String> instanceHasEffUsageToModel(Context context, List<String> lstRlPIDs, String sCurrentModelPID) 
			throws FrameworkException {

		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "instanceHasEffUsageToModel") ;

		// Maps each input connection PID to its selected usage value toward sCurrentModelPID.
		Map<String, String> mpEffUsage = new HashMap<String, String>(lstRlPIDs.size()) ;
		boolean bIsPushContext = false ;
		try {
			String sEffUsageRETL = PropertyUtil.getSchemaProperty(context, "relationship_EffectivityUsage");

			// Restricts the usage relationships to those whose to-side physical ID is the given
			// model.
			String sEffUsageEXPR = "frommid[" + sEffUsageRETL + "|to.physicalid==" + sCurrentModelPID + "]" ;

			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			bIsPushContext = true ;
			// Get Effectivity Usage on the connection to the current model
			RelationshipWithSelectList lstRelSel = Relationship.getSelectRelationshipData(context, lstRlPIDs.toArray(new String[lstRlPIDs.size()]), new StringList(sEffUsageEXPR)) ;
			int i=0 ;
			for (Iterator iter = lstRelSel.iterator(); iter.hasNext() ;) {
				RelationshipWithSelect rel = (RelationshipWithSelect)iter.next() ;
				// Results are paired with input IDs by position, which assumes the returned list
				// follows the input order.
				mpEffUsage.put(lstRlPIDs.get(i), rel.getSelectData("frommid[" + sEffUsageRETL + "]")) ;
				i++ ;
			}

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "connection status against context " + sCurrentModelPID + "=" +  mpEffUsage );

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}


		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER);

		return mpEffUsage ;
	}

	/**
	 * Removes the expressions of the listed domains from one connection. The filterable is built
	 * as the caller, and the removal itself runs as the user agent.
	 */
	private void unsetEffectivity(Context context, String relID, List<IConfigExpressionServices.CfgDomain> lstDomain ) throws FrameworkException {

		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "unsetEffectivity") ;
		boolean bIsPushContext = false ;

		try {
			StringList lstSelect = ConfigFilterablesFactory.getNecessarySelectsForRelationshipToConfigure();

			final RelationshipWithSelectList selectStmts = Relationship.getSelectRelationshipData(context, new String[] { relID },lstSelect);
			RelationshipWithSelect relNotFiltered = (RelationshipWithSelect) selectStmts.getElement(0);

			INavBusConnection navBusConnection = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, relNotFiltered);
			IConfigFilterablesFactory confFltblFac = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
			IConfigNavFilterable navFilterable = confFltblFac.createFilterable(context, navBusConnection);
			if(!"VPLM".equals(context.getApplication()))
				context.setApplication("VPLM");
			// The push comes after the filterable is built, so only the unset call runs as the
			// user agent.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			bIsPushContext = true ;
			
			// The result is only traced; a false return is not reported to the caller.
			boolean result = navFilterable.unsetExpressions(context, lstDomain );

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "result=" + result);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER);


	}
	/**
	 * For each variant or option object, finds its value or option connections and reads their
	 * effectivity. Connections whose only context for the model is boolean false are reset to
	 * global effectivity, while multi-context expressions with that false context get the modified
	 * XML written back.
	 */
	public void cleanupBooleanFalseEffInVariantsOptions(Context context, String sModelName, List<String> lstVariantsOptionsPIDs) 
			throws FrameworkException { 

		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "cleanupBooleanFalseEffInVariantsOptions") ;	
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "For Model=" + sModelName) ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "List to clean up=" + lstVariantsOptionsPIDs) ;

		// A missing model or an empty list returns at once.
		if (null == sModelName || sModelName.isEmpty() || null == lstVariantsOptionsPIDs || lstVariantsOptionsPIDs.size() < 1) {
			ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;		
			return ;
		}
		boolean bIsPushContext = false ;
		try {
			String sRelName = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues") ;
			String sRelOptionName = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria") ;
			
			String sValues = "from[" + sRelName + "].physicalid" ;
			String sOptions = "from[" + sRelOptionName + "].physicalid" ;
			
			StringList lstSelect = new StringList(1) ;
			lstSelect.add(sValues) ;
			lstSelect.add(sOptions) ;
			
			// Stays pushed for the whole loop; unsetEffectivity and setGlobalEffectivity push and
			// pop their own contexts on top of it.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			bIsPushContext = true ;
			
			// Get the Model name
			DomainObject modelObj = new DomainObject(sModelName) ;
			sModelName = modelObj.getInfo(context, "name") ;
			
			GovernanceModelerCommon govCommon = new GovernanceModelerCommon() ;
			// Returns object PID → a map of the two selects, each a list of connection physical
			// IDs.
			Map mpRelDetails = govCommon.getBusDetails(context, lstVariantsOptionsPIDs, lstSelect, false) ;
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "objRelPIDMap=" + mpRelDetails);
			
			for (String tmpRelID : lstVariantsOptionsPIDs) {
				Map<String, StringList> mpRelInfo = (Map)mpRelDetails.get(tmpRelID) ;
				StringList lstObjectsPID = null ;
				// Variant-value connections take priority, and option connections are used only
				// when there are none; an object with neither is skipped.
				lstObjectsPID = mpRelInfo.get(sValues) ;
				
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Values=" + lstObjectsPID);
				
				if ( null == lstObjectsPID || lstObjectsPID.size() < 1) {
					lstObjectsPID = mpRelInfo.get(sOptions) ;
					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Options=" + lstObjectsPID);
				}
				
				if (null == lstObjectsPID || lstObjectsPID.size() < 1) {
					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "WARNING: NEITHER INSTANCE OF VALUES NOR OPTIONS FOUND!!!");
					continue ;
				}
				// Read for every object, so all connections of one object use the same domain.
				boolean bDecouplingEnabled = isDecouplingEnabled(context) ;
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "bDecouplingEnabled=" + bDecouplingEnabled);
				IConfigExpressionServices.CfgDomain domain = ! bDecouplingEnabled ? CfgDomain.CFG_DOMAIN_CONFIG_CHANGE : CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION ;
				
				/*
				 * Create List-Of-NavBusConnection with the given relationship id
				 */
				List<INavBusConnection> lstNavBusConnections = new ArrayList<INavBusConnection>() ; 
				INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();
				for ( String connID : lstObjectsPID) {
					Relationship rel = new Relationship(connID);
					INavBusConnection navBusConnection = busProvider.createNavBusConnection(context, rel);
					lstNavBusConnections.add(navBusConnection);
				}
				
				IConfigFilterablesFactory filterablesFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context) ;
				IConfigNavListOfFilterables listNavFilterable = filterablesFactory.createListOfFilterables(context, lstNavBusConnections) ;
				
				long lStartTime = System.currentTimeMillis() ;
				Map<String, List<String>> mpCfgExpr = listNavFilterable.getExpressions(context, domain, EnumTypeExpr.TypeXML, CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false, false) ;
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "getExpressions time: " + (System.currentTimeMillis() - lStartTime));

				// Reset timer
				lStartTime = System.currentTimeMillis() ;
				if ( null !=  mpCfgExpr && mpCfgExpr.size() > 0 ) {
					 ConfigTrace.Trace(EFF_SERVICE_LOGGER, "# of rels to review and clean up=" + mpCfgExpr.size());
					// counter follows the position of tmpInstRelID in lstObjectsPID, so
					// lstObjectsPID.get(counter) is the same connection.
					int counter = -1;
					Map<String, List<CfgExpressionDomain>> updatedCfgExpressionDomainMap = null ;
					XMLUtil xmlUtil = new XMLUtil() ;
					List<CfgDomain> lstCfgDomain = null ;
				
					updatedCfgExpressionDomainMap = new HashMap<String, List<CfgExpressionDomain>>() ;
					lstCfgDomain = new ArrayList<CfgDomain>() ;
					lstCfgDomain.add(domain) ;
					
					for (String tmpInstRelID : lstObjectsPID) {
						counter++ ;
						
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Processing relPID=" + tmpInstRelID);
	
						// Every connection in lstObjectsPID must have an entry in the map with at
						// least one expression.
						String xmlEff = mpCfgExpr.get(tmpInstRelID).get(0);
						
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Existing XMLEffExp=" + xmlEff);
						
						if (xmlEff.isEmpty()) {
							
							ConfigTrace.Trace(EFF_SERVICE_LOGGER, "WARNING: NO EFFECTIVITY IS SET!!!");
							
							continue ;
						}
							
						// A plain substring test used as a quick filter; for example, "M1" also
						// matches inside "M10", and XMLUtil then does the structural work.
						if (xmlEff.indexOf(sModelName) < 0) {
							
							ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Skip as " + sModelName + " \t does not exist in xml");
							
							continue;
						}
						// initialize must come before the removal and before the query methods,
						// which report on the parsed state.
						xmlUtil.initialize(xmlEff) ;
						String modifiedXMLEffExpression = xmlUtil.removeBooleanFalseInExpression(sModelName) ;
						
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Modified XMLEffExp=" + modifiedXMLEffExpression);
						
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "isMultiContext=" + xmlUtil.isMultiContext() + " \t context size=" + xmlUtil.contextSize() + "\t isContextNodeBooleanFalse=" + xmlUtil.isContextNodeBooleanFalse());
						// When the expression has a single context and it is boolean false, the
						// whole effectivity is removed and the global effectivity is written
						// instead.
						if ( xmlUtil.contextSize() == 1 && xmlUtil.isContextNodeBooleanFalse() ) {
							
							ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Unsetting Effectivity...");
							
							unsetEffectivity(context, lstObjectsPID.get(counter), lstCfgDomain) ;
							
							ConfigTrace.Trace(EFF_SERVICE_LOGGER, "Reset Default Global Effectivity...");
							// Restore the default global effectivity
							setGlobalEffectivity(context, lstObjectsPID.get(counter)) ;
						}
						// Update Effectivity XML
						else if ( xmlUtil.isMultiContext() 
								&& xmlUtil.contextSize() > 1
								&& xmlUtil.isContextNodeBooleanFalse()
								&& ! GovernanceModelerCommon.isNullOrEmpty(modifiedXMLEffExpression)) {
							
							CfgExpressionDomain cfgExpressionDomain = CfgExpressionDomain.set(modifiedXMLEffExpression, domain) ;

							List<CfgExpressionDomain> lstCfgExpressionDomain = new ArrayList<CfgExpressionDomain>() ;
							lstCfgExpressionDomain.add(cfgExpressionDomain) ;
							// Add to the global map
							updatedCfgExpressionDomainMap.put(tmpInstRelID, lstCfgExpressionDomain) ;
						}
					} // END OF FOR

					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "cleanupEffExprOnConnections - update effectivity xml - update xmldata time: " + (System.currentTimeMillis() - lStartTime));
					
					lStartTime = System.currentTimeMillis() ;
					// The batch write happens only when at least one connection was queued.
					if (updatedCfgExpressionDomainMap.size() > 0) {
						
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "updatedCfgExpDomainMap size=" + updatedCfgExpressionDomainMap.size());
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "updatedCfgExpDomainMap=" + updatedCfgExpressionDomainMap);

						// The connection list is rebuilt from the queued keys only, so the write
						// touches just the modified connections.
						lstNavBusConnections.clear(); 
						List<String> lstRelPID = updatedCfgExpressionDomainMap.keySet().stream().collect(Collectors.toList()) ;
						for (String connID : lstRelPID) {
							Relationship rel = new Relationship(connID);
							INavBusConnection navBusConnection = busProvider.createNavBusConnection(context, rel);
							lstNavBusConnections.add(navBusConnection);
						}
						
						IConfigNavListOfFilterables listNavFilterableForSetExpression = filterablesFactory.createListOfFilterables(context, lstNavBusConnections) ;
						boolean boolVal = listNavFilterableForSetExpression.setExpressions(context, updatedCfgExpressionDomainMap) ;
						ConfigTrace.Trace(EFF_SERVICE_LOGGER, "bVal: " + boolVal);
						// A failed batch write is only traced, and the method still returns
						// normally.
						if ( ! boolVal)
							ConfigTrace.Trace(EFF_SERVICE_LOGGER, "FAILED TO UPDATE EFFECTIVITY!!!");
					}
					ConfigTrace.Trace(EFF_SERVICE_LOGGER, "update effectivity xml - setExpressions time: " + (System.currentTimeMillis() - lStartTime));
					
				} // END OF IF (!= NULL MAP)
			} // END OF FOR			
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		finally {
			if (bIsPushContext)
				ContextUtil.popContext(context);
		}
		
		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;	
	}

	/**
	 * This Method calls the API from Config Dico, which return the list of instance-rels-ID (in Partial Dico)
	 * 	when the applicability is true
	 * 
	 * @param context
	 *	User Context
	 * @param sFilterBinary
	 *	CfgExpression will the content of effExpr
	 * @param strInstanceDatasetBinaryMap
	 *	MAp of RelPID and compiledBinary that will be evaluated
	 * @return
	 *	list of rel PIDs
	 * @throws FrameworkException
	 *	For error handling
	 */
	public static List<String> getAllocated(Context context, String sFilterBinary, Map<String, String> strInstanceDatasetBinaryMap) throws FrameworkException {

		// Returns the PIDs whose compiled binaries the filter binary includes, in no defined
		// order.
		ConfigTrace.TraceIn(EFF_SERVICE_LOGGER, "getAllocated") ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "sFilterBinary=" + sFilterBinary) ;
		ConfigTrace.Trace(EFF_SERVICE_LOGGER, "pidToCompiledBinaryMap=" + strInstanceDatasetBinaryMap) ;

		// An empty filter or an empty map returns an empty list without calling the analysis
		// services.
		if (GovernanceModelerCommon.isNullOrEmpty(sFilterBinary)  || 
				null == strInstanceDatasetBinaryMap || strInstanceDatasetBinaryMap.size() < 1 ) {
			
			ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;
			
			return new ArrayList<String>() ;
		}

		List<String> allocated = null;

		try {

			// Create and initialize dictionary
			String sSchemaPath = ConfigExpressionXMLServices.getXSDPath(context);
			IConfigExpressionAnalysisServices cfgExprAnalysisSvc = ConfigServicesToolbox.getExpressionAnalysisServices(sSchemaPath);

			Map<String, CfgInclusion> mIncludedObjects = new HashMap<>(strInstanceDatasetBinaryMap.size());

			// isFilterIncludedIn fills mIncludedObjects with one inclusion verdict per PID and
			// returns an overall status.
			CfgInclusionResult includedResult = cfgExprAnalysisSvc.isFilterIncludedIn(sFilterBinary,
					strInstanceDatasetBinaryMap, mIncludedObjects);

			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "includedResult=" + includedResult) ;
			ConfigTrace.Trace(EFF_SERVICE_LOGGER, "pidToDetailedResult=" + mIncludedObjects) ;

			if (IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult) {

				Stream<String> stream = mIncludedObjects.keySet().stream();

				// Only PIDs marked Cfg_Included are kept; any other verdict drops the PID.
				Stream<String> stream2 = stream.filter(keyPID -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == mIncludedObjects.get(keyPID));

				allocated = stream2.collect(Collectors.toList());

				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "included size=" + allocated.size()) ;
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "included PIDs=" + allocated) ;

			}
			else {
				// On a non-success status nothing is selected, and the method returns an empty
				// list rather than failing.
				ConfigTrace.Trace(EFF_SERVICE_LOGGER, "isFilterIncludedIn failed to evaluate") ;
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(EFF_SERVICE_LOGGER) ;

		// Never returns null.
		return (null == allocated) ? new ArrayList<>() :  allocated ;

	}
}
