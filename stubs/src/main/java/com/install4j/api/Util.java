// Stand-in of install4j's Util, not install4j itself: only the members the scripts call.
package com.install4j.api;

import java.util.ArrayList;
import java.util.List;

public class Util
{
    /** Every message shown so far, in order. */
    public static final List<String> messages = new ArrayList<>();

    /** Shows the message as an installer in console mode would: printed on its own line. */
    public static void showMessage(String message)
    {
        messages.add(message);
        System.out.println("message: " + message);
    }

    public static boolean isMacOS()
    {
        return System.getProperty("os.name").toLowerCase().startsWith("mac");
    }
}
