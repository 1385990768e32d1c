// Stand-in for Processing's PFont: holds the asset's typeface and the size; no renderer draws it.
package processing.core;

import android.graphics.Typeface;

public class PFont {
    final Typeface typeface;
    final float size;

    /**
     * Package-private here, unlike the public PFont constructors in Processing.
     */
    PFont(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }
}
