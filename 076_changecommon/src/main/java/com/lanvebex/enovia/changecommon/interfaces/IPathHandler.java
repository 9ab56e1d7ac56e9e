package com.lanvebex.enovia.changecommon.interfaces;

import java.util.List;

import matrix.db.Path;

/**
 * Public methods to managed Path
 *
 */
public interface IPathHandler extends IResourceHandler{

	/**
	 * get path object
	 * @return object path
	 */
	Path getPath();
		
	/**
	 * get path id
	 * @return path id
	 */
	String getPathId();
	/**
	 * get path start object
	 * @return path start object
	 */
	IBusinessObjectHandler getPathStart();
	
	/**
	 * get path end object
	 * @return path end object
	 */
	IBusinessObjectHandler getPathEnd();
	
	/**
	 * get list of relationship in path
	 * @return list of path relationship
	 */
	List<IRelationshipHandler> getPathRelationship();
	
	/**
	 * Get path relationship for a specific position inside the path
	 * @param position position inside path
	 * @return returned value is the path Relationship exist at the position considered inside the path
	 */
	IRelationshipHandler getPathRelationship(int position);
	
	/**
	 * get path size
	 * @return path size
	 */
	int getPathSize();
}
