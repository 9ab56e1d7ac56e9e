package com.lanvebex.enovia.configuration.modeler.migration;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Sets Title to the object name for each object in the batch.
 */
public class TitleMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	String targetType;

	public TitleMigrationProcessor(){}

	public TitleMigrationProcessor(String targetType) {
		this.targetType = targetType;
	}

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> busList) throws Exception {
		_log.debug("Processing start... at : {}",System.currentTimeMillis() );
		// One failure ends the rest of the batch: the exception is logged and rethrown,
		// so the framework sees the batch as failed.
		try {
			// Resolved once per batch, not per object.
			String attrTitle = PropertyUtil.getSchemaProperty(context, "attribute_Title");
			BusinessObjectWithSelect bos  = null;
			DomainObject domObj = null;
			String title = null;
			Map<String, String> mapToSetAttVal = null;
			for (Iterator<BusinessObjectWithSelect> iter = busList.iterator(); iter.hasNext();) {
				bos = iter.next();
				// Get the object name
				title = bos.getSelectData("name");
				// prepare a map with value of Title attribute with name, so that it could be set later
				mapToSetAttVal = new HashMap<>();
				mapToSetAttVal.put(attrTitle, title);
				// Setting the value of Title attribute to object
				domObj = DomainObject.newInstance(context, bos);
				domObj.setAttributeValues(context, mapToSetAttVal);
			}
		} catch(Exception ex) {
			_log.error("\nERROR: An error occurred during TitleMigration for " + targetType + "\n");
			_log.debug("\tNO data compromised\n");
			_log.debug("\tThe process has been aborted. Please run the program again.\n");
			_log.error("STACK :" + ex.getLocalizedMessage(), ex);
			throw ex;
		}
	}

	@Override
	public void init(Context context) {
		_log.debug("init");
		// Nothing to do
	}

	@Override
	public void close(Context context) {
		_log.debug("close");
		//Nothing to do
	}
}
