// Stand-in for the RenderScript support library allocation (no renderer here).
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    private Allocation() {
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        throw new UnsupportedOperationException("no RenderScript renderer");
    }

    /**
     * Does nothing in this stub, unlike the library, which copies the allocation's data into the
     * bitmap.
     */
    public void copyTo(Bitmap bitmap) {
    }
}
