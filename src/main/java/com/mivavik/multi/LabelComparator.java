package com.mivavik.multi;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compare packages by package label.
 */
public final class LabelComparator implements Comparator{

    public final int compare(Object p1, Object p2) {
        AppItem item1 = (AppItem) p1;
        AppItem item2 = (AppItem) p2;
        // Collator orders by the default locale's rules. Non-breaking spaces are removed and
        // labels trimmed first, so neither affects the order. Anything other than AppItem throws
        // ClassCastException.
        return Collator.getInstance().compare(removeNbsp(item1.label), removeNbsp(item2.label));
    }

    private static String removeNbsp(String label) {
        return label.replaceAll("\u00A0", "").trim();
    }
}
