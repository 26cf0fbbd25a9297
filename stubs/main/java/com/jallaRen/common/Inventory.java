// Stand-in for the Play Store billing client's inventory: the purchases owned, by SKU.
package com.jallaRen.common;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
    Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases)
    {
        mPurchases = new HashMap<String, Purchase>(purchases);
    }

    public Purchase getPurchase(String sku)
    {
        return mPurchases.get(sku);
    }
}
