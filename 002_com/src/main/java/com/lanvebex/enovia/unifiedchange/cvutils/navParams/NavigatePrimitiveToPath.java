/*
 * Defines the primitive that navigates to a path type. It is serialized under "navigate_to_sr"
 * with its id, the path type and an optional filter. Equality and hashing add pathType to the base
 * class comparison, so equal path steps share one id in the owner.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.PathFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Objects;

public class NavigatePrimitiveToPath extends NavigatePrimitive<PathFilter> {

    protected final String pathType;

    protected NavigatePrimitiveToPath(String pathType) {
        this.pathType = pathType;
    }

    @Override
    public String getType() {
        return pathType;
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
        content.add("type", pathType);

        // No filter key is written when the filter is null.
        if (filter != null) {
            content.add("filter", filter.getJsonInput());
        }

        primitive.add("navigate_to_sr", content);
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
        // Requiring this exact sibling class stops a NavigatePrimitiveFromPath with the same
        // pathType and base state from being treated as the same primitive.
        if (!(obj instanceof NavigatePrimitiveToPath)) {
            return false;
        }
        NavigatePrimitiveToPath other = (NavigatePrimitiveToPath) obj;
        return Objects.equals(pathType, other.pathType);
    }

}
