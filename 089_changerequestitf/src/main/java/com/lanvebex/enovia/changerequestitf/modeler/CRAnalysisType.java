/*
 * Two change request analysis kinds, each mapping to its matching legacy
 * IChangeRequest.AnalysisType through its own override.
 */
package com.lanvebex.enovia.changerequestitf.modeler;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;

public enum CRAnalysisType {

    /**
     * Because the method is abstract, any added constant must supply its own override.
     */
    DETAILED {
        @Override
        @Deprecated
        public IChangeRequest.AnalysisType getDeprecatedAnalysisType() {
            return IChangeRequest.AnalysisType.Detailed;
        }
    },
    SIMPLE {
        @Override
        @Deprecated
        public IChangeRequest.AnalysisType getDeprecatedAnalysisType() {
            return IChangeRequest.AnalysisType.Simple;
        }
    };

    // maps to the old analysis types (IChangeRequest.AnalysisType) of change request
    @Deprecated
    public abstract IChangeRequest.AnalysisType getDeprecatedAnalysisType();

}
