/*
 * Marks whether an item reported through getKindOf is a business object or a relationship.
 */
package com.lanvebex.enovia.changerequest.interfaces;

@Deprecated
public enum PointedElementKindOf {OBJECT,RELATIONSHIP}
