/*
 * Builds CodedReason values from codes and from shutdown states.
 */
package app.operation;

import app.net.Assert;

public final class ShutdownReasons {
    public static CodedReason forCode(int code) {
        CodedReason reason = ResultCodes.resultFor(code);
        // A predefined result for the code takes precedence; otherwise the code's description
        // becomes the text.
        return reason == null ? forCodeWithText(code, StatusCodes.describeStatus(code)) : reason;
    }

    public static CodedReason forCodeWithText(int code, String text) {
        return new StatusValue(code, text);
    }

    public static CodedReason reasonOf(ShutdownReason shutdownReason) {
        int code = shutdownReason.statusCode();
        Object payload = shutdownReason.payload();
        CodedReason reason;
        // The payload is reused only when it is a CodedReason with the same code. Any other
        // payload, including a CodedReason with a different code, is wrapped with the current code
        // in a new CodedValue.
        if (payload instanceof CodedReason) {
            reason = (CodedReason) payload;
            if (reason.getCode() == code) {
                return reason;
            }
        } else if (!shutdownReason.isShutDown()) {
            Assert.assertLogged(false, "examplevendor.syncexec2.shutdown.reason.ReasonMisc.java(ReasonMisc.java:94)");
        }
        reason = new CodedValue(code, payload);
        return reason;
    }

    public static CodedReason reasonWithMessage(ShutdownReason shutdownReason, String message) {
        // The message is kept only when it is non-empty and the status is not the one isFinal
        // checks for; otherwise the plain reason is built.
        return message != null && message.length() != 0 && !shutdownReason.isFinal() ? new ResultWrapper(shutdownReason, message) : reasonOf(shutdownReason);
    }

    // Follows wrapped values until a non-wrapper is reached.
    public static Object unwrap(Object value) {
        // A null value comes back as null, because the instanceof test fails at once.
        Object current;
        for (current = value; current instanceof ValueWrapper; current = ((ValueWrapper) current).getValue()) {}
        return current;
    }
}
