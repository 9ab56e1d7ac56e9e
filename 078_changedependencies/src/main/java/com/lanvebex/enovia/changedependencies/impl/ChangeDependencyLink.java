package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;

import java.util.Date;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ChangeDependencyLink.
 */
public class ChangeDependencyLink implements IChangeDependencyLink {
	
	/** The _link id. */
	protected String _linkId = null;
	
	/** The _from id. */
	protected String _fromId = null;
	
	/** The _to id. */
	protected String _toId = null;
	
	/** The _user intent. */
	protected boolean _userIntent = false;
	
	/** The _is consumed. */
	protected boolean _isConsumed = false;
	
	/** The _is consumed by transfer. */
	protected boolean _isConsumedByTransfer = false;
	
	/** The _twin row. */
	protected String _twinRow = null;
	
	/** The _link modified date. */
	protected Date _linkModifiedDate = null;
	
	/** The _log. */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);
	
	public void deleteLink(Context context) throws Exception {
		throw new Exception ("Method not applicable to super type.");
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink#getLinkType()
	 */
	@Override
	public String getLinkType() throws Exception {
		throw new Exception ("Method not applicable to super type.");
	}
	
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink#getLinkId()
	 */
	@Override
	public String getLinkId () {
		return _linkId;
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink#getLinkFromId()
	 */
	@Override
	public String getLinkFromId () {
		return _fromId;
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink#getLinkToId()
	 */
	@Override
	public String getLinkToId () {
		return _toId;
	}
	
	public boolean isLinkConsumed () {
		return _isConsumed;
	}
	
	public boolean isLinkConsumedByTransfer () {
		return _isConsumedByTransfer;
	}
	
	public boolean isLinkAUserIntent () {
		return _userIntent;
	}
	
	public String getTwinId () {
		return _twinRow;
	}
	
	public Date getLinkModifiedDate () {
		return _linkModifiedDate;
	}
}
