// Stand-in for Google Play Billing's older product details; MainActivity only names the type.
package com.android.billingclient.api;

public class SkuDetails {
}
