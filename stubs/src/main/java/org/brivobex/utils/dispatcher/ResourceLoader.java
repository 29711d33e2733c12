// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.dispatcher;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

/** Fetches a jar through the first resolver that takes its uri, checks its SHA-256 and opens it. */
public final class ResourceLoader {

    private final ResourceUriResolver[] resolvers;

    private ResourceLoader(ResourceUriResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    public static ResourceLoader newInstance(ResourceUriResolver[] resolvers) {
        return new ResourceLoader(resolvers.clone());
    }

    public ResourceContext load(String uri, String digest) throws Exception {
        ResourceUriResolver resolver = Arrays.stream(resolvers).filter(r -> r.accept(uri)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no resolver takes " + uri));
        byte[] content = resolver.load(uri);
        String actual = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
        if (!actual.equalsIgnoreCase(digest)) {
            throw new SecurityException("digest of " + uri + " is " + actual + ", not " + digest);
        }
        Path jar = Files.createTempFile("resource-", ".jar");
        jar.toFile().deleteOnExit();
        Files.write(jar, content);
        return new ResourceContext(new URLClassLoader(new URL[]{jar.toUri().toURL()},
                ResourceLoader.class.getClassLoader()));
    }
}
