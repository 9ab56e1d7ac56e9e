/*
 * Turns browse query results into change impacts for three kinds of change object: Change Action,
 * Change Request and Change Order. All three constants share the type value "Applicability" and
 * report SIGMA_DELTA in both the ECM and the DSLC impact enumerations. The static
 * getECMChangeImpactTypeToQuery and getECMDSLCChangeImpactTypeToQuery methods map requested impact
 * kinds to a set of these constants. For each constant, getChangeObjectWhere gives the type and
 * state condition to query with, and getAttributesToQuery names the attributes to fetch.
 * buildChangeImpactsListFromBrowseObject then keeps only the fetched objects whose flattened
 * taxonomies name that constant's type and builds one ChangeImpact from each.
 */
package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.unifiedchange.changequery.BrowseChangeObject;
import com.lanvebex.enovia.unifiedchange.changequery.ChangeObjectWhere;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Enum describing the different kinds of Change Impact using Browse
 */
public enum ChangeImpactTypeBrowse implements ChangeImpactType {
    /**
     * This enum type value query Change Action object
     */
    SIGMADELTACA("Applicability") {
        // Builds a new condition on each call that selects objects of type "Change Action" in the
        // four states Prepare, In Work, In Approval and Approved. Because a new object is returned
        // every time, any states a caller adds to it do not carry over into later calls.
        @Override
        public ChangeObjectWhere getChangeObjectWhere() {
            _log.trace("getChangeObjectWhere start [Change Action]");
            ChangeObjectWhere changeObjectWhere = new ChangeObjectWhere();
            changeObjectWhere.setType("Change Action");
            changeObjectWhere.addState("Prepare");
            changeObjectWhere.addState("In Work");
            changeObjectWhere.addState("In Approval");
            changeObjectWhere.addState("Approved");
            _log.trace("getChangeObjectWhere end [Change Action]");
            return changeObjectWhere;
        }

        // Works in two passes. The first pass keeps only the browse objects whose
        // "flattenedtaxonomies" list contains "types/Change Action". The second pass builds one
        // ChangeImpact per kept object, in input order. For example, given three objects whose
        // taxonomies hold "types/Change Action", "types/Change Order" and nothing at all, only the
        // first yields an impact. An empty input list gives an empty result.
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseObjectList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [Change Action]");
            List<BrowseChangeObject> filteredBrowseObjects = new ArrayList<>();
            for (BrowseChangeObject browseObject : browseObjectList) {
                StringList flattenedTaxonomies = browseObject.getAttributeValueAsList("flattenedtaxonomies");
                _log.trace("flattenedTaxonomies: {}", flattenedTaxonomies);
                // An object with no taxonomy list at all is skipped here rather than causing a
                // NullPointerException on contains. The match is on the exact string, so an entry
                // naming a different type is not accepted.
                if (flattenedTaxonomies != null && flattenedTaxonomies.contains("types/Change Action")) {
                    filteredBrowseObjects.add(browseObject);
                }
            }
            List<ChangeImpact> changeImpactList = new ArrayList<>();

            // Only objects that passed the taxonomy filter reach this loop, so every impact built
            // here has this constant as its impact type.
            for (BrowseChangeObject browseObject : filteredBrowseObjects) {
                _log.trace("browseObject SigmaDelta Value : {}", browseObject.getSigmaDeltaValue());

                // collect attribute values
                String caName = "";
                String caTitle = "";
                String caSeverity = "";
                String caOwner = "";
                String caPolicyName = "";
                String caCurrent = "";

                // Only the first value of each multi-valued attribute is used. When the list is
                // empty, the field keeps its empty-string default, so the builder receives ""
                // rather than null for a missing name, title, severity, owner, policy or state.
                if (!browseObject.getAttributeValueAsList("name").isEmpty()) {
                    caName = browseObject.getAttributeValueAsList("name").get(0);
                }
                if (!browseObject.getAttributeValueAsList("ds6w:label").isEmpty()) {
                    caTitle = browseObject.getAttributeValueAsList("ds6w:label").get(0);
                }
                if (!browseObject.getAttributeValueAsList("ecm_chg_severity").isEmpty()) {
                    caSeverity = browseObject.getAttributeValueAsList("ecm_chg_severity").get(0);
                }
                if (!browseObject.getAttributeValueAsList("owner").isEmpty()) {
                    caOwner = browseObject.getAttributeValueAsList("owner").get(0);
                }
                if (!browseObject.getAttributeValueAsList("policy_tag").isEmpty()) {
                    caPolicyName = browseObject.getAttributeValueAsList("policy_tag").get(0);
                }
                if (!browseObject.getAttributeValueAsList("current").isEmpty()) {
                    caCurrent = browseObject.getAttributeValueAsList("current").get(0);
                }

                // build change impact for Browse object, having type Change Action as type name
                ChangeImpact changeImpact = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(browseObject.getPhysicalId())
                        .changeName(caName)
                        .changeTitle(caTitle)
                        .changeType(browseObject.getType())
                        .changeSeverity(caSeverity)
                        .changeOwner(caOwner)
                        .changeSigmaDelta(browseObject.getSigmaDeltaValue())
                        .changePolicy(caPolicyName)
                        .changeCurrentState(caCurrent)
                        .build();

                _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                _log.trace("Change Impact sigma delta : {}", changeImpact.getChangeSigmaDelta());
                changeImpactList.add(changeImpact);

            }
            _log.trace("buildChangeImpactsListFromNode end [Change Action]");
            return changeImpactList;
        }

        // Both impact-type getters return SIGMA_DELTA. That is the only case for which the static
        // lookup methods include this constant, so feeding this value back into a lookup returns a
        // set that contains this constant.
        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.SIGMA_DELTA;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.SIGMA_DELTA;
        }
    },
    /**
     * This enum type value query Change Request object
     */
    SIGMADELTACR("Applicability") {
        // Same condition as for Change Action, with the type set to "Change Request" and the same
        // four states, again as a new object on every call.
        @Override
        public ChangeObjectWhere getChangeObjectWhere() {
            _log.trace("getChangeObjectWhere start [Change Request]");
            ChangeObjectWhere changeObjectWhere = new ChangeObjectWhere();
            changeObjectWhere.setType("Change Request");
            changeObjectWhere.addState("Prepare");
            changeObjectWhere.addState("In Work");
            changeObjectWhere.addState("In Approval");
            changeObjectWhere.addState("Approved");
            _log.trace("getChangeObjectWhere end [Change Request]");
            return changeObjectWhere;
        }

        // Same two-pass logic as the Change Action constant, except that the taxonomy filter
        // requires "types/Change Request". For example, from objects tagged "types/Change
        // Request", "types/Change Action" and "types/Change Request", two impacts result, in that
        // order. An object listing both taxonomy entries would pass the filter for each constant,
        // and each would build its own impact for it.
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseObjectList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [Change Request]");
            List<BrowseChangeObject> filteredBrowseObjects = new ArrayList<>();
            for (BrowseChangeObject browseObject : browseObjectList) {
                StringList flattenedTaxonomies = browseObject.getAttributeValueAsList("flattenedtaxonomies");
                _log.trace("flattenedTaxonomies: {}", flattenedTaxonomies);
                // A null taxonomy list is treated as a non-match, so that object is dropped
                // without an error.
                if (flattenedTaxonomies != null && flattenedTaxonomies.contains("types/Change Request")) {
                    filteredBrowseObjects.add(browseObject);
                }
            }
            List<ChangeImpact> changeImpactList = new ArrayList<>();

            for (BrowseChangeObject browseObject : filteredBrowseObjects) {
                _log.trace("browseObject SigmaDelta Value : {}", browseObject.getSigmaDeltaValue());

                // collect attribute values
                String caName = "";
                String caTitle = "";
                String caSeverity = "";
                String caOwner = "";
                String caPolicyName = "";
                String caCurrent = "";

                if (!browseObject.getAttributeValueAsList("name").isEmpty()) {
                    caName = browseObject.getAttributeValueAsList("name").get(0);
                }
                if (!browseObject.getAttributeValueAsList("ds6w:label").isEmpty()) {
                    caTitle = browseObject.getAttributeValueAsList("ds6w:label").get(0);
                }
                if (!browseObject.getAttributeValueAsList("ecm_chg_severity").isEmpty()) {
                    caSeverity = browseObject.getAttributeValueAsList("ecm_chg_severity").get(0);
                }
                if (!browseObject.getAttributeValueAsList("owner").isEmpty()) {
                    caOwner = browseObject.getAttributeValueAsList("owner").get(0);
                }
                if (!browseObject.getAttributeValueAsList("policy_tag").isEmpty()) {
                    caPolicyName = browseObject.getAttributeValueAsList("policy_tag").get(0);
                }
                if (!browseObject.getAttributeValueAsList("current").isEmpty()) {
                    caCurrent = browseObject.getAttributeValueAsList("current").get(0);
                }

                // build change impact for Browse object, having type Change Request as type name
                ChangeImpact changeImpact = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(browseObject.getPhysicalId())
                        .changeName(caName)
                        .changeTitle(caTitle)
                        .changeType(browseObject.getType())
                        .changeSeverity(caSeverity)
                        .changeOwner(caOwner)
                        .changeSigmaDelta(browseObject.getSigmaDeltaValue())
                        .changePolicy(caPolicyName)
                        .changeCurrentState(caCurrent)
                        .build();

                _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                _log.trace("Change Impact sigma delta : {}", changeImpact.getChangeSigmaDelta());
                changeImpactList.add(changeImpact);

            }
            _log.trace("buildChangeImpactsListFromNode end [Change Request]");
            return changeImpactList;
        }

        // Returns SIGMA_DELTA like the other constants. This is why an ECM or DSLC request for
        // SIGMA_DELTA selects all three constants together.
        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.SIGMA_DELTA;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.SIGMA_DELTA;
        }
    },
    /**
     * This enum type value query Change Order object
     */
    SIGMADELTACO("Applicability") {
        // Builds a new condition selecting type "Change Order" in Prepare, In Work, In Approval or
        // Approved. The state list is identical across all three constants, so a change to the
        // accepted states has to be made in each of them.
        @Override
        public ChangeObjectWhere getChangeObjectWhere() {
            _log.trace("getChangeObjectWhere start [Change Order]");
            ChangeObjectWhere changeObjectWhere = new ChangeObjectWhere();
            changeObjectWhere.setType("Change Order");
            changeObjectWhere.addState("Prepare");
            changeObjectWhere.addState("In Work");
            changeObjectWhere.addState("In Approval");
            changeObjectWhere.addState("Approved");
            _log.trace("getChangeObjectWhere end [Change Order]");
            return changeObjectWhere;
        }

        // Same two-pass logic as the other constants, filtered on the exact taxonomy entry
        // "types/Change Order". The impact's change type comes from the browse object's own type,
        // not from this constant.
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseObjectList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [Change Order]");
            List<BrowseChangeObject> filteredBrowseObjects = new ArrayList<>();
            for (BrowseChangeObject browseObject : browseObjectList) {
                StringList flattenedTaxonomies = browseObject.getAttributeValueAsList("flattenedtaxonomies");
                _log.trace("flattenedTaxonomies: {}", flattenedTaxonomies);
                // Objects without a taxonomy list, or whose list lacks "types/Change Order", are
                // excluded before any impact is built.
                if (flattenedTaxonomies != null && flattenedTaxonomies.contains("types/Change Order")) {
                    filteredBrowseObjects.add(browseObject);
                }
            }
            List<ChangeImpact> changeImpactList = new ArrayList<>();

            for (BrowseChangeObject browseObject : filteredBrowseObjects) {
                _log.trace("browseObject SigmaDelta Value : {}", browseObject.getSigmaDeltaValue());

                // collect attribute values
                String caName = "";
                String caTitle = "";
                String caSeverity = "";
                String caOwner = "";
                String caPolicyName = "";
                String caCurrent = "";

                if (!browseObject.getAttributeValueAsList("name").isEmpty()) {
                    caName = browseObject.getAttributeValueAsList("name").get(0);
                }
                if (!browseObject.getAttributeValueAsList("ds6w:label").isEmpty()) {
                    caTitle = browseObject.getAttributeValueAsList("ds6w:label").get(0);
                }
                if (!browseObject.getAttributeValueAsList("ecm_chg_severity").isEmpty()) {
                    caSeverity = browseObject.getAttributeValueAsList("ecm_chg_severity").get(0);
                }
                if (!browseObject.getAttributeValueAsList("owner").isEmpty()) {
                    caOwner = browseObject.getAttributeValueAsList("owner").get(0);
                }
                if (!browseObject.getAttributeValueAsList("policy_tag").isEmpty()) {
                    caPolicyName = browseObject.getAttributeValueAsList("policy_tag").get(0);
                }
                if (!browseObject.getAttributeValueAsList("current").isEmpty()) {
                    caCurrent = browseObject.getAttributeValueAsList("current").get(0);
                }

                // build change impact for Browse object, having type Change Order as type name
                ChangeImpact changeImpact = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(browseObject.getPhysicalId())
                        .changeName(caName)
                        .changeTitle(caTitle)
                        .changeType(browseObject.getType())
                        .changeSeverity(caSeverity)
                        .changeOwner(caOwner)
                        .changeSigmaDelta(browseObject.getSigmaDeltaValue())
                        .changePolicy(caPolicyName)
                        .changeCurrentState(caCurrent)
                        .build();

                _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                _log.trace("Change Impact sigma delta : {}", changeImpact.getChangeSigmaDelta());
                changeImpactList.add(changeImpact);

            }
            _log.trace("buildChangeImpactsListFromNode end [Change Order]");
            return changeImpactList;
        }

        // Maps back to SIGMA_DELTA for both enumerations, matching the case in which the static
        // lookups return this constant.
        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.SIGMA_DELTA;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.SIGMA_DELTA;
        }
    };

    /**
     * Construct change Impact type value
     *
     * @param name name of this enum type value
     */
    ChangeImpactTypeBrowse(String name) {
        // Every constant passes "Applicability", so the stored name cannot tell the constants
        // apart. Use the constant itself to distinguish them.
        this.name = name;
    }

    /**
     * Returns the name given to the constructor, which is "Applicability" for each of the three
     * constants.
     */
    @Override
    public String getTypeValue() {
        _log.trace("getTypeValue start ".concat(name));
        return name;
    }

    /**
     * Based on the {@link ECMChangeImpactType} enumeration, returns the matching type enumeration, used for filtering type in query
     *
     * @param ecmChangeImpactTypeList
     *          kind of impact we want to query
     * @return the set enumeration type of Change Impact of this implementation
     */
    public static EnumSet<ChangeImpactTypeBrowse> getECMChangeImpactTypeToQuery(Collection<ECMChangeImpactType> ecmChangeImpactTypeList) {
        // Builds the union of the per-kind lookups. Because EnumSet holds each constant at most
        // once, repeated kinds add nothing. For example, [SIGMA_DELTA, SIGMA_DELTA] gives
        // {SIGMADELTACA, SIGMADELTACO, SIGMADELTACR}. An empty collection gives an empty set. A
        // null element reaches the switch in the single-kind overload and throws
        // NullPointerException.
        EnumSet<ChangeImpactTypeBrowse> enumSet = EnumSet.noneOf(ChangeImpactTypeBrowse.class);

        for (ECMChangeImpactType ecmChangeImpacttype : ecmChangeImpactTypeList) {
            enumSet.addAll(getECMChangeImpactTypeToQuery(ecmChangeImpacttype));
        }
        return enumSet;
    }

    /**
     * Based on the {@link ECMChangeImpactType} enumeration, returns the matching type enumeration, used for filtering type in query
     *
     * @param ecmChangeImpacttype
     *          kind of impact we want to query
     * @return the set enumeration type of Change Impact of this implementation
     */
    public static EnumSet<ChangeImpactTypeBrowse> getECMChangeImpactTypeToQuery(ECMChangeImpactType ecmChangeImpacttype) {
        // SIGMA_DELTA selects all three constants. Every other kind falls to the default and gives
        // an empty set, so it contributes nothing to a union. A null argument makes the switch
        // throw NullPointerException.
        switch (ecmChangeImpacttype) {
            case SIGMA_DELTA:
                return EnumSet.of(SIGMADELTACA, SIGMADELTACO, SIGMADELTACR);
            default:
                return EnumSet.noneOf(ChangeImpactTypeBrowse.class);
        }
    }

    /**
     * Based on the {@link ECMDSLCChangeImpactType} enumeration, returns the matching type enumeration, used for filtering type in query
     *
     * @param ecmDSLCChangeImpactTypeList
     *          kind of impact we want to query
     * @return the set enumeration type of Change Impact of this implementation
     */
    public static EnumSet<ChangeImpactTypeBrowse> getECMDSLCChangeImpactTypeToQuery(Collection<ECMDSLCChangeImpactType> ecmDSLCChangeImpactTypeList) {
        // DSLC counterpart of the collection lookup: it builds the same union logic over
        // ECMDSLCChangeImpactType values, so duplicate or unmapped kinds leave the result
        // unchanged.
        EnumSet<ChangeImpactTypeBrowse> enumSet = EnumSet.noneOf(ChangeImpactTypeBrowse.class);

        for (ECMDSLCChangeImpactType ecmdslcChangeImpacttype : ecmDSLCChangeImpactTypeList) {
            enumSet.addAll(getECMDSLCChangeImpactTypeToQuery(ecmdslcChangeImpacttype));
        }
        return enumSet;
    }

    /**
     * Based on the {@link ECMDSLCChangeImpactType} enumeration, returns the matching type enumeration, used for filtering type in query
     *
     * @param ecmdslcChangeImpacttype
     *          kind of impact we want to query
     * @return the set enumeration type of Change Impact of this implementation
     */
    public static EnumSet<ChangeImpactTypeBrowse> getECMDSLCChangeImpactTypeToQuery(ECMDSLCChangeImpactType ecmdslcChangeImpacttype) {
        // As in the ECM lookup, SIGMA_DELTA maps to all three constants, every other DSLC kind
        // maps to an empty set, and null throws NullPointerException from the switch.
        switch (ecmdslcChangeImpacttype) {
            case SIGMA_DELTA:
                return EnumSet.of(SIGMADELTACA, SIGMADELTACO, SIGMADELTACR);
            default:
                return EnumSet.noneOf(ChangeImpactTypeBrowse.class);
        }
    }

    /**
     * get the query condition (type and states) according to the enum type value
     *
     * @return the {@link ChangeObjectWhere} used to query the change objects of this Change Impact Type
     * @throws Exception not used
     */
    public abstract ChangeObjectWhere getChangeObjectWhere() throws Exception;

    /**
     * Build {@link ChangeImpact} information from a collection of {@link BrowseChangeObject}
     *
     * @param browseObjectList
     *          object that have been found for this enum type value from Browse datas
     * @return a List of ChangeImpact objects, containing information in {@link ChangeImpact} for the matching browse objects
     * @throws Exception not used
     */
    public abstract List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseObjectList) throws Exception;

    /**
     * get list of interesting attributes
     *
     * @return a generic list of attributes that can be query through browse objects
     */
    public static List<String> getAttributesToQuery() {
        // Returns the shared list itself, not a copy. Arrays.asList makes a fixed-size list, so
        // add or remove throw UnsupportedOperationException, while set would change the list seen
        // by every caller.
        return attributesToQuery;
    }

    /**
     * Value returned by getTypeValue, fixed per constant at construction.
     */
    private final String name;
    /**
     * Contains every attribute that the build methods read by name: name, ds6w:label,
     * ecm_chg_severity, owner, policy_tag, current and flattenedtaxonomies. It also contains
     * physicalid, type, revision and APPLICABILITY_COMPILED_EXPRESSION.
     */
    private final static List<String> attributesToQuery = Arrays.asList("physicalid", "type", "revision", "name", "ecm_chg_severity", "owner", "policy_tag", "current", "ds6w:label", "APPLICABILITY_COMPILED_EXPRESSION", "flattenedtaxonomies");
    /**
     * Static, so the methods in the constant bodies can all reach it. It uses the same
     * "ChangeCommon" logger name as ECMChangeServices.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
}
