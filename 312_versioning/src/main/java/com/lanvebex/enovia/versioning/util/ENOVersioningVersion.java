/*
 * Declares the abstract read model of one version object: identifiers, revision and ordering
 * numbers, ownership, dates, attributes, and its primary and secondary ancestor lists, with
 * ordering left to subclasses through compareTo. The class also holds shared attribute-name
 * strings and a set of bit flags that callers combine into the displayOptions argument of
 * fillAttributes to choose which attributes are filled.
 */
package com.lanvebex.enovia.versioning.util;

import java.util.List;
import java.util.Map;

/**
 * Implementations must supply every accessor and a compareTo that defines how versions sort.
 */
public abstract class ENOVersioningVersion implements Comparable<ENOVersioningVersion>
{
   public static final String DERIVED_ID_NAME            = "V_DerivedFrom";
   public static final String IS_BEST_SO_FAR_NAME        = "isbestsofar";
   public static final String IS_PUBLISHED_NAME          = "ispublished";
   public static final String MAJOR_ORDER_NAME           = "majororder";
   public static final String MINOR_ORDER_NAME           = "minororder";
   public static final String MAJOR_REVISION_NAME        = "majorrevision";
   public static final String MINOR_REVISION_NAME        = "minorrevision";
   public static final String CESTAMP_NAME               = "cestamp";
   
   /**
    * Endpoint names for the two sides of a relation, given as strings.
    */
   public static final String TO_PID  = "to";
   public static final String FROM_PID= "from";

   // Boolean values as strings
   public static final String JSON_TRUE = "true";
   /**
    * Boolean values are held as the strings "true" and "false", not as Java booleans.
    */
   public static final String JSON_FALSE= "false";
   
   // Define restitution options
   public static final int NoValues                      = 0;
   /**
    * Each flag is one bit, doubling from WithDefaultInfo: 1, 2, 4, 8, 16, 32, 64 and 128 for
    * WithParents, so flags combine with | and are tested with &.
    */
   public static final int WithDefaultInfo               = 1;
   public static final int WithIdentification            = WithDefaultInfo<<1;
   public static final int WithSystemIds                 = WithIdentification<<1;
   public static final int WithSystemAttribute           = WithSystemIds<<1;
   public static final int WithRevisionNumber            = WithSystemAttribute << 1;
   public static final int WithAdditionalIdentification  = WithRevisionNumber<<1;
   public static final int WithLastVersion               = WithAdditionalIdentification<<1;
   public static final int WithParents                   = WithLastVersion << 1;
   
   /**
    * WithAllInfo is 64|32|8|4|2|1 = 111 and leaves out WithRevisionNumber and WithParents, which
    * callers must add explicitly.
    */
   public static final int WithAllInfo = WithLastVersion | WithAdditionalIdentification | WithSystemAttribute | WithSystemIds | WithIdentification | WithDefaultInfo;
   /**
    * WithMinimalInfo is 64|4|2|1 = 71, dropping system attributes and additional identification
    * from WithAllInfo.
    */
   public static final int WithMinimalInfo = WithLastVersion | WithSystemIds | WithIdentification | WithDefaultInfo;
   
   public abstract String getId();
   public abstract String getPhysicalId();
   public abstract String getCode();
   public abstract String getRevision();
   public abstract String getVersionId();
   public abstract String getFamilyId();
   @Deprecated
   public abstract String getName();
   public abstract String getLabel();
   public abstract String getDisplayName();
   public abstract String getSemanticVersionPath();
   public abstract String getDescription();
   public abstract String getCreationDate();
   /**
    * Minor and major orders are plain ints, unlike the string revision labels returned by
    * getMajorRevision and getMinorRevision.
    */
   public abstract int getMinorOrder();
   public abstract int getMajorOrder();
   public abstract String getLogicalId();
   public abstract String getMajorId();
   public abstract int getSiteOwnership();
   public abstract boolean isBestSoFar();
   public abstract String getPolicy();
   public abstract boolean isPublished();
   public abstract String getType();
   public abstract String getOwner();
   public abstract String getOrganization();
   public abstract String getProject();
   public abstract String getLocker();
   public abstract String getModificationDate();
   public abstract String getCESTAMP();
   public abstract String GetUpdateStamp();
   public abstract String getThumbnail();
   public abstract String getIcon();
   public abstract String getMajorRevision();
   public abstract String getMinorRevision();
   public abstract String getVault();
   public abstract String getMaturity();
   public abstract String getDerivedFrom();
   public abstract String getCopyFrom();
   public abstract Map<String, ENOVersioningAttribute> getAttributeValues();
   public abstract List<ENOVersioningAncestor> getPrimaryVersionGraph();
   public abstract int getNumberOfPrimaryAncestor();

   public abstract List<ENOVersioningAncestor> getSecondaryVersionGraph();
   public abstract int getNumberOfSecondaryAncestor();
   
   // Fill the attribute map according to the display options
   public abstract Map<String, ENOVersioningAttribute> fillAttributes(Map<String, ENOVersioningAttribute> attrMap, int displayOptions);
   @Override
   public abstract int compareTo(ENOVersioningVersion otherVersion);
}
