/*
 * Adds only a fixed int id, set once at construction, to BaseParamHolder.
 */
package app.ui;

import app.param.BaseParamHolder;

public final class ParamHolder extends BaseParamHolder {
   public final int id;

   public ParamHolder(final int id) {
      super();
      this.id = id;
   }
}
