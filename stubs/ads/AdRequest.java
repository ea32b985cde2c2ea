// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package ads;

import adconfig.AdConfig;
import androidx.appcompat.widget.m_2;

public final class AdRequest {
    public final AdConfig config;

    public AdRequest(m_2 builder) {
        this.config = builder.i;
    }
}
