/*
 * Extends IBusinessObjectOrRelationshipObject, redeclaring its business-object and relationship
 * accessors with @Override and adding a String form.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

@Deprecated
public interface IOperationArgument extends IBusinessObjectOrRelationshipObject {
  public String getArgumentAsString();
  @Override
  public BusinessObject getArgumentAsBusinessObject();
  @Override
  public Relationship getArgumentAsRelationship();
}
