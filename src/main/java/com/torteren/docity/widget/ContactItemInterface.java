/*
 * The contract for list rows: display text, index text, and the hot-city and non-pinyin flags.
 */
package com.torteren.docity.widget;

public interface ContactItemInterface {
	
	String getDisplayInfo();
	
	boolean isNotPingYing();
	boolean isHotCity();
	/*
	 * 返回需要拼音首字母进行索引的文本
	 */
	String getItemForIndex();
}
