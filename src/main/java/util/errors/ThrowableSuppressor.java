/*
 * Adds one throwable to another's suppressed list through the method found by
 * ThrowableSuppressionMethod, and does nothing when that lookup returned null.
 */
package util.errors;

import ca.b_2;
import ca.d_2;

import f7.e_2;

import java.lang.reflect.Method;

public class ThrowableSuppressor {
    public ThrowableSuppressor() {
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            e_2.i(cause, "cause");
            e_2.i(exception, "exception");
            Method method = ThrowableSuppressionMethod.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Method.invoke wraps an exception from addSuppressed in InvocationTargetException,
            // and that wrapper is rethrown here even though addSuppressed declares no checked
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public d_2 createDelegate() {
        return new b_2();
    }

    // rethrows any throwable unchanged, checked ones included
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
