/*
 * Stand-in (not the real thing) for the maker's adx settings model: only the waterfall entry
 * (Data.As.Wf.So) that the backups read.
 */
package com.lannevel.adx.sdk.model;

public class AdSetting {
    public static class Data {
        public static class As {
            public static class Wf {
                public static class So {
                    private final String id;
                    private final String si;
                    private final String cpm;
                    private final int pos;
                    private final long vt;

                    /**
                     * @param id the network, si its unit id, cpm as the server sends it, pos the
                     *           entry's place, vt its valid time
                     */
                    public So(String id, String si, String cpm, int pos, long vt) {
                        this.id = id;
                        this.si = si;
                        this.cpm = cpm;
                        this.pos = pos;
                        this.vt = vt;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }
                }
            }
        }
    }
}
