// Stand-in for the Play Store's in-app billing client and store, which can't be had here.
// The store answers unpaid: only a test sets mPaid. Listeners are called at once, on the caller's thread.
package com.jallaRen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IabHelper
{
    // The store outlives a helper: bought and not consumed, by SKU
    static Map<String, Purchase> mOwned = new HashMap<String, Purchase>();
    static boolean mPaid = false;

    boolean mDebugLog = false;
    String mPurchasingSku = null;
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored here, whereas the real IabHelper keeps the context and key to
     * bind the billing service and verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey)
    {
    }

    public void enableDebugLogging(boolean enable)
    {
        mDebugLog = enable;
    }

    void logDebug(String msg)
    {
        if (mDebugLog)
            System.out.println("IabHelper: " + msg);
    }

    public void startSetup(OnIabSetupFinishedListener listener)
    {
        logDebug("Setup.");
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        logDebug("Owned: " + mOwned.keySet());
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(mOwned));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
    {
        logDebug("Purchasing " + sku);
        mPurchasingSku = sku;
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (mPurchasingSku == null || requestCode != mRequestCode)
            return false;

        String sku = mPurchasingSku;
        mPurchasingSku = null;
        // The data Intent is ignored and only mPaid decides the result, whereas the real helper
        // reads the purchase record and signature from data and fails on null data.
        if (resultCode == Activity.RESULT_OK && mPaid)
        {
            Purchase purchase = new Purchase(sku);
            mOwned.put(sku, purchase);
            mPurchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        }
        else
        {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid or canceled"), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
    {
        if (mOwned.remove(purchase.getSku()) != null)
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
        else
            listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
    }
}
