/*
 * Declares the one query operation a channel implements; each returned RowSet holds the named
 * values of one result element.
 */
package com.lanvebex.enovia.webapps.common.rest.channel;

import com.lanvebex.enovia.webapps.common.rest.entity.ImageSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.ProgramSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.RowSet;
import com.lanvebex.enovia.webapps.common.rest.entity.Selectable;

import java.util.List;

import matrix.db.Context;

public interface ChannelService {
	/**
	 * The signature allows any checked Exception, so callers must handle failures.
	 */
	List<RowSet> query(Context context, String obid, String channelType, String typePattern, String where, List<Selectable> select, List<ProgramSelectable> programSelect,
			ImageSelectable imageSelect, String language, String role) throws Exception;
}
