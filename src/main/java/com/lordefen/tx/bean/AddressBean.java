/*
 * Holds one place from a search: its province, city and area names, a title and snippet, and its
 * latitude and longitude. SearchAddressAdapter shows the title, with the search word coloured,
 * above the snippet.
 */
package com.lordefen.tx.bean;

public class AddressBean {
    private String provinceName;
    private String cityName;
    private String adName;
    private String title;
    private String snippet;
    /**
     * Coordinates are stored as given, with no range check.
     */
    private double latitude;
    private double longitude;

    /**
     * Leaves every text field null and both coordinates at 0.0 until the setters fill them.
     */
    public AddressBean() {
    }

    /**
     * Fills all seven fields in one call, in the order province, city, area, title, snippet,
     * latitude, longitude.
     */
    public AddressBean(String provinceName, String cityName, String adName, String title, String snippet, double latitude, double longitude) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.title = title;
        this.snippet = snippet;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
