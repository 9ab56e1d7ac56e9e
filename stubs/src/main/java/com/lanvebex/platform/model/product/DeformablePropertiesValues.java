/* Stand-in for the PLM platform's deformability of a product reference: deformable or not, deformed from which. */
package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class DeformablePropertiesValues {

    public enum DeformedStatus {
        NotDeformed, Deformed
    }

    private final boolean deformable;
    private final INavBusObject associatedDeformable;

    public DeformablePropertiesValues(boolean deformable, INavBusObject associatedDeformable) {
        this.deformable = deformable;
        this.associatedDeformable = associatedDeformable;
    }

    public boolean isDeformable() {
        return deformable;
    }

    public DeformedStatus getDeformedStatus() {
        return associatedDeformable == null ? DeformedStatus.NotDeformed : DeformedStatus.Deformed;
    }

    /** The deformable reference this one is a deformed of; null where it is not deformed. */
    public INavBusObject getAssociatedDeformable() {
        return associatedDeformable;
    }
}
