/*
 * Adapts the generic new-object creation flow to Issues in two phases.
 * createProxyForUIinitialization fills in a default type and policy, rejects types that are not
 * kinds of Issue, and names the proxy, either with the name given to setEnforcedName or with one
 * drawn from the object generator. createNewObject then checks and completes the attribute list,
 * runs the PLMActionCreate business rule, creates the business object while an RPE value is set,
 * and sets its reporting and responsible organizations. The result is returned as a navigation
 * object, and each private helper rethrows its failures as ENONewAppException.
 */
package com.lanvebex.enovia.issue.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.IssueCreateParameters;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Vault;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewIssueApplicationAdapter extends ENONewApplicationAdapter
{
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    /**
     * Name that, when non-empty, replaces both a name supplied in the proxy and the generated one;
     * null or empty means no override.
     */
    String _enforcedName = null;

    @Override
    public ENONewBOProxy createProxyForUIinitialization(ENONewType iType, ENONewOptions iOptions) throws ENONewAppException
    {
        _log.trace("createProxyForUIinitialization Issue start");

        Context ctx = newContext.getContext();
        // Check type was provided
        String type = iType.getType();
        _log.trace("type : {}", type);
        // A missing or empty type defaults to Issue, so the kind-of check below always has a type
        // to test.
        if (type == null || type.isEmpty())
        {
            iType.setType("Issue");
        }
        // Check policy was provided
        Map typeAttributes = iType.getAttributes();
        // A null or blank policy becomes Issue; the updated map is pushed back with setAttributes.
        if (typeAttributes.get("policy") == null ||
                ((String) typeAttributes.get("policy")).isBlank())
        {
            typeAttributes.put("policy", "Issue");
            iType.setAttributes(typeAttributes);
        }

        // Runs after the defaults above, so only an explicitly supplied type can fail here.
        if (!isKindOfIssue(iType.getType()))
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, "Invalid Type", null, "Type " + type + " is not a subtype of 'Issue'");

        ENONewBOProxy retBO = super.createProxyForUIinitialization(iType, iOptions);


        // Fill name if needed
        I3DXBOProxy i3dxProxy = retBO.getProxy();
        Map basicValues = i3dxProxy.getBasicValues();
        // The name is replaced when an enforced name exists or when the proxy has no name. With an
        // enforced name the proxy's own name is overwritten. Without one, a non-empty proxy name
        // is kept and a missing or empty one is generated.
        if ((_enforcedName != null && !_enforcedName.isEmpty())
                || basicValues.get("name") == null || ((String) basicValues.get("name")).isEmpty())
        {
            basicValues.put("name", getAutoName(ctx));
            i3dxProxy.setBasicValues(basicValues);
        }

        _log.trace("createProxyForUIinitialization Issue end");
        return retBO;
    }

    public INavBusObject createNewObject(ENONewType iType, ENONewBOProxy iProxy, ENONewOptions iOptions) throws ENONewAppException
    {
        _log.trace("createNewObject for Issue start");

        Context ctx = newContext.getContext();
        HashMap<String, Object> options = iOptions.getParam();
        _log.trace("options: {}", options);

        CreateParameters params = iProxy.getCreateParameters();
        AttributeList attributesToAdd = params.getAttributeList();

        boolean isTitleProvided = false;
        boolean isApprovalProvided = false;
        String issueApprovalEnablement = getIssueApprovalEnablement(ctx);

        // Single pass over the submitted attributes that records whether Title and Waiting On were
        // given, normalises Waiting On, and rejects past dates. A rejected date throws before
        // anything is created.
        for (Iterator iAttr=attributesToAdd.iterator(); iAttr.hasNext();)
        {
            Attribute attr = (Attribute)iAttr.next();
            String attributeName = attr.getName();
            _log.trace("attributeName: {}", attributeName);
            String attributeValue = attr.getValue();
            _log.trace("attributeValue: {}", attributeValue);

            if (attributeName.equals("Title") && !attr.getValue().isEmpty())
                isTitleProvided = true;

            if (attributeName.equals("Waiting On") && !attr.getValue().isEmpty())
            {
                isApprovalProvided = true;

                // The approval setting decides Waiting On when one was supplied. Always forces
                // Analyst and Never forces Unassigned. Any other setting keeps the submitted
                // value.
                if ("Always".equals(issueApprovalEnablement)) {
                    if (!"Analyst".equals(attributeValue)) {
                        attr.setValue("Analyst");
                    }
                }
                else if ("Never".equals(issueApprovalEnablement)) {
                    if (!"Unassigned".equals(attributeValue)) {
                        attr.setValue("Unassigned");
                    }
                }
            }
            // The resolution date is compared with the start of today in the system time zone, so
            // today's date passes and only earlier days are refused. A blank value skips the
            // check.
            if(attributeName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_ResolutionDate")) && attributeValue != null && !attributeValue.isBlank()){
                //  Init date to start of today
                Date nowDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
                String sDueDate = attributeValue;
                _log.trace("dueDateAsString: {}", sDueDate);

                Date dueDate = formatDateFromString(ctx, sDueDate);

                if (dueDate.before(nowDate)) {
                    throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
                            EnoviaResourceBundle.getProperty(ctx,
                                    "emxEnterpriseChangeMgtStringResource",
                                    ctx.getLocale(),
                                    "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"), null,
                            EnoviaResourceBundle.getProperty(ctx,
                                    "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                                    "IssueMdl.Notice.DueDateSetInThePast"));
                }
            }
            // Same rule as the resolution date: a blank value skips the check, today passes, and
            // an earlier day throws with its own message.
            if(attributeName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_EstimatedEndDate")) && attributeValue != null && !attributeValue.isBlank()){
                //  Init date to start of today
                Date nowDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
                String sEstimatedEndDate = attributeValue;
                _log.trace("estimatedCompletionDateAsString: {}", sEstimatedEndDate);

                Date estimatedEndDate = formatDateFromString(ctx, sEstimatedEndDate);

                if (estimatedEndDate.before(nowDate)) {
                    throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
                            EnoviaResourceBundle.getProperty(ctx,
                                    "emxEnterpriseChangeMgtStringResource",
                                    ctx.getLocale(),
                                    "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast"), null,
                            EnoviaResourceBundle.getProperty(ctx,
                                    "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                                    "IssueMdl.Notice.EstimatedCompletionDateSetInThePast"));
                }
            }
        }

        _log.trace("isTitleProvided: {}", isTitleProvided);
        // Without a non-empty Title, the title defaults to the object name taken from the create
        // parameters.
        if (!isTitleProvided){
            attributesToAdd.add(new Attribute(new AttributeType("Title"), params.getName()));
        }
        
        _log.trace("isApprovalProvided: {}", isApprovalProvided);
        // When Waiting On was absent or empty it is added as Unassigned, whatever the approval
        // setting is.
        if (!isApprovalProvided){
            attributesToAdd.add(new Attribute(new AttributeType("Waiting On"), "Unassigned"));
        }
        
        // Objects on the Issue Template policy get the Issue Template Details interface added
        // before creation, so the create call applies it.
        if (params.getPolicy().equals("Issue Template"))
        {
            BusinessInterfaceList existingInterfaces = params.getInterfaceList();
            existingInterfaces.add(new BusinessInterface("Issue Template Details", new Vault("")));
            params.setInterfaceList(existingInterfaces);
        }

        // Business rule execution for the created type
        callActionCreateBusinessLogic(ctx, iType.getType(), iProxy);

        // The business rule has already run on the proxy at this point, so a rule failure stops
        // creation before any object exists.
        BusinessObject createdObj = createBusinessObject(ctx, params);

        // Organizations are set on the object just created, so this step must follow
        // createBusinessObject.
        finalizeIssueCreation(ctx, createdObj, options);

        INavBusObject retObj;
        try
        {
            retObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, createdObj);

        } catch (Exception iEx)
        {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, iEx.getMessage(), null, iEx.getMessage());
        }

        return retObj;
    }

    private boolean isKindOfIssue(String iType) throws ENONewAppException
    {
        try
        {
            // Asks the type list whether the given type is a kind of the Issue type. The type
            // counts only if the dump contains TRUE; a null reply means false, and any MQL failure
            // raises an init error that carries no message.
            String mqlReturnValue = MqlUtil.mqlCommand(newContext.getContext(), "list type $1 select $2 dump", true, iType,  "kindof[" + PLMJUnifiedChangeUtils.getType_Issue(newContext.getContext()) + "]");
            if (mqlReturnValue == null || !mqlReturnValue.contains("TRUE"))
                return false;
            return true;
        } catch (Exception e)
        {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, null, null, null);
        }
    }

    private String getAutoName(Context ctx) throws ENONewAppException
    {
        try
        {
            // Enforced name takes precedence over the generated one
            if (_enforcedName != null && !_enforcedName.isEmpty())
            {
                return _enforcedName;
            } else
            {
                // Reads the generator object's retry settings, prefix, suffix and counter id as
                // one #-separated line. Indexes 3 to 7 are read as the five selected values, in
                // the order they are listed.
                String[] resultSplit = MqlUtil.mqlCommand(ctx,"temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9", true,"eService Object Generator","type_Issue","","attribute[eService Retry Count]","attribute[eService Retry Delay]","attribute[eService Name Prefix]","attribute[eService Name Suffix]","from[eService Number Generator].to.id","#").split("#");
                _log.trace("resultSplit is : {}", Arrays.asList(resultSplit));

                String retryCount = resultSplit[3];
                _log.trace("retryCount is : {}", retryCount);

                String retryDelay = resultSplit[4];
                _log.trace("retryDelay is : {}", retryDelay);

                String namePrefix = resultSplit[5];
                _log.trace("prefix is : {}", namePrefix);

                String nameSuffix = resultSplit[6];
                _log.trace("suffix is : {}", nameSuffix);

                String numberGeneratorId = resultSplit[7];
                _log.trace("counterId is : {}", numberGeneratorId);
                // Get Number
                String issuePrefixedName = MqlUtil.mqlCommand(ctx,"exec program $1 $2 $3 $4 dump", true,"eServicecommonGetNextNumber.tcl",retryCount, retryDelay, numberGeneratorId);
                // Surround the number with prefix and suffix
                return namePrefix + issuePrefixedName.trim() + nameSuffix;
            }
        } catch (Exception iEx)
        {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, iEx.getMessage(), null, iEx.getMessage());
        }
    }

    /**
     * Must be called before createProxyForUIinitialization for the name to take effect there.
     */
    public void setEnforcedName(String iName)
    {
        _enforcedName = iName;
    }

    private BusinessObject createBusinessObject(Context ctx, CreateParameters createParameters) throws ENONewAppException
    {
        _log.trace("createBusinessObject starts");

        try{
            BusinessObject ret;

            try {
                // The RPE value is set only for the duration of the create call. The finally block
                // removes it whether creation succeeds or fails, so it does not remain set on the
                // context for later operations.
                PropertyUtil.setGlobalRPEValue(ctx, "IPMLCommandName", "IssueGenericNew");
                ret = createParameters.create(ctx);
            } catch (Exception iError) {
                throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, iError.getMessage(), null, iError.getMessage());
            } finally {
                PropertyUtil.unsetGlobalRPEValue(ctx, "IPMLCommandName");
            }
            return ret;
        } catch (Exception iError) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, iError.getMessage(), null, iError.getMessage());
        }
    }

    private void finalizeIssueCreation(Context ctx, BusinessObject issueBO, Map<String, Object> options) throws ENONewAppException
    {
        _log.trace("finalizeIssueCreation starts");

        try{
            // Both organizations default to the Issue's own organization. They are replaced by the
            // reporting and responsible organizations in the internalModelerCreateParameters
            // option when those are non-null.
            Issue issue = new Issue(ctx,issueBO);

            String issueOrganization = issue.getOrganization();
            _log.trace("issueOrganization : {}", issueOrganization);

            String reportingOrganization = issueOrganization;
            String responsibleOrganization = issueOrganization;
            if (options != null && options.get("internalModelerCreateParameters") != null) {
                IssueCreateParameters issueCreateParameters = (IssueCreateParameters)options.get("internalModelerCreateParameters");

                if (issueCreateParameters.getReportingOrganization() != null) {
                    reportingOrganization = issueCreateParameters.getReportingOrganization();
                }
                if (issueCreateParameters.getResponsibleOrganization() != null) {
                    responsibleOrganization = issueCreateParameters.getResponsibleOrganization();
                }
            }
            _log.trace("reportingOrganization : {}", reportingOrganization);
            _log.trace("responsibleOrganization : {}", responsibleOrganization);

            Query organizationQuery = new Query("Organization Query");
            organizationQuery.setBusinessObjectType(PropertyUtil.getSchemaProperty(ctx, "type_Organization"));
            // One query fetches the organizations named either way. If both names are the same, a
            // single match sets both roles. If no organization matches, neither role is set.
            organizationQuery.setWhereExpression("name=='" + reportingOrganization + "' OR name=='" + responsibleOrganization + "'");

            StringList objectSelect = new StringList();
            objectSelect.add("physicalid");
            objectSelect.add("type");
            objectSelect.add("name");

            // Results are read through an iterator. The finally block closes the iterator and the
            // query even when setting an organization throws.
            QueryIterator queryIteratorOrgId = organizationQuery.getIterator(ctx,objectSelect, (short) 1024);
            try
            {
                while (queryIteratorOrgId != null && queryIteratorOrgId.hasNext())
                {
                    BusinessObjectWithSelect organizationBOWS = (BusinessObjectWithSelect) queryIteratorOrgId.next();
                    // get values on Organization
                    String organizationPhysicalId = organizationBOWS.getSelectData("physicalid");
                    _log.trace("organizationPhysicalId : {}", organizationPhysicalId);

                    String organizationType = organizationBOWS.getSelectData("type");
                    _log.trace("organizationType : {}", organizationType);

                    String organizationName = organizationBOWS.getSelectData("name");
                    _log.trace("organizationName : {}", organizationName);

                    // The two checks are independent, so a single organization can fill both the
                    // reporting and the responsible role.
                    if (organizationName != null && organizationName.equals(reportingOrganization))
                    {
                        // set reporting org to the issue
                        issue.setReportingOrganizationFromIdentifier(ctx, organizationPhysicalId);
                    }
                    if (organizationName != null && organizationName.equals(responsibleOrganization))
                    {
                        // set responsible org to the issue
                        issue.setResponsibleOrganizationFromIdentifier(ctx, organizationPhysicalId);
                    }
                }
            }
            finally
            {
                if (queryIteratorOrgId != null) {
                    queryIteratorOrgId.close();
                }
                organizationQuery.close(ctx);
            }
        } catch (Exception iError) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, iError.getMessage(), null, iError.getMessage());
        }
    }

    private String getIssueApprovalEnablement(Context ctx) throws ENONewAppException{
        try {
            // Its value (for example Always or Never) drives the Waiting On handling in
            // createNewObject.
            return new ChangeCommonServices().getIssueApprovalEnablement(ctx);
        }catch (Exception e){
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, e.getMessage(), null, e.getMessage());
        }
    }

    private void callActionCreateBusinessLogic(Context ctx, String itype, ENONewBOProxy proxy) throws ENONewAppException {
        try {
            IKweBRServices kweBRService = KweInterfacesServices.getBRServicesWithCache();

            // A non-negative index means a PLMActionCreate opening exists for this type. Otherwise
            // no rule runs and creation goes ahead.
            int index = kweBRService.hasOpening(ctx, "PLMActionCreate", KweInterfacesServices.getKweDictionary().findType(ctx, itype), null);

            if (index >= 0) {
                _log.trace("security token role : {}", ctx.getRole());
                PLMSecurityToken token = new PLMSecurityToken(ctx);

                // The rule context is built from the user, role, project and organization in the
                // security token of the current context.
                IKweInstance brContext = kweBRService.generateContext(ctx, "kweContext", "PLMActionCreate", token.getUserId(), token.getRoleId(), token.getProjectId(), token.getOrganizationId());
                int ret = kweBRService.executeRuleService(ctx, "PLMActionCreate", proxy.getProxy(), brContext);

                _log.trace("ret : {}", ret);
                // A non-zero return code or a non-empty Message set by the rule aborts creation.
                // Either one surfaces as an init error that carries its text.
                if (ret != 0)
                    throw new Exception("PLMActionCreate Business Logic execution failure");

                IKweValue brContextMessage = brContext.getValue(ctx, "Message");
                if (brContextMessage != null && brContextMessage.stringValue() != null && !brContextMessage.stringValue().isEmpty())
                {
                    throw new Exception(brContext.getValue(ctx,"Message").stringValue());
                }
            }
        } catch (Exception iError) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, iError.getMessage(), null, iError.getMessage());
        }
    }

    private Date formatDateFromString(Context ctx,String issueDueDateFromCreatePage) throws ENONewAppException {
        try{
            // Dates in any format parseGeneric accepts are taken as is. Unparsable text becomes an
            // init error, which aborts creation before the date comparison.
            return DateFormatUtil.parseGeneric(issueDueDateFromCreatePage);
        }
        catch (Exception iError) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, iError.getMessage(), null, iError.getMessage());
        }
    }
}
