/*
 * A city row whose display text and index key are kept apart: the list shows nickName, while
 * sectioning, the pinyin check and hot-city detection use fullName.
 */
package com.torteren.docity.business.model;

import com.torteren.docity.widget.ContactItemInterface;

/**
 * 城市列表的一行：nickName是显示的中文名，fullName是用于索引的拼音；
 * 列表顶部的“当前位置”和“热门城市”两行的fullName是这两个名称本身。
 */
public class CityItem implements ContactItemInterface {

    private String nickName;
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    @Override
    public String getItemForIndex() {
        return fullName;
    }

    /**
     * fullName不是拼音时为true
     */
    @Override
    public boolean isNotPingYing() {
        // Only strings made entirely of ASCII letters count as pinyin. "beijing" is pinyin;
        // "当前位置", "" and null are not.
        return fullName == null || !fullName.matches("[a-zA-Z]+");
    }

    @Override
    public boolean isHotCity() {
        // True only for the header row whose fullName is literally 热门城市.
        return "热门城市".equals(fullName);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFullName() {
        return fullName;
    }
}
