/*
 * Stand-in for Tencent's search SDK (a web service, not served here): a place search by keyword
 * within r metres of a point.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    private String keyword;
    private Nearby boundary;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        this.boundary = boundary;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public Nearby getBoundary() {
        return boundary;
    }

    public static class Nearby {

        private Location point;
        private int r;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }

        public Location getPoint() {
            return point;
        }

        public int getR() {
            return r;
        }
    }
}
