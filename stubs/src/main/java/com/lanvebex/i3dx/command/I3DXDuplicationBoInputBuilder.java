/* Stand-in for the platform's builder of one business-object input of the duplication engine. */
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;

public class I3DXDuplicationBoInputBuilder {

    private final String sourceId;
    private I3DXCloneReviseInputOptions options = new I3DXCloneReviseInputOptions();

    public I3DXDuplicationBoInputBuilder(String sourceId, String type, BusinessObjectWithSelect source, String name,
            String revision, String vault) {
        this.sourceId = sourceId;
    }

    public I3DXDuplicationBoInputBuilder targetMinMajOrder(int major, int minor) {
        return this;
    }

    public I3DXDuplicationBoInputBuilder targetAttributes(AttributeList attributes) {
        return this;
    }

    public I3DXDuplicationBoInputBuilder options(I3DXCloneReviseInputOptions options) {
        this.options = options;
        return this;
    }

    public I3DXDuplicationBoInputBuilder targetIdentifiers(String physicalId, String majorId, String logicalId,
            String versionId) {
        return this;
    }

    public I3DXDuplicationBoInputBuilder targetObjectToReviseInto(BusinessObjectWithSelect target) {
        return this;
    }

    public I3DXCloneReviseBoInput build() {
        return new I3DXCloneReviseBoInput(new BusinessObject(sourceId), options);
    }
}
