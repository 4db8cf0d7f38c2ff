// Stand-in for the photofilters library's FilterPack (com.zomato.photofilters): only what the app calls.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.Arrays;
import java.util.List;

public final class FilterPack {
    private FilterPack() {
    }

    /** Named looks: brightness offset, contrast, saturation, then a tint colour blended in by the last amount. */
    public static List<Filter> getFilterPack(Context context) {
        return Arrays.asList(
                new Filter("Struck", 0, 1.4f, 1.2f, 0, 0f),
                new Filter("Clarendon", 10, 1.2f, 1.35f, 0xFF3366CC, 0.1f),
                new Filter("OldMan", 20, 0.9f, 0.2f, 0xFFB07840, 0.35f),
                new Filter("Mars", -10, 1.3f, 1.1f, 0xFFE05020, 0.3f),
                new Filter("Rise", 25, 0.95f, 0.9f, 0xFFFFD080, 0.2f),
                new Filter("April", 15, 1.05f, 1.15f, 0xFFFF80C0, 0.15f),
                new Filter("Amazon", 0, 1.1f, 1f, 0xFF20A060, 0.25f),
                new Filter("Night", -40, 1.25f, 0.6f, 0xFF203080, 0.3f));
    }
}
