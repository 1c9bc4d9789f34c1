/*
 * Stand-in for Tencent's search SDK (a web service, not served here): the small table that
 * TencentSearch answers from. A few city districts (city, district, a street, the district's
 * centre) and a few places of each category near the Beijing and Shanghai points of CityData;
 * a place with a panorama id carries the panorama's point.
 */
package com.tencent.lbssearch;

class StandInTable {

    /** city, district, street, latitude, longitude of the district's centre */
    static final String[][] DISTRICTS = {
            { "北京市", "东城区", "东长安街", "39.9288", "116.4163" },
            { "北京市", "西城区", "西四北大街", "39.9150", "116.3590" },
            { "上海市", "黄浦区", "南京东路", "31.2317", "121.4846" },
            { "上海市", "浦东新区", "世纪大道", "31.2215", "121.5447" },
            { "广州市", "越秀区", "北京路", "23.1291", "113.2644" },
            { "深圳市", "南山区", "科技园路", "22.5333", "113.9305" },
            { "成都市", "锦江区", "春熙路", "30.6571", "104.0810" },
            { "杭州市", "西湖区", "文三路", "30.2592", "120.1300" },
            { "西安市", "雁塔区", "小寨东路", "34.2129", "108.9489" },
    };

    /** category, title, latitude, longitude, then panorama id, latitude, longitude or nothing */
    static final String[][] PLACES = {
            { "美食", "护国寺小吃店", "39.9370", "116.3870", "bj_food_1", "39.9369", "116.3869" },
            { "美食", "胡同炸酱面馆", "39.9345", "116.3880" },
            { "美食", "鼓楼烤鸭店", "39.9400", "116.3950" },
            { "酒店", "什刹海宾馆", "39.9365", "116.3850", "bj_hotel_1", "39.9372", "116.3840" },
            { "酒店", "西四快捷酒店", "39.9340", "116.3870" },
            { "公交站", "护国寺站", "39.9352", "116.3855", "bj_bus_1", "39.9352", "116.3856" },
            { "购物", "胡同便利店", "39.9360", "116.3880" },
            { "美食", "外滩本帮菜馆", "31.2400", "121.4975", "sh_food_1", "31.2401", "121.4974" },
            { "美食", "南京路小笼馆", "31.2380", "121.4950" },
            { "酒店", "外滩江景酒店", "31.2395", "121.4980", "sh_hotel_1", "31.2396", "121.4979" },
            { "公交站", "南京东路站", "31.2385", "121.4960" },
            { "购物", "南京路步行街商场", "31.2375", "121.4940" },
    };

    /** Metres between two points, flat-earth approximation, good for a few kilometres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dy = (lat2 - lat1) * 111320.0;
        double dx = (lng2 - lng1) * 111320.0 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
