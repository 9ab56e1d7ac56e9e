package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.changecommon.interfaces.IRelationshipHandler;
import com.lanvebex.enovia.changecommon.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;

import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

/**
 * Holds the container object resource handler. the Relationship and his service environment. You do not have to take part into the creation,
 * type and identification of the container object, just construct it using the builder using global or local information. before you can get
 * the Matrix Relationship you need to invoke {@link #getRelationship()}
 *
 *
 */
public class RelationshipHandler extends ResourceHandler implements IRelationshipHandler, IPathElementHandler {

    /**
     * Matrix relationship built from the physical id. its type can be obtained with {@link #getType()}
     */
    private Relationship _relationship;

    protected String     _lid, _mid, _updateStamp;

    /**
     * @param resourceHandler
     * @throws MatrixException
     */
    public RelationshipHandler(RelationshipHandler resourceHandler) throws MatrixException {
        super(resourceHandler);
        this._lid = resourceHandler._lid;
        this._mid = resourceHandler._mid;
        this._updateStamp = resourceHandler._updateStamp;

        // The Matrix relationship is rebuilt from the physical id instead of being shared with the
        // source handler.
        this._relationship = new Relationship(this.getPhysicalId());

    }

    /**
     *
     * @param relationshipBuilder
     * @throws MatrixException
     */
    private RelationshipHandler(InternalBuilder<?> relationshipBuilder) throws MatrixException {
        super(relationshipBuilder);
        this._lid = relationshipBuilder._lid;
        this._mid = relationshipBuilder._mid;
        this._updateStamp = relationshipBuilder._updateStamp;

        this._relationship = new Relationship(this.getPhysicalId());
    }

    /**
     * @return the matrix relationship
     */
    public Relationship getRelationship() {
        return this._relationship;
    }

    @Override
    public String getPhysicalId() {
        return this.getURI();
    }

    @Override
    public String getLogicalId() {
        return this._lid;
    }

    @Override
    public String getMajorId() {
        return this._mid;
    }

    /**
     *
     * @return the update stamp of the resource
     */
    public String getUpdateStamp() {
        return this._updateStamp;
    }

    @Override
    public PointedElementKindOf getKindOf() {
        return PointedElementKindOf.RELATIONSHIP;
    }

    @Override
    public boolean isExternalResource() {
        return false;
    }

    @Override
    public void populateQueryId(QueriesSelectParams queriesSelectParams) {
        // This registers _uri, which holds the physical id, as a relationship query id.
        queriesSelectParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, this._uri);
    }

    @Override
    public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(ResourceFactoryConsumer<ResourceConsumer> resourceConsumer)
            throws Exception {
        return resourceConsumer.consumeRelationship(this);
    }

    @Override
    public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(Context context,
            ResourceFactoryConsumer<ResourceConsumer> resourceConsumer) throws Exception {
        return resourceConsumer.consumeRelationship(context, this);
    }

    @Override
    public Path.Element buildPathElement(Context ctx, int ordinal) throws MatrixException {
        _log.trace("Path Element {} {} {} {} {}", this.getType(), this.getPhysicalId(), this.getLogicalId(), this.getMajorId(),
                this.getUpdateStamp());

        // populate extra info if needed
        if ((this.getType() == null) || (this.getPhysicalId() == null) || (this.getLogicalId() == null) || (this.getMajorId() == null)
                || (this.getUpdateStamp() == null)) {
            RelationshipWithSelect relationshipData = getRelationshipInfo(ctx, this.getPhysicalId());

            this._uri = relationshipData.getSelectData("physicalid");
            this._type = relationshipData.getSelectData("type");
            this._lid = relationshipData.getSelectData("logicalid");
            this._mid = relationshipData.getSelectData("majorid");
            this._updateStamp = relationshipData.getSelectData("updatestamp");
        }

        // The value 2 marks the element as a relationship in the Path.Element.
        return new Path.Element(ordinal, 2, this.getType(), this.getPhysicalId(), this.getMajorId(), this.getLogicalId(),
                this.getUpdateStamp(), false);
    }

    @Override
    public boolean elementExists(Context context) throws MatrixException {
        return this._relationship.exists(context);
    }

    @Override
    public String toString() {
        return "RelationshipHandler [_environment=" + _environment + ", _service=" + _service + ", _uri=" + _uri + ", _type=" + _type
                + ", _lid=" + _lid + ", _mid=" + _mid + ", _updateStamp=" + _updateStamp + "]";
    }

    /**
     * Copies this handler; returns null if the copy cannot be built.
     */
    @Override
    public RelationshipHandler clone() {
        // A failed copy returns null instead of throwing, so callers must check the result.
        RelationshipHandler to = null;
        try {
            to = new RelationshipHandler(this);
        } catch (Exception e) {
            return null;
        }
        return to;
    }

    /**
     * Class for constructing a complex container object.<br/>
     * Use case :<br/>
     * <code>
     *  RelationshipHandler cont = new RelationshipHandler.Builder().setPhysicalId("idxxx").setService("service").build();
     * </code>
     *
     *
     */
    protected static abstract class InternalBuilder<T extends InternalBuilder<T>> extends ResourceHandler.InternalBuilder<T> {
        /**
         * IDs
         */
        protected String _lid, _mid, _updateStamp;

        public T setPhysicalId(String pid) {
            this._uri = pid;
            return self();
        }

        public T setLogicalId(String lid) {
            this._lid = lid;
            return self();
        }

        public T setMajorId(String mid) {
            this._mid = mid;
            return self();
        }

        public T setUpdateStamp(String updateStamp) {
            this._updateStamp = updateStamp;
            return self();
        }

        /**
         * Builds the relationship resource handler with the specified relationship. It will also populate properties that comes from the
         * relationship itself such as its ids, its type and its update stamp
         *
         * @param context
         * @param relationship - matrix relationship from which only the name should not be null
         * @return The relationship resource handler built with properties from the relationship it self.
         * @throws Exception
         *
         */
        public T setGlobalInfo(Context context, Relationship relationship) throws Exception {
            // The relationship name is used as its id for the lookup.
            return setGlobalInfo(context, relationship.getName());
        }

        /**
         * Builds the relationship resource handler with the specified relationship id. It will also populate properties that comes from the
         * relationship itself such as its ids, its type and its update stamp
         *
         * @param context
         * @param relationshipId
         * @return
         * @throws Exception
         *
         */
        public T setGlobalInfo(Context context, String relationshipId) throws Exception {
            // This overwrites every id, type and stamp set earlier on this builder.
            RelationshipWithSelect relationshipData = getRelationshipInfo(context, relationshipId);

            this._uri = relationshipData.getSelectData("physicalid");
            this._type = relationshipData.getSelectData("type");
            this._lid = relationshipData.getSelectData("logicalid");
            this._mid = relationshipData.getSelectData("majorid");
            this._updateStamp = relationshipData.getSelectData("updatestamp");
            this._service = "3DSpace";
            return self();
        }

    }

    /**
     * Builder
     */
    public static class Builder extends InternalBuilder<Builder> {
        public RelationshipHandler build() throws MatrixException {
            return new RelationshipHandler(this);
        }

        @Override
        public Builder self() {
            return this;
        }
    };

    private static RelationshipWithSelect getRelationshipInfo(Context context, String relationshipId) throws MatrixException {
        // query relationship information
        SingleRelationshipQuerySelectParams relationshipParams = new SingleRelationshipQuerySelectParams();
        relationshipParams.addPid(relationshipId);
        relationshipParams.addSelectable("physicalid", "type", "logicalid", "majorid", "updatestamp");

        // The result is looked up by the id that was passed in.
        return relationshipParams.query(context).getElementWithSelect(relationshipId);
    }
}
