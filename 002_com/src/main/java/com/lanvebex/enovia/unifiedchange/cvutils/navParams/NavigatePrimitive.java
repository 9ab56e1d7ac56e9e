package com.lanvebex.enovia.unifiedchange.cvutils.navParams;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.PrimitiveFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Objects;

/**
 * One navigation step of a CVNavigate request: a relationship or a path, followed in one direction, with an
 * optional filter. The id numbers the primitive within its owner CVNavigateParams; it takes no part in equals or
 * hashCode, so that an equal primitive built later is found again with the id given first. Subclasses add their
 * own state (type, direction) to equals and hashCode.
 */
public abstract class NavigatePrimitive<F extends PrimitiveFilter> {

    /**
     * Left out of equals and hashCode, so setting the id after the primitive is in a hash set or
     * map does not lose it.
     */
    protected int id;
    protected F filter;

    protected NavigatePrimitive() {
    }

    protected NavigatePrimitive(F filter) {
        this.filter = filter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The relationship or path type followed. */
    public abstract String getType();

    /** Whether the step goes to the type (true) or comes from it (false). */
    public abstract boolean isDirectionTo();

    /** The primitive as it stands in the "primitives" array of the request. */
    public abstract ChangeJsonObjectBuilder getJsonInput();

    @Override
    public int hashCode() {
        // A null filter is allowed; two primitives with null filters match here.
        return Objects.hash(filter);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This uses instanceof, so this check alone lets primitives of different subclasses with
        // equal filters match; each subclass must compare its own state.
        if (!(obj instanceof NavigatePrimitive)) {
            return false;
        }
        NavigatePrimitive<?> other = (NavigatePrimitive<?>) obj;
        return Objects.equals(filter, other.filter);
    }
}
