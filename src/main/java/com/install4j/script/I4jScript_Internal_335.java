/*
 * Install4j form condition that is true for an update installation or when isUpdateFromLegacyDb
 * reports the legacy case. It is the exact negation of the fresh-install tests in the screen and
 * form-component scripts of this package.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_335
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, FormEnvironment formEnvironment)
        throws Exception
    {
        // The legacy check runs, and may fill its cache, only when this is not an update
        // installation.
        if (context.isUpdateInstallation() || I4jScript_Internal_0.isUpdateFromLegacyDb(context)) {            
            return true;
        } else
        {
            return false;
        }
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormEnvironment)args[1]));
    }

}
