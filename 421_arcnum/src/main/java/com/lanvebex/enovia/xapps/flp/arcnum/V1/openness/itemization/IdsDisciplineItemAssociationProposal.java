/*
 * Declares the single-implementation hook that, given the disciplines and items of a request,
 * proposes which items belong to each discipline, returning a map from discipline to its proposed
 * item list; failures surface as ENOXException.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Discipline;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Item;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdsDisciplineItemAssociationProposal extends IdsflSingleImplementation {

  public Map<Discipline, List<Item>> getProposedItemsForDiscipline(Context context, List<Discipline> listDiscipline, List<Item> listItem) throws ENOXException;
  
}
