package io.shiftleft.resource;

import java.io.IOException;
import java.util.stream.Stream;

/**
  * Class to provide easy-access and management of resources,
  * stores as input streams.
  */

public final class ResourceStreams
{
    private final ClassLoader classLoader = getClass().getClassLoader();

    /**
      * Get resource paths and pattern (may be null) and return resources
      * matching this name and pattern as a stream.
      */

    public final Stream getMatchingStreams(
            final String location, final String pattern
    ) throws IOException
    {
        // The pattern must match the whole name, as with String.matches. Each element is an
        // InputStream for the caller to close. Closing the returned stream also closes the jar.
        return (new ResourceLister())
                .listResources(location)
                .filter(name -> pattern == null || name.matches(pattern))
                .map(name -> classLoader.getResourceAsStream(name));
    }
}
