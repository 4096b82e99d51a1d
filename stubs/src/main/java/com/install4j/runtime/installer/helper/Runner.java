// Stand-in of the install4j host, not install4j itself: builds an installer context from the
// command line, runs the named scripts and helpers on it in order and prints what they leave.
package com.install4j.runtime.installer.helper;

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Arguments: NAME=VALUE, NAME$Long=N, NAME$Boolean=B (installer variables), compiler:NAME=VALUE,
 * component:ID=true|false, form:ID=true|false, --update, --console, and targets
 * I4jScript_Internal_NNN or I4jScript_Internal_0.METHOD:V1,V2,...
 */
public class Runner
{
    public static void main(String[] args) throws Exception
    {
        InstallerContext context = new InstallerContext();
        FormEnvironment form = new FormEnvironment();
        List<String> targets = new ArrayList<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String name = arg.substring(0, Math.max(eq, 0)), value = arg.substring(eq + 1);
            if (arg.equals("--update")) {
                context.update = true;
            } else if (arg.equals("--console")) {
                context.console = true;
            } else if (arg.startsWith("I4jScript_Internal_")) {
                targets.add(arg);
            } else if (name.startsWith("compiler:")) {
                context.compilerVariables.put(name.substring(9), value);
            } else if (name.startsWith("component:")) {
                context.components.put(name.substring(10), new InstallationComponentSetup(name.substring(10), Boolean.parseBoolean(value)));
            } else if (name.startsWith("form:")) {
                form.components.add(new FormComponent(name.substring(5), Boolean.parseBoolean(value)));
            } else if (name.endsWith("$Long")) {
                context.setVariable(name.substring(0, name.length() - 5), Long.valueOf(value));
            } else if (name.endsWith("$Boolean")) {
                context.setVariable(name.substring(0, name.length() - 8), Boolean.valueOf(value));
            } else if (eq > 0) {
                context.setVariable(name, value);
            } else {
                throw new IllegalArgumentException("not understood: " + arg);
            }
        }
        for (String target : targets) {
            System.out.println(target + " -> " + call(target, context, form));
        }
        System.out.println("variables: " + context.variables);
        System.out.println("response-file variables: " + context.responseFileVariables);
        System.out.println("components: " + context.getInstallationComponents());
        System.out.println("form components: " + form.components);
    }

    /**
     * Calls a script through evaluate, with the arguments its eval takes, or a static helper of
     * I4jScript_Internal_0 with the values after the colon.
     */
    public static Object call(String target, InstallerContext context, FormEnvironment form) throws Exception
    {
        int dot = target.indexOf('.');
        Class<?> type = Class.forName("com.install4j.script." + (dot < 0 ? target : target.substring(0, dot)));
        int colon = target.indexOf(':');
        String name = dot < 0 ? "eval" : target.substring(dot + 1, colon < 0 ? target.length() : colon);
        Iterator<String> next = (colon < 0 ? List.<String>of() : Arrays.asList(target.substring(colon + 1).split(",", -1))).iterator();
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                Object[] args = arguments(method.getParameterTypes(), next, context, form);
                if (dot < 0) {
                    return ((Script)type.getDeclaredConstructor().newInstance()).evaluate(args);
                }
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(target);
    }

    private static Object[] arguments(Class<?>[] types, Iterator<String> values, InstallerContext context, FormEnvironment form)
    {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (Context.class.isAssignableFrom(type)) {
                args[i] = context;
            } else if (type == FormEnvironment.class) {
                args[i] = form;
            } else if (!values.hasNext()) {
                args[i] = type == boolean.class ? Boolean.FALSE : null;
            } else if (type == FormComponent.class) {
                String id = values.next();
                args[i] = form.components.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
            } else {
                String value = values.next();
                args[i] = type == int.class ? (Object)Integer.valueOf(value) : type == long.class ? (Object)Long.valueOf(value)
                        : type == boolean.class ? (Object)Boolean.valueOf(value) : value;
            }
        }
        return args;
    }
}
