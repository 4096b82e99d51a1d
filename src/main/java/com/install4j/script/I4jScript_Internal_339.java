/*
 * Install4j action that recomputes the cached legacy-update flag and sets the PostgreSQL directory
 * variables, always reporting success.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_339
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action)
        throws Exception
    {
        // Clearing the cache first is required, because isUpdateFromLegacyDb returns any non-null
        // cached value without looking at the current installation directory.
        I4jScript_Internal_0.legacyUpdate = null; // update variable on each entry
        // The return value is unused; the call only refills the cache for the condition scripts
        // that run later.
        I4jScript_Internal_0.isUpdateFromLegacyDb(context);
        I4jScript_Internal_0.setPostgreInstallationDir(context);
        return true;
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }

}
