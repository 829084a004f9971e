// Stand-in for the TapTap SDK v3 pay-limit check result (com.tapsdk.antiaddiction.entities.response.CheckPayResult).
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult {
    public boolean status;
}
