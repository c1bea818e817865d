/*
 * Stand-in (not the real thing): what every stand-in SDK ad object in stubs/ tells of the ad that
 * the stand-in ad server served it, so that the SDK's AdInfo.parse can read it.
 */
package adserver;

public interface Served {
    Ad getServedAd();
}
