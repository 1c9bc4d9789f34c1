package com.torteren.docity.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	/**
	 * When either index text is null, the result is -1 whichever order the arguments come in.
	 */
	@Override
	public int compare(ContactItemInterface inf1, ContactItemInterface inf2) {
		int result = -1;
		if (inf1.getItemForIndex() != null && inf2.getItemForIndex() != null) {
			result = inf1.getItemForIndex().compareTo(inf2.getItemForIndex());
		}
		return result;
	}

}
