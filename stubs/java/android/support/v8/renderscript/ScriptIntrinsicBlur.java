// Stand-in for the RenderScript support library blur script (no renderer here).
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        throw new UnsupportedOperationException("no RenderScript renderer");
    }

    /**
     * Accepts any radius in this stub, while the library throws for a radius outside (0, 25].
     */
    public void setRadius(float radius) {
    }

    public void setInput(Allocation input) {
    }

    public void forEach(Allocation output) {
    }
}
