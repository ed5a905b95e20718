package com.rennevan.twinday.sun;

import java.math.BigDecimal;

public class Zenith {
    //standard zenith
    public static final Zenith ASTRONOMICAL = new Zenith(108.0);
    public static final Zenith NAUTICAL = new Zenith(102.0);
    public static final Zenith CIVIL = new Zenith(96.0);
    /**
     * Unlike the other constants, this is not a whole degree. Each value is stored as a BigDecimal
     * from its double's string form.
     */
    public static final Zenith OFFICIAL = new Zenith(90.8333);

    private final BigDecimal degrees;

    public Zenith(double degrees) {
        this.degrees = BigDecimal.valueOf(degrees);
    }

    public BigDecimal getDegrees () {
        return degrees;
    }

}
