// Stand-in for the RenderScript support library (no renderer here): create always fails with a
// RuntimeException, so BitmapBlurrer marks blurring unsupported and its fallback runs.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        throw new UnsupportedOperationException("no RenderScript renderer");
    }
}
