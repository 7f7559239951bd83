package app.model;

import java.util.ArrayList;

/**
 * A group in the template picker: a report ({@link #name} holds its id, {@link #notes} its name)
 * and the templates linked to it ({@link #items}, of {@link Template}).
 */
public final class Draft {
    public String name;
    public String notes;
    public ArrayList items = new ArrayList();

    public Draft() {
    }
}
