// Stand-in for the cocos2d Base64 helper: hands decoding on to java.util.Base64.
package org.cocos2d.utils;

public class Base64 {

    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
