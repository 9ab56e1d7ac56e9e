/*
 * Migrates change-transfer records from the ChangeLog flat table. createObjectIterator queries
 * every row whose userfactName is CHANGETRANSFER and parses the JSON result. It turns each
 * complete row into a ChangeLogEntryDetails holding the element ID, reason, origin and receiving
 * action IDs, and the two row keys. Rows missing any of these six values are dropped. The
 * collected entries go to the processor built by createObjectProcessor, and the class reports that
 * it supports multithreading. init and close only log.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.MTParameters;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeTransferMigration implements IDataMigration<UnifiedChangeTransferMigration.ChangeLogEntryDetails>
{
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * Plain carrier from the iterator to the processor; its public fields are filled only when all
	 * six values are non-empty.
	 */
	public static final class ChangeLogEntryDetails
	{
		public String	_elementPhysicalId			= null;
		public String	_originCAPhysicalId			= null;
		public String	_receivingCAPhysicalId		= null;
		public String	_reason						= null;
		public String	_rowuuid					= null;
		public String	_mrowuuid					= null;
	}

	@Override
	public boolean supportMultiThreading()
	{
		return true;
	}

	@Override
	public IDataMigrationProcessor<ChangeLogEntryDetails> createObjectProcessor()
	{
		return new UnifiedChangeTransferMigrationProcessor();
	}

	@Override
	public Iterator<ChangeLogEntryDetails> createObjectIterator(Context context) throws Exception
	{
		_log.debug("createObjectIterator start at : {}", System.currentTimeMillis());
		List<ChangeLogEntryDetails> changeLogEntryDetails = new ArrayList<ChangeLogEntryDetails>();

		String column_OriginCAPID = "column[ActionPhysicalId]";
		String column_ReceivingCAPID = "column[TargetPhysicalId]";
		String column_operationData = "column[operationData]";
		String column_rowuuid = "column[rowuuid]";
		String column_mrowuuid = "column[mrowuuid]";

		// The raw query result is wrapped under a "kernelReturn" key so it parses as one JSON
		// object, and it is later read back as an array from that key. The parameters $1 to $7 are
		// the table name, the where clause and the five selected columns.
		String jsonQueryReturn = "{\"kernelReturn\":" + MqlUtil.mqlCommand(context, "query flattablerow $1 view where $2 select $3 $4 $5 $6 $7 json", new String[] {"ChangeLog", "column[userfactName]==CHANGETRANSFER", column_OriginCAPID, column_ReceivingCAPID, column_operationData, column_rowuuid, column_mrowuuid}) + "}";

		_log.debug("queryRet: {}", jsonQueryReturn);

		String jsonTxt = null;

		JsonObject data = null;
		StringReader sr = new StringReader(jsonQueryReturn);
		Map<String, Object> reader_config = new HashMap<String, Object>();
		// The reader's string length limit is set to the whole input's length, so no single value
		// in the result can exceed it.
		reader_config.put("org.apache.johnzon.max-string-length", jsonQueryReturn.length());
		JsonReaderFactory factory = Json.createReaderFactory(reader_config);
		JsonReader jsonReader = factory.createReader(sr);
		data = jsonReader.readObject();
		jsonReader.close();

		JsonObject dataObj;
		JsonArray array = ChangeJsonUtil.getArrayFromInputJsonObject(data, "kernelReturn");
		String originCAPhysicalId = null;
		String receivingCAPhysicalId = null;
		String reason = null;
		String elementPhysicalId = null;
		String rowuuid = null;
		String mrowuuid = null;
		String operationData = null;

		for (int j = 0; j < array.size(); j++)
		{
			// Each array element holds its column values under "selectdata", keyed by the same
			// column[...] strings that were selected.
			dataObj = ChangeJsonUtil.getObjectFromInputJsonObject(array.getJsonObject(j), "selectdata");

			originCAPhysicalId = ChangeJsonUtil.getStringFromInputJsonObject(dataObj, column_OriginCAPID);
			// Blank values become null so blank and absent columns are handled alike; the same is
			// done for the receiving ID and both row keys.
			if (originCAPhysicalId != null && originCAPhysicalId.isEmpty() )
			{
				originCAPhysicalId = null;		
			}
			_log.debug("originCAPhysicalId: {}", originCAPhysicalId);
			
			receivingCAPhysicalId = ChangeJsonUtil.getStringFromInputJsonObject(dataObj, column_ReceivingCAPID);
			if (receivingCAPhysicalId != null && receivingCAPhysicalId.isEmpty() )
			{
				receivingCAPhysicalId = null;		
			}
			_log.debug("receivingCAPhysicalId: {}", receivingCAPhysicalId);
			
			// Reset for each row; without this, a row with empty operationData would reuse the
			// previous row's reason and element ID.
			reason = null;
			elementPhysicalId = null;
			// operationData holds a JSON text of its own, and the reason and element ID are read
			// from it rather than from separate columns.
			operationData = ChangeJsonUtil.getStringFromInputJsonObject(dataObj, column_operationData);
			if (operationData != null && !operationData.isEmpty() )
			{
				// A row whose operation data lacks TransferReason or TransferDataId keeps a null
				// value there and is skipped by the completeness check below.
				JsonObject operationJsonObject = Json.createReader(new StringReader(operationData)).readObject();
				reason = operationJsonObject.getString("TransferReason", null);
				elementPhysicalId = operationJsonObject.getString("TransferDataId", null);
			}
			_log.debug("reason: {}", reason);
			_log.debug("elementPhysicalId: {}", elementPhysicalId);
			
			rowuuid = ChangeJsonUtil.getStringFromInputJsonObject(dataObj, column_rowuuid);
			if (rowuuid != null && rowuuid.isEmpty() )
			{
				rowuuid = null;		
			}
			_log.debug("rowuuid: {}", rowuuid);
			
			mrowuuid = ChangeJsonUtil.getStringFromInputJsonObject(dataObj, column_mrowuuid);
			if (mrowuuid != null && mrowuuid.isEmpty() )
			{
				mrowuuid = null;		
			}
			_log.debug("mrowuuid: {}", mrowuuid);
			
			// An incomplete row falls into the empty branch and is silently skipped. The reason
			// and element ID are not blank-normalized above, so their isEmpty checks matter here.
			if (null == originCAPhysicalId || originCAPhysicalId.isEmpty() || null == receivingCAPhysicalId || receivingCAPhysicalId.isEmpty() ||
					null == reason || reason.isEmpty() || null == elementPhysicalId || elementPhysicalId.isEmpty() || 
					null == rowuuid || rowuuid.isEmpty() || null == mrowuuid || mrowuuid.isEmpty() )
			{

			} 
			else
			{
				ChangeLogEntryDetails object = new ChangeLogEntryDetails();

				object._elementPhysicalId = elementPhysicalId;
				object._reason = reason;
				object._originCAPhysicalId = originCAPhysicalId;
				object._receivingCAPhysicalId = receivingCAPhysicalId;
				object._rowuuid = rowuuid;
				object._mrowuuid = mrowuuid;

				changeLogEntryDetails.add(object);
			}
		}

		// All rows are gathered in memory before the iterator is returned; a result array with no
		// rows yields an empty iterator.
		return changeLogEntryDetails.iterator();
	}

	@Override
	public void init(Context context, MTParameters params, String[] objectPartitionParameters) throws Exception
	{
		_log.debug("init");

	}

	@Override
	public void close(Context context)
	{
		_log.debug("close");

	}

}
