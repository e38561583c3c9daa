/*
 * Gryo format that returns a new Gryo serializer on each call.
 */
package io.shiftleft.graph.format;

final class GryoFormat extends GraphFormat {
    GryoFormat() {
    }

    @Override
    public final GraphSerializer createSerializer(String path) {
        return new GryoSerializer(path);
    }
}
