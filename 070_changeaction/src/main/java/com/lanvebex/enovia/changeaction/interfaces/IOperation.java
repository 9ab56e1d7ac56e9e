/*
 * Declares a deprecated read contract for one operation: its name, its target as a pid, a
 * BusinessObject, a business-object-or-relationship proxy, a status and a type/name/revision, an
 * int semantic, an evolution name, a new name and revision, a copy-from id, a versioning intent,
 * its arguments, and a map from path ids to the pointed IRealizedActivity. Only getters are
 * declared.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;

@Deprecated
public interface IOperation {
    public String getOperationName();
    public String getTargetPid();
    public BusinessObject getTargetBusinessObject();
    public IBusinessObjectOrRelationshipObject getTargetBusinessObjectOrRelationshipObject();
    public String getTargetStatus();
    public int getSemantic();
    public String getEvolutionName();
    public String getTargetType();
    public String getTargetName();
    public String getTargetRevision();
    public String getNewName();
    public String getNewRevision();
    public String getCopyFromId();
    public ENOVersioningSemanticRelationType getIntent();
    public List<IOperationArgument> getArguments();
    public Map<String,IRealizedActivity> getPathIdsAndPointedRealizedIds();
  }
