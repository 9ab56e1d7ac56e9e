/* Stand-in for the PLM platform's xCAD exchange services (ENOX): a stream (file) of a component: its name, id, kind, format, checksum, owner... */
package com.lanvebex.enox.common.services.itf.utility;

import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;

public class ENOXStreamInformation {

    private final String streamName;
    private final String streamId;
    private final String streamKind;
    private final String streamFormat;
    private final String projectionFileNameWithoutType;
    private final String projectionFileType;
    private final String fileChecksum;
    private final String parentSymbolicType;
    private final String cadOrigin;
    private IENOXComponentId parentId;
    private String streamCorrelationID;
    private boolean allowedAuthoringWithoutVisu;

    /** A stream of a component: name, id, kind, format, base name, extension, checksum, owner type, CAD origin, owner, correlation id. */
    public ENOXStreamInformation(String streamName, String streamId, String streamKind, String streamFormat, String baseName,
            String extension, String checksum, String parentSymbolicType, String cadOrigin, IENOXComponentId parentId,
            String correlationId, Object ticket) {
        this.streamName = streamName;
        this.streamId = streamId;
        this.streamKind = streamKind;
        this.streamFormat = streamFormat;
        this.projectionFileNameWithoutType = baseName;
        this.projectionFileType = extension;
        this.fileChecksum = checksum;
        this.parentSymbolicType = parentSymbolicType;
        this.cadOrigin = cadOrigin;
        this.parentId = parentId;
        this.streamCorrelationID = correlationId;
    }

    /** The same, its owner not known yet. */
    public ENOXStreamInformation(String streamName, String streamId, String streamKind, String streamFormat, String baseName,
            String extension, String checksum, String parentSymbolicType, String cadOrigin, String correlationId, Object ticket) {
        this(streamName, streamId, streamKind, streamFormat, baseName, extension, checksum, parentSymbolicType, cadOrigin, null,
                correlationId, ticket);
    }

    public ENOXStreamInformation(String streamName, String streamId, String streamKind, String streamFormat, String baseName,
            String extension, String checksum, String parentSymbolicType, String cadOrigin, String correlationId) {
        this(streamName, streamId, streamKind, streamFormat, baseName, extension, checksum, parentSymbolicType, cadOrigin, null,
                correlationId, null);
    }

    /** A stream asked by correlation id and stream id, of that owner. */
    public ENOXStreamInformation(String correlationId, String streamId, String streamKind, IENOXComponentId parentId, Object format,
            Object ticket) {
        this(null, streamId, streamKind, null, null, null, null, null, null, parentId, correlationId, ticket);
    }

    public String getStreamName() {
        return streamName;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamKind() {
        return streamKind;
    }

    public String getStreamFormat() {
        return streamFormat;
    }

    public String getProjectionFileNameWithoutType() {
        return projectionFileNameWithoutType;
    }

    public String getProjectionFileType() {
        return projectionFileType;
    }

    public String getFileChecksum() {
        return fileChecksum;
    }

    public String getParentSymbolicType() {
        return parentSymbolicType;
    }

    public String getCadOrigin() {
        return cadOrigin;
    }

    public IENOXComponentId getParentId() {
        return parentId;
    }

    public String getStreamCorrelationID() {
        return streamCorrelationID;
    }

    /** Whether the authoring stream may be checked in without its visualization stream. */
    public void setallowedAuthoringWithoutVisu(boolean allowed) {
        this.allowedAuthoringWithoutVisu = allowed;
    }
}
