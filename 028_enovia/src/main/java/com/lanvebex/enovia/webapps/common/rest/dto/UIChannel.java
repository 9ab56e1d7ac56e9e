/*
 * Maps REST transfer objects. toChannel copies a ChannelDto into a Channel entity. toJSON renders
 * a ChannelContentDto as {"channel": {...}}, and convertRowSetList flattens its item, filter and
 * sort row sets into arrays of objects.
 */
package com.lanvebex.enovia.webapps.common.rest.dto;

import com.lanvebex.enovia.webapps.common.rest.entity.Channel;
import com.lanvebex.enovia.webapps.common.rest.entity.ChannelContentDto;
import com.lanvebex.enovia.webapps.common.rest.entity.ChannelDto;
import com.lanvebex.enovia.webapps.common.rest.entity.ProgramSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.RowItem;
import com.lanvebex.enovia.webapps.common.rest.entity.RowSet;
import com.lanvebex.enovia.webapps.common.rest.entity.Selectable;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class UIChannel extends UIComponent {
	public static Channel toChannel(ChannelDto dto) {
		Channel entity = new Channel();

		entity.setName(dto.getName());
		entity.setDescription(dto.getDescription());
		entity.setChannelType(dto.getChannelType());
		List<String> role = dto.getRole();
		
		// A null list in the DTO is skipped and the entity's list is left as it was. A non-null
		// list is appended element by element, and duplicates are kept.
		if (role!=null){
			for (String value : role) {
				entity.getRole().add(value);
			}
		}
		entity.setTypePattern(dto.getTypePattern());
		entity.setWhere(dto.getWhere());

		List<Selectable> select = dto.getSelect();
		if (select!=null){
		for (Selectable value : select) {
			entity.getSelect().add(value);
		}
		}

		List<ProgramSelectable> programSelect = dto.getProgramSelect();
		if (programSelect!=null){
		for (ProgramSelectable value : programSelect) {
			entity.getProgramSelect().add(value);
		}
		}

		entity.setImageSelect(dto.getImageSelect());

		return entity;
	}

	public static JSONObject toJSON(ChannelContentDto dto) {
		JSONObject rootJSONObject = new JSONObject();
		JSONObject channelBodyJSONObject = new JSONObject();
		
		try {
			channelBodyJSONObject.put("id", dto.getId());
			channelBodyJSONObject.put("name", dto.getName());
			channelBodyJSONObject.put("link", dto.getLink());
			channelBodyJSONObject.put("target", dto.getTarget());
			channelBodyJSONObject.put("description", dto.getDescription());

			// Item
			channelBodyJSONObject.put("items", convertRowSetList(dto.getItem()));
			
			// Filter
			channelBodyJSONObject.put("filters", convertRowSetList(dto.getFilter()));
			
			// Sort
			channelBodyJSONObject.put("sorts", convertRowSetList(dto.getSort()));
			
			// A JSONException is swallowed. Because "channel" is put last, such a failure returns
			// an empty root object.
			rootJSONObject.put("channel", channelBodyJSONObject);
		} catch (JSONException e) {
		}

		return rootJSONObject;
	}
	
	private static JSONArray convertRowSetList(List<RowSet> rowSets) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		// A null list throws NullPointerException here, and toJSON does not catch it.
		for (RowSet rowSet : rowSets) {
			JSONObject rowSetJSONObject = new JSONObject();

			// Each RowItem becomes one key, and a repeated name overwrites the earlier value. A
			// row built by GenericChannel.loadRowSet becomes {"attribute[Name]":"Element
			// 1","revision":"A","image":url,"link":...}.
			for (RowItem rowItem : rowSet.getRowItem())
				rowSetJSONObject.put(rowItem.getName(), rowItem.getValue());

			jsonArray.put(rowSetJSONObject);

		}

		return jsonArray;
	}

}
