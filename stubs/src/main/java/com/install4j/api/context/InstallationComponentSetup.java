// Stand-in of install4j's InstallationComponentSetup, not install4j itself: one installation component.
package com.install4j.api.context;

/**
 * Holds one component's id and its selected and changeable flags, printed by toString.
 */
public class InstallationComponentSetup
{
    private final String id;
    private boolean selected;
    public boolean changeable = true;

    public InstallationComponentSetup(String id, boolean selected)
    {
        this.id = id;
        this.selected = selected;
    }

    public String getId()
    {
        return id;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setChangeable(boolean changeable)
    {
        this.changeable = changeable;
    }

    public String toString()
    {
        return id + "(selected=" + selected + ", changeable=" + changeable + ")";
    }
}
