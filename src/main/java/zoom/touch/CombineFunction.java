package zoom.touch;

import checks.NullChecks;
import context.CombinedElements;
import context.ContextElement;
import context.EmptyContext;
import context.ExecutionContext;
import context.Interceptor;
import app.data.FormDao;
import app.functions.TwoArgFunction;
import geometry.Point2;
import geometry.Vector2;
import kotlinx.coroutines.internal.ThreadState;
import lambdas.ArityLambda;
import sql.SqlStrings;

/**
 * Kind chooses the two-argument operation; kinds 1 to 5 have shared instances, and kind 0 has
 * none. Wrong argument types fail the casts with ClassCastException.
 */
public final class CombineFunction extends ArityLambda implements TwoArgFunction {
    public static final CombineFunction stringJoiner = new CombineFunction(1);
    public static final CombineFunction contextMerger = new CombineFunction(2);
    public static final CombineFunction firstOnly = new CombineFunction(3);
    public static final CombineFunction nullify = new CombineFunction(4);
    public static final CombineFunction identity = new CombineFunction(5);
    public final int kind;

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Point2 followLine = (Point2) first;
                Vector2 vector = (Vector2) second;
                NullChecks.checkParameter(followLine, "$this$followLine");
                NullChecks.checkParameter(vector, "vector");
                // Kind 0 shifts the point by the vector's displacement. A vector from (1,1) to
                // (4,5) moves the point by (3,4).
                float dx = vector.end.x - vector.start.x;
                float dy = vector.end.y - vector.start.y;
                return followLine.offset(dx, dy);
            case 1:
                String acc = (String) first;
                ContextElement element = (ContextElement) second;
                NullChecks.checkParameter(acc, "acc");
                NullChecks.checkParameter(element, "element");
                StringBuilder builder = new StringBuilder(acc);
                // With an empty accumulator no separator is added, so "" then A gives "A", and "A"
                // then B gives "A, B".
                if (builder.length() == 0) {
                    return element.toString();
                }
                builder.append(", ");
                builder.append(element);
                return builder.toString();
            case 2:
                ExecutionContext acc2 = (ExecutionContext) first;
                ContextElement element2 = (ContextElement) second;
                NullChecks.checkParameter(acc2, "acc");
                NullChecks.checkParameter(element2, "element");
                // Any element with the same key is removed first, so the new element replaces it
                // instead of duplicating it.
                ExecutionContext remaining = acc2.minusKey(element2.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                if (remaining == empty) {
                    return element2;
                }
                // The element stored under FormDao.KEY is always kept outermost, ahead of the new
                // element and the rest.
                Interceptor interceptor = (Interceptor) remaining.get(FormDao.KEY);
                if (interceptor == null) {
                    return new CombinedElements(element2, remaining);
                }
                ExecutionContext rest = remaining.minusKey(FormDao.KEY);
                return rest == empty ? new CombinedElements(interceptor, element2) : new CombinedElements(interceptor, new CombinedElements(element2, rest));
            case 3:
                ContextElement element3 = (ContextElement) second;
                // Kind 3 keeps the first argument and discards the second.
                return first;
            case 4:
                SqlStrings.check(first);
                ContextElement element4 = (ContextElement) second;
                return null;
            default:
                // This branch covers kind 5 and any other kind, returning the accumulator
                // unchanged.
                ThreadState acc3 = (ThreadState) first;
                ContextElement element5 = (ContextElement) second;
                return acc3;
        }
    }

    public CombineFunction(int kind) {
        super(2);
        this.kind = kind;
    }
}
