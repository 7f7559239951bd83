/*
 * Receives one finished response or error, wrapped in r_2.
 */
package app.loader;

import androidx.recyclerview.widget.r_2;

public interface ResultCallback{
    public void deliver(r_2 result);
}
