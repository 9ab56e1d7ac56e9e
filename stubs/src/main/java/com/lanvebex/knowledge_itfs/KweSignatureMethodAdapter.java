/* Stand-in for the PLM platform's base of knowledge functions: the engine calls executeInternal with its arguments. */
package com.lanvebex.knowledge_itfs;

public abstract class KweSignatureMethodAdapter {

    protected abstract IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException;
}
