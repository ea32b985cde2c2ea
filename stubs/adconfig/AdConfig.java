// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package adconfig;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdConfig {
    public Date birthday;
    public final Set<String> keywords = new HashSet<>();
    public final Map<String, String> extras = new HashMap<>();
    public final Set<String> testDevices = new HashSet<>();
    public final Set<String> exclusions = new HashSet<>();
}
