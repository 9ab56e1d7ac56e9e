/*
 * Converts a Datagroup's related data between the name-keyed RelateddataMap used in code and the
 * RelatedDatarecords list that JAXB writes, and offers static helpers that add Datarecords to a
 * Datagroup. Each helper goes through getRelatedDataMap, which creates and attaches an empty map
 * on first use, so callers never meet a null map.
 */
package com.lanvebex.enovia.bps.widget.jaxbext;

import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;
import com.lanvebex.enovia.bps.widget.jaxb.RelatedDatarecords;

import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class RelateddataMapAdapter extends XmlAdapter<RelatedDatarecords, RelateddataMap> {

	@Override
	public RelateddataMap unmarshal(RelatedDatarecords ds) {
		RelateddataMap map = new RelateddataMap();
		// Records sharing a name collapse to the last one read, since put replaces the earlier
		// entry.
		for (Datarecord d : ds.getDatarecord()) {
			map.put(d.getName(), d);
		}
		return map;
	}

	@Override
	public RelatedDatarecords marshal(RelateddataMap vt) {
		RelatedDatarecords ds = new RelatedDatarecords();
		// A null map marshals to an empty RelatedDatarecords.
		if (vt != null)
			ds.getDatarecord().addAll(vt.values());
		return ds;
	}

	/**
	 * helper method add receivedData to internal Datagroup structure
	 * 
	 * @param datagroup
	 * @param data
	 */
	public static void addRelatedData(Datagroup datagroup, Datarecord data) {
		// Replaces any record already stored under this name.
		getRelatedDataMap(datagroup).put(data.getName(), data);
	}
	
	public static void addRelatedData(Datagroup datagroup, List<Datarecord> datas) {
		RelateddataMap map = getRelatedDataMap(datagroup);
		for (Datarecord data : datas) {
			map.put(data.getName(), data);
		}
	}
	
	public static void addRelatedData(Datagroup datagroup, String relationId, Datagroup relatedDatagroup) {
		RelateddataMap map = getRelatedDataMap(datagroup);
		Datarecord data = map.get(relationId);
		// The first group for a relation creates and registers its record, and later calls append
		// to that record's groups.
		if (data == null) {
			data = new Datarecord();
			data.setName(relationId);
			map.put(relationId, data);
		}
		data.getDatagroups().add( relatedDatagroup );
	}
	
	/**
	 * lazy related data map creation
	 * 
	 * @param datagroup
	 * @return Map RelateddataMap
	 */
	protected static RelateddataMap getRelatedDataMap(Datagroup datagroup) {
		RelateddataMap relateddataMap = datagroup.getRelateddata();
		if (relateddataMap == null) {
			relateddataMap = new RelateddataMap();
			datagroup.setRelateddata(relateddataMap);
		}
		return relateddataMap;
	}
	
}
