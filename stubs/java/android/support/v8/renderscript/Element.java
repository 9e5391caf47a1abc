// Stand-in for the RenderScript support library element (no renderer here).
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        throw new UnsupportedOperationException("no RenderScript renderer");
    }
}
