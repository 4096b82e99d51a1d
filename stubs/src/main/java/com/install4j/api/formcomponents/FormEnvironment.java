// Stand-in of install4j's FormEnvironment, not install4j itself: the form components of a screen.
package com.install4j.api.formcomponents;

import java.util.ArrayList;
import java.util.List;

public class FormEnvironment
{
    public final List<FormComponent> components = new ArrayList<>();

    public List<FormComponent> getFormComponents()
    {
        return components;
    }
}
