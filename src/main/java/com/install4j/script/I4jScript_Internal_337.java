/*
 * Install4j condition script that delegates to isEnoughDiskSpace. When lib/db exists, that call
 * also stores availableDiskSpace and requiredDiskSpace as a side effect before the result is used.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_337
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception
    {
        return I4jScript_Internal_0.isEnoughDiskSpace(context);
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }

}
