/*
 * Builds search refinements for specification objects, meaning types reachable as the target of
 * the Part Specification relationship. getSupportedTypes fills the two type lists and returns
 * both. The lists come from the cache, or from an MQL print of that relationship that is split by
 * each target type's IsVersionObject value, skipping the types named in the exclude property.
 * getWhereExpression reads nonVersionTypes, which only getSupportedTypes fills, so that call must
 * come first on the same instance for the type-based clause to appear.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Provides the specification types reachable through the Part Specification relationship,
 * split into version and non-version types.
 * </br></br>CAUTION: types listed in emxEngineeringCentral.PartSpecifications.ExcludeTypes are excluded from the search
 */
public class EngineeringViewSpecificationsRefinements extends EngineeringViewRefinements {

    /**
     * Target types whose IsVersionObject value is TRUE; null until setSpecificationTypes runs.
     */
    private StringList versionTypes;
    /**
     * Target types with any other IsVersionObject value; getNonVersionWhereExpr turns these into
     * type.kindof clauses.
     */
    private StringList nonVersionTypes;

    public EngineeringViewSpecificationsRefinements(Context context) {
        super(context);
    }

    /**
     * Returns the version and non-version specification types.
     *
     * @exclude
     */
    @Override
    protected final String[] getSupportedTypes(Context context) throws MatrixException {
        // The fields are loaded first so the combined array reflects the cache or a fresh MQL
        // read; version types come before non-version types in the result.
        setSpecificationTypes(context);
        final StringList supportedTypes = new StringList();
        supportedTypes.addAll(versionTypes);
        supportedTypes.addAll(nonVersionTypes);
        String[] types = new String[PartMgtUtil.getSize(supportedTypes)];
        supportedTypes.toArray(types);
        return types;
    }

    /**
     * Uses the cached lists unless the cached version list is empty; in that case both lists are
     * rebuilt from MQL and written back to the cache, replacing any cached non-version list.
     */
    private void setSpecificationTypes(Context context) throws MatrixException {
        this.versionTypes = getCachedData(context, "MyEngViewVersionSpecTypeList");
        this.nonVersionTypes = getCachedData(context, "MyEngViewNonVersionSpecTypeList");
        if (PartMgtUtil.getSize(versionTypes) == 0) {
            final String EXP_BASIC_INFO_IS_VERSION_TYPE = "print rel $1 select $2";

            // Prints one line per target type of the Part Specification relationship, each
            // carrying that type's IsVersionObject attribute value.
            String mqlIsSpecification = MqlUtil.mqlCommand(context, EXP_BASIC_INFO_IS_VERSION_TYPE, PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION,
                    "totype.attribute[" + PartMgtConstants.ATTRIBUTE_IS_VERSION_OBJECT + "]");
            final StringList excludeSpecTypes= FrameworkUtil.split(EnoviaResourceBundle.getProperty(context, "emxEngineeringCentral.PartSpecifications.ExcludeTypes"), ",");
            // captures the target type name and the IsVersionObject value of each line
            Pattern PARSE_EXP_TYPE = Pattern.compile(".*\\[(.*)\\].*\\[.*\\].*=(.*)");
            StringList mqlIsSpecificationVersionList = FrameworkUtil.split(mqlIsSpecification, "\n");
            this.versionTypes = new StringList(5);
            this.nonVersionTypes = new StringList(5);
            for (int i = 0; i < mqlIsSpecificationVersionList.size(); i++) {
                // For a line such as totype[Drawing].attribute[IsVersionObject] = FALSE, group 1
                // is Drawing and group 2 is FALSE; the greedy leading .* makes group 1 the
                // next-to-last bracket pair, and lines that do not match are ignored.
                Matcher m = PARSE_EXP_TYPE.matcher(mqlIsSpecificationVersionList.get(i));
                if (m.find()) {
                    String type = m.group(1).trim();
                    String isVersion = m.group(2).trim();
                    // Exclusion is an exact match of the trimmed type name against the comma-split
                    // property entries.
                    if(!excludeSpecTypes.contains(type)){ //Skip excluded types
                        // Only TRUE, in any case, counts as a version type; empty or other values
                        // fall to the non-version list.
                        if ("TRUE".equalsIgnoreCase(isVersion)) {
                            this.versionTypes.add(type);
                        } else {
                            this.nonVersionTypes.add(type);
                        }
                    }
                }
            }
            // Caching both lists lets later instances skip the MQL print and the parsing.
            updateCache(context, "MyEngViewVersionSpecTypeList", this.versionTypes);
            updateCache(context, "MyEngViewNonVersionSpecTypeList", this.nonVersionTypes);
        }
    }

    /**
     * Joins one type.kindof clause per non-version type with ||; for [A, B] it returns
     * type.kindof[A]||type.kindof[B], and for an empty list it returns an empty string.
     */
    private String getNonVersionWhereExpr(Context context) {
        String whereExpr = "";
        String typeKindof = "type.kindof[";
        int sizeOfversionTypes = PartMgtUtil.getSize(this.nonVersionTypes);
        for (int i = 0; i < sizeOfversionTypes; i++) {
            if (i != 0) {
                whereExpr += "||";
            }
            whereExpr += typeKindof;
            whereExpr += nonVersionTypes.get(i);
            whereExpr += "]";
        }
        return whereExpr;
    }

    @Override
    public final String getWhereExpression(Context context) throws MatrixException {
        StringBuffer sbBuf = new StringBuffer(100);

        // The basic expression comes first, and every later part is appended after it with &&.
        sbBuf.append(getBasicWhereExpression(context));

        // add where expression for title attribute filter.
        final String[] title = getTitle(context);
        // Title values are passed to updateWhereExpr together with the ~= match prefix on the
        // title attribute.
        updateWhereExpr(title, sbBuf, "attribute[" + PartMgtConstants.ATTRIBUTE_TITLE + "]~=");

        // add where expression for spec and non-version objects expression
        sbBuf.append(" && (");

        final String autognameQuery = "attribute[";

        // With non-version types A and B, the tail becomes &&
        // (attribute[IsVersionObject]==False||type.kindof[A]||type.kindof[B] ) && (
        // policy!=VPLM_PosResourceRef ); with none, it is just &&
        // (attribute[IsVersionObject]==False).
        sbBuf.append(autognameQuery).
                append(PartMgtConstants.ATTRIBUTE_IS_VERSION_OBJECT).
                append("]").
                append("==");
        // search for non-version instances
        sbBuf.append("False");

        String expr = getNonVersionWhereExpr(context);
        if (!"".equals(expr)) {
            sbBuf.append("||");
            sbBuf.append(expr);
            sbBuf.append(" ) && ( policy!=VPLM_PosResourceRef ");

        }
        // Closes either the opening group or, when types were found, the policy group.
        sbBuf.append(")");

        return sbBuf.toString();
    }
}
