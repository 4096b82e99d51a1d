/*
 * Install4j screen condition that is true only for a fresh install, meaning neither an update
 * installation nor the legacy case.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_338
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallerScreen screen) throws Exception
    {
        // The short-circuit means isUpdateFromLegacyDb, and any caching it does, runs only when
        // this is not an update installation.
        return !context.isUpdateInstallation() && !I4jScript_Internal_0.isUpdateFromLegacyDb(context);
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallerScreen)args[1]));
    }

}
