/*
 * Serves fixed sample rows for a named channel. query picks a set of image URLs by channelType and
 * passes each one, with a sequence id, to loadRowSet, which builds a four-item RowSet. The channel
 * name is the only state. Set it through setChannelName before querying, because it appears in
 * every row's link.
 */
package com.lanvebex.enovia.webapps.common.rest.channel;

import com.lanvebex.enovia.webapps.common.rest.entity.ImageSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.ProgramSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.RowItem;
import com.lanvebex.enovia.webapps.common.rest.entity.RowSet;
import com.lanvebex.enovia.webapps.common.rest.entity.Selectable;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class GenericChannel implements ChannelService {
	/**
	 * loadRowSet reads this to build each row's link. It stays null until setChannelName is
	 * called, which yields links of the form "rest/channels/null/elements/1".
	 */
	private String channelName;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String name) {
		channelName = name;
	}
	
	@Override
	public List<RowSet> query(Context context, String obid, String channelType, String typePattern, String where, List<Selectable> select,
			List<ProgramSelectable> programSelect, ImageSelectable imageSelect, String language, String role) throws Exception {
		// The list starts empty, so a null channelType, or one that matches no branch, returns an
		// empty list rather than null.
		List<RowSet> rowSet = new ArrayList<RowSet>();
		
		if (channelType != null) {
			// Comparisons are exact and case-sensitive. "Task" gives 8 rows, "Brand Library" 4,
			// "Library" 10 and "Project" 9, while "task" matches nothing.
			if (channelType.equals("Task")) {
				rowSet.add(loadRowSet("1", "http://static.flickr.com/66/199481236_dc98b5abb3_s.jpg"));
				rowSet.add(loadRowSet("2", "http://static.flickr.com/75/199481072_b4a0d09597_s.jpg"));
				rowSet.add(loadRowSet("3", "http://static.flickr.com/58/199481143_3c148d9dd3_s.jpg"));
				rowSet.add(loadRowSet("4", "http://static.flickr.com/72/199481203_ad4cdcf109_s.jpg"));
				rowSet.add(loadRowSet("5", "http://static.flickr.com/58/199481218_264ce20da0_s.jpg"));
				rowSet.add(loadRowSet("6", "http://static.flickr.com/69/199481255_fdfe885f87_s.jpg"));
				rowSet.add(loadRowSet("7", "http://static.flickr.com/60/199480111_87d4cb3e38_s.jpg"));
				rowSet.add(loadRowSet("8", "http://static.flickr.com/70/229228324_08223b70fa_s.jpg"));
				
			} else if (channelType.equals("Brand Library")) {
				rowSet.add(loadRowSet("1", "http://static.flickr.com/66/199481236_dc98b5abb3_s.jpg"));
				rowSet.add(loadRowSet("2", "http://static.flickr.com/75/199481072_b4a0d09597_s.jpg"));
				rowSet.add(loadRowSet("3", "http://static.flickr.com/57/199481087_33ae73a8de_s.jpg"));
				rowSet.add(loadRowSet("4", "http://static.flickr.com/70/229228324_08223b70fa_s.jpg"));
				
			} else if (channelType.equals("Library")) {
				rowSet.add(loadRowSet("1", "http://static.flickr.com/66/199481236_dc98b5abb3_s.jpg"));
				rowSet.add(loadRowSet("2", "http://static.flickr.com/75/199481072_b4a0d09597_s.jpg"));
				rowSet.add(loadRowSet("3", "http://static.flickr.com/57/199481087_33ae73a8de_s.jpg"));
				rowSet.add(loadRowSet("4", "http://static.flickr.com/77/199481108_4359e6b971_s.jpg"));
				rowSet.add(loadRowSet("5", "http://static.flickr.com/58/199481143_3c148d9dd3_s.jpg"));
				rowSet.add(loadRowSet("6", "http://static.flickr.com/72/199481203_ad4cdcf109_s.jpg"));
				rowSet.add(loadRowSet("7", "http://static.flickr.com/58/199481218_264ce20da0_s.jpg"));
				rowSet.add(loadRowSet("8", "http://static.flickr.com/69/199481255_fdfe885f87_s.jpg"));
				rowSet.add(loadRowSet("9", "http://static.flickr.com/60/199480111_87d4cb3e38_s.jpg"));
				rowSet.add(loadRowSet("10", "http://static.flickr.com/70/229228324_08223b70fa_s.jpg"));
				
			} else if (channelType.equals("Project")) {
				rowSet.add(loadRowSet("1", "http://static.flickr.com/66/199481236_dc98b5abb3_s.jpg"));
				rowSet.add(loadRowSet("2", "http://static.flickr.com/75/199481072_b4a0d09597_s.jpg"));
				rowSet.add(loadRowSet("3", "http://static.flickr.com/57/199481087_33ae73a8de_s.jpg"));
				rowSet.add(loadRowSet("4", "http://static.flickr.com/77/199481108_4359e6b971_s.jpg"));
				rowSet.add(loadRowSet("5", "http://static.flickr.com/58/199481143_3c148d9dd3_s.jpg"));
				rowSet.add(loadRowSet("6", "http://static.flickr.com/72/199481203_ad4cdcf109_s.jpg"));
				rowSet.add(loadRowSet("7", "http://static.flickr.com/58/199481218_264ce20da0_s.jpg"));
				rowSet.add(loadRowSet("8", "http://static.flickr.com/69/199481255_fdfe885f87_s.jpg"));
				rowSet.add(loadRowSet("9", "http://static.flickr.com/70/229228324_08223b70fa_s.jpg"));
			}

		}

		// The result depends only on channelType and the channel name. Ids restart at "1" in each
		// branch, so the same id can pair with a different image in another channel type: id "3"
		// differs between "Task" and "Brand Library".
		return rowSet;
	}
	
	/**
	 * Builds one row with items in a fixed order: attribute[Name], revision, image, link. For id
	 * "3" and channel name "tasks" it yields "Element 3", "A", the given url and
	 * "rest/channels/tasks/elements/3".
	 */
	private RowSet loadRowSet(String id, String url) {
		RowSet rowSet = new RowSet();
		RowItem rowItem = new RowItem();
		
		rowItem.setName("attribute[Name]");
		rowItem.setValue("Element " + id);
		rowSet.getRowItem().add(rowItem);
		
		// Each entry needs a fresh RowItem. Reusing the previous object would add the same item
		// several times, and every entry would end up with the last name and value.
		rowItem = new RowItem();
		rowItem.setName("revision");
		// Every sample row gets the same revision value "A".
		rowItem.setValue("A");
		rowSet.getRowItem().add(rowItem);
		
		rowItem = new RowItem();
		rowItem.setName("image");
		rowItem.setValue(url);
		rowSet.getRowItem().add(rowItem);
		
		rowItem = new RowItem();
		rowItem.setName("link");
		// The name is read once per row, so the link reflects the channel name at query time.
		rowItem.setValue("rest/channels/" + getChannelName() + "/elements/" + id);
		rowSet.getRowItem().add(rowItem);

		return rowSet;
	}
}
