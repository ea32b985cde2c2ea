// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package androidx.appcompat.widget;

public final class m_2 {
    public final int kind;
    public final adconfig.AdConfig i = new adconfig.AdConfig();

    public m_2(int kind) {
        this.kind = kind;
    }
}
