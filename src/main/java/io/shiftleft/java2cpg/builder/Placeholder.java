/*
 * Empty public class with no members.
 */
package io.shiftleft.java2cpg.builder;

public final class Placeholder {

}
