/*
 * Defines the primitive that navigates to a relationship. It is serialized under "navigate_to_rel"
 * with its id and an optional filter, and its relationship type is stored on the filter rather
 * than in the JSON content.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public class NavigatePrimitiveToRel extends NavigatePrimitive<RelationshipFilter> {

    private final String relType;

    protected NavigatePrimitiveToRel(String relType, RelationshipFilter filter) {
        super(filter);
        // A null filter would throw a NullPointerException here, because the relationship type is
        // written into the filter before relType is stored on this object.
        this.filter.setRelType(relType);
        this.relType = relType;
    }

    @Override
    public String getType() {
        return relType;
    }

    @Override
    public boolean isDirectionTo() {
        return true;
    }

    @Override
    public ChangeJsonObjectBuilder getJsonInput() {
        ChangeJsonObjectBuilder primitive = new ChangeJsonObjectBuilder();
        ChangeJsonObjectBuilder content = new ChangeJsonObjectBuilder();
        content.add("id", id);

        if (filter != null) {
            content.add("filter", filter.getJsonInput());
        }

        primitive.add("navigate_to_rel", content);
        return primitive;
    }

    @Override
    public int hashCode() {
        // Hashes exactly like the base class; relType is not mixed in, and equals differs from the
        // base only by requiring this class.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof NavigatePrimitiveToRel)) {
            return false;
        }
        return true;
    }

}
