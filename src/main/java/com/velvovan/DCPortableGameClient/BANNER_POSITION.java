package com.velvovan.DCPortableGameClient;

/**
 * Where the banner ad sits on the screen.
 */
public enum BANNER_POSITION
{
    TOP,
    BOTTOM
}
