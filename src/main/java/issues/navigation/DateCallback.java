/*
 * Defines a single-method callback that receives one Date value.
 */
package issues.navigation;

import java.util.Date;

public interface DateCallback {
    void accept(Date date);
}
