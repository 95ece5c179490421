/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.mitaria.dict.enes.free;

public final class Manifest
{
    public final static class permission
    {
        public static final String C2D_MESSAGE = "com.mitaria.dict.enes.free.permission.C2D_MESSAGE";
    }
}
