/*
 * Scans Throwable's public methods once, during class initialisation, and stores the first method
 * named addSuppressed that takes exactly one Throwable parameter. If none matches, the loop ends
 * with method reset to null, and that null is what the field keeps.
 */
package app.util.throwable;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/* Looks up Throwable.addSuppressed(Throwable) by reflection; null when it is not available. */
public abstract class SuppressedReflection {
    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
        int length = throwableMethods.length;
        int i = 0;
        Method method;
        while (true) {
            // The reset happens at the start of every pass, so finishing the array without a match
            // leaves method as null rather than the last entry.
            method = null;
            if (i >= length) {
                break;
            }
            method = throwableMethods[i];
            boolean foundMethod = false;

            if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                // Overloads with zero or several parameters give null here, and null never equals
                // Throwable.class, so they are skipped.
                Class<?> firstParamType = parameterTypes.length == 1 ? parameterTypes[0] : null;

                if (Intrinsics.areEqual(firstParamType, Throwable.class)) {
                    foundMethod = true;
                }
            }
            if (foundMethod) {
                break;
            }
            i++;
        }
        addSuppressedMethod = method;
        // Scans for getSuppressed; the result is not kept.
        int length2 = throwableMethods.length;
        for (int i2 = 0; i2 < length2; i2++) {
            if (Intrinsics.areEqual(throwableMethods[i2].getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
