/*
 * Orders objects by Chinese-locale collation, reducing the collator's result to -1, 0 or 1; both
 * arguments must be Strings.
 */
package com.soldato.common.android.lib;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ChineseCharComp implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		Collator instance = Collator.getInstance(Locale.CHINA);
		return instance.compare(o1, o2) < 0 ? -1 : (instance.compare(o1, o2) > 0 ? 1 : 0);
	}
	
}
