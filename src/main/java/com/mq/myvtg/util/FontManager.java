package com.mq.myvtg.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the app's assets, under "fonts/", and keeps each one once loaded, since
 * creating a Typeface from a file is slow and every custom text view asks for one.
 */
public class FontManager {
    private static final String TAG = "FontManager";
    private static final String FONT_FOLDER = "fonts/";

    private static FontManager instance;

    private final HashMap<String, Typeface> typefaces = new HashMap<>();

    private FontManager() {
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * fontFile is the file name inside assets/fonts, e.g. "Montserrat-Bold.ttf". A file that is
     * missing or cannot be read gives Typeface.DEFAULT, and is tried again on the next call.
     */
    public synchronized Typeface getTypeface(Context context, String fontFile) {
        Typeface typeface = typefaces.get(fontFile);
        if (typeface != null) {
            return typeface;
        }
        if (context == null || fontFile == null) {
            return Typeface.DEFAULT;
        }
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + fontFile);
        } catch (RuntimeException e) {
            Logger.logError(TAG, "cannot load font " + fontFile, e);
            return Typeface.DEFAULT;
        }
        typefaces.put(fontFile, typeface);
        return typeface;
    }
}
