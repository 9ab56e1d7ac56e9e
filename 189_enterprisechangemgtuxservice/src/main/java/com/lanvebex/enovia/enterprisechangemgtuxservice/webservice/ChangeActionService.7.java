package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.modeler.IXGroupChgAction;
import com.lanvebex.enovia.changeaction.realized.IXRlzdActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXRealizedChange;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.modeler_services.TypeServices;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

@SuppressWarnings("PMD")
public class ChangeActionService implements ServiceConstants
{
    /**
     * Reads the realized changes of a change action, converts them into UX realized change
     * objects and builds the response data collection.
     */
    public static Datacollection getRealizedChanges(Context context, ServiceParameters params) throws Exception
    {
        FoundationUtil.debug(" .. getRealizedChanges... ", params.getStartTime());

        final String          baseUrl   	= params.getHttpBaseUrl();  // This is the http base url
        final Dataobject      ctxObject 	= params.getDatacollection().getDataobjects().get(0); // Expect only one context object
        final ArgMap          serviceArgs 	= params.getServiceArgs();

        final String lastIndexedTime = (String) serviceArgs.get("lastIndexedTime");
        long lastIndexedTimeInLong = 0;
        try {
            // A missing or non-numeric lastIndexedTime leaves the cutoff at 0, so every activity
            // with a later modified date counts as not indexed. The value is taken as seconds and
            // scaled to milliseconds to match Date.getTime(), e.g. "1700000000" becomes
            // 1700000000000.
            lastIndexedTimeInLong = (new Long(lastIndexedTime))*1000;
        } catch (Exception e) {
            ;
        }
        final String objectId = ctxObject.getId();      // object id will be single id
        String cvQueryStr = "";
        String appliedFilter = (String) serviceArgs.get("realizedFilter");

        // Only one context object is supported; a comma-separated id list is rejected with a
        // localized user error.
        if(objectId.contains(","))
        {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(),"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }

        final IXChangeActionServices caServices =  XChangeActionFactory.CreateChangeActionFactory ();
        final IXChgAction chgAction = caServices.retrieveChangeActionFromDb(context, objectId);
        IXGroupChgAction grpChgAction = null;
        // Without a filter, or with an unknown one, tracked statuses (pending and approved) are
        // used, the same as the TRACKED filter.
        EnumSet stsSet = EnumSet.of(XRealizedActivityStatus.PENDING, XRealizedActivityStatus.APPROVED);

        if(appliedFilter != null && appliedFilter.equalsIgnoreCase("TRACKED"))
        {
            stsSet = EnumSet.of(XRealizedActivityStatus.PENDING, XRealizedActivityStatus.APPROVED);
        }
        else if(appliedFilter != null && appliedFilter.equalsIgnoreCase("MOVED"))
        {
            stsSet = EnumSet.of(XRealizedActivityStatus.TRANSFERRED);
        }
        else if(appliedFilter != null && appliedFilter.equalsIgnoreCase("IGNORED"))
        {
            stsSet = EnumSet.of(XRealizedActivityStatus.REJECTED);
        }
        else if(appliedFilter != null && appliedFilter.equalsIgnoreCase("GROUPED"))
        {
            //get the group change action and fetch the rlzd data
            grpChgAction = caServices.retrieveGroupChangeActionFromDb(context, chgAction.getChangeGroupIdentifier(context));

        }

        List<IXRlzdChange> chgList;
        if(grpChgAction != null)
        {
            chgList = grpChgAction.getRlzdForGroup(context);
        }else
        {
            chgList = chgAction.getRlzdList(context,stsSet);
        }

        Iterator<IXRlzdChange> iter = chgList.iterator();

        List<UXRealizedChange> uxRChgList = new ArrayList<UXRealizedChange>();

        Set<String> referencedIds = new HashSet<String>();

        while(iter.hasNext())
        {
            int nMaxActivities = 0;
            UXRealizedChange uxRChg = new UXRealizedChange();
            IXRlzdChange rChg = iter.next();

            IResourceHandler changeWhere = rChg.getWhereHandler();

            List<IXRlzdActivity> actList = rChg.getRlzdActivities();

            uxRChg.setPhysicalId(changeWhere.getPhysicalId());
            uxRChg.setWhereId(changeWhere.getPhysicalId());

            uxRChg.setOperation(rChg.getWhereOperation());

            //Fetch whether the reference is configured or not

            StringList slSelect = new StringList();
            TypeServices.addSelectablesForIsRefConfigured(context, slSelect);
            BusinessObject changeWhereBO = null;

            changeWhereBO = changeWhere.getAsBusinessObjectHandler().getBusinessObject();

            // The select runs before the deleted check because isReferenceConfigured reads its
            // result.
            BusinessObjectWithSelect objs = changeWhereBO.select(context, slSelect);

            // A where object without a physical id is reported only as deleted; none of its
            // activities are read and its id is not added to the fetched ids.
            if(changeWhereBO.getPhysicalId(context) == null || changeWhereBO.getPhysicalId(context).isEmpty()){
                uxRChg.setDeleted(true);
                uxRChgList.add(uxRChg);
                continue;
            }

            boolean isConfigured = TypeServices.isReferenceConfigured(context, objs);

            uxRChg.setRefConfigured(isConfigured);

            List<UXRealizedChange> activityChgList = new ArrayList<UXRealizedChange>();

            boolean bIndexed = true;
            for (IXRlzdActivity rlzdActivity : actList)
            {
                IResourceHandler actWrhere = rlzdActivity.getWhereHandler();
                IResourceHandler actAfter = rlzdActivity.getAfterHandler();
                IResourceHandler actBefore = rlzdActivity.getBeforeHandler();

                // One activity modified after the cutoff is enough to mark the whole realized
                // change as not fully indexed; bIndexed starts true, so a change with no
                // activities reports as indexed.
                if(rlzdActivity.getModifiedDate().getTime() > lastIndexedTimeInLong)
                {
                    bIndexed = false;
                }

                // The operation string is space separated and each token is URL decoded into the
                // sub-operations list. The first token, still encoded, is the operation key the
                // switch below matches on.
                String strArr[] = rlzdActivity.getOperation().split(" ");
                List<String> strList = new ArrayList<String>();
                for (int i = 0; i < strArr.length; i++)
                {
                    strList.add(java.net.URLDecoder.decode(strArr[i],"UTF-8"));
                }
                UXRealizedChange activityChg = new UXRealizedChange();
                activityChg.setPhysicalId(rlzdActivity.getRealizedPhysicalId()); // Setting it to activity id
                // The raw first token is kept here, so an operation whose name needs URL decoding
                // would not match any case and would fall through to the default branch.
                activityChg.setOperation(strArr[0]);
                activityChg.setSubOperations(strList);
                activityChg.setActivityDescription(rlzdActivity.getDescription());
                activityChg.setActivityId(rlzdActivity.getRealizedPhysicalId());
                if(appliedFilter != null && appliedFilter.equalsIgnoreCase("IGNORED"))
                {
                    //Ignored
                    activityChg.setIgnored(true);
                }
                if(appliedFilter != null && appliedFilter.equalsIgnoreCase("MOVED"))
                {
                    activityChg.setTransferred(true);
                    activityChg.setTransferredCAId(rlzdActivity.getTransferredCAPid());
                    activityChg.setTransferReason(rlzdActivity.getTransferredReason());
                    referencedIds.add(activityChg.getTransferredCAId());
                }

                if(changeWhere != null)
                {
                    activityChg.setWhereId(changeWhere.getPhysicalId());
                    referencedIds.add(activityChg.getWhereId());
                }

                if(actAfter != null)
                {
                    activityChg.setAfterId(actAfter.getPhysicalId());
                    referencedIds.add(activityChg.getAfterId());
                }

                if(actBefore != null)
                {
                    activityChg.setBeforeId(actBefore.getPhysicalId());
                    referencedIds.add(activityChg.getBeforeId());
                }

                // Each branch decides whether the activity is an instance operation and which
                // handler gives the relation or reference id. These ids are later used as keys
                // into the fetched results, so this switch and the one that builds the output must
                // stay in step.
                switch(activityChg.getOperation())
                {
                    case "Add" :
                    case "AddAlternate" :
                    case "AltSubFor" :
                    case "AddSubstitute" :
                    case "SubstitutionContextAdded" :
                    // The spelling of this case label must match the operation string exactly; the
                    // output switch below uses the same label.
                    case "SubtitutionContextRemoved" :
                    case "AltQualified" :
                    case "AltObsolete" :
                    {
                        // Special operations are the only ones that later use the special
                        // predicate handling when their predicates are set.
                        activityChg.setSpecialOperation(true);
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        // The final false makes the fetch work on the after side; the operations
                        // with a before side below call it again with true.
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        break;
                    }
                    case "EditVariant" :
                    case "Extend" :
                    case "Move" :
                    case "ConfiguredMove" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        break;
                    }

                    case "Modify":
                    {
                        /* When the respective Operation is Modify then we need to check if the where id and after id corresponding to each activity
                        *  are different for Instance Operation.
                        *
                        * If respective objects are same then we will set Non Instance Operation and set Ref id = After handler id
                        * If respective objects are different then we will set Instance Operation and set Rel id = After Handler id
                        *
                        * */
                        if(actWrhere != null && actAfter != null)
                        {
                            // The same physical id on where and after means the object itself was
                            // modified; different ids mean an instance under the where object was
                            // modified. If either handler is null the flag keeps its default
                            // value.
                            if(Objects.equals(actWrhere.getPhysicalId(), actAfter.getPhysicalId()))
                            {
                                activityChg.setInstanceOperation(false);
                            }
                            else
                            {
                                activityChg.setInstanceOperation(true);
                            }
                        }

                        if(activityChg.isInstanceOperation())
                        {
                            activityChg.setRelId(actAfter.getPhysicalId());
                            ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                            // If the lookup by relation id gave back an empty parent and an empty
                            // reference, the after object is treated as a reference rather than an
                            // instance, and the relation id is cleared.
                            if(activityChg.getParentId() != null && activityChg.getParentId().equals("")
                                    && activityChg.getRefId() != null && activityChg.getRefId().equals(""))
                            {
                                activityChg.setInstanceOperation(false);
                                activityChg.setRelId("");
                                activityChg.setRefId(actAfter.getPhysicalId());
                            }
                        }
                        else
                        {
                            activityChg.setRefId(actAfter.getPhysicalId());
                        }
                        break;
                    }
                    case "ConfiguredEditVariant" :
                    case "ConfiguredReplace" :
                    case "AddInFamily" :
                    case "EvolveInstance" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        activityChg.setBeforeRelId(actBefore.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, true);
                        break;
                    }
                    case "Replace" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        //Get REF ID also
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        activityChg.setBeforeRefId(actBefore.getPhysicalId());
                        break;
                    }
                    case "ConfiguredDelete" :
                    {
                        activityChg.setInstanceOperation(true);
                        // A configured delete has no after object, so the relation id comes from
                        // the before handler.
                        activityChg.setRelId(actBefore.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        break;
                    }
                    case "Delete" :
                    {
                        activityChg.setInstanceOperation(false);
                        // A plain delete points at the removed reference through the before
                        // handler and needs no instance lookup.
                        activityChg.setRefId(actBefore.getPhysicalId());
                        break;
                    }
                    case "Cut" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRefId(actBefore.getPhysicalId());
                        break;
                    }
                    case "ChangeResponsible":
                    case "TransferOwnership" : {
                        activityChg.setInstanceOperation(false);
                        // Ownership and responsibility changes apply to the where object itself,
                        // so its id becomes the reference id.
                        activityChg.setRefId(actWrhere.getPhysicalId());
                        break;
                    }
                    default:
                    {
                        // Any operation not listed is treated as a non-instance change whose
                        // reference is the after object.
                        activityChg.setInstanceOperation(false);
                        activityChg.setRefId(actAfter.getPhysicalId());
                        break;
                    }
                }


                // Only non-empty ids are collected, so the batch fetch is never asked about blank
                // keys.
                if(activityChg.getRelId() != null && !activityChg.getRelId().equals(""))
                {
                    referencedIds.add(activityChg.getRelId());
                }
                if(activityChg.getRefId() != null && !activityChg.getRefId().equals(""))
                {
                    referencedIds.add(activityChg.getRefId());
                }
                if(activityChg.getParentId() != null && !activityChg.getParentId().equals(""))
                {
                    referencedIds.add(activityChg.getParentId());
                }
                if(activityChg.getBeforeRelId() != null && !activityChg.getBeforeRelId().equals(""))
                {
                    referencedIds.add(activityChg.getBeforeRelId());
                }
                if(activityChg.getBeforeRefId() != null && !activityChg.getBeforeRefId().equals(""))
                {
                    referencedIds.add(activityChg.getBeforeRefId());
                }
                if(activityChg.getBeforeParentId() != null && !activityChg.getBeforeParentId().equals(""))
                {
                    referencedIds.add(activityChg.getBeforeParentId());
                }

                activityChgList.add(activityChg);

            }   //-- for loop for activities
            uxRChg.setChangesList(activityChgList);
            uxRChg.setAllActivitiesIndexed(bIndexed);
            if(uxRChg != null)
            {
                uxRChgList.add(uxRChg);
            }

            // The where id is added after the activity loop, so it is also fetched when the change
            // has no activities.
            referencedIds.add(changeWhere.getPhysicalId());

        }   //-- while loop for realized changes

//        Now we have the data , we need to construct the dataobjects from it , we can use a oinstance of uxrealized change for it

        final Datacollection dCollection = new Datacollection();
        // With no realized changes the response is an empty data collection and no fetch is made.
        if(uxRChgList.size()>0) {
            // If there are no realized changes returned then result will be an empty data collection

            final List<String> predicateNames = ChangeObjectUtils.getRealizedPredictaes();

            String queryKey = "REALIZED_CHANGES_FOR_"+objectId;
            Map<String, Map> results = null;
            UXRealizedChange uxrChg;
            String tenant = (String) serviceArgs.get("tenant");

            // results stays null when no id was collected, and the lookups below then rely on
            // every kept change having been deleted.
            if(referencedIds.size() > 0)
            {
                // One batch fetch covers every id collected above, so the output loop only reads
                // from this map and makes no more database calls.
                results = ChangeObjectUtils.getCV2FetchResult(context,tenant,queryKey,predicateNames,referencedIds);
                ChangeObjectUtils.updateIconsInRealizedResultSet(context, results, referencedIds, baseUrl);
            }

            final List<Dataobject> dos = dCollection.getDataobjects();

            for (int L=0; L<uxRChgList.size(); L++) {
                uxrChg = uxRChgList.get(L);
                final Dataobject dObj = new Dataobject();
                dObj.setId(uxrChg.getPhysicalId());

                // Deleted changes carry only their id and this flag; all other elements and
                // related data are skipped.
                DataelementMapAdapter.setDataelementValue(dObj, "isDeleted", uxrChg.isDeleted()?"TRUE":"FALSE");

                if(!uxrChg.isDeleted())
                {
                    DataelementMapAdapter.setDataelementValue(dObj, "isInstanceOperation", uxrChg.isInstanceOperation()?"TRUE":"FALSE");

                    //isRefConfigured;
                    DataelementMapAdapter.setDataelementValue(dObj, "isRefConfigured", uxrChg.isRefConfigured()?"TRUE":"FALSE");

                    //activitiesIndexedOrNot
                    DataelementMapAdapter.setDataelementValue(dObj, "allActivitiesIndexed", uxrChg.allActivitiesIndexed()?"TRUE":"FALSE");

                    // The where object goes out as related data named whereDetails, and its
                    // classified attributes are set on the change object itself.
                    Map<String, String> whereResults = results.get(uxrChg.getWhereId());
                    if(whereResults != null)
                    {
                        Dataobject whereObj = new Dataobject();
                        whereObj.setId(uxrChg.getWhereId());
                        ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, whereResults, whereObj);
                        ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, whereResults, dObj);
                        RelateddataMapAdapter.addRelatedData(dObj, "whereDetails", whereObj);
                    }

                    Map<String, String> refResults = results.get(uxrChg.getPhysicalId());
                    if(refResults != null)
                    {
                        ChangeObjectUtils.setPredicatesOnDataObject(predicateNames,refResults,dObj);
                    }

                    if(uxrChg.getChangesList() != null && !uxrChg.getChangesList().isEmpty()){
                        // getting the list of activities


                        List<UXRealizedChange> actList = uxrChg.getChangesList();
                        final Datacollection actCollection = new Datacollection();
                        final List<Dataobject> actdos = actCollection.getDataobjects();

                        for(int M= 0 ; M< actList.size(); M++){
                            UXRealizedChange activityChg = actList.get(M);

                            final Dataobject actDataobj =  new Dataobject();
                            // This id is a default; the switch below replaces it with the relation
                            // id for instance-style operations.
                            actDataobj.setId(activityChg.getRefId());

                            // Classified attributes come from the after object, whatever the
                            // operation.
                            Map<String,String> refResultsAct = results.get(activityChg.getAfterId());
                            if(refResultsAct != null)
                            {
                                ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, refResultsAct, actDataobj);
                            }

                            DataelementMapAdapter.setDataelementValue(actDataobj, "activity_id", activityChg.getActivityId());
                            DataelementMapAdapter.setDataelementValue(actDataobj, "activity_description", activityChg.getActivityDescription());
                            DataelementMapAdapter.setDataelementValue(actDataobj, "isInstanceOperation", activityChg.isInstanceOperation()?"TRUE":"FALSE");
                            DataelementMapAdapter.setDataelementValue(actDataobj, "operation", activityChg.getOperation());
                            DataelementMapAdapter.setDataelementValues(actDataobj, "sub_operations", activityChg.getSubOperations());


                            Map<String, String> changeResults = null;
                            Map<String, String> refResults2 = null;    // This is for REFERENCE MAP
                            Map<String, String> changeResults2 = null; // This is for Before REFERENCE Map

                            // isIgnored or isMoved
                            DataelementMapAdapter.setDataelementValue(actDataobj, "isTransferred", activityChg.isTransferred()?"TRUE":"FALSE");
                            DataelementMapAdapter.setDataelementValue(actDataobj, "isIgnored", activityChg.isIgnored()?"TRUE":"FALSE");

                            // Transferred details are written only for activities read with the
                            // MOVED filter.
                            if(activityChg.isTransferred())
                            {
                                DataelementMapAdapter.setDataelementValue(actDataobj, "transferred_ca_id", activityChg.getTransferredCAId());
                                DataelementMapAdapter.setDataelementValue(actDataobj, "transfer_reason", activityChg.getTransferReason());

                                Map<String, String> transferredCaMap = results.get(activityChg.getTransferredCAId());
                                if(transferredCaMap != null)
                                {
                                    Dataobject transferredCaObj = new Dataobject();
                                    transferredCaObj.setId(activityChg.getTransferredCAId());
                                    ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, transferredCaMap, transferredCaObj);
                                    RelateddataMapAdapter.addRelatedData(actDataobj, "transferredCADetails", transferredCaObj);
                                }
                            }

                            // This switch must list the same operations as the first one, since it
                            // reads the relation, reference and before ids that branch set. Modify
                            // decides at run time from the instance flag.
                            switch(activityChg.getOperation())
                            {
                                case "Modify":
                                    if (activityChg.isInstanceOperation()) {
                                        changeResults = results.get(activityChg.getRelId());
                                        refResults2 = results.get(activityChg.getRefId());
                                        actDataobj.setId(activityChg.getRelId());
                                    } else {
                                        changeResults = results.get(activityChg.getRefId());
                                        actDataobj.setId(activityChg.getRefId());
                                    }
                                    break;
                                case "AddInFamily":
                                case "ConfiguredReplace":
                                case "ConfiguredEditVariant":
                                case "EvolveInstance" :
                                {
                                    changeResults = results.get(activityChg.getRelId());
                                    refResults2 = results.get(activityChg.getRefId());
                                    // This before relation result is looked up but not added to
                                    // the output.
                                    Map<String,String> beforeRelResults = results.get(activityChg.getBeforeRelId());
                                    changeResults2 = results.get(activityChg.getBeforeRefId());
                                    actDataobj.setId(activityChg.getRelId());
                                    break;
                                }
                                case "EditVariant":
                                case "AddAlternate":
                                case "AddSubstitute":
                                case "AltSubFor":
                                case "SubstitutionContextAdded":
                                case "SubtitutionContextRemoved":
                                case "AltQualified":
                                case "AltObsolete":
                                case "Replace":
                                case "Extend":
                                case "Move":
                                case "ConfiguredMove":
                                case "ConfiguredDelete" :
                                case "Add":
                                    // For these operations the occurrence is the relation, and the
                                    // referenced object is attached separately as
                                    // referenceDetails.
                                    changeResults = results.get(activityChg.getRelId());
                                    refResults2 = results.get(activityChg.getRefId());
                                    actDataobj.setId(activityChg.getRelId());
                                    break;
                                default:
                                    // Non-instance operations use the reference itself as the
                                    // occurrence, with no reference details.
                                    changeResults = results.get(activityChg.getRefId());
                                    actDataobj.setId(activityChg.getRefId());
                                    break;
                             }

                            //If change results are not found , no predicates are set on the occurrence

                            if(changeResults != null)
                            {
                                // special operations need their own predicate handling
                                if(activityChg.isSpecialOperation())
                                {
                                    ChangeObjectUtils.setPredicatesOnDataObjectForSpecialOperations(predicateNames,changeResults,actDataobj);
                                }
                                else
                                {
                                    ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, changeResults, actDataobj);
                                }

                            }

                            // Add reference details (Follow the same as where details)

                            if(refResults2 != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getRefId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, refResults2, obj);
                                // The same reference key is read again here to add classified
                                // attributes on top of the predicates.
                                Map<String, String> refResultsRef = results.get(activityChg.getRefId());
                                if(refResultsRef != null)
                                {
                                    ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, refResultsRef, obj);
                                }
                                RelateddataMapAdapter.addRelatedData(actDataobj, "referenceDetails", obj);
                            }

                            // where also need to be added for to change , where against activity

                            Map<String, String> whereResultsAct = results.get(activityChg.getWhereId());
                            if(whereResultsAct != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getWhereId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, whereResultsAct, obj);
                                RelateddataMapAdapter.addRelatedData(actDataobj, "whereDetails", obj);
                            }

                            Map<String, String> afterResultsAct = results.get(activityChg.getAfterId());
                            if(afterResultsAct != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getAfterId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, afterResultsAct, obj);
                                RelateddataMapAdapter.addRelatedData(actDataobj, "afterDetails", obj);
                            }

                            Map<String, String> beforeResultsAct = results.get(activityChg.getBeforeId());
                            if(beforeResultsAct != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getBeforeId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, beforeResultsAct, obj);
                                RelateddataMapAdapter.addRelatedData(actDataobj, "beforeDetails", obj);
                            }

                            // Before reference details are filled only for the operations that set
                            // changeResults2, the configured replace family.
                            if(changeResults2 != null)
                            {
                                String bfrParentType = "";

                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getBeforeRefId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, changeResults2, obj);
                                Map<String, String> beforeRefResultsAct = results.get(activityChg.getBeforeRefId());
                                if(beforeRefResultsAct != null)
                                {
                                    ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, beforeRefResultsAct, obj);
                                }
                                RelateddataMapAdapter.addRelatedData(actDataobj, "beforeReferenceDetails", obj);
                            }

                            actdos.add(actDataobj);
                        }

                        //Add these activities dataobjects into main dataobject stack as related data
                        RelateddataMapAdapter.addRelatedData(dObj, "activities", actCollection);
                    }
                }
                dos.add(dObj);
            }
        }

        FoundationUtil.debug(" .. getRealizedChanges...done", params.getStartTime());
        return dCollection;
    }

}
