/*
 * Defines the primitive that navigates from a path type. It is serialized under "navigate_from_sr"
 * with its id, the path type and an optional filter. Equality and hashing add pathType to the base
 * class comparison, so the owner's registry merges only path steps that are identical.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.PathFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Objects;

public class NavigatePrimitiveFromPath extends NavigatePrimitive<PathFilter> {

    protected final String pathType;

    protected NavigatePrimitiveFromPath(String pathType) {
        this.pathType = pathType;
    }

    @Override
    public String getType() {
        return pathType;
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
        content.add("type", pathType);

        // The filter key is left out when no filter is set.
        if (filter != null) {
            content.add("filter", filter.getJsonInput());
        }

        primitive.add("navigate_from_sr", content);
        return primitive;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(pathType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The class check keeps a NavigatePrimitiveToPath that has the same base state and
        // pathType from counting as equal, so the two directions never share an id.
        if (!(obj instanceof NavigatePrimitiveFromPath)) {
            return false;
        }
        NavigatePrimitiveFromPath other = (NavigatePrimitiveFromPath) obj;
        return Objects.equals(pathType, other.pathType);
    }

}
