/* Stand-in for the platform's tree series services: node indexes of a derivation tree, computed from its XML parameters. */
package com.lanvebex.vplm.config.appservices.interfaces;

public interface IConfigTreeSeriesServices {

    /** The indexes computed for a node. */
    class IndexationData {
        public String nodeIndex;
        public String nodeAvailableIndex;
        public String parentNodeAvailableIndex;
        public String currentVersion;
    }

    IndexationData computeIndexForNodeCreation(String parametersKey) throws Exception;

    IndexationData computeIndexForNodeCreation(String parametersKey, String parentParametersKey, String nodeIndex,
            String childrenAvailableIndex) throws Exception;

    IndexationData computeIndexForNodeCreation(String parametersKey, String parentParametersKey, String nodeIndex,
            String childrenAvailableIndex, String referenceNodeIndex) throws Exception;

    IndexationData computeIndexForNodeCreation(String parametersKey, String parentParametersKey, String nodeIndex,
            String childrenAvailableIndex, String parentVersion, Boolean useDerivationCompatibility) throws Exception;

    String computeParentNodeAvailableIndexForNodeDeletion(String nodeIndex, String parentLevel,
            String childrenAvailableIndex) throws Exception;
}
