/* Stand-in for the PLM platform's knowledge list: its items are numbered from 1. */
package com.lanvebex.knowledge_itfs;

public interface IKweList<T> extends IKweInstance {

    void InsertItem(int index, T item);
}
