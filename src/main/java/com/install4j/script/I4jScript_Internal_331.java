/*
 * Install4j condition script that lets an action run when the installer's ac2_version is the same
 * as or newer than the recorded product version, or when no version is recorded.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_331
    extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action)
        throws Exception
    {
        // An installed version newer than the installer gives a negative value and false. A
        // missing record gives 1, so a fresh install returns true.
        int installerOrder = I4jScript_Internal_0.compareToInstalledVersion(context, context.getCompilerVariable("ac2_version"));
        if (installerOrder >= 0)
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
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
