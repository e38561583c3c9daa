/*
 * Describes a method by its id, full name, signature, owning class, static flag, return type and
 * evaluation strategy; parameters and locals are exposed as counts plus getters by index.
 */
package io.shiftleft.ast.node;

import io.shiftleft.ast.trait.Annotated;
import io.shiftleft.ast.trait.Located;
import io.shiftleft.ast.trait.Named;
import io.shiftleft.ast.trait.Scoped;

public interface MethodDeclaration extends Annotated, Scoped, Named, Located {

    String getId();

    String getFullName();

    String getSignature();

    ClassDeclaration getOwnerType();

    boolean isStatic();

    String getReturnType();

    int getParameterCount();

    int getLocalCount();

    Variable getParameter(final int i);

    Variable getLocal(final int i);

    String getEvaluationStrategy();

}
