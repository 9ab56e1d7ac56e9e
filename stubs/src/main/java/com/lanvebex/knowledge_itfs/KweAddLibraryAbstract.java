/* Stand-in for the PLM platform's knowledge library loader: the engine calls addInternal when it loads the library. */
package com.lanvebex.knowledge_itfs;

public abstract class KweAddLibraryAbstract {

    protected abstract void addInternal(Object context);
}
