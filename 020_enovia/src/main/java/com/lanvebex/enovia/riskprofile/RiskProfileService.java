/*
 * Serves risk-profile requests: reading, creating, modifying and deleting profiles, updating the
 * risks under a profile, checking create and delete access, and applying a profile to a project
 * context. Applying a profile runs in order: instantiateProfileGetInput works out the profile and
 * context ids, validateExecuteContext checks the context, getRiskProfileActiveRisks expands the
 * profile's non-Inactive risks, and RiskService.duplicateRisks copies them. The copies are then
 * linked back to the profile, given to the current user, and have their mitigation templates
 * executed. Several steps rewrite the shared ServiceParameters data collection in place, so later
 * steps depend on what earlier ones left in it.
 */
package com.lanvebex.enovia.riskprofile;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.risk.RiskContext;
import com.lanvebex.enovia.risk.RiskManagement;
import com.lanvebex.enovia.risk.RiskService;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.risk.connector.ProjectMgmtTemplate;
import com.lanvebex.enovia.risk.connector.ProjectPlanTemplate;
import com.lanvebex.enovia.risk.connector.Template;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.lanvebex.enovia.riskmanagement.RiskManagementUtil;
import com.calnera.apps.domain.DomainObject;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings("unused")
public class RiskProfileService implements RiskManagementConstants
{
    /**
     * Logger name passed to every ServiceUtil.debug call in this class, so all trace output shares
     * one channel.
     */
    private static final String     RISKLOGGER = "RiskProfile";
    private static final XLogger    LOGGER          = XLoggerFactory.getXLogger( RISKLOGGER );

    /**
     * Data-element keys read from the first related "context" or "profile" entry when an object
     * must be found by type, name and revision instead of by id.
     */
    private static final String     _type            = "objtype";
    private static final String     _name            = "name";
    private static final String     _revision        = "revision";
    private static final String     _context         = "context";
    private static final String     _profile         = "profile";
    /**
     * Data-element keys for the context and profile ids; these two are the only keys
     * _getJSONInputForExecute accepts.
     */
    private static final String     _contextID       = "contextId";
    private static final String     _profileID       = "profileId";
    /**
     * Separator passed as the MQL dump delimiter and then used to split the printed result back
     * into fields.
     */
    private static final String     delim         = ",";

    /*
     * Executing Profiles
     * 
     * This method expects 2 inputs, one for context another for
     * profile
     * 
     * The input JSON looks like this
     * 
     * { "datacollection": {
     * 
     * "dataobject": { "id": "27826.22224.63200.13697", "type": null, "name": null,
     * "revision": null, "dataelements": { "contextId": "54291.62443.44057.23573",
     * "profileId": "54291.62443.44057.23577" } } } }
     * 
     * 
     * 
     * Execute inputs could be of type AS Native Object IDs or ENX Ids
     * 
     * Regardless we need to extract the IDs and then extract Type Name Rev
     * 
     * 
     */
    private static String _getJSONInputForExecute(Context context, Dataobject profileObject, String key) throws FoundationException
    {

        // The type, name, revision, owner, project and organization locals only feed the debug
        // dump before the return; the caller receives just the id.
        String relationshipName = "";
        Dataobject dataObj = new Dataobject();
        String type = "";
        String name = "";
        String rev = "";
        String owner = "";
        String project = "";
        String org = "";
        String id = "";
        String sKey = "";

        // The key picks which related-data list is the fallback source. Any other key returns ""
        // at once, which instantiateProfileGetInput treats as a missing id.
        switch (key)
        {
            case _contextID:
            {
                relationshipName = _context;
            }
                break;
            case _profileID:
            {
                relationshipName = _profile;
            }
                break;
            default:
                return "";
        }

        // An id supplied directly in the data elements under the key takes priority over the
        // related-data lookup below.
        if (profileObject.getDataelements() != null && profileObject.getDataelements().size() > 0)
            id = (String) profileObject.getDataelements().get(key);

        if (ServiceUtil._isNotEmpty(id))
        {
            // Arguments fill $1..$8 in order: the id, six select expressions, then the dump
            // separator.
            List<String> args = new ArrayList<>(8);
            args.add(id);
            args.add("type");
            args.add("name");
            args.add("revision");
            args.add("owner");
            args.add("project");
            args.add("organization");
            args.add(delim);

            // A hit prints one line with the six values in select order, for example
            // "type,name,revision,owner,project,organization".
            String result = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 $5 $6 $7 dump $8", args.toArray(new String[args.size()]));

            // Empty output means no object has this id, so the request fails with the localized
            // ProfileExecuteIDNotValid text.
            if (ServiceUtil._isEmpty(result))
            {
                ServiceUtil.debug(RISKLOGGER, "_getIdFromJSON KEY: (ID Specified) ... User provided ID not found: " + id);
                String str = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxRiskService.Error.ProfileExecuteIDNotValid", context.getLocale());
                throw new FoundationException(str.toString());
            }
            else
            {
                // Indexes 0 to 5 follow the order of the selects above.
                String[] dataTypes = result.split(delim);
                type = dataTypes[0];
                name = dataTypes[1];
                rev = dataTypes[2];
                owner = dataTypes[3];
                project = dataTypes[4];
                org = dataTypes[5];
            }
        }

        // Fallback for when no id was given: the object is found by the type, name and revision
        // held in the first related entry under "context" or "profile".
        if (ServiceUtil._isEmpty(id))
        {
            List<Dataobject> dc = (List<Dataobject>) profileObject.getRelateddata().get(relationshipName);

            // With neither an id nor a related entry there is nothing to resolve, so the localized
            // ProfileExecuteMissingID error is raised.
            if (dc == null || dc.size() == 0)
            {
                String str = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxRiskService.Error.ProfileExecuteMissingID", context.getLocale());
                throw new FoundationException(str.toString());
            }

            // Only the first related entry is read; any later entries are ignored.
            String jsonType = (String) dc.get(0).getDataelements().get(_type);
            String jsonName = (String) dc.get(0).getDataelements().get(_name);
            String jsonRevision = (String) dc.get(0).getDataelements().get(_revision);

            // Aliases TYPE to PID are the keys read back from each match below. PID selects
            // physicalid, which becomes the returned id.
            List<Selectable> selectList = new ArrayList<>(8);
            Select s1 = new Select("TYPE", "type", ExpressionType.BUS, null, false);
            Select s2 = new Select("NAME", "name", ExpressionType.BUS, null, false);
            Select s3 = new Select("REV", "revision", ExpressionType.BUS, null, false);
            Select s4 = new Select("OWNER", "owner", ExpressionType.BUS, null, false);
            Select s5 = new Select("PROJECT", "project", ExpressionType.BUS, null, false);
            Select s6 = new Select("ORG", "organization", ExpressionType.BUS, null, false);
            Select s7 = new Select("PID", "physicalid", ExpressionType.BUS, null, false);
            selectList.add(s1);
            selectList.add(s2);
            selectList.add(s3);
            selectList.add(s4);
            selectList.add(s5);
            selectList.add(s6);
            selectList.add(s7);

            ServiceUtil.debug(RISKLOGGER, "_getIdFromJSON KEY: (Pre-Query)" + key);
            ServiceUtil.debug(RISKLOGGER, "Type: " + jsonType);
            ServiceUtil.debug(RISKLOGGER, "Name: " + jsonName);
            ServiceUtil.debug(RISKLOGGER, "Rev: " + jsonRevision);

            // The query asks for at most 10 matches, and only the first is used.
            Datacollection dcoll = RiskManagementUtil.findObjectsInfo(context, jsonType, jsonName, jsonRevision, selectList, 10);

            List<Dataobject> atasks = dcoll.getDataobjects();

            // A type/name/revision that matches nothing raises the localized
            // ProfileExecuteTNRNotFound error.
            if (atasks == null || atasks.size() <= 0)
            {
                String str = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxRiskService.Error.ProfileExecuteTNRNotFound", context.getLocale());
                throw new FoundationException(str.toString());
            }
            else
            {
                // the first match is used
                id = (String) atasks.get(0).getDataelements().get("PID");
                type = (String) atasks.get(0).getDataelements().get("TYPE");
                name = (String) atasks.get(0).getDataelements().get("NAME");
                rev = (String) atasks.get(0).getDataelements().get("REV");
                owner = (String) atasks.get(0).getDataelements().get("OWNER");
                project = (String) atasks.get(0).getDataelements().get("PROJECT");
                org = (String) atasks.get(0).getDataelements().get("ORG");
            }

            ServiceUtil.debug(RISKLOGGER, "_getIdFromJSON KEY (Post-Query): " + key);
            ServiceUtil.debug(RISKLOGGER, "**Found ID: " + id);
        }
        else
        {
            ServiceUtil.debug(RISKLOGGER, "_getIdFromJSON KEY (Specified): " + key);
            ServiceUtil.debug(RISKLOGGER, "User Provided ID: " + id);
        }

        ServiceUtil.debug(RISKLOGGER, String.format("\n\tType    : %s\n\tName    : %s\n\tRevision: %s\n\tOwner   : %s\n\tProject : %s\n\tOrg     : %s\n", type, name, rev, owner, project, org));

        // Returns either the caller's id unchanged or the physical id of the first
        // type/name/revision match.
        return id;

    }

    /*
     * make sure context can handle templates
     * 
     * native contexts must be of type Project Space and have Tasks
     * 
     * foreign ids are resolved to their proxy context
     */
    private static void validateExecuteContext(Context context, ServiceParameters sparams, HttpServletRequest httpReq, Dataobject ctxObj) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER, ">>> validateExecuteContext >>>");

        // theType and theTask4Template stay empty unless the print below succeeds. So a native id
        // that cannot be found fails the type check too, and both messages are added to sb.
        String theNativeOID = "";
        String theType = "";
        String theTask4Template = "";

        // Collects every validation message. Nothing is thrown until all checks have run, so one
        // exception can carry several reasons.
        StringBuffer sb = new StringBuffer();
        
        String foreignId = ctxObj.getId();
        int theParentId = 0;
        
        

        // Foreign ids only go through proxy resolution. The shown code adds no type or Subtask
        // message on that path, so they pass unless getProxyContext itself throws.
        String nid = foreignId;

        // if foreign - get native
        if (ServiceUtil.isForeignId(context, foreignId))
        {
            ServiceUtil.debug(RISKLOGGER,"Processing Foreign ID: " + foreignId);
            ServiceUtil.dumpObjectToString(context,"RP1",ctxObj,"Risk Profile ctxObj");
            Dataobject dobj = new Dataobject();
            String version = "";
            dobj = RiskContext.getProxyContext(context, httpReq, foreignId, ctxObj, true);
            nid = dobj.getId();
            ServiceUtil.debug(RISKLOGGER,"Proxy ID: " + nid);
        }
        else
        {
            ServiceUtil.debug(RISKLOGGER,"Processing Native ID: " + foreignId);
            
            if (ServiceUtil._isNotEmpty(foreignId))
            {
                // The select from[Subtask] prints TRUE or FALSE depending on whether the object
                // has outgoing Subtask connections. This is the "has Tasks" check used below.
                List<String> pargs = new ArrayList<>(4);
                pargs.add(foreignId);
                pargs.add("type");
                pargs.add("from[Subtask]");
                pargs.add(delim);
                String presult = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", pargs.toArray(new String[pargs.size()]));
                if (ServiceUtil._isEmpty(presult))
                {
                    ServiceUtil.debug(RISKLOGGER, "_getIdFromJSON KEY: (ID Specified) ... User provided ID not found: " + foreignId);
                    sb.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxRiskService.Error.ProfileExecuteIDNotValid", context.getLocale()));
                }
                else
                {
                    // Field 0 is the type and field 1 is the Subtask flag, for example "Project
                    // Space,FALSE".
                    String[] dataTypes = presult.split(delim);
                    theType = dataTypes[0];
                    theTask4Template = dataTypes[1];
                }

            }
            // TODO: utilize locale
            String strType = "Project Space";
            String strMsg = "Risk Profile can only be applied to objects of type %s";

            // The type must equal "Project Space", ignoring case. The check compares the name
            // only, so a type with any other name fails it.
            if (!"Project Space".equalsIgnoreCase(theType))
            {
                sb.append(String.format("Risk Profile can only be applied to valid contexts of type %s, Obiect of type %s is not vaild", strType, theType));
            }
            else if ("FALSE".equalsIgnoreCase(theTask4Template))
            {
                // Reached only for a Project Space with no Subtask connection. Builds "Risk
                // Profile can only be applied to objects of type Project Space that have Tasks".
                sb.append(String.format(strMsg + " that have Tasks", strType));

            }
        }
        
        String szMsg = sb.toString();
        // if no errors - return otherwise construct a userMessage etc..
        if (!szMsg.isEmpty())
        {
            ServiceUtil.debug(RISKLOGGER,"Context invalid ... throwing Exception");
            ServiceUtil.debug(RISKLOGGER,szMsg.toString());
            ServiceUtil.debug(RISKLOGGER,"<<< validateExecuteContext <<<  (aborting as Invalid)");
            throw new FoundationUserException(szMsg.toString());
        }
        
        ServiceUtil.debug(RISKLOGGER,"   Context Valid : " + foreignId);
        ServiceUtil.debug(RISKLOGGER,"<<< validateExecuteContext <<<");

        return;

    }


    
    /**
     * Returns a two-entry list: index 0 is the profile object and index 1 is the context object.
     * instantiateProfile reads these positions.
     */
    private static List<Dataobject> instantiateProfileGetInput(Context context, ServiceParameters sparams) throws Exception
    {

        ServiceUtil.debug(RISKLOGGER,">>> instantiateProfileGetInput >>>");

        String contextId = "";
        String profileId = "";
        
        String ctxType[] = new String[2];
        ctxType[0] = profileId;
        ctxType[1] = contextId;
        
        // Only the first data object of the request is inspected; a request without one is
        // rejected with ProfileExecuteInputData.
        List<Dataobject> theCollection = sparams.getDatacollection().getDataobjects();
        if (theCollection == null || theCollection.size() == 0)
        {
            String str = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxRiskService.Error.ProfileExecuteInputData", context.getLocale());

            throw new FoundationException(str.toString());
        }

        // this handles "parent" parent?id-3D of Risk PRofile
        if(theCollection.get(0).getParent()!=null)
        {
            // A parent on the first object is taken as the profile, and this id wins over the
            // top-level and related ids further down.
            profileId = theCollection.get(0).getParent().getId();
        }
        
        List<Dataobject> profileTypes = RelateddataMapAdapter.getRelatedData(theCollection.get(0),_profile);
        List<Dataobject> ctxTypes = RelateddataMapAdapter.getRelatedData(theCollection.get(0),_context);
        
        // no top level ID and no context ID - determine both from the data elements
        if(!ServiceUtil._isNotEmpty(theCollection.get(0).getId())
                && ( ctxTypes == null || (ctxTypes != null && ctxTypes.size() <=0) || (ctxTypes != null && ctxTypes.size() > 0 && !ServiceUtil._isNotEmpty(ctxTypes.get(0).getId())) ))
        {
            ServiceUtil.debug(RISKLOGGER,"Executing Profile - Determining Profile and Context");
            Dataobject profileObject = theCollection.get(0);
            // The context is resolved before the profile, so a bad context id is reported first.
            // This path also replaces any profile id taken from the parent.
            contextId = _getJSONInputForExecute(context, profileObject, _contextID);
            profileId = _getJSONInputForExecute(context, profileObject, _profileID);
            if (ServiceUtil._isEmpty(contextId) || ServiceUtil._isEmpty(profileId))
            {
                String str = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxRiskService.Error.ProfileExecuteMissingID", context.getLocale());
                throw new FoundationException(str.toString());
            }
        }
        else
        {
            // this handles "parent" parent?id-3D of Risk PRofile
            if(!ServiceUtil._isNotEmpty( profileId ))
            {
                // top should be the profile
                if(ServiceUtil._isNotEmpty(theCollection.get(0).getId()))
                {
                    profileId = theCollection.get(0).getId();
                }
                else
                {
                    profileId = profileTypes.get(0).getId();
                }
            }
            // top should be a context
            contextId = ctxTypes.get(0).getId();
        }

        ServiceUtil.dumpObjectContext(context, profileId,"Executing Profile - Profile Info:");
        ServiceUtil.dumpObjectContext(context, contextId,"Executing Profile - Context Info:");


        // When related data is present the whole related object, with its data elements, is
        // reused. Otherwise a bare Dataobject carrying only the resolved id is built.
        List<Dataobject> profileInputs = new ArrayList<>(4);
        if (profileTypes.size() == 0)
        {
            Dataobject newPID = new Dataobject();
            newPID.setId(profileId);
            profileInputs.add(0, newPID);
        }
        else
        {
            profileInputs.add(0, profileTypes.get(0));
        }

        // context
        if (ctxTypes == null || ctxTypes.size() == 0)
        {
            Dataobject newCID = new Dataobject();
            newCID.setId(contextId);
            profileInputs.add(1, newCID);
        }
        else
        {
            profileInputs.add(1, ctxTypes.get(0));
        }

        
        ServiceUtil.debug(RISKLOGGER,"<<< instantiateProfileGetInput <<<");
        return profileInputs;
    }



    public static Datacollection instantiateProfile(Context context, ServiceParameters sparams) throws Exception
    {

        ServiceUtil.debug(RISKLOGGER,">>> instantiateProfile >>>");
        ServiceUtil.dumpUserContext(context,RISKLOGGER);

        // Steps, in the order they must run: resolve inputs, validate the context, expand the
        // profile's active risks, duplicate them, then post-process each duplicate. The result
        // wraps the duplicates under related key "risks".
        Datacollection returnCollection = null;
        HttpServletRequest httpReq = ServiceResource.toJakarta(sparams.getHttpRequest());

        String templateId = "";
        String projectId = "";
        

        // for back compat extract from DC, relateddata etc..
        List<Dataobject> inputs = instantiateProfileGetInput(context, sparams);
        
        // get inputs - array of types profile,contextdata
        ServiceUtil.debug(RISKLOGGER,"Executing Profile - Establishing New Context");

        Dataobject profileObject = inputs.get(0);

        Dataobject context_ctxObj = inputs.get(1);

        // fix up the context input for setting the connect of each risk

        // CONNECT
        projectId = profileObject.getId();
        templateId = context_ctxObj.getId();
        // The context object is marked CONNECT and then attached to every profile risk below as
        // both parent and related "context".
        context_ctxObj.setUpdateAction(UpdateActions.CONNECT);
        
        ServiceUtil.dumpObjectToString(context, "RPS01", context_ctxObj, "Executing Profile - Context Object");
        // Validation comes before any change to the collection or the database, so a bad context
        // ends the call with nothing modified.
        validateExecuteContext(context, sparams, httpReq, context_ctxObj);

        // Puts the profile object into the request collection, because getRiskProfileRisks expands
        // from data object 0. With a single input object the profile ends up at index 0.
        sparams.getDatacollection().getDataobjects().remove(0);
        sparams.getDatacollection().getDataobjects().add(profileObject);

        // get risks from the Profile
        Datacollection RPRisks = getRiskProfileActiveRisks(context,sparams);
        // With the default action set to NONE, removing element 0 empties a single-entry
        // collection. It is then refilled with only the profile risks for duplicateRisks.
        sparams.setDefaultUpdateAction(UpdateActions.NONE);
        sparams.getDatacollection().getDataobjects().remove(0);
        
        // Lists kept in step with RPRisks: entry i holds the TemplateID and MitigationID values of
        // risk i. They are later paired by position with the duplicates, so the duplicate order
        // must match the order of this collection.
        ArrayList<Object> templateArr = new ArrayList<>(RPRisks.getDataobjects().size());
        ArrayList<Object> mitigationArr = new ArrayList<>(RPRisks.getDataobjects().size());
        
        StringList theRiskTemplateTypes = EMPTY_STRINGLIST;
        StringList theMitigationTypes = EMPTY_STRINGLIST;

        // process risk profile risk objects into an input collection for the duplicate process
        // connect each risk to the Context
        for (Dataobject RPR : RPRisks.getDataobjects())
        {
            Object templateName = null;
            Object mitigationName = null;

            // The parent and the risk are both set to NONE so the duplicate step does not update
            // them directly. The link to the context is carried by the related "context" entry.
            RPR.setParent(context_ctxObj);
            RPR.getParent().setUpdateAction(UpdateActions.NONE);
            RPR.setUpdateAction(UpdateActions.NONE);
            
            // tag each Risk with its Context
            RelateddataMapAdapter.addRelatedData(RPR, _context, context_ctxObj); 
            
            sparams.getDatacollection().getDataobjects().add(RPR);

            // cache names for later resolution to the correct risks
            templateName = RPR.getDataelements().get(TEMPLATEID);
           
            mitigationName = RPR.getDataelements().get(MITIGATIONID);
            
            templateArr.add(templateName);
            mitigationArr.add(mitigationName);
        }
        ServiceUtil.debug(RISKLOGGER,"Executing Profile - Duplicating Risks - Start");
        // duplicateRisks works on the collection as rebuilt above, which now holds only the
        // profile risks tagged with the context.
        Datacollection dupCollection = RiskService.duplicateRisks(context, sparams);
        ServiceUtil.debug(RISKLOGGER,"Executing Profile - Duplicating Risks - Done");
        
        // connect each new risk to the profile
        for (Dataobject dupI : dupCollection.getDataobjects())
        {
            // Each new risk is linked from itself to the profile with "Risk Profile Context".
            String connectId = dupI.getId();
            ServiceUtil.debug(RISKLOGGER,"Executing Profile - Setting New RT Context");
            ServiceUtil.debug(RISKLOGGER,String.format("Relation: %s  FROM %s TO %s", "Risk Profile Context", connectId, projectId));

            ObjectEditUtil.connect(context, connectId, "Risk Profile Context", projectId, null, true);
        }

        // change the owner of each new risk to the current user
        String changeToUser = context.getUser();
        // Ownership goes to the user of the current session, so the requester owns the new risks
        // even though they were copied from profile risks.
        for (Dataobject RKI : dupCollection.getDataobjects())
        {
            ServiceUtil.changeOwner(context, RKI.getId(), changeToUser);
        }
        
        // Position shared with templateArr and mitigationArr: duplicate i is paired with the
        // template and mitigation ids of profile risk i.
        int index = 0;

        for (Dataobject RKI : dupCollection.getDataobjects())
        {
            String newRiskId = RKI.getId();
            // The new risk's name is passed to executeMitigation for the generated mitigation.
            String nameToUse = DataelementMapAdapter.getDataelementValue(RKI, _name);
            
            @SuppressWarnings("unchecked")
            List<String> ProfileRisk = (List<String>) templateArr.get(index);
            @SuppressWarnings("unchecked")
            List<String> ProfileMitigation = (List<String>) mitigationArr.get(index);
            @SuppressWarnings("unused")
            Object connectID;
            // Incremented before the early continue, so skipping a risk does not shift the pairing
            // for the risks after it.
            index++;

            // A risk with no template and no mitigation ids needs no rework.
            if( ProfileRisk.size() == 0 && ProfileMitigation.size() == 0)
                continue;
                
            // Removes from the new risk any "Contributes To" connection to each mitigation id
            // listed on its profile risk. Empty entries are skipped.
            for(String aMitigation : ProfileMitigation )
            {
               if(ServiceUtil._isNotEmpty(aMitigation))
                {
                    // Relationship to Project - will have to be dissconnected depending on processing
                    ServiceUtil.debug(RISKLOGGER,"Disonnecting old Project from new Risk:  "+aMitigation);
                    // may actually be a task instead of the project
                    ObjectEditUtil.disconnect(context, newRiskId, "Contributes To", aMitigation, true, false);
                }
               
            }

            connectID = null;

            Dataobject dObj = null;
            
            // process each template of the profile risk
            for(String aMitigation : ProfileRisk )
            {
                // The proxyId element of the native object decides which branch applies. A foreign
                // proxy reads the *_proxy fields, and a native object reads its own Title, type
                // and tenant.
                dObj = ServiceUtil.getNativeObjInfoFromID(context, aMitigation);
                String proxyId = DataelementMapAdapter.getDataelementValue(dObj, "proxyId");
                String proxyTitle = "";
                String proxyType = "";
                String proxyTenant = "";
                String state = "";
                String proxyState = "";
                String stateClass = "";
                
                if (ServiceUtil.isForeignId(context, proxyId))
                {
                     proxyTitle = DataelementMapAdapter.getDataelementValue(dObj, "title_proxy"); 
                     proxyType = DataelementMapAdapter.getDataelementValue(dObj, "type_proxy");
                     proxyTenant = DataelementMapAdapter.getDataelementValue(dObj, "tenant_proxy");
                     proxyState = DataelementMapAdapter.getDataelementValue(dObj, "state");
                }
                else
                {
                    proxyTitle = DataelementMapAdapter.getDataelementValue(dObj, "Title");
                    proxyType = dObj.getType();
                    proxyTenant = dObj.getTenant();
                    proxyState = DataelementMapAdapter.getDataelementValue(dObj, "state");
                }

                ServiceUtil.debug(RISKLOGGER,String.format("Template Info\nID: %s\nType:  %s\nTenant:  %s\nState: %s", proxyId, proxyType,  proxyTenant, proxyState));

                // Relationship to Project - will have to be dissconnected depending on processing
                if (ServiceUtil._isNotEmpty(aMitigation))
                {
                    ServiceUtil.debug(RISKLOGGER,"Processing Mitigation Project Template:  "+aMitigation);
                    Template mitContext = null;
                    //check if this is project planning  or Project Management Template
                    if(ServiceUtil.isForeignId(context, proxyId))
                    {
                        //Process for Project Planning Template as this is a 3DX object
                        ServiceUtil.debug(RISKLOGGER,"Processing Project Planning Template:  "+proxyId);

                         mitContext = new ProjectPlanTemplate(context, httpReq, proxyId);
                        mitContext.setProxyType(proxyType);
                        mitContext.setProxyTenant(proxyTenant);
                        mitContext.setProxyState(proxyState);
                    }
                    else
                    {
                        //Process for Project Management Template as this is a Native Business object
                        ServiceUtil.debug(RISKLOGGER,"Processing Project Mgmt Template:  " + aMitigation);

                         mitContext = new ProjectMgmtTemplate(context, httpReq, aMitigation);
                    }
                    // Runs the template for this risk and returns the id of the generated object,
                    // or an empty value when nothing was created.
                    String mitID = mitContext.executeMitigation(context, nameToUse, newRiskId, httpReq);
                    ServiceUtil.debug(RISKLOGGER,"Executed Mitigation - resulting ID: "+mitID);
                    
                    // Relationship to context (templates are disconnected)                   
                    for(String bMitigation : ProfileRisk )
                    {
                        if(ServiceUtil._isNotEmpty(bMitigation) && bMitigation.equals(aMitigation))
                        {
                            ServiceUtil.debug(RISKLOGGER,"Disonnecting Template mitigation from new Risk:  "+bMitigation);
                            ObjectEditUtil.disconnect(context, newRiskId, "Risk Profile Project Template", bMitigation, true, false);
                            ServiceUtil.debug(RISKLOGGER,"Disconnected");
                        }
                    }
                    
                    // Only a returned id gets a "Contributes To" connection from the new risk. An
                    // empty id is just logged.
                    if (ServiceUtil._isNotEmpty(mitID))
                    {
                        ServiceUtil.debug(RISKLOGGER,"Connecting Generated Project to new Risk:  "+mitID);

                        ObjectEditUtil.connect(context, newRiskId, "Contributes To", mitID, null, true);
                        ServiceUtil.debug(RISKLOGGER,"Connected");
                    }
                    else
                        ServiceUtil.debug(RISKLOGGER,"New Project not created / connected");
                }
            }

        }

        // The reply is one wrapper object whose related "risks" entry holds the full duplicate
        // collection.
        returnCollection = new Datacollection();

        Dataobject context_Collection = new Dataobject();
        RelateddataMapAdapter.addRelatedData(context_Collection, "risks", dupCollection);

        returnCollection.getDataobjects().add(context_Collection);
        
        
        ServiceUtil.debug(RISKLOGGER,"<<< instantiateProfile <<<");

        return returnCollection;
    }

    public static void getDeleteAccess(Context context, ServiceParameters sparams) throws FoundationException
    {

        // jpoArgs "FieldName" names the element that receives the answer, and "stateField" names
        // the element holding the state. Only a "Released" state (any case) sets the answer to
        // FALSE; other objects are left as they are.
        String getDeleteRole = sparams.getJpoArgs().get("FieldName");
        String sField = sparams.getJpoArgs().get("stateField");
        List<Dataobject> theCollection = sparams.getDatacollection().getDataobjects();

        for (Dataobject currentObj : theCollection)
        {
            String theStateValue = DataelementMapAdapter.getDataelementValue(currentObj, sField);
            if ("Released".equalsIgnoreCase(theStateValue))
            {
                DataelementMapAdapter.setDataelementValue(currentObj, getDeleteRole, "FALSE");
            }
        }
    }

    public static Datacollection updateRiskProfile(Context context, ServiceParameters sparam) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> updateRiskProfile >>>");

        Datacollection objects = sparam.getDatacollection();
        Datacollection returnObjects = null;
        
        boolean refresh = false;
        
        HttpServletRequest thePortalReq = ServiceResource.toJakarta(sparam.getHttpRequest());

        returnObjects = new Datacollection();

        // Each object is handled on its own: CREATE and any action other than DELETE return a
        // refreshed object, and DELETE returns the empty Dataobject made below.
        for (Dataobject dO : objects.getDataobjects())
        {
            UpdateActions action = dO.getUpdateAction();
            
            // Reset for every object. After a DELETE this empty object is what gets added to the
            // results, so the reply has one entry per input.
            Dataobject refreshObj = new Dataobject();
            refresh = false;
            
            ServiceUtil.debug(RISKLOGGER,"Processing Risk Profile Action: " + action + " for: " + dO.getId());
            ServiceUtil.logSecurityInfo(context, dO, thePortalReq);

            switch (action)
            {
                case CREATE:
                {
                    refreshObj = _createRiskProfile(context, sparam, dO);
                    refresh = true;
                    break;
                }
                case DELETE:
                {
                    _deleteRiskProfile(context, sparam, dO);
                    break;
                }
                default:
                {
                    refreshObj = _modifyRiskProfile(context, sparam, dO);
                    refresh = true;
                    break;
                }
            }
            // For create and modify, the object is re-read through the "dpm.riskprofile/" service
            // with the caller's service args. The first returned entry replaces it in the reply.
            if(refresh) // refresh will only be TRUE if not a delete
            {
                String rpID = refreshObj.getId();
                
                ServiceUtil.debug(RISKLOGGER,"Processing REFRESH For: " + rpID);
                List<Dataobject> refreshedObj = ServiceUtil.getObjectDetails(context, "dpm.riskprofile/", rpID, sparam.getServiceArgs(), sparam);
                refreshObj = refreshedObj.get(0);
            }

            returnObjects.getDataobjects().add(refreshObj);
        }

        ServiceUtil.debug(RISKLOGGER,"<<< updateRiskProfile <<<");
        return returnObjects;
    }

    public static Datacollection getRiskProfile(Context context, ServiceParameters sparams) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> getRiskProfile >>>");

        // $indexBasedImages=FALSE
        sparams.getServiceArgs().put("$indexBasedImages", "FALSE");

        // returnValue and objects are the same instance, so the branch that removes an entry also
        // shrinks the caller's input collection.
        Datacollection returnValue = sparams.getDatacollection();
        Datacollection objects = sparams.getDatacollection();
        
        String IDVal = "";
        String TYPValue = "";

        // if no related Types use the ID sent if it exists
        // otherwise use the ENS ACCESS QUERY
        // get the first one - just the ID is sent back
        /*
         * { "datacollection": { "dataobjects": [ { "id": "27527.61023.50225.18978",
         * "type": null, "name": null, "revision": null, "vault": null, "lock": null,
         * "state": null, "policy": null, "owner": null, "originator": null, "created":
         * null, "dataelements": {} } ] } }
         */

        // Get my local Input Values
        if (null != objects && !objects.getDataobjects().isEmpty())
        {
            // Only the first object's id decides the mode. The literal text "null" in any case
            // counts as no id.
            IDVal = objects.getDataobjects().get(0).getId();
            if (ServiceUtil._isNotEmpty(IDVal) && !"null".equalsIgnoreCase(IDVal))
            {
                ServiceUtil.debug(RISKLOGGER,"Retriving Profile ID:" + IDVal);
                // With an id, only the requested objects of type "Risk Profile" are fetched.
                returnValue = RiskManagementUtil.getSpecifiedObjects(context, sparams, objects, "Risk Profile");
            }
            else
            {
                // The id-less first entry is dropped. For example, a single object with id "null"
                // comes back as an empty collection.
                returnValue.getDataobjects().remove(0);
            }
        }
        else
        {
            ServiceUtil.debug(RISKLOGGER,"Retriving Profiles by Filters");
            // With no input objects, Risk Profile objects are listed using the name pattern
            // "RP-*".
            returnValue = RiskManagementUtil.getUnFilteredObjects(context, sparams, "Risk Profile", "RP-*");
        }

        ServiceUtil.debug(RISKLOGGER,"<<< getRiskProfile <<<");

        return returnValue;
    }

    public static Datacollection updateRiskProfileRisks(Context context, ServiceParameters sparam)throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> updateRiskProfileRisks >>>");

        Datacollection datacollection = sparam.getDatacollection();

        // List of Dataobject of RiskProfileRisk
        List<Dataobject> collection = datacollection.getDataobjects();

        
        for (Dataobject dO : collection)
        {
            // Each risk's parent is treated as its context: it is added as related "context" and
            // its id is copied into contextId. The parent must therefore be set on every input
            // object.
            Dataobject doContext = dO.getParent();
            RelateddataMapAdapter.addRelatedData(dO, _context, doContext);
            
            DataelementMapAdapter.setDataelementValue(dO, _contextID, doContext.getId());
            DataelementMapAdapter.setDataelementValue(dO, "serviceId", "3dspace");

            // profile risks use their own policy
            DataelementMapAdapter.setDataelementValue(dO, "policy", "Profile Risk");
        }

        // The whole collection, with its added fields, is handed to the shared risk update. The
        // same collection instance is returned.
        RiskService.updateRiskManagement(context, sparam);

        ServiceUtil.debug(RISKLOGGER,"<<< updateRiskProfileRisks <<<");

        return datacollection;
    }
    
    public static Datacollection getRiskProfileActiveRisks(Context context, ServiceParameters sparams) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> getRiskProfileActiveRisks >>>");
        // activeOnly=true, so risks in state Inactive are left out. instantiateProfile uses this
        // variant.
        Datacollection RTCollection = getRiskProfileRisks(context, sparams,true);
        
        ServiceUtil.debug(RISKLOGGER,"<<< getRiskProfileActiveRisks <<<");

        return RTCollection;
    }
    
    public static Datacollection getRiskProfileAllRisks(Context context, ServiceParameters sparams) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> getRiskProfileAllRisks >>>");
        // activeOnly=false, so every risk connected to the profile is returned whatever its state.
        Datacollection RTCollection = getRiskProfileRisks(context, sparams,false);
        
        ServiceUtil.debug(RISKLOGGER,"<<< getRiskProfileAllRisks <<<");

        return RTCollection;
    }


    /**
     * Evaluates to from[Risk Profile Project Template].to.physicalid and from[Contributes
     * To].to.physicalid: the physical ids of the templates and mitigations a risk points to.
     */
    static final String SELECT_TEMPLATE = String.format("%s%s%s", "from[", "Risk Profile Project Template", "].to.physicalid");
    static final String SELECT_MITIGATION = String.format("%s%s%s", "from[", "Contributes To", "].to.physicalid");

    /**
     * Aliases for the two selects above; instantiateProfile reads them from each expanded risk.
     */
    static final String TEMPLATEID = "TemplateID";
    static final String MITIGATIONID = "MitigationID";

    
    // expands the Risk Profile one level to its Risks; activeOnly skips Inactive risks
    private static Datacollection getRiskProfileRisks(Context context, ServiceParameters sparams,  boolean activeOnly) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> getRiskProfileRisks >>>");
        
        // Adds the two multi-valued selects to the standard native selects, so each expanded risk
        // carries lists of template and mitigation ids.
        List<Selectable> allsel = ServiceUtil.getNativeSelects(context);
        Select s = new Select(TEMPLATEID, SELECT_TEMPLATE, ExpressionType.BUS, null, true);
        allsel.add(s);
        s = new Select(MITIGATIONID, SELECT_MITIGATION, ExpressionType.BUS, null, true);
        allsel.add(s);

        // Expands from data object 0 of the request, so callers must place the profile there
        // first.
        Dataobject simpleDO = sparams.getDatacollection().getDataobjects().get(0);

        String activeWhere = String.format("current != Inactive");
        ExpandData expandRelationshipData = new ExpandData();

        // From side only, type "Risk", relationship "Risk Profile", one level deep. The Inactive
        // filter is applied only when activeOnly is set.
        expandRelationshipData.setGetTo(false);
        expandRelationshipData.setGetFrom(true);

        expandRelationshipData.setTypePattern("Risk");
        expandRelationshipData.setRelationshipPattern("Risk Profile");
        if(activeOnly)
            expandRelationshipData.setObjectWhere(activeWhere);
        expandRelationshipData.setRecurseLevels("1");

        Datacollection theRisks = ObjectUtil.expand(context, simpleDO, expandRelationshipData, allsel);

        if (theRisks != null && !theRisks.getDataobjects().isEmpty())
        {
            ServiceUtil.debug(RISKLOGGER,String.format("Number of Profile Risks:  %d", theRisks.getDataobjects().size()));
        }
        ServiceUtil.debug(RISKLOGGER,"<<< getRiskProfileRisks <<<");

 
        return theRisks;
    }

    // ************************************************************************************************************************************

    private static final String FIELD_ORIGINATOR_NAME = "originator";

    private static Dataobject _createRiskProfile(Context context, ServiceParameters sparams, Dataobject dO) throws Exception
    {

        ServiceUtil.debug(RISKLOGGER,">>> _createRiskProfile >>>");
        ServiceUtil.dumpUserContext(context,RISKLOGGER);

        // attrMap receives the autosave updates from the input object, and attrValues is the copy
        // later sent to modifyRiskManagement.
        Map<String, String> attrMap = new HashMap<String, String>(10);

        Map<String, String> attrValues = new HashMap<String, String>(105);

        // fill up update datas
        ServiceDataFunctions.fillUpdates(context, dO, sparams.getAutosaveFields(), attrMap);
        attrValues.putAll(attrMap);

        // create the risk profile
        String hyphenID = RiskManagementUtil.handleAutoname(context, dO, "type_RiskProfile", 
        		"policy_ProjectTemplate", attrMap);

    	// The revision is the default revision of the "Project Template" policy, the same policy
    	// the create call below uses.
    	String defaultPolicyRev = (new DomainObject()).getDefaultRevision(context, "Project Template");
        
        ServiceUtil.debug(RISKLOGGER, "Revision based on policy : " + defaultPolicyRev);
        
        String sType = dO.getType();
        // The type falls back to "Risk Profile" when the request gives none.
        if(ServiceUtil._isEmpty(sType))
        	sType = "Risk Profile";
        
        // The new object's id is written back onto the input object, so the later calls and the
        // reply refer to the created profile.
        String proxyId = ObjectEditUtil.create(context, sType, hyphenID, defaultPolicyRev, "Project Template", null, null, true, true, attrMap);
        dO.setId(proxyId);
        
        String titleVal = "";
        
        // Title comes from the "title" data element. With no data elements it stays "", and Title
        // is then written as empty.
        if(dO.getDataelements()!=null && dO.getDataelements().size()>0)
        		titleVal = (String)dO.getDataelements().get("title");

        // we could be accessing the originator beforehand
        DomainObject domObj = DomainObject.newInstance(context, proxyId);
        
        domObj.setAttributeValue(context,"Originator",context.getUser());
        domObj.setAttributeValue(context,"Title",titleVal);
        
        // so sidepanel will get Originator
        DataelementMapAdapter.setDataelementValue(dO, FIELD_ORIGINATOR_NAME, context.getUser());
        
        // attrMap is copied again so any entries added to it since the first copy also reach
        // modifyRiskManagement.
        attrValues.putAll(attrMap);

        RiskManagementUtil.modifyRiskManagement(context, dO.getId(), attrValues);

        // Returns a freshly read object for the new id instead of the input object.
        List<Dataobject> theCollection = ServiceUtil.getObjectDetails(context, "dpm.riskprofile/", proxyId, sparams.getServiceArgs(), sparams);
        Dataobject detailedObj = theCollection.get(0);

        ServiceUtil.debug(RISKLOGGER,"<<< _createRiskProfile <<<");
        return detailedObj;
    }
    
    private static Dataobject _modifyRiskProfile(Context context, ServiceParameters sparams, Dataobject dO) throws Exception
    {
        ServiceUtil.debug(RISKLOGGER,">>> _modifyRiskProfile >>>");

        HttpServletRequest theReq = ServiceResource.toJakarta(sparams.getHttpRequest());
        
        String sType = dO.getType();
        String proxyId = dO.getId();

        // The title is read before the generic updates, and the Title attribute is only written
        // when it is non-empty, so an empty title never clears it.
        String newTitle = DataelementMapAdapter.getDataelementValue(dO, "title");

        HashMap<String, String> attr = new HashMap<String, String>(5);

        Map<String, String> attrValues = new HashMap<String, String>(10);

        // fill up update data
        ServiceDataFunctions.fillUpdates(context, dO, sparams.getAutosaveFields(), attr);

        attrValues.putAll(attr);

        // Applies the autosave attribute updates to the existing object named by the input id.
        RiskManagementUtil.modifyRiskManagement(context, proxyId, attrValues);

        DomainObject domObj = DomainObject.newInstance(context,proxyId);
        
        if(ServiceUtil._isNotEmpty(newTitle))
        	domObj.setAttributeValue(context,"Title",newTitle);
        
        ServiceUtil.debug(RISKLOGGER,String.format("RiskProfile MODIFY Complete:for ID: %s", proxyId));
        
        ServiceUtil.debug(RISKLOGGER,"<<< _modifyRiskProfile <<<");

        // The input object is returned unchanged; updateRiskProfile re-reads it for the reply.
        return dO;
    }

    private static void _deleteRiskProfile(Context context, ServiceParameters sparams, Dataobject dO) throws FoundationException
    {

        ServiceUtil.debug(RISKLOGGER,">>> _deleteRiskProfile >>>");
        String proxyId = dO.getId();
        ServiceUtil.debug(RISKLOGGER,String.format("DELETE Action Started for ID: %s", dO.getId()));

        // verify if there are any Profile Risks before deleting the object
        {

            // Expands one level from the profile over "Risk Profile" on the from side. Any
            // connected object counts, whatever its type.
            List<Selectable> sl = new ArrayList<>(6);
            Select sel = new Select("id", "physicalid", ExpressionType.BUS, null, false);
            sl.add(sel);
            sel = new Select("modified", "modified", ExpressionType.BUS, null, false);
            sl.add(sel);
            sel = new Select("current", "current", ExpressionType.BUS, null, false);
            sl.add(sel);
            sel = new Select("name", "name", ExpressionType.BUS, null, false);
            sl.add(sel);

            ExpandData expand = new ExpandData();
            expand.setGetTo(false);
            expand.setGetFrom(true);
            expand.setRelationshipPattern("Risk Profile");
            expand.setRecurseLevels("1");

            Datacollection op = ObjectUtil.expand(context, dO, expand, sl);

            int size = op.getDataobjects().size();
            // Each result's id is swapped for its relationship id and its name is logged; the
            // collection is used only for this logging and the size check.
            for (int i = 0; i < size; i++)
            {
                Dataobject dataobjects = op.getDataobjects().get(i);
                dataobjects.setId(dataobjects.getRelId());
                String val = (String) dataobjects.getDataelements().get("name");
                ServiceUtil.debug(RISKLOGGER,val);
            }
            // One or more connected objects blocks the delete with the localized
            // ProfileHasTemplates error. Only a profile with no connections is deleted.
            if (size > 0)
            {
                // display the message
                String str = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.ProfileHasTemplates", context.getLocale());
                throw new FoundationException(str.toString());
            }
            else
            {
                ObjectEditUtil.delete(context, proxyId);
            }
        }

        ServiceUtil.debug(RISKLOGGER,"<<< _deleteRiskProfile <<<");
    }
    public static Range getProfileCreateAccess(Context context, String[] args) throws FoundationException
    {
        
        ServiceUtil.debug(RISKLOGGER,">>> getProfileCreateAccess >>>");
        
        // Unpacks the packed JPO argument array into ServiceParameters to get at the HTTP request
        // for security logging.
        ServiceParameters sparams = (ServiceParameters) JPOUtil.unpackArgs(args);

        HttpServletRequest theReq = ServiceResource.toJakarta(sparams.getHttpRequest());
        Range theRange = new Range();
        
        ServiceUtil.logSecurityInfo(context, null, theReq);
        
        String stringVal = "FALSE";
        String roleV = context.getRole();
        // TRUE only when the session role starts with one of the two leader role prefixes; a null
        // or empty role gives FALSE.
        if(ServiceUtil._isNotEmpty(roleV) && 
                ( roleV.startsWith("ctx::VPLMProjectLeader.")  || roleV.startsWith("ctx::3DSRestrictedLeader.")))
                     {
            stringVal = "TRUE";
            
                     }        
        // The answer goes back as a single Range item whose value and display are the same
        // TRUE/FALSE text.
        Range.Item clientRange = new Range.Item();

        clientRange.setValue(stringVal);
        clientRange.setDisplay(stringVal);
        theRange.getItem().add(clientRange);
        ServiceUtil.debug(RISKLOGGER,"getProfileCreateAccess " + stringVal);
        ServiceUtil.debug(RISKLOGGER,"<<< getProfileCreateAccess <<<");

        return  theRange;
        
    }
    public static void getRiskCreateAccess(Context context, ServiceParameters sparams) throws FoundationException, MatrixException
    {

       // CREATE Authorization is JPO based
       List<Dataobject> inputCollection = sparams.getDatacollection().getDataobjects(); 

       String getCreateRole = sparams.getJpoArgs().get("FieldName");
       
       // The shared risk create check decides. Its result is upper-cased into the element named by
       // jpoArgs "FieldName" on the first object; with no objects nothing is written.
       String result = RiskManagement.getRiskCreateAccess(context, inputCollection, getCreateRole, sparams);
       
       if (inputCollection.size() > 0)
       {
               inputCollection.get(0).getDataelements().put(getCreateRole, result.toUpperCase());
       }
    }

    public static void getRiskTemplateCreateAccess(Context context, ServiceParameters sparams) throws FoundationException, MatrixException
    {    
    	
    	ServiceUtil.debug(RISKLOGGER,">>> getRiskTemplateCreateAccess >>>");

    	List<Dataobject> theCollection = sparams.getDatacollection().getDataobjects();

    	String getCreateRole = sparams.getJpoArgs().get("FieldName");

    	HttpServletRequest theReq = ServiceResource.toJakarta(sparams.getHttpRequest());

    	ServiceUtil.logSecurityInfo(context, null, theReq);
    	
        String stringVal = "FALSE";
        // Starts from the same basic risk create check as getRiskCreateAccess, then narrows a
        // positive answer by role.
        String result = RiskManagement.getRiskCreateAccess(context, theCollection, getCreateRole, sparams);
        
        ServiceUtil.debug(RISKLOGGER,String.format("%s : %s", "Basic Risk Create Access in Profile check: ", result ));

        // Profiles can only be created by Project Leaders or Restricted Leaders
        // Restrict access to the above mentioned roles only
        if(result.equalsIgnoreCase("TRUE"))
        {
            result = stringVal;
            String roleV = context.getRole();
            if(ServiceUtil._isNotEmpty(roleV) && 
                    ( roleV.startsWith("ctx::VPLMProjectLeader.")  || roleV.startsWith("ctx::3DSRestrictedLeader.")))
                         {
                stringVal = "TRUE";
                result = stringVal;
                
                         }
            else
            {  
                result = stringVal;
            }
        }
        // if attribute present
        if (theCollection.size() > 0)
        {
            theCollection.get(0).getDataelements().put(getCreateRole, result.toUpperCase());
        }
        ServiceUtil.debug(RISKLOGGER,"getRiskTemplateCreateAccess " + result);
        ServiceUtil.debug(RISKLOGGER,"<<< getRiskTemplateCreateAccess <<<");
    }

}
