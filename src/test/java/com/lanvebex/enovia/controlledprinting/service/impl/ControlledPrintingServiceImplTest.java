/*
 * Builds file maps by hand, each holding a document id and its FileSequence value under the
 * attribute select key, and passes them to getSortedFileMapList. The ids in the returned MapList
 * are then compared with the expected order. Sequences compare as numbers, and files whose
 * sequence is zero, negative or empty are dropped from the result rather than making the call
 * fail.
 */
package com.lanvebex.enovia.controlledprinting.service.impl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The file order of a controlled document (the moveUp/moveDown services of the document control application sort
 * the active files with it): files by their file sequence, those with none above zero left out.
 */
public class ControlledPrintingServiceImplTest {

    @Test
    public void filesAreSortedBySequenceAndThoseWithoutAPositiveOneAreLeftOut() throws Exception {
        // try-with-resources closes the Context at the end of each test.
        try (Context context = new Context("", "creator", "creator")) {
            // Resolves the symbolic name to the real attribute name, which is used both on the
            // stored object and in the map's select key.
            String sequence = PropertyUtil.getSchemaProperty(context, "attribute_FileSequence");
            List<Map> files = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            // Five files with sequences 3, 1, 0, 2.5 and -1, at list positions 0 to 4.
            for (String value : new String[] { "3", "1", "0", "2.5", "-1" }) {
                // nanoTime keeps each document's name unique within the run.
                Store.Obj file = Store.get().create("Document", "h124-" + System.nanoTime(), "A", "Document", "eService Production", "creator");
                file.attributes.put(sequence, value);
                Map<String, String> info = new HashMap<>();
                info.put(DomainObject.SELECT_ID, file.id);
                info.put(DomainObject.getAttributeSelect(sequence), value);
                files.add(info);
                ids.add(file.id);
            }

            MapList sorted = new ControlledPrintingServiceImpl().getSortedFileMapList(context, files);

            List<String> order = new ArrayList<>();
            for (Object info : sorted) {
                order.add((String) ((Map) info).get(DomainObject.SELECT_ID));
            }
            // Positions 1, 3 and 0 mean sequences 1, 2.5 and 3: the values compare as numbers, and
            // the files with 0 and -1 are absent.
            assertEquals(List.of(ids.get(1), ids.get(3), ids.get(0)), order);
        }
    }

    @Test
    public void aFileWithoutSequenceIsLeftOutRatherThanFailingTheList() throws Exception {
        try (Context context = new Context("", "creator", "creator")) {
            String sequence = PropertyUtil.getSchemaProperty(context, "attribute_FileSequence");
            List<Map> files = new ArrayList<>();
            // An empty sequence value must drop the first file, not raise an error for the whole
            // list.
            for (String value : new String[] { "", "1" }) {
                Store.Obj file = Store.get().create("Document", "h124-" + System.nanoTime(), "A", "Document", "eService Production", "creator");
                file.attributes.put(sequence, value);
                files.add(new HashMap<>(Map.of(DomainObject.SELECT_ID, file.id, DomainObject.getAttributeSelect(sequence), value)));
            }

            MapList sorted = new ControlledPrintingServiceImpl().getSortedFileMapList(context, files);

            assertEquals(1, sorted.size());
            // The remaining entry equals the map that was passed in for the file with sequence 1.
            assertEquals(files.get(1), sorted.get(0));
        }
    }
}
