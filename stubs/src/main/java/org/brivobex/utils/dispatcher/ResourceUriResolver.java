// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.dispatcher;

/** Fetches the content of the resource uris it takes. */
public interface ResourceUriResolver {

    boolean accept(String uri);

    byte[] load(String uri) throws Exception;
}
