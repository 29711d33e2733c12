// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.dispatcher;

public interface ResourceInvocationResolver {

    @SuppressWarnings("rawtypes")
    ResourceInvocation resolveInvocation(ResourceContext context);
}
