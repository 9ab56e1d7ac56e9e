package com.lanvebex.enovia.xapps.dsreq.V1.common;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Lists of public TRM names and a duplicate check.
 */
public final class dsreqTypeHelpers {
    

    /** Returns List of Business Public TRM Types that can be handled by this service */   
    public static List<String> getTRMPublicTypes() {
        // Only these three business types are listed; Requirement Group, Comment and PlmParameter
        // are not. The returned list cannot be modified.
        return List.of(dsreqConstants.REQUIREMENT_SPECIFICATION,
                    dsreqConstants.CHAPTER,
                    dsreqConstants.REQUIREMENT);
    }

    /** Returns List of Relationship Public TRM Types that can be handled by this service */ 
    public static List<String> getTRMPublicRelationships() {
        return List.of(dsreqConstants.SPECIFICATION_STRUCTURE,
                        dsreqConstants.SUB_REQUIREMENT);
    }

    //Check if input business types contain duplicate types
    public static boolean isDuplicateInList(List<String> types) {
        Objects.requireNonNull(types);
        return new HashSet<String>(types).size() != types.size();
    }

}
