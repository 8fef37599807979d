package app.net;

/**
 * Stack trace taken where an object's status was checked; StatusReporter logs it with the phase.
 */
public final class StatusCheck extends Throwable {
}
