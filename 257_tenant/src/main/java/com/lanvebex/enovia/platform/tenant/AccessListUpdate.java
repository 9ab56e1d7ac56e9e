/*
 * Reads the command-line options, then pages through matching business objects and relationships,
 * and for each page selects a fixed set of values inside a transaction that is then committed. On
 * a multi-tenant system run from a non-tenant context, it turns on tenant breakout and repeats the
 * whole pass once for each chosen tenant, with that tenant pushed onto the context. Otherwise it
 * runs once on the given context. ARGS is shared static state, so process relies on mxMain having
 * already run ARGS.process.
 */
package com.lanvebex.enovia.platform.tenant;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StdArgs;
import matrix.util.StringList;

/**
 * Utility to force compute access list of objects and relationships.
 */

public class AccessListUpdate 
{
	/**
	 * Page size used when the pageSize option is not given.
	 */
	final int CHUNK = 1000;

	/**
	 * BUS and REL carry a description; the underscore-prefixed entries have none, and __ALL is the
	 * default kind, which runs both passes.
	 */
	enum QueryType implements StdArgs.EnumeratedArgs<QueryType>{
		BUS("business object"),
		REL("relationship"),
		__HIDDEN,
		__ALL
		;
		final String _desc;
		QueryType() { _desc = null; }
		QueryType(String desc) { _desc=desc ; }
		public String getDesc() { return _desc; }

	}

	static StdArgs ARGS = new StdArgs(AccessListUpdate.class);
	static {
		ARGS.addString("type", "Type Pattern", false);
		ARGS.addString("where", "Where clause", false);
		ARGS.addEnumTypeList("kind", "Type of object to consider", QueryType.class, QueryType.__HIDDEN, false);
		ARGS.addInteger("limit", "Object count limit", false);
		ARGS.addStringList("tenant", "List of tenants", false);
		ARGS.addBoolean("adminTenant", "Include global tenant", false);
		ARGS.addString("password", "Creator Password", false);
		ARGS.addInteger("pageSize", "Query Page Size", false);
	}
	/**
	 * Values selected for each id in computeAccess; the returned data is not kept.
	 */
	static StringList SELECTS = StringList.asList("physicalid","name","iov","dov");
	
	/** main entry point
	 * @throws Exception */
	public void mxMain(Context context, String... args) throws Exception
	{
		// Stops without doing anything when the arguments do not parse.
		if(!ARGS.process(args)) return;
		
		// The greedy regex strips everything up to the last '=', so
		// "MX_IS_MULTI_TENANT_SYSTEM=true" becomes "true"; any other text gives false.
		boolean isMT = Boolean.parseBoolean(MQLCommand.exec(context, "print system inivar MX_IS_MULTI_TENANT_SYSTEM;", new String[0]).replaceAll(".*=", "").trim());

		// if multi-tenant, process for each tenant
		// otherwise, process for current
		if (!context.isTenant() && isMT) {
			// Enable Breakout of context for Multi-tenant systems.
			MQLCommand.exec(context, "set system inivar set MX_ALLOW_TENANT_BREAKOUT true");
	
			String password = (String)ARGS.getValue("password", "");
			// Tenant names default to "*", and the global tenant is left out unless adminTenant is
			// set.
			List<TenantInfo> tenants = TenantInfo.getTenants(context, ARGS.getValueList("tenant", "*"), (boolean)ARGS.getValue("adminTenant", false), true);
	
			if(tenants.isEmpty()) throw new Exception("No valid tenant are specfied");
	
			for(TenantInfo t : tenants)
			{
				// The pushed tenant is closed at the end of each iteration, even when process
				// throws.
				try(TenantInfo.Pushed pushed = t.pushTenant(context, password)){
					System.out.println("Processing for tenant: " + t.getName());
					System.out.println("Object Processed: " + process(context));
				}
			}
		} else {
			System.out.println("Object Processed: " + process(context));
		}
	}
	
	private long process(Context context) throws MatrixException {
		int pageSize = (int)ARGS.getValue("pageSize", CHUNK);
		int limit = (int) ARGS.getValue("limit",0);
		// A nonzero limit below the page size shrinks the page, so limit 200 with the default 1000
		// gives pages of 200; a limit of 0 leaves the page size alone.
		if(limit!=0 && limit<pageSize) pageSize = limit;

		long t = System.currentTimeMillis();

		List<QueryType> types = ARGS.getEnumTypeList("kind", QueryType.__ALL);
		List<String> ids = new ArrayList<>();
		// Queries run on the given context, while the per-page transactions in computeAccess use
		// this frame context.
		Context ctx = context.getFrameContext();
		long objectCount=0;
		if(types.contains(QueryType.BUS) || types.contains(QueryType.__ALL))
		{
			Query q = new Query();
			q.setBusinessObjectType((String)ARGS.getValue("type", "*"));
			q.setWhereExpression((String)ARGS.getValue("where", ""));
			q.setObjectLimit((short)limit);
		
			try(QueryIterator itr= q.getIterator(context, StringList.asList("id"), (short)pageSize, StringList.asList("policy")))
			{
				for (BusinessObjectWithSelect sel : itr)
				{
					ids.add(sel.getSelectData("id"));
					objectCount++;
					// Flushes a full page; computeAccess clears the list, so pages never grow past
					// pageSize.
					if(ids.size()>=pageSize) computeAccess(QueryType.BUS, ctx, ids, objectCount);
				}
				// Flushes the last partial page; an empty list returns at once.
				computeAccess(QueryType.BUS, ctx, ids, objectCount);
			}
			System.out.println("BO Processed:" + objectCount + " Span: " + (System.currentTimeMillis()-t)/1000);
		}
		
		t = System.currentTimeMillis();
		
		if(types.contains(QueryType.REL) || types.contains(QueryType.__ALL))
		{
			long relCount = 0;

			ids.clear();
			// Collects only relationship types whose rule is not empty.
			List<String> typeNames = MQLCommand.execWithBindList(context, "list rel $1 where $2", new String[] {"*", "rule != ''"}, new String[] {"name"}).stream()
				.map(e->(String)e.get("name")).collect(Collectors.toList());
			
			RelationshipQuery rq = new RelationshipQuery();
			rq.setRelationshipType((String)ARGS.getValue("type", "*"));
			rq.setWhereExpression((String)ARGS.getValue("where", ""));
			rq.setObjectLimit((short)limit);
			
			for(String rel: typeNames)
			{
				// Each iteration replaces the type pattern set above with one rule-bearing
				// relationship type.
				rq.setRelationshipType(rel);
		
				try(RelationshipQueryIterator itr= rq.getIterator(context, StringList.asList("oid"), (short)pageSize, StringList.asList("policy")))
				{
					for (RelationshipWithSelect sel : itr)
					{
						ids.add(sel.getSelectData("oid"));
						relCount++;
						if(ids.size()>=pageSize) computeAccess(QueryType.REL, ctx, ids, objectCount);
					}
					computeAccess(QueryType.REL, ctx, ids, objectCount);
				}
			}
			System.out.println("Rels Processed:" + relCount + " Span: " + (System.currentTimeMillis()-t)/1000);
			
			// The total returned covers both objects and relationships.
			objectCount+=relCount;
		}
		
		return objectCount;
	}

	/**
	 * Selects SELECTS for one page of ids of the given kind, prints the timing, then empties the
	 * list so the caller can reuse it.
	 */
	private void computeAccess(QueryType qtype, Context context, List<String> ids, long objectCount) throws MatrixException
	{
		if(ids.isEmpty()) return;
		
		Instant t = Instant.now();

		// Opens an update transaction, which the commit below closes.
		context.start(true);
		
		switch(qtype)
		{
		case BUS:
			BusinessObject.getSelectBusinessObjectData(context, ids.toArray(new String[] {}),SELECTS);
			break;
		case REL:
			Relationship.getSelectRelationshipData(context, ids.toArray(new String[] {}),SELECTS);
			break;
		}
		context.commit();
		

		System.out.println("Num of Objects: " + objectCount +  " Span: " + Duration.between(t, Instant.now()).getSeconds());
		ids.clear();
	}
}
