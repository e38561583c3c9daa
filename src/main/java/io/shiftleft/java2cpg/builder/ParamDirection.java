package io.shiftleft.java2cpg.builder;

// Direction of a method parameter node.
final class ParamDirection {
    /**
     * parameterNode treats every value other than IN as OUT.
     */
    public static final int IN = 1;
    public static final int OUT = 2;
}
