/*
 * Stand-in (not the real thing): the ad networks' servers, shared by the stand-in SDKs in stubs/.
 * It holds the ads that each unit id has to serve; a test or the example stocks it.
 */
package adserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AdServer {
    private static final Map<String, LinkedList<Ad>> STOCK = new HashMap<>();

    private AdServer() {
    }

    public static synchronized void stock(String unitId, Ad... ads) {
        STOCK.computeIfAbsent(unitId, k -> new LinkedList<>()).addAll(List.of(ads));
    }

    /** Takes up to count ads stocked for the unit (at least one is asked); none stocked gives an empty list. */
    public static synchronized List<Ad> take(String unitId, int count) {
        List<Ad> taken = new ArrayList<>();
        LinkedList<Ad> ads = STOCK.get(unitId);
        while (ads != null && !ads.isEmpty() && taken.size() < Math.max(count, 1)) {
            taken.add(ads.removeFirst());
        }
        return taken;
    }

    public static synchronized boolean has(String unitId) {
        LinkedList<Ad> ads = STOCK.get(unitId);
        return ads != null && !ads.isEmpty();
    }

    public static synchronized void clear() {
        STOCK.clear();
    }
}
