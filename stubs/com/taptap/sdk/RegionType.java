// Stand-in for the TapTap SDK v3 release region (com.taptap.sdk.RegionType).
package com.taptap.sdk;

public enum RegionType {
    CN
}
