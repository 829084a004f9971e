// Stand-in for the TapTap SDK v3 pay-report result (com.tapsdk.antiaddiction.entities.response.SubmitPayResult).
package com.tapsdk.antiaddiction.entities.response;

public class SubmitPayResult {
}
