/*
 * Presents an object record's basic and attribute maps as a part family: each getter looks up one
 * attribute key through the inherited getAttributeValue and returns the raw string, and only the
 * name generator flag becomes a boolean.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartFamily;

public class PartFamily extends BasicInfo implements IPartFamily {


            public PartFamily(IObjectInfo objInfo) {
                // Both maps come from the given record, so a null objInfo fails here with a
                // NullPointerException rather than on a later getter call.
                super(objInfo.getBasicMap(),objInfo.getAttributeMap());
            }

            @Override
            public String getMxsysInterface() {
				return getAttributeValue(PartMgtConstants.ATTRIBUTE_MXSYSINTERFACE);
			}

            @Override
			public String getTitle() {
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_TITLE);
            }

            @Override
            public String getCount() {
                // The count stays a string, so callers that need a number must parse it and handle
                // non-numeric values.
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_COUNT);
            }


            @Override
            public String getBaseNumber() {
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_BASE_NUMBER);
            }

            @Override
            public String getLastUsedSequence() {
                // Like the count, the last used sequence is returned unparsed.
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE);
            }

            @Override
            public boolean isNameGeneratorOn() {
                // Calling equalsIgnoreCase on the literal keeps a null value from throwing: "TRUE"
                // or "True" give true, while null, "yes" or "1" give false.
                return "true".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_NAME_GENERATOR_ON));
            }

            @Override
            public String getPatternSeparator() {
                // The separator and the prefix, sequence and suffix patterns are separate raw
                // strings, and nothing in this class combines them.
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_PATTERN_SEPARATOR);
            }

            @Override
            public String getPrefixPattern() {
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_PREFIX_PATTERN);
            }

            @Override
            public String getSequencePattern() {
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_SEQUENCE_PATTERN);
            }

            @Override
            public String getSuffixPattern() {
                return  getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_FAMILY_SUFFIX_PATTERN);
            }

            @Override
            public String getDefaultPartType() {
                return getAttributeValue(PartMgtConstants.ATTRIBUTE_DEFAULT_PART_TYPE);
            }

            @Override
            public String getDefaultPartPolicy() {
                return getAttributeValue(PartMgtConstants.ATTRIBUTE_DEFAULT_PART_POLICY);
            }
}
