// Stand-in of install4j's Context, not install4j itself: a plain class over the state the host keeps.
package com.install4j.api.context;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Context
{
    public final Map<String, Object> variables = new TreeMap<>();
    public final Map<String, String> compilerVariables = new TreeMap<>();
    public final Set<String> responseFileVariables = new TreeSet<>();
    public final Map<String, InstallationComponentSetup> components = new LinkedHashMap<>();
    public boolean console;

    public Object getVariable(String name)
    {
        return variables.get(name);
    }

    public void setVariable(String name, Object value)
    {
        variables.put(name, value);
    }

    /** A Boolean value or the text "true" is true; anything else, or no value, is false. */
    public boolean getBooleanVariable(String name)
    {
        return Boolean.parseBoolean(String.valueOf(variables.get(name)));
    }

    public String getCompilerVariable(String name)
    {
        return compilerVariables.get(name);
    }

    public void registerResponseFileVariable(String name)
    {
        responseFileVariables.add(name);
    }

    public Collection<InstallationComponentSetup> getInstallationComponents()
    {
        return components.values();
    }

    public InstallationComponentSetup getInstallationComponentById(String id)
    {
        return components.get(id);
    }

    public boolean isConsole()
    {
        return console;
    }
}
