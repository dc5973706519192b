package com.velvovan.DCPortableGameClient;

/**
 * The engine's native libraries, in load order: jansson before main, as SaveDataProvider loads them.
 */
public class NativeLibraries
{
    public static final String[] LIBRARIES = { "jansson", "main" };
}
