// Stand-in for the Play Store billing client's record of a bought item.
package com.jallaRen.common;

public class Purchase
{
    String mSku;

    /**
     * Takes only the SKU; the sample's Purchase is parsed from the store's JSON and signature.
     */
    public Purchase(String sku)
    {
        mSku = sku;
    }

    public String getSku()
    {
        return mSku;
    }

    public String toString()
    {
        return "Purchase: " + mSku;
    }
}
