/*
 * Install4j action script that records in dataDirExists whether pgsql/data exists under the
 * installation directory and sets the PostgreSQL directory variables. It always reports success.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_334
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception
    {
        // Both calls read sys.installationDir, so that variable must be set before this script
        // runs.
        context.setVariable("dataDirExists", I4jScript_Internal_0.dataDirExists(context));
        I4jScript_Internal_0.setPostgreInstallationDir(context);
        
        return true;
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }

}
