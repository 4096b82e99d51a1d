// Stand-in of install4j's PrimitiveWrapper, not install4j itself.
package com.install4j.runtime.util;

public class PrimitiveWrapper
{
    public static Boolean wrap(boolean value)
    {
        return Boolean.valueOf(value);
    }
}
