package com.lanvebex.enovia.changedependencies.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Graph of change dependency links.
 */

public interface IChangeDependenciesGraph {

	/**
	 * Glossary
	 * - Node of the graph: Change object physical id
	 * - Elements of the graph: Change links physical ids
	 */	
	
	/**
	 * Get all Nodes physical Ids in a list
	 * 
	 * @return a unique list of all nodes physical ids in the graph
	 */
	public List<String> getAllNodesPhysicalIds();

	/**
	 * Get all prerequisite elements from node Id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a list containing all prerequisites elements from current node
	 */
	public List<String> getAllElementsPrereqFromNodeId(String aNodeId) ;

	/**
	 * Get all prerequiring elements from node Id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a list containing all prerequiring elements to current node
	 */
	public List<String> getAllElementsPrerequiringFromNodeId(String aNodeId) ;

	/**
	 * Get all corequisite elements from node Id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a list containing all corequisite elements from current node
	 */
	public List<String> getAllElementsCoreqFromNodeId(String aNodeId) ;

	/**
	 * Get all independent elements from node Id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a list containing all independent elements from current node
	 */
	public List<String> getAllElementsIndependentFromNodeId(String aNodeId) ;


	/**
	 * Get all upstream elements from node Id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a list containing all upstream elements from current node
	 */
	public List<String> getUpstreamElementsFromNodeId(String aNodeId) ;
	
	/**
	 * Get all downstream elements from node Id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a list containing all downstream elements from current node
	 */
	public List<String> getDownstreamElementsFromNodeId(String aNodeId) ;


	/** Get the physical ids of the change decomposition leafs from the given node */
	public List<String> getAllChgDecompositionLeafsPidFromId(String aNodeId) ;
	
	/**
	 * Get versions and levelize the graph from an id
	 * 
	 * @param aNodeId - string containing the node physical Id 
	 * 
	 * @return a map of node lists ordered by levels
	 */
	public Map<Integer, List<String>> getFormattedVersionAndLevelizedFromId(String aNodeId, boolean iMustHaveDecomposition) ;		

	/**
	 * Same levelized map as the from-id variant, keyed by level with node lists, but built toward
	 * the given node rather than from it.
	 */
	public Map<Integer, List<String>> getFormattedVersionAndLevelizedToId(String aNodeId, boolean iMustHaveDecomposition) ;
	
	/**
	 * Getter of the raw graph
	 * 
	 */
	public Map<String, IChangeDependenciesGraphNode> getNodes() ; 
	
}
