// Stand-in of install4j's FormComponent, not install4j itself: a form component with an id.
package com.install4j.api.formcomponents;

public class FormComponent
{
    public final String id;
    public boolean enabled;

    public FormComponent(String id, boolean enabled)
    {
        this.id = id;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String toString()
    {
        return id + "(enabled=" + enabled + ")";
    }
}
