/*
 * Defines the primitive that navigates from a relationship. It is serialized under
 * "navigate_from_rel" with its id and an optional filter, and the relationship type goes into the
 * filter instead of into the JSON content itself.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public class NavigatePrimitiveFromRel extends NavigatePrimitive<RelationshipFilter> {

    private final String relType;

    protected NavigatePrimitiveFromRel(String relType, RelationshipFilter filter) {
        super(filter);
        // Uses the filter field directly, so a null filter fails here with a NullPointerException;
        // relType is kept on the filter as well as on this object.
        this.filter.setRelType(relType);
        this.relType = relType;
    }

    @Override
    public String getType() {
        return relType;
    }

    @Override
    public boolean isDirectionTo() {
        return false;
    }

    @Override
    public ChangeJsonObjectBuilder getJsonInput() {
        ChangeJsonObjectBuilder primitive = new ChangeJsonObjectBuilder();
        ChangeJsonObjectBuilder content = new ChangeJsonObjectBuilder();
        content.add("id", id);

        if (filter != null) {
            content.add("filter", filter.getJsonInput());
        }

        primitive.add("navigate_from_rel", content);
        return primitive;
    }

    @Override
    public int hashCode() {
        // Adds nothing to the base hash and leaves relType out; equals below adds only the class
        // check to the base comparison.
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
        if (!(obj instanceof NavigatePrimitiveFromRel)) {
            return false;
        }
        return true;
    }

}
