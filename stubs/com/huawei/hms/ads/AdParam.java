// Stand-in for the Huawei Ads request parameters; the stand-in ads need none of them.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public Builder setSupportTemplate(boolean supportTemplate) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
