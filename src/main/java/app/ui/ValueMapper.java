/*
 * One Lambda class whose kind picks among small one-argument functions, with seven shared
 * instances for kinds 0 to 6. invoke casts its argument to the type the kind expects, so a wrong
 * type throws ClassCastException. Kind 0 returns a UserData's full name, and kinds 1 and 2 wrap a
 * string in single quotes through quote. Kind 4 returns a line unchanged. Kinds 5 and 6 keep an
 * Element only when it is a TextElement or an ImageElement, and return null otherwise.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;
import app.functions.OneArgFunction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.core.Element;
import app.elements.TextElement;
import app.elements.ImageElement;
import com.dalnolia.android.data.UserData;

public final class ValueMapper extends Lambda implements OneArgFunction {
    public static final ValueMapper GET_FULL_NAME = new ValueMapper(0);
    public static final ValueMapper QUOTE_NAME = new ValueMapper(1);
    public static final ValueMapper QUOTE_ITEM = new ValueMapper(2);
    public static final ValueMapper IGNORE_RESULT = new ValueMapper(3);
    public static final ValueMapper PASS_LINE = new ValueMapper(4);
    public static final ValueMapper NULL_RESULT_A = new ValueMapper(5);
    public static final ValueMapper NULL_RESULT_B = new ValueMapper(6);
    public final int getKind;

    public ValueMapper(int i) {
        // The 1 passed to Lambda is the function's arity.
        super(1);
        this.getKind = i;
    }

    public final String quote(String s) {
        switch (this.getKind) {
            case 1: {
                Intrinsics.checkNotNullParameter(s, "it");
                // Example: abc becomes 'abc'. Both branches build the same result, whatever the
                // kind.
                return '\'' + s + '\'';
            }
            default: {
                Intrinsics.checkNotNullParameter(s, "it");
                return '\'' + s + '\'';
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.getKind) {
            case 0: {
                UserData userData = (UserData) obj;
                Intrinsics.checkNotNullParameter(userData, "it");
                String fullName = userData.getFullName();
                // A null full name throws here instead of being returned.
                Intrinsics.checkNotNullExpressionValue(fullName, "it.fullName");
                return fullName;
            }
            case 1: {
                return quote((String) obj);
            }
            case 2: {
                return quote((String) obj);
            }
            // Kind 3 uses its argument only to require it non-null and always returns Unit.
            case 3: {
                Intrinsics.checkNotNullParameter(obj, "it");
                return Unit.INSTANCE;
            }
            case 4: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "line");
                return str;
            }
            case 5: {
                Element element = (Element) obj;
                if (element instanceof TextElement) {
                    return (TextElement) element;
                }
                return null;
            }
            case 6: {
                Element element2 = (Element) obj;
                if (element2 instanceof ImageElement) {
                    return (ImageElement) element2;
                }
                return null;
            }
            // Kind 7, and any kind without a case, returns null without reading the argument.
            case 7: {}
            default:
                return null;
        }
    }
}
