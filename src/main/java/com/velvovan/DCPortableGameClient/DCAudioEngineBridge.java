package com.velvovan.DCPortableGameClient;

import android.content.Context;

/**
 * Holds the context that the engine's audio uses.
 */
public class DCAudioEngineBridge
{
    private static Context s_context = null;

    public static void setContext(Context context)
    {
        s_context = context;
    }
}
