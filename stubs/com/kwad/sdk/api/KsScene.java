/*
 * Stand-in (not the real thing) for the KS SDK's ad request: the position id, which is the unit id
 * on the stand-in ad server.
 */
package com.kwad.sdk.api;

public class KsScene {
    final String unitId;

    private KsScene(long posId) {
        unitId = String.valueOf(posId);
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
