/*
 * Holds the zip flag and the output path, both set once in the constructor.
 */
package io.shiftleft.proto.output;

public final class ProtoOutputConfig
{
    private boolean zipped;
    private String path;

    public ProtoOutputConfig(boolean zipped, String path) {
        this.zipped = zipped;
        this.path = path;
    }

    public final boolean isZipped() {
        return this.zipped;
    }

    public final String getPath() {
        return this.path;
    }

    public final boolean isUnsupported() {
        // only zipped output to a .zip path is supported
        if (this.zipped && this.path.endsWith(".zip")) {
            return false;
        }
        return true;
    }
}
