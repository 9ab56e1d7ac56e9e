/*
 * Reads four selectables for a list of object ids in one query, builds one Update event per
 * returned object, and logs all of them inside a single MODIFY userfact. updateUserFacts runs the
 * steps in order: query first, then open the userfact only if results exist, log the events, and
 * close the userfact. Any failure is rethrown as an ENOXException with code 400.
 */
package com.lanvebex.enovia.xapps.flp.util.change;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

public class SAXUserFactsChangeLogService
{
	public static final String LWC_USERFACT_MODIFY = "MODIFY";
	public static final String LWC_EVENT_UPDATE = "Update";
	
	public static final String SELECT_PHYSICAL_ID = "physicalid";
	public static final String SELECT_LOGICAL_ID = "logicalid";
	public static final String SELECT_MAJOR_ID = "majorid";
	public static final String SELECT_TYPE = "type";
	
	
	
	public SAXUserFactsChangeLogService()
	{
		
	}
	
	public void updateUserFacts(Context ctx, StringList curateableRelationshipsIdList)throws ENOXException {

		try
		{
			List<BusinessObjectWithSelect> busObjWithSelectList = getSelectBusinessObjectData(ctx, curateableRelationshipsIdList);
			
			// An empty query result skips the userfact entirely, so nothing is opened or logged.
			if (busObjWithSelectList != null && busObjWithSelectList.size() > 0)
			{
				LWCServices.beginUserfact(ctx, LWC_USERFACT_MODIFY, "");
				try
				{
					LWCServices.logEvents(ctx, getLWCEventList(ctx, busObjWithSelectList));
				}
				finally
				{
					// Kept in finally so the userfact opened above is closed even when logEvents
					// throws.
					LWCServices.endUserfact(ctx);
				}
			}
		}
		catch (Exception e)
		{
			throw new ENOXException(400, e.getMessage());
		}
	
	}

	private List<LWCEvent> getLWCEventList(Context ctx, List<BusinessObjectWithSelect> busObjWithSelectList)throws ENOXException
	{
		List<LWCEvent> lwcEventList = new ArrayList<LWCEvent>(busObjWithSelectList.size());

		for (BusinessObjectWithSelect busObjWithSelect : busObjWithSelectList)
		{
			// Each value is read by the same key that getSelectBusinessObjectData adds to its
			// select list, so the two lists must stay in step.
			LWCEvent lwcEvent = new LWCEvent(busObjWithSelect.getSelectData(SELECT_PHYSICAL_ID),
					busObjWithSelect.getSelectData(SELECT_LOGICAL_ID), busObjWithSelect.getSelectData(SELECT_MAJOR_ID),
					busObjWithSelect.getSelectData(SELECT_TYPE), false, LWC_EVENT_UPDATE, "");

			lwcEventList.add(lwcEvent);
		}

		return lwcEventList;
	}
	
	private List<BusinessObjectWithSelect> getSelectBusinessObjectData(Context ctx, StringList businessObjectIdList) throws ENOXException {
		List<BusinessObjectWithSelect> busObjWithSelectList = new ArrayList<BusinessObjectWithSelect>();

		StringList businessSelectable = new StringList(SELECT_PHYSICAL_ID);
		businessSelectable.add(SELECT_LOGICAL_ID);
		businessSelectable.add(SELECT_MAJOR_ID);
		businessSelectable.add(SELECT_TYPE);

		QueryParams queryParams = QueryParams.getParams().setSelectStatements(businessSelectable)
					.setIds(new StringList(businessObjectIdList));
		try
		{
			// Try-with-resources closes the query iterator even if reading a result fails.
			try (QueryIterator queryIterator = queryParams.exec(ctx))
			{
				while (queryIterator.hasNext())
				{
					busObjWithSelectList.add(queryIterator.next());
				}
			}
		}
		catch (Exception e)
		{
			throw new ENOXException(400, e.getMessage());
		}
		return busObjWithSelectList;

	}
	
}
