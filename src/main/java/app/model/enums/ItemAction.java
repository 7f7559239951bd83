/*
 * Names seven item actions, from ADD through LEAVE, in ordinal order.
 */
package app.model.enums;

public enum ItemAction {
   ADD,
   MOVE,
   COPY,
   DELETE,
   UPDATE,
   DUPLICATE,
   LEAVE
}
