/*
 * Stand-in for the PLM platform's index tag service: the in-memory store is the index (com.lanvebex.cv.query.Index).
 * It answers one channel with an item for each of the request's physical ids that is an object of the store (on the
 * request's page, from 0; a page size of 0: all), keyed by that id, with the object's tags of the fields asked ("*":
 * all): its type (ds6w:what/ds6w:businessType), policy (ds6w:what/ds6w:policy) and state (ds6w:what/ds6w:status),
 * the 6W predicates the project's code reads (028's WidgetTagDataResource, 022's SBTagDataResource).
 */
package com.calnera.search;

import java.util.ArrayList;
import java.util.List;

import com.calnera.search.rss.Rss;
import com.calnera.search.rss.RssRequest;
import com.calnera.search.rss.TAG;
import com.calnera.search.rss.TGuid;
import com.calnera.search.rss.TRssChannel;
import com.calnera.search.rss.TRssItem;
import com.calnera.search.rss.TagList;

import matrix.db.Context;
import matrix.db.Store;

public class RssService {

    /** The tags of the objects of the request. */
    public static Rss rss(Context context, RssRequest request) throws Exception {
        List<Store.Obj> objects = new ArrayList<>();
        String ids = request.getRefinements() == null ? null : request.getRefinements().getValue();
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            Store.Obj obj = Store.get().object(id);
            if (obj != null && obj.physicalId.equals(id)) {
                objects.add(obj);
            }
        }
        int size = request.getPageSize();
        int from = size <= 0 ? 0 : Math.min(objects.size(), request.getPage() * size);
        List<String> fields = request.getFields() == null ? List.of("*") : request.getFields().getNames();
        TRssChannel channel = new TRssChannel();
        for (Store.Obj obj : objects.subList(from, size <= 0 ? objects.size() : Math.min(objects.size(), from + size))) {
            TagList tags = new TagList();
            String[][] all = {{"ds6w:what/ds6w:businessType", obj.type}, {"ds6w:what/ds6w:policy", obj.policy},
                    {"ds6w:what/ds6w:status", obj.state}};
            for (String[] tag : all) {
                if ((fields.contains("*") || fields.contains(tag[0])) && !tag[1].isEmpty()) {
                    tags.getData().add(new TAG(tag[0], tag[1]));
                }
            }
            TRssItem item = new TRssItem(new TGuid(obj.physicalId));
            item.getAny().add(tags);
            channel.getItem().add(item);
        }
        Rss rss = new Rss();
        rss.getChannel().add(channel);
        return rss;
    }
}
