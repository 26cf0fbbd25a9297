// Stand-in for the Play Store's in-app billing service interface, which can't be had here.
// eVNativeActivity only keeps an unused field of this type.
package com.android.vending.billing;

/**
 * Declares nothing, unlike the real AIDL interface with its billing calls.
 */
public interface IInAppBillingService
{
}
