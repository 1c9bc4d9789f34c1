/*
 * A ListView whose fast-scroll thumb is turned off while search results are shown and turned back
 * on for the full list.
 */
package com.torteren.docity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表：完整列表带快速滚动索引，搜索结果不带
 */
public class ContactListViewImpl extends ListView {

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        setFastScrollEnabled(!inSearchMode);
    }
}
