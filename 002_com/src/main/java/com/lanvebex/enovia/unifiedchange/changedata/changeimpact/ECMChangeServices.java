/*
 * Looks up change impacts for a single id by first deciding whether the id is a business object or
 * a relationship. It wraps the id in the matching handler from ResourceFactory, registers that
 * handler on a new ChangeImpactQuery, and runs a query for a chosen set of impact kinds. Every
 * method repeats the same resolution: business object first, relationship second, and
 * IllegalArgumentException if neither exists. The methods differ only in the impact kinds they
 * pass, the query method they call, and whether the result is copied into a List or a HashSet. No
 * state is kept between calls, because each call creates its own handler and query.
 */
package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IECMChangeServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMDSLCServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class ECMChangeServices implements IECMChangeServices, IECMDSLCServices {
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Requests every ECMChangeImpactType through EnumSet.allOf, so kinds later added to that
     * enumeration are included without any change here. The query result is copied into a new
     * ArrayList before it is returned.
     */
    @Deprecated
    public List<IChangeImpact> getECMChangeImpactsFromPid(Context context, String pid) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        // The business object check comes first, so an id for which both lookups would succeed is
        // handled as a business object. The relationship check only runs when the business object
        // lookup reports that the object does not exist.
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            // Reached only when both exists checks return false. Any exception thrown by the
            // checks themselves propagates instead of this one.
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        return new ArrayList<>(query.getECMChangeImpactsFromResource(context, EnumSet.allOf(ECMChangeImpactType.class)));
    }

    /**
     * Queries a single kind through EnumSet.of(impactType). A null impactType makes EnumSet.of
     * throw NullPointerException, and that happens only after the id has already been resolved.
     */
    @Deprecated
    public List<IChangeImpact> getECMChangeImpactsFromPid(Context context, String pid, ECMChangeImpactType impactType) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        return new ArrayList<>(query.getECMChangeImpactsFromResource(context, EnumSet.of(impactType)));
    }

    /**
     * Passes the caller's collection to the query unchanged. This method does nothing about
     * duplicates, null elements or an empty collection, and leaves those cases to
     * ChangeImpactQuery.
     */
    @Deprecated
    public List<IChangeImpact> getECMChangeImpactsFromPid(Context context, String pid, Collection<ECMChangeImpactType> impactTypes) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        return new ArrayList<>(query.getECMChangeImpactsFromResource(context, impactTypes));
    }

    /**
     * Same id resolution as the ECM variants, but with DSLC impact kinds and
     * getECMDSLCChangeImpactsFromResource. The result is copied into a new ArrayList of
     * IECMDSLCChangeImpact.
     */
    @Deprecated
    @Override
    public List<IECMDSLCChangeImpact> getECMDSLCChangeImpactsFromPid(Context context, String pid, Collection<ECMDSLCChangeImpactType> impactTypes) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        return new ArrayList<>(query.getECMDSLCChangeImpactsFromResource(context, impactTypes));
    }

    /**
     * Asks for six explicit kinds (PROPOSED, REALIZED, RESOLUTION, SIGMA_DELTA, CHANGE_REQUEST and
     * IMPACT_ANALYSIS) through the simple query method. Putting the result into a HashSet merges
     * impacts that are equal and discards the query's order.
     */
    @Deprecated
    public Set<IChangeImpact> getChangeImpactForObject(Context context, String pid) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        EnumSet<ECMChangeImpactType> types = EnumSet.of(ECMChangeImpactType.PROPOSED, ECMChangeImpactType.REALIZED, ECMChangeImpactType.RESOLUTION, ECMChangeImpactType.SIGMA_DELTA, ECMChangeImpactType.CHANGE_REQUEST, ECMChangeImpactType.IMPACT_ANALYSIS);
        return new HashSet<>(query.getSimpleECMChangeImpactsFromPid(context, types));
    }

    /**
     * Uses the same six kinds as getChangeImpactForObject, but calls
     * getECMChangeImpactsFromResource instead of the simple query. That call is the only
     * difference between the two methods.
     */
    @Deprecated
    public Set<IChangeImpact> getDetailedChangeImpactForObject(Context context, String pid) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        EnumSet<ECMChangeImpactType> types = EnumSet.of(ECMChangeImpactType.PROPOSED, ECMChangeImpactType.REALIZED, ECMChangeImpactType.RESOLUTION, ECMChangeImpactType.SIGMA_DELTA, ECMChangeImpactType.CHANGE_REQUEST, ECMChangeImpactType.IMPACT_ANALYSIS);
        return new HashSet<>(query.getECMChangeImpactsFromResource(context, types));
    }

    /**
     * Selects impacts by six ChangeImpactTypeNavigate constants rather than by ECM kinds, and runs
     * them through the navigate variant of the simple query. The result is again collected into a
     * HashSet.
     */
    @Deprecated
    public Set<IChangeImpact> getChangeActionImpactForObject(Context context, String pid) throws Exception {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        ResourceHandler resourceHandler = null;
        BusinessObject document = new BusinessObject(pid);
        Relationship desDocRel = new Relationship(pid);
        if (document.exists(context)) {
            resourceHandler = resourceFactory.createBusinessObjectHandler(context, pid);
        } else if (desDocRel.exists(context)) {
            resourceHandler = resourceFactory.createRelationshipHandler(context, pid);
        } else {
            throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
        }
        ChangeImpactQuery query = new ChangeImpactQuery();
        query.addResourceHandler(resourceHandler);
        EnumSet<ChangeImpactTypeNavigate> types = EnumSet.of(ChangeImpactTypeNavigate.PROPOSED_ACTIVITY_WHAT_CHANGE, ChangeImpactTypeNavigate.PROPOSED_WHERE_CHANGE, ChangeImpactTypeNavigate.REALIZED_AFTER_CHANGE, ChangeImpactTypeNavigate.REALIZED_WHERE_AFTER_CHANGE, ChangeImpactTypeNavigate.REALIZED_WHERE_BEFORE_CHANGE, ChangeImpactTypeNavigate.RESOLUTION_ITEM);
        return new HashSet<>(query.getSimpleECMChangeImpactsFromResourceNavigate(context, types));
    }
}
