/* Stand-in for the PLM platform's knowledge list: its items are numbered from 1. */
package com.lanvebex.knowledge_itfs;

public interface IKweList<T> extends IKweInstance {

    void InsertItem(int index, T item) throws KweValueException;

    /** The number of items. */
    int GetSize();

    /** The item at the index (from 1). */
    IKweValue GetItem(int index) throws KweValueException;
}
