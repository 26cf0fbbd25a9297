// Stand-in for the Play Store billing client's result of an operation: response 0 is success.
package com.jallaRen.common;

public class IabResult
{
    int mResponse;
    String mMessage;

    public IabResult(int response, String message)
    {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess()
    {
        return mResponse == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public String toString()
    {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
