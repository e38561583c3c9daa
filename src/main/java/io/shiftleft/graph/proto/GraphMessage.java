package io.shiftleft.graph.proto;

import com.google.protobuf.Message;

/**
 * A message of the graph file described by GraphProto.
 */
public interface GraphMessage extends Message {
}
