package com.mivavik.multi;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compare packages by package label.
 */
public final class LabelComparator implements Comparator<AppItem> {

    public final int compare(AppItem item1, AppItem item2) {
        // Collator orders by the default locale's rules. Non-breaking spaces are removed and
        // labels trimmed first, so neither affects the order.
        return Collator.getInstance().compare(removeNbsp(item1.label), removeNbsp(item2.label));
    }

    private static String removeNbsp(String label) {
        return label.replaceAll("\u00A0", "").trim();
    }
}
