/*
 * Checked exception that adds no state or behaviour to Exception.
 */
package app.config.errors;

public final class ConfigException extends Exception {
}
