/*
 * Delivers the stored result to the callback on the handler's thread; the sender sets result
 * before it sends an empty message.
 */
package app.loader;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.r_2;

public final class LoaderHandler extends Handler
{
    public final ResultCallback callback;

    public r_2 result;
    public LoaderHandler(ResultCallback _callback)
    {   
        callback  = _callback; 
    }

    @Override
    public final void handleMessage(Message message) 
    { 
        callback.deliver(result);
    }
};
