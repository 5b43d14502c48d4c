/*
 * Finds Throwable's addSuppressed method by reflection once, when the class is initialized, and
 * publishes it for ThrowableSuppressor. The loop keeps the first public method named addSuppressed
 * whose single parameter type is Throwable; if none matches, addSuppressedMethod stays null.
 */
package util.errors;

import f7.e_2;

import java.lang.reflect.Method;

public abstract class ThrowableSuppressionMethod {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        e_2.h(methods, "throwableMethods");
        Method found = null;

        for (int index = 0, length = methods.length; index < length; ++index) {
            Method it = methods[index];
            if (e_2.b(it.getName(), "addSuppressed")) {
                Class[] methodParameters = it.getParameterTypes();
                e_2.h(methodParameters, "it.parameterTypes");
                // A method with any other number of parameters compares null against
                // Throwable.class and is skipped.
                if (e_2.b(methodParameters.length == 1 ? methodParameters[0] : null, Throwable.class)) {
                    found = it;
                    break;
                }
            }
        }

        addSuppressedMethod = found;

        // getSuppressed is looked up as well, but the result is not kept
        int index = 0;
        for (int length = methods.length; index < length && !e_2.b(methods[index].getName(), "getSuppressed"); ++index) {
            ;
        }
    }
}
