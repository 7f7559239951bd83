package app.components;

import com.google.firebase.components.ComponentFactory;

/**
 * A component whose instance is built on first request by its registrar.
 */
public final class LazyComponent {
    public final String name;
    public final ComponentFactory registrar;

    public LazyComponent(String name, ComponentFactory registrar) {
        this.name = name;
        this.registrar = registrar;
    }
}
