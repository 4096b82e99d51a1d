/*
 * Install4j condition script that is true only when no sys.responseFile variable is set.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_340
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception
    {
        Object responseFile = context.getVariable("sys.responseFile");
        // Any non-null value, whatever its type, makes the result false, so only a missing
        // variable lets the action run.
        if (responseFile == null)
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
