/*
 * Stand-in (not the real thing): one ad as the stand-in ad server serves it, shared by the
 * stand-ins of the ad network SDKs in stubs/. The networks' own servers can't be had here.
 */
package adserver;

public class Ad {
    private final String packageName;
    private final long durationMs;

    /**
     * @param packageName the app that the ad advertises, or null for a web ad
     * @param durationMs  the ad's video length in ms (a splash's countdown)
     */
    public Ad(String packageName, long durationMs) {
        this.packageName = packageName;
        this.durationMs = durationMs;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
