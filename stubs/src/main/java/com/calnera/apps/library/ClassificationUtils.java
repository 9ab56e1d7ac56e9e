/* Stand-in for the PLM platform's library (classification) utilities. */
package com.calnera.apps.library;

public class ClassificationUtils {

    /**
     * The relationship that classifies an item in a class of this usage (attribute Class Usage): a class of
     * "Standard" usage classifies through Standard Classified Item, any other through Classified Item.
     */
    public static String getRelationshipFromUsage(String classUsage) {
        return "Standard".equals(classUsage) ? LibraryCentralConstants.RELATIONSHIP_STANDARD_CLASSIFIED_ITEM
                : LibraryCentralConstants.RELATIONSHIP_CLASSIFIED_ITEM;
    }
}
