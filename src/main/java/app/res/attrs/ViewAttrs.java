/*
 * Two public constant id arrays, two entries for dialogs and seven for bottom sheets, kept in
 * fixed order.
 */
package app.res.attrs;

/** Styleable attribute id arrays. */
public abstract class ViewAttrs {
   public static final int[] dialogAttrs = {
      2130969028,
      2130969368
   };
   public static final int[] bottomSheetAttrs = {
      16842931,
      2130969043,
      2130969044,
      2130969045,
      2130969090,
      2130969099,
      2130969100
   };

}
