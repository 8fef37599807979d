package app.net;

/**
 * Has no members, so instances carry no state or behaviour.
 */
public final class Reserved {
}
