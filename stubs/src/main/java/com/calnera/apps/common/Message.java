/*
 * Stand-in for the PLM platform's discussion message bean: a Message object under a Thread of the object it
 * discusses (object -Thread-> Thread -Message-> Message), a reply under the message it answers (-Reply->).
 */
package com.calnera.apps.common;

import java.util.LinkedHashMap;
import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class Message extends DomainObject {

    public Message() {
        super();
    }

    /** The messages of the object's threads that meet the where clause (of the forms Store.meets reads), with their selects; limit 0: all. */
    @SuppressWarnings("unchecked")
    public static MapList getMessages(Context context, DomainObject object, StringList selects, String where, int limit)
            throws FrameworkException {
        Store store = Store.get();
        MapList messages = new MapList();
        for (Store.Rel thread : store.rels(object.getId(), "Thread", true)) {
            for (Store.Rel message : store.rels(thread.to, "Message", true)) {
                Store.Obj obj = store.object(message.to);
                if (obj == null || where != null && !where.isEmpty() && !store.meets(obj, where)) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (String select : selects) {
                    String value = store.select(obj, select);
                    row.put(select, value == null ? "" : value);
                }
                messages.add(row);
                if (limit > 0 && messages.size() >= limit) {
                    return messages;
                }
            }
        }
        return messages;
    }

    /** Posts a message (subject, body) on the object: under its thread (made at the first post), or as a reply to a message. */
    public void create(Context context, String subject, String body, DomainObject parent) throws FrameworkException {
        Store store = Store.get();
        Store.Obj target = store.object(parent.getId());
        if (target == null) {
            throw new FrameworkException("No object " + parent.getId());
        }
        Store.Obj message = store.create("Message", "msg-" + System.nanoTime(), "", "Message", target.vault, context.getUser());
        message.attributes.put("Subject", subject == null ? "" : subject);
        message.attributes.put("Message", body == null ? "" : body);
        if ("Message".equals(target.type)) {
            store.connect("Reply", target.id, message.id, context.getUser());
            return;
        }
        String thread;
        if (store.rels(target.id, "Thread", true).isEmpty()) {
            thread = store.create("Thread", "thread-" + System.nanoTime(), "", "Thread", target.vault, context.getUser()).id;
            store.connect("Thread", target.id, thread, context.getUser());
        } else {
            thread = store.rels(target.id, "Thread", true).get(0).to;
        }
        store.connect("Message", thread, message.id, context.getUser());
        setId(message.id);
    }
}
