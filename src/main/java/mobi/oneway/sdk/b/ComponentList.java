/*
 * Holds the classes to load; the default empty array sends initialization straight to creating the
 * session.
 */
package mobi.oneway.sdk.b;

/**
 * The SDK's components, loaded at init.
 */
public final class ComponentList {
    private Class[] components = new Class[0];

    public void setComponents(Class[] components) {
        this.components = components;
    }

    public Class[] getComponents() {
        return components;
    }
}
