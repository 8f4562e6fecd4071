// Stand-in for the ad SDK's AdRequest (the ads SDK is not served here): holds the test device
// that its Builder was given.
package com.google.android.gms.ads;

public final class AdRequest {
    final String testDevice;

    private AdRequest(String testDevice) {
        this.testDevice = testDevice;
    }

    public static final class Builder {
        private String testDevice;

        /**
         * Keeps only the last device given; the SDK's builder keeps every device added.
         */
        public Builder addTestDevice(String testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevice);
        }
    }
}
