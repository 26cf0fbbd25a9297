/*
 * Exercises eVNativeActivity's in-app billing against IabHelper's in-memory store. A purchase is
 * completed by answering the store screen that the activity starts, and IabHelper calls its
 * listeners at once, so the response is ready when buy returns.
 */
package com.jallaRen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    eVNativeActivity mActivity;

    @Before
    public void setUp()
    {
        // mOwned, mPaid and mInstance are static and survive between tests, so they are reset
        // before the activity is built.
        IabHelper.mOwned.clear();
        IabHelper.mPaid = false;
        eVNativeActivity.mInstance = null;
        mActivity = Robolectric.buildActivity(eVNativeActivity.class).setup().get();
    }

    int buy(int id)
    {
        eVNativeActivity.PurchaseItem(id);
        Intent storeScreen = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        // RESULT_OK alone is not enough, because the purchase succeeds only when mPaid is set.
        shadowOf(mActivity).receiveResult(storeScreen, Activity.RESULT_OK, null);
        return eVNativeActivity.PurchaseItemResponse();
    }

    @Test
    public void setupConsumesLeftoverItem()
    {
        // An item bought but never consumed should be consumed by InitBilling, with its gold given
        // as the purchase response.
        IabHelper.mOwned.put(eVNativeActivity.SKU_GOLD_2250, new Purchase(eVNativeActivity.SKU_GOLD_2250));
        eVNativeActivity.InitBilling();
        assertEquals(1, eVNativeActivity.GetInitBillingStatus());
        assertEquals(2250, eVNativeActivity.PurchaseItemResponse());
        assertTrue(IabHelper.mOwned.isEmpty());
    }

    @Test
    public void paidPurchaseGivesItsGoldAndIsConsumed()
    {
        IabHelper.mPaid = true;
        eVNativeActivity.InitBilling();
        assertEquals(1, eVNativeActivity.GetInitBillingStatus());
        // Ids 0 to 3 and 7 give the gold amounts asserted, and every paid item is consumed, which
        // leaves the store empty.
        assertEquals(1000, buy(0));
        assertEquals(2250, buy(1));
        assertEquals(4000, buy(2));
        assertEquals(10000, buy(3));
        assertEquals(10, buy(7));
        assertTrue(IabHelper.mOwned.isEmpty());
    }

    @Test
    public void unpaidPurchaseFails()
    {
        eVNativeActivity.InitBilling();
        // An unpaid purchase makes PurchaseItemResponse give -2.
        assertEquals(-2, buy(0));
        assertTrue(IabHelper.mOwned.isEmpty());
    }
}
