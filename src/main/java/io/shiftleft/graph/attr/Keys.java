/*
 * Declares one public String constant per node property, with the property's data type (int,
 * string or boolean) as the value. Graph.propertyNames reads these field names through the
 * Properties subclass, so adding a field here adds a property name there.
 */
package io.shiftleft.graph.attr;

// The GraphML type of each node property the builders put; the field names are PropertyKey names.
public class Keys {
    /**
     * int, matching putPropertyInt in Graph.buildExpression.
     */
    public static final String AST_CHILD_NUM = "int";
    public static final String BINARY_SIGNATURE = "string";
    public static final String CODE = "string";
    public static final String CONTENT = "string";
    public static final String DEPENDENCY_VERSION = "string";
    public static final String EVAL_TYPE = "string";
    public static final String EVALUATION_STRATEGY = "string";
    public static final String FULL_NAME = "string";
    /**
     * IS_EXTERNAL is the one boolean entry.
     */
    public static final String IS_EXTERNAL = "boolean";
    public static final String LANGUAGE = "string";
    public static final String LINE_NUMBER = "int";
    public static final String NAME = "string";
    public static final String PARSER_TYPE_NAME = "string";
    /**
     * Fourteen fields in all; their order here does not matter, because propertyNames sorts the
     * names.
     */
    public static final String SCC_ID = "int";
}
