// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.dispatcher;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

/** Takes file: URIs and plain paths. */
public final class FileResourceUriResolver implements ResourceUriResolver {

    @Override
    public boolean accept(String uri) {
        return uri.regionMatches(true, 0, "file:", 0, 5) || !uri.contains("://");
    }

    @Override
    public byte[] load(String uri) throws IOException {
        Path path = uri.regionMatches(true, 0, "file:", 0, 5) ? Path.of(URI.create(uri)) : Path.of(uri);
        return Files.readAllBytes(path);
    }
}
