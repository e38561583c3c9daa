/*
 * Deletes files under an unpacked directory whose relative paths begin with any blacklisted
 * prefix. prune first builds the prefix list from the first resource matching the blacklist name,
 * taking one prefix per non-empty line. It then appends the caller's subdirs, walks the directory
 * tree, and deletes each matching regular file.
 */
package io.shiftleft.java2cpg.archive;

import io.shiftleft.graph.Graph;
import io.shiftleft.resource.ResourceStreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public final class BlacklistPruner {
    /**
     * Resource name passed to ResourceStreams; only the first matching stream is read.
     */
    private static String blacklistResource = "packageblacklist";
    private Path root;
    private ResourceStreams resourceFinder;

    public void prune(String jarDir, List subdirs) throws IOException {
        root = Paths.get(jarDir);
        List blacklisted = new ArrayList();
        resourceFinder = new ResourceStreams();
        Stream matchingStreams = resourceFinder.getMatchingStreams(blacklistResource, null);
        InputStream resourceInputStream = (InputStream) matchingStreams.findFirst().orElse(null);
        matchingStreams.close();
        InputStreamReader reader = new InputStreamReader(resourceInputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (!line.isEmpty()) {
                // A line repeated in the resource is kept once, while entries from subdirs are
                // appended below without this check.
                if (!blacklisted.contains(line)) {
                    blacklisted.add(line);
                }
            }
        }
        bufferedReader.close();
        blacklisted.addAll(subdirs);
        // Delete every regular file whose path relative to the root starts with a blacklisted prefix
        Stream<Path> files = Files.walk(Paths.get(jarDir));
        files.filter(Files::isRegularFile).forEach(Graph.toConsumer(file -> {
            Path jar = (Path) file;
            StringBuilder packageNameSB = new StringBuilder();
            // The relative path is matched as plain text, so the prefix "com/foo" also matches
            // "com/foobar/A.class".
            packageNameSB.append(root.relativize(jar));
            String packageString = packageNameSB.toString();
            Boolean blacklist = false;
            Iterator iter = blacklisted.iterator();
            while (iter.hasNext()) {
                // The first matching prefix is enough, so the break skips the remaining prefixes.
                if (packageString.startsWith((String) iter.next())) {
                    blacklist = true;
                    break;
                }
            }
            if (blacklist) {
                Files.deleteIfExists(jar);
            }
        }));
        files.close();
    }
}
