/*
 * Factory for graph serializers, with one lazily created shared instance for each of the two
 * concrete formats. Both getters lock the same static object, so each instance is built at most
 * once even under concurrent first calls.
 */
package io.shiftleft.graph.format;

public abstract class GraphFormat {
    private static GraphFormat graphMLFormat = null;
    private static GraphFormat gryoFormat = null;
    private static Object LOCK = new Object();

    /**
     * The shown implementations return a new serializer on each call, and the argument becomes the
     * file that close() writes.
     */
    public abstract GraphSerializer createSerializer(String path);

    public static GraphFormat getGraphMLFormat() {
        synchronized (LOCK) {
            if (graphMLFormat == null) {
                graphMLFormat = new GraphMLFormat();
            }
        }
        return graphMLFormat;
    }

    public static GraphFormat getGryoFormat() {
        synchronized (LOCK) {
            if (gryoFormat == null) {
                gryoFormat = new GryoFormat();
            }
        }
        return gryoFormat;
    }
}
