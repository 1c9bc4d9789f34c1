package com.torteren.docity.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	/**
	 * An item with no index text comes before one with it; two such items are equal.
	 */
	@Override
	public int compare(ContactItemInterface inf1, ContactItemInterface inf2) {
		int result = -1;
		if (inf1.getItemForIndex() != null && inf2.getItemForIndex() != null) {
			result = inf1.getItemForIndex().compareTo(inf2.getItemForIndex());
		} else if (inf2.getItemForIndex() == null) {
			result = inf1.getItemForIndex() == null ? 0 : 1;
		}
		return result;
	}

}
