/*
 * A single-method consumer that may throw IOException; Graph.toConsumer adapts it to
 * java.util.function.Consumer.
 */
package io.shiftleft.callback;

import java.io.IOException;

public interface Callback<T> {

    void accept(T t) throws IOException;
}
