/*
 * Creates Disposition objects in two phases: createProxyForUIinitialization prepares a client-side
 * proxy, and createNewObject turns a filled proxy into a stored object. The proxy phase defaults
 * or checks the type and fills an empty name with getAutoName. getAutoName returns _enforcedName
 * when setEnforcedName has set it, and otherwise asks the eService generator for a name. The
 * three-argument createNewObject resolves a ScopeAnalysis and an optional ImpactedBy from the
 * option map and passes them to the five-argument form. The five-argument form locks and checks
 * the scope, adds interfaces, forces policy and revision, has a JPO create the object through an
 * ECMDispositionCreationArguments holder, and wraps the result as a navigation object.
 */
package com.lanvebex.enovia.investigationprocess.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException.ErrorCode;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.Arrays;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.JPO;
import matrix.db.Vault;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is used to override the general New Objects process with Disposition-specific operations
 * <li>It initialize automatically name and revision
 * <li>It assigns the default interfaces and policy to a Disposition
 *
 */
public class ENONewDispositionImpl extends ENONewApplicationAdapter {

	/**
	 * Logger
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
    /**
     * Enforced name.
     */
    String _enforcedName = null;

    /**
     * This override function is used to create a Disposition proxy to initialize on client side
     * <li>Check if param holds an object type different from Disposition
     * <li>Default type to Disposition if param does not provide one
     * <li>Generate automatic name
     * @return the created proxy
     */
    @Override
    public ENONewBOProxy createProxyForUIinitialization(ENONewType param, ENONewOptions opt) throws ENONewAppException {
        _log.trace("createProxyForUIinitialization Disposition start");
        
        // The context is taken once here but is only used later, for automatic name generation.
        Context ctx = newContext.getContext();
        String type = param.getType();
        
        _log.trace("type : {}",type);
        
        // A missing or empty type becomes Disposition before the base class builds the proxy. Any
        // other type must be a kind of Disposition in the database, so the base call is never
        // given an unrelated type.
        if(type == null || type.isEmpty()) {
            param.setType("Disposition");
        } else if(!isKindOfDisposition(type)) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, "Invalid Type", null, "Provided type is not a subtype of Disposition");
        }
        
        // The base adapter builds the proxy from the settled type. Its basic values map is then
        // edited and written back with setBasicValues so the proxy carries the generated name.
        ENONewBOProxy resultProxy = super.createProxyForUIinitialization(param, opt);
        I3DXBOProxy dxProxy = resultProxy.getProxy();
        Map<String, String> basicVal = dxProxy.getBasicValues();
        
        // A name only gets generated when it is missing or empty, so a name already present after
        // the base call is kept. A FrameworkException from generation becomes MODELER_CREATE, and
        // its own message is not passed on.
        if(basicVal.get("name")==null || basicVal.get("name").isEmpty()) {
            //we need to generate autoname
            try {
                basicVal.put("name", getAutoName(ctx));
                dxProxy.setBasicValues(basicVal);
            } catch (FrameworkException e) {
                throw new ENONewAppException(ErrorCode.MODELER_CREATE, "Auto Name generation error", null, "Could not generate auto name");
            }
        }
        
        _log.trace("createProxyForUIinitialization Disposition end");
        
        return resultProxy;
    }
    
    /**
     * Create a Disposition from a Proxy
     * <li>Search scope and impacted by pid in arguments to retrieve them and make the Disposition connection
     */
	public INavBusObject createNewObject(ENONewType param, ENONewBOProxy proxy, ENONewOptions opt) throws ENONewAppException {
        _log.trace("createNewObject Disposition 3 Arguments start");
        
        Context ctx = newContext.getContext();
        
        // scopePid must arrive as a String. A null map, a missing key or a non-String value all
        // end in NULL_ATTRIBUTE_NAME before any database access.
        Map<String, Object> paramMap = opt.getParam();
        String parentPid = null;   
        if(paramMap != null 
                && paramMap.get("scopePid") != null 
                && paramMap.get("scopePid") instanceof String) {
            parentPid = (String) paramMap.get("scopePid");
            _log.trace("parentPid : {}", parentPid);
        } else {
            throw new ENONewAppException(ErrorCode.NULL_ATTRIBUTE_NAME, "No Investigation pid", null, "Scope Analysis must be created under an Investigation Request");
        }
        
        ScopeAnalysis scope = null;
        try {
            // Any exception while loading the scope analysis gives the same error, and the
            // original exception and its message are dropped.
            scope = ScopeAnalysis.loadExistingScopeAnalysis(newContext.getContext(), null, parentPid);
        } catch(Exception e) {
            throw new ENONewAppException(ErrorCode.MODELER_CREATE, "Unaccessible Investigation Request", null, "Investigation Request provided cannot be loaded");
        }
        
        ImpactedBy ib = null;
        //retrieve the "Impacted By" in scope analysis if needed
        if(paramMap != null 
                && paramMap.get("impactedByURI") != null 
                && paramMap.get("impactedByURI") instanceof String) {
            String impactedByUri = (String) paramMap.get("impactedByURI");
            _log.trace("impactedByURI : {}", impactedByUri);
            try {
                ib = scope.getImpactedBy(ctx, new XImpactedByKey(impactedByUri));
            } catch(Exception e) {
                throw new ENONewAppException(ErrorCode.MODELER_CREATE, "Unaccessible Impacted By", null, "Cannot retrieve Impacted By from Scope Analysis");
            }
            
            if(ib == null) {
                throw new ENONewAppException(ErrorCode.MODELER_CREATE, "Unaccessible Impacted By", null, "Cannot retrieve Impacted By from Scope Analysis");
            }
        }
        
        return createNewObject(param, proxy, opt, scope, ib);
	}

	/**
	 * Create a Disposition from a proxy and a scope analysis
	 */
	public INavBusObject createNewObject(ENONewType param, ENONewBOProxy proxy, ENONewOptions opt, ScopeAnalysis scope) throws ENONewAppException {	    
        // Behaves like the five-argument form with no Impacted By, for callers that already hold a
        // loaded scope analysis instead of a scopePid option.
        return this.createNewObject(param, proxy, opt, scope, null);
	}

	/**
	 * Create a Disposition from a proxy, a scope analysis and an Impacted By
	 */
	public INavBusObject createNewObject(ENONewType param, ENONewBOProxy proxy, ENONewOptions opt, ScopeAnalysis scope, ImpactedBy ib) throws ENONewAppException {
        _log.trace("createNewObject Disposition 5 arguments start");
        
        Context ctx = newContext.getContext();

        try {
            // The scope is locked first and then checked for disposition management. An exception
            // from either step stops creation before the create parameters are touched, and the
            // cause's message becomes the error detail.
            scope.lockForUpdate(ctx);
            scope.checkDispositionManagement(newContext.getContext());
        } catch (Exception e) {
            throw new ENONewAppException(ErrorCode.MODELER_CREATE, "No Disposition Access", null, e.getMessage());
        }
        
        Map<String, Object> paramMap = opt.getParam();
        DispositionType type = null;
        // dispositionType falls back to FIX when the map, the key or a String value is missing.
        // Otherwise the name is resolved through DispositionType.getDispositionType, and that
        // type's database name is added below as an interface.
        if(paramMap == null 
                || paramMap.get("dispositionType") == null 
                || !(paramMap.get("dispositionType") instanceof String)) {
            type = DispositionType.FIX;
        } else {
            String typeName = (String) paramMap.get("dispositionType");
            _log.trace("dispositionTypeName : {}", typeName);
            
            type = DispositionType.getDispositionType(typeName);
        }
        
        // The interface list belongs to the proxy's CreateParameters, so the interfaces added here
        // reach the JPO through arguments.createParams.
        CreateParameters createParameters = proxy.getCreateParameters();
        BusinessInterfaceList bil = createParameters.getInterfaceList();

        bil.add(new BusinessInterface("Change Update Stamps", new Vault("")));
        _log.trace("update stamps interface set");
        bil.add(new BusinessInterface(type.getDbName(), new Vault("")));
        _log.trace("disposition type interface set");
        
        String defaultPolicy = createParameters.getPolicy();
        _log.trace("defaultPolicy : {}", defaultPolicy);
        // Policy and revision are forced: any other policy becomes Disposition and any revision
        // other than - becomes -, whatever the client sent.
        if ((defaultPolicy == null) || !defaultPolicy.equals("Disposition")) {  
            createParameters.setPolicy("Disposition");
            _log.trace("policy set");
        }
        
        String defaultRevision = createParameters.getRevision();
        _log.trace("defaultRevision : {}", defaultRevision);
        if ((defaultRevision == null) || (!defaultRevision.equals("-"))) {
            createParameters.setRevision("-");
            _log.trace("revision set");
        }

        // The holder carries the inputs into the invoked program and brings its result back:
        // createdDisposition is read from this same object once invoke returns.
        ECMDispositionCreationArguments arguments = new ECMDispositionCreationArguments();
        arguments.createParams = createParameters;
        arguments.scope = scope;
        arguments.impactedBy = ib;
        
        Disposition outputDisposition = null;
        
        try {
            // Creation itself happens in createDispositionFromArguments of the
            // InvestigationRequestTriggers program. Any exception there becomes LEADING_APP_CREATE
            // carrying the cause's message.
            JPO.invoke(
                    ctx, 
                    "InvestigationRequestTriggers", 
                    null, 
                    "createDispositionFromArguments",
                    JPO.packArgs(arguments));
            outputDisposition = arguments.createdDisposition;
            
        } catch(Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, "Disposition creation failed", null, e.getMessage());
        }
        
        _log.trace("object created");

        // If the program left createdDisposition null, the dereference below throws inside this
        // try and is reported as Disposition init failed.
        try {
            INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
            _log.trace("createNewObject Disposition end");
            return provider.createNavBusObject(ctx, outputDisposition.getBusinessObject());
        } catch(Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, "Disposition init failed", null, e.getMessage());
        }
	}
	
	/**
	 * check if type provided is a subtype of Disposition
	 * @param typeName
	 * @return boolean
	 * @throws ENONewAppException
	 */
	private boolean isKindOfDisposition(final String typeName) throws ENONewAppException {
	    String result = null;
	    try {
	        // Asks the database whether typeName is a kind of Disposition. Any output not
	        // containing TRUE, including null, counts as false, and a query failure is reported as
	        // LEADING_APP_INIT.
	        result = MqlUtil.mqlCommand(newContext.getContext(), "list type $1 select $2 dump", true, typeName, "kindof[Disposition]");
	    } catch (FrameworkException e) {
	        throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, "Query error", null, "Cannot connect to database");
	    }
	    
	    //result can be "TRUE" or "FALSE"
	    return result != null && result.contains("TRUE");
	}

	/**
	 * DTO helper class to store variables while the JPO is invoked.
	 *
	 */
    public static class ECMDispositionCreationArguments
    {
        public CreateParameters createParams;
        public ScopeAnalysis  scope;
        /**
         * Set by the invoked program; the other three fields are inputs filled before the invoke.
         */
        public Disposition createdDisposition;
        public ImpactedBy impactedBy;
    }
	
    /**
     * Return the enforced name if any, otherwise an automatic Disposition name
     * built from the eService Object Generator (prefix + next number + suffix)
     * @param ctx
     * @return the name
     * @throws FrameworkException
     */
    private String getAutoName(Context ctx) throws FrameworkException  {
        // A non-empty enforced name skips both the generator query and the number request. An
        // empty value counts as unset.
        if(_enforcedName != null && !_enforcedName.isEmpty()) 
            return _enforcedName;

        String mql = "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9";
        // Queries the eService Object Generator for type_Disposition, selecting retry count, retry
        // delay, name prefix, name suffix and the id of the connected number generator, with
        // fields separated by #.
        String nameFormat = MqlUtil.mqlCommand(ctx, mql, true, "eService Object Generator", "type_Disposition", "",
                "attribute[eService Retry Count]", "attribute[eService Retry Delay]", "attribute[eService Name Prefix]", "attribute[eService Name Suffix]",
                "from[eService Number Generator].to.id", "#");   

        //result value layout: "type#name#revision#retryCount#retryDelay#prefix#suffix#counterId"
        String[] resultSplit = nameFormat.split("#");
        
        _log.trace("resultSplit is : {}", Arrays.asList(resultSplit));

        // Entries 0 to 2 are the queried object's type, name and revision and are skipped.
        // String.split drops trailing empty fields, so an empty last field leaves fewer than eight
        // entries, and index 7 then throws ArrayIndexOutOfBoundsException, which the caller's
        // FrameworkException catch does not handle.
        String retryCount 			= resultSplit[3];
        _log.trace("retryCount is : {}", retryCount);
        String retryDelay 			= resultSplit[4];
        _log.trace("retryDelay is : {}", retryDelay);
        String prefix 				= resultSplit[5];
        _log.trace("prefix is : {}", prefix);
        String suffix 				= resultSplit[6];
        _log.trace("suffix is : {}", suffix);
        String eServiceNumberGenerator 				= resultSplit[7];
        _log.trace("counterId is : {}", eServiceNumberGenerator);

        //then retrieve the new value from number generator
        String newValue = MqlUtil.mqlCommand(ctx, "exec program $1 $2 $3 $4 dump", true,
                "eServicecommonGetNextNumber.tcl", retryCount, retryDelay, eServiceNumberGenerator);

        // The generator output is trimmed before joining. For example, prefix P-, output 00042
        // followed by a newline, and an empty suffix give P-00042.
        return prefix + newValue.trim() + suffix;
    }
    
    /**
     * Set an enforced name not to be overriden when using default generation mecanism
     * @param name
     */
    public void setEnforcedName(String name) {
        // Takes effect only for later proxy initializations whose name is still empty; null or an
        // empty string turns generation back on.
        _enforcedName = name;
    }

}
