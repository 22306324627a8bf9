// Stand-in for the Google Mobile Ads AdRequest and its Builder: opaque values.
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
