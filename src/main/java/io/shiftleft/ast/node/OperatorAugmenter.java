/*
 * Wraps another Program and passes its namespaces and classes through unchanged, while getMethods
 * returns the delegate's methods followed by one NodeDescriptor per built-in operator. Each
 * operator entry carries the operator name and an access string: BY_VALUE for assignment,
 * arithmetic, logic, comparison and shift operators, BY_SHARING for cast, and BY_REFERENCE for the
 * two member references. The list is rebuilt on every call, so the delegate is queried again each
 * time.
 */
package io.shiftleft.ast.node;

import io.shiftleft.logging.NodeDescriptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

public final class OperatorAugmenter implements Program {

    /**
     * The wrapped program, fixed at construction; every query starts here.
     */
    private final Program delegate;

    public OperatorAugmenter(Program delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Set getNamespaces() {
        return delegate.getNamespaces();
    }

    @Override
    public final Collection getClasses() {
        return delegate.getClasses();
    }

    @Override
    public final Collection getMethods() {
        // A new list on each call, so the delegate's own collection is read but never modified.
        LinkedList result = new LinkedList<>();
        // The delegate's methods come first, in their iteration order, ahead of all operator
        // entries.
        result.addAll(delegate.getMethods());
        // Appends a fixed descriptor for each built-in operator.
        Arrays.asList(
                createOperator("<operator>.assignment", "BY_VALUE"),
                createOperator("<operator>.addition", "BY_VALUE"),
                createOperator("<operator>.and", "BY_VALUE"),
                createOperator("<operator>.compare", "BY_VALUE"),
                createOperator("<operator>.division", "BY_VALUE"),
                createOperator("<operator>.equals", "BY_VALUE"),
                createOperator("<operator>.greaterEqualsThan", "BY_VALUE"),
                createOperator("<operator>.greaterThan", "BY_VALUE"),
                createOperator("<operator>.lessEqualsThan", "BY_VALUE"),
                createOperator("<operator>.lessThan", "BY_VALUE"),
                createOperator("<operator>.multiplication", "BY_VALUE"),
                createOperator("<operator>.notEquals", "BY_VALUE"),
                createOperator("<operator>.or", "BY_VALUE"),
                createOperator("<operator>.modulo", "BY_VALUE"),
                createOperator("<operator>.shiftLeft", "BY_VALUE"),
                createOperator("<operator>.arithmeticShiftRight", "BY_VALUE"),
                createOperator("<operator>.logicalShiftRight", "BY_VALUE"),
                createOperator("<operator>.subtraction", "BY_VALUE"),
                createOperator("<operator>.xor", "BY_VALUE"),
                createOperator("<operator>.cast", "BY_SHARING"),
                createOperator("<operator>.memberRef", "BY_REFERENCE"),
                createOperator("<operator>.computedMemberRef", "BY_REFERENCE")).
                forEach(operator -> {
                    // Name and access come from the entry, and the other three arguments are the
                    // fixed string ANY.
                    result.add(new NodeDescriptor(operator.name, "ANY", operator.access, "ANY", "ANY"));
                });
        // The size is the delegate's count plus 22 operators; for example, a delegate with 5
        // methods gives 27 entries.
        return result;
    }

    /**
     * Pairs a name with an access string so the operator table stays one call per line.
     */
    private OperatorEntry createOperator(String name, String access) {
        return new OperatorEntry(name, access);
    }


}
