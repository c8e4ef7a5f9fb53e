package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement library's app data holder (not served): just the app key field
 * that ServiceCallTask reads.
 */
public class zzn {

    public String b_4;

    public zzn(String appKey) {
        this.b_4 = appKey;
    }
}
