// Stand-in for Processing's PImage: holds the decoded asset; no renderer draws it.
package processing.core;

import android.graphics.Bitmap;

public class PImage {
    /**
     * Only the bitmap is kept, with no width, height or pixels fields as in Processing's PImage.
     */
    final Bitmap bitmap;

    PImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
