/*
 * Shows an error through BaseActivity.reportError under the title "Whoops!"; a message and
 * activity set by chained setters are reported when run is called.
 */
package com.fentavel.givi.model;

import android.app.Activity;

import com.fentavel.givi.base.BaseActivity;

import java.io.Serializable;

public class ErrorRunnable
    implements Runnable, Serializable
{

    private Object message;
    private BaseActivity mActivity;

    public Activity getActivity()
    {
        return mActivity;
    }

    public ErrorRunnable setActivity(BaseActivity activity)
    {
        mActivity = activity;
        return this;
    }

    public Object getMessage()
    {
        return message;
    }

    public ErrorRunnable setMessage(Object message)
    {
        this.message = message;
        return this;
    }

    public ErrorRunnable(BaseActivity mainActivity)
    {
        mActivity = mainActivity;
    }

    /**
     * Reports only when both the message and the activity are non-null.
     */
    public void run()
    {
        if (message != null && mActivity != null)
            mActivity.reportError("Whoops!", message);
    }

    /**
     * Reports the given message to a when it is non-empty, then calls run(), so the stored message
     * may be reported as well; message must not be null.
     */
    public void run(BaseActivity a, String message)
    {
        if (message.length() > 0 && a != null)
            a.reportError("Whoops!", message);
        run();
    }
}
