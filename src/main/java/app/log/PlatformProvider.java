/*
 * Single-method contract that supplies the PlatformSettings of a platform.
 */
package app.log;

public interface PlatformProvider {
    public PlatformSettings getSettings();
}
