/*
 * Install4j form-component condition that is true only for a fresh install, meaning neither an
 * update installation nor the legacy case. The form component, environment and text pane it
 * receives are not used.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextPane;

public class I4jScript_Internal_336
	extends Script
{

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, JTextPane textPane)
        throws Exception
    {
        return !context.isUpdateInstallation() && !I4jScript_Internal_0.isUpdateFromLegacyDb(context);
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        // The four arguments are read by position (context, component, environment, text pane) and
        // each is cast to its type.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JTextPane)args[3]));
    }
}
