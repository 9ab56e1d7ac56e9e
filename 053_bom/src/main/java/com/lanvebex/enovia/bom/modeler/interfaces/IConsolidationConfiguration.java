package com.lanvebex.enovia.bom.modeler.interfaces;

import com.lanvebex.enovia.bom.modeler.dvo.BOMNode;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *  This interface has two methods used to compare nodes and relationship Pair and if the
 *  specified nodes are consolidated, then it will update attribute based on consolidation logic.
 */
public interface IConsolidationConfiguration {

    /**
     * This method shall implement the logic of comparison of two nodes and their
     * connecting relationship
     *
     * @param context ematrix context
     * @param relationshipId relationship Id of the connection
     * @param firstNode BOMNode or BOMObjectNode
     * @param secondNode BOMNode or BOMObjectNode
     * @return true if nodes are consolidated else false
     * @throws MatrixException if an error occurs.
     */
    public boolean consolidateCompare(Context context, String  relationshipId, BOMNode firstNode, BOMNode secondNode)
            throws MatrixException;

    /**
     * This method shall update the consolidated connection with attributes
     * based on consolidation logic for those nodes in consolidated state
     *
     * @param context ematrix context
     * @param relationshipId Relationship Id of the consolidated node.
     * @param firstNode BOMNode or BOMObjectNode
     * @param secondNode BOMNode or BOMObjectNode
     * @throws MatrixException if an error occurs.
     */
    public void update(Context context,String  relationshipId,BOMNode firstNode, BOMNode secondNode)
            throws MatrixException;
}
