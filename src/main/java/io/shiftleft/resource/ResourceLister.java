/*
 * Lists the names of regular files under a class path location, whether the location sits in a
 * directory or inside a jar. Both branches return names relative to the class path root, so each
 * name can be passed back to the class loader.
 */
package io.shiftleft.resource;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Spliterators;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;

import org.apache.commons.io.IOUtils;

/**
  * Core logic to list all resources, given a resource name
  * in a generic fashion.
  */

public class ResourceLister
{
    private final ClassLoader classLoader = getClass().getClassLoader();
    public final Stream<String> listResources(final String location) throws IOException
    {
        URL url = classLoader.getResource(location);
        if (url == null) {
            throw new IOException("Resource not found.");
        }
        // Any protocol other than file or jar is rejected below.
        int resourceType = url.getProtocol().equals("file") ? ResourceType.FILE :
                url.getProtocol().equals("jar") ? ResourceType.JAR : ResourceType.UNSUPPORTED;
        if (resourceType == ResourceType.FILE) {
            return listDirectoryEntries(url, location);
        } else if (resourceType == ResourceType.JAR) {
            // A jar URL path looks like file:/x/app.jar!/data; dropping the five characters of
            // "file:" and everything from "!" leaves /x/app.jar, and decoding turns escapes such
            // as %20 back into characters.
            final String path = url.getPath().substring(5,url.getPath().indexOf("!"));
            final JarFile jarFile = new JarFile(URLDecoder.decode(path, "UTF-8"));
            // Entries are filtered by name prefix and directory entries are dropped; the open
            // JarFile is closed only when the caller closes the stream.
            return StreamSupport.stream(Spliterators.spliteratorUnknownSize(
                    new EnumerationIterator<>(jarFile.entries()), 0), false)
                    .map(ZipEntry::getName)
                    .filter(name -> name.startsWith(location))
                    .filter(entryName -> !entryName.endsWith("/"))
                    .onClose(() -> IOUtils.closeQuietly(jarFile));
        } else {
            throw new IOException("Resource type is neither FILE nor JAR.");
        }
    }

    private Stream<String> listDirectoryEntries(URL url, String location) throws IOException
    {
        try {
            // the class path directory that holds the resource, which need not be the first one
            final Path resource = Paths.get(url.toURI());
            // Strips as many trailing names as the location has: for /a/b/data/x with location
            // data/x the base is /a/b, so a file there lists as data/x/f.txt.
            final Path base = resource.getRoot().resolve(
                    resource.subpath(0, resource.getNameCount() - Paths.get(location).getNameCount()));
            return Files.find(Paths.get(url.toURI()),
                    100,
                    (path, attributes) -> attributes.isRegularFile())
                    .map(base::relativize)
                    .map(String::valueOf);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
