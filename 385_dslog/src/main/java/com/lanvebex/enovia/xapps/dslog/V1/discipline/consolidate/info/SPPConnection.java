/*
 * Records one space allocation link: the reference it starts from, the space it targets and the
 * link id.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import matrix.db.Context;

public class SPPConnection
{
	public final Reference		from;
	public final Space			to;
	public final String			id;
	
	public SPPConnection(Context context,  Reference from, Space to, String id)
	{
		this.from = from;
		this.to = to;
		this.id = id;
	}
}
