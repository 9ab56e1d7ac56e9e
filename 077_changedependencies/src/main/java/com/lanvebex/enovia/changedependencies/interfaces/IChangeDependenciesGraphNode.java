package com.lanvebex.enovia.changedependencies.interfaces;

import java.util.List;
import java.util.Map;

/**
 * A node of the change dependencies graph.
 */

public interface IChangeDependenciesGraphNode {

	/**Get all change decomposition links*/
	Map<String, IChangeDependencyLink> getChgDecompositionLinks();

	/**Get all change corequisite links*/
	Map<String, IChangeDependencyLink> getChgCorequisiteLinks();

	/**Get all change prerequisite links*/
	Map<String, IChangeDependencyLink> getChgPrerequisiteLinks();

	/**Get all change stacking links*/
	Map<String, IChangeDependencyLink> getChgStackingLinks();

	/**Get all change flowdown links*/
	Map<String, IChangeDependencyLink> getChgFlowdownLinks();
	
	/**Get all change independent links*/
	Map<String, IChangeDependencyLink> getChgIndependencyLinks();

	/**Get all change grouping links*/
	List<IChangeDependencyLink> getChgGroupingLinks();

}
