package com.rennevan.twinday.geo;

import java.math.BigDecimal;

/**
 * A latitude/longitude pair held as BigDecimal values.
 */
public class GeoLocation {
    private BigDecimal latitude;
    private BigDecimal longitude;

    /**
     * The double constructor keeps the double's exact binary value, so 0.1 gains long trailing
     * digits.
     */
    public GeoLocation(double latitude, double longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }

    /**
     * Keeps the digits as written; text that is not a number throws NumberFormatException.
     */
    public GeoLocation(String latitude, String longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }
}
