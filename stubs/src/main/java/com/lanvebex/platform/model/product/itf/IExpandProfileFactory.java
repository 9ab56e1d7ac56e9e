/* Stand-in for the PLM platform's product expand profile factory. */
package com.lanvebex.platform.model.product.itf;

import java.util.List;

import com.lanvebex.platform.model.itf.IExpandProfile;

public interface IExpandProfileFactory {

    /** A profile over level levels, following relationshipTypes to objects of the types (the three filters unused). */
    IExpandProfile getProductExpandProfile(short level, String filter1, String filter2, String filter3,
            List<String> relationshipTypes, List<String> types);
}
