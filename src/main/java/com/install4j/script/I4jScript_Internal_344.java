/*
 * Install4j screen condition that is true when at least one of ac2_server and ac2_client is
 * selected in the installer context; an unknown id counts as not selected.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_344
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallerScreen screen)
        throws Exception
    {
        if (I4jScript_Internal_0.isComponentSelected(context, "ac2_server") || I4jScript_Internal_0.isComponentSelected(context, "ac2_client"))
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
        // The arguments are positional, context then screen, and the boolean result is wrapped as
        // an object for the caller.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallerScreen)args[1]));
    }

}
