/*
 * Base for suspend lambdas that stores the arity given by the subclass and reports it through
 * getArity. toString renders the lambda form only when no completion is attached; otherwise it
 * uses the parent's text.
 */
package coroutine;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.FunctionBase;
import lambda.LambdaRenderer;

public abstract class IssueClickListener extends SectionClickListener implements FunctionBase {
    private final int arity;

    public IssueClickListener(int i, Continuation completion) {
        super(completion);
        this.arity = i;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        String renderedLambda;
        if (getCompletion() == null) {
            renderedLambda = LambdaRenderer.render(this);
            Intrinsics.checkNotNullExpressionValue(renderedLambda, "renderLambdaToString(this)");
        } else {
            renderedLambda = super.toString();
        }
        return renderedLambda;
    }
}
