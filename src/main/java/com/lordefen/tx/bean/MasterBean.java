/*
 * Groups eight text values: a title, coordinates, a page value, a region name and three further
 * fields. Because longitude, latitude and page are strings, a caller must parse them, for example
 * "106.6327" with Double.parseDouble. A null or non-numeric value makes that parse throw.
 */
package com.lordefen.tx.bean;

public class MasterBean {

    /**
     * title : 啊啊啊啊
     * longitude : 106.6327
     * latitude : 26.64194
     * page : 1
     * r_city : 贵州省
     */

    private String title;
    /**
     * shishi and yuyue appear in no sample above; like every field here they stay null until set.
     */
    private String shishi;
    private String longitude;
    private String latitude;
    private String page;
    private String r_city;
    private String yuyue;
    private String distance;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getR_city() {
        return r_city;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShishi() {
        return shishi;
    }

    public void setShishi(String shishi) {
        this.shishi = shishi;
    }

    public String getYuyue() {
        return yuyue;
    }

    public void setYuyue(String yuyue) {
        this.yuyue = yuyue;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
