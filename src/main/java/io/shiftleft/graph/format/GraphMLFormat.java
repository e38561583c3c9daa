/*
 * GraphML format that returns a new GraphML serializer on each call.
 */
package io.shiftleft.graph.format;

final class GraphMLFormat extends GraphFormat {
    GraphMLFormat() {
    }

    @Override
    public final GraphSerializer createSerializer(String path) {
        return new GraphMLSerializer(path);
    }
}
