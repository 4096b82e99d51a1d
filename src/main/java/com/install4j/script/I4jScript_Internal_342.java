/*
 * Install4j screen condition built from the recorded installed-components string and the platform.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_342
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallerScreen screen)
        throws Exception
    {
        // By Java precedence this reads as (server not installed and not macOS) or client not
        // installed. With the client not installed the result is true on any platform. On macOS
        // with the client installed it is false. Elsewhere, both installed gives false and only
        // the client installed gives true.
        if (!I4jScript_Internal_0.isComponentInstalled(context, "ac2_server") && !Util.isMacOS() || !I4jScript_Internal_0.isComponentInstalled(context, "ac2_client"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallerScreen)args[1]));
    }

}
