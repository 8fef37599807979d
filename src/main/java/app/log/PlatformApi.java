/*
 * Combines the settings, platform, host-resolution, marker and proxy-lookup interfaces with sleep,
 * logging, naming, OS and clock methods into one platform contract, implemented here by
 * JavaPlatform.
 */
package app.log;

import app.net.ProxyLookupFactory;
import app.net.HostResolver;
import app.net.PlatformMarker;
import app.net.SettingsProvider;

public interface PlatformApi extends SettingsProvider, PlatformProvider, HostResolver, PlatformMarker, ProxyLookupFactory {

    public void sleep(int ms);

    @Override
    public PlatformSettings getSettings();

    public void logSystemState();

    public String getName();

    public PlatformOs getOs();

    public long currentTime();

    public String timeSourceName();

    public long currentTimeMillis();
}
