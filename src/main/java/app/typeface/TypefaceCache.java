/*
 * Turns font names into Typeface objects, loading "asset:" fonts from the app's assets once and
 * reusing them from a shared static map, while other names, null included, go to Typeface.create
 * with the style.
 */
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    public static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    // Names prefixed with "asset:" are loaded from the app's assets and cached; others go to Typeface.create
    public static Typeface loadTypeface(final Context context, final String fontName, final int style) {
        if (fontName != null) {
            if (fontName.startsWith("asset:")) {
                // Locking covers both the check and the load, so two threads cannot load the same
                // asset twice.
                synchronized (typefaceCache) {
                    try {
                        if (!typefaceCache.containsKey(fontName)) {
                            // substring(6) drops the six-character prefix, so "asset:fonts/a.ttf"
                            // becomes "fonts/a.ttf"; the style argument is not used here.
                            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName.substring(6));
                            typefaceCache.put(fontName, typeface);
                            return typeface;
                        }
                    } catch (final Exception e) {
                        // A failed load is not cached, so a later call tries again.
                        return Typeface.DEFAULT;
                    }

                    return typefaceCache.get(fontName);
                }
            }
        }

        return Typeface.create(fontName, style);
    }

}
