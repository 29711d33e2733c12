// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.dispatcher;

public interface ResourceInvocation<I, O> {

    O invoke(I input);
}
