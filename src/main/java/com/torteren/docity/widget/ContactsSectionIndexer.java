/*
 * Precomputes, for each position of the list it was built from, whether that item opens a new
 * section. It does this by comparing each item's section title with the title of the item before
 * it.
 */
package com.torteren.docity.widget;

import java.util.List;

/**
 * 按索引文本的首字母(A-Z)分节，其他的归入"#"
 */
public class ContactsSectionIndexer {

    private final boolean[] firstInSection;

    public ContactsSectionIndexer(List<ContactItemInterface> items) {
        firstInSection = new boolean[items.size()];
        String last = null;
        int i = 0;
        for (ContactItemInterface item : items) {
            String title = getSectionTitle(item.getItemForIndex());
            // last starts as null, so position 0 always opens a section; titles A, A, C give true,
            // false, true.
            firstInSection[i++] = !title.equals(last);
            last = title;
        }
    }

    public String getSectionTitle(String indexableItem) {
        if (indexableItem == null || indexableItem.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(indexableItem.charAt(0));
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }

    public boolean isFirstItemInSection(int position) {
        // Positions outside the list it was built from report false instead of throwing.
        return position >= 0 && position < firstInSection.length && firstInSection[position];
    }
}
