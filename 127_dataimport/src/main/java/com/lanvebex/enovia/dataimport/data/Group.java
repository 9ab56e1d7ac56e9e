/*
 * An append-only ordered list with index access and an iterator that does not support removal. The
 * type parameter is named EnoviaDetails, which hides the class of that name inside this file, so a
 * Group can hold any element type.
 */
package com.lanvebex.enovia.dataimport.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Group<EnoviaDetails> implements Iterable<EnoviaDetails> {

    private final List<EnoviaDetails> lAdminObject = new ArrayList<>();

    public EnoviaDetails getEnoviaDetail(int i) {
        return lAdminObject.get(i);
    }

    public int size(){
        return lAdminObject.size();

    }
    public void add(EnoviaDetails eDetails){
        lAdminObject.add(eDetails);
    }

    // Appends the other group's entries in their order
    public void addAll(Group<EnoviaDetails> eDetailsGroup){
        // Example: adding a group holding [a, b, c] appends a, b, c.
        for (int i = 0, n = eDetailsGroup.size() ; i < n ; i++) {
            // n is read once before the loop, so adding a group to itself copies its entries once
            // instead of looping forever; for example, [a, b] becomes [a, b, a, b].
            lAdminObject.add(eDetailsGroup.getEnoviaDetail(i));
        }
    }

    @Override
    public Iterator<EnoviaDetails> iterator() {

        // The iterator reads the live list by index, so entries added during iteration are visited
        // too; calling next past the end throws IndexOutOfBoundsException.
        return new Iterator<EnoviaDetails>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                if (i < lAdminObject.size()) {
                    return true;
                }
                return false;
            }

            @Override
            public EnoviaDetails next() {
                return lAdminObject.get(i++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();

            }
        };
    }


}
