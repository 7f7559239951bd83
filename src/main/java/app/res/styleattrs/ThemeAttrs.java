package app.res.styleattrs;

import android.content.Context;
import android.util.TypedValue;

/** Styleable attribute id array. */
public abstract class ThemeAttrs {
   /**
    * Each entry is a resource id. The position of an entry is its attribute index, so order
    * matters.
    */
   public static final int[] themeAttrs = {
      16842948,
      16842987,
      16842993,
      2130968915,
      2130968916,
      2130968917,
      2130968918,
      2130968919,
      2130969042,
      2130969290,
      2130969349,
      2130969355
   };

   /**
    * The value of attr in the context's theme, or null when the theme does not define it.
    */
   public static TypedValue resolveAttr(Context context, int attr) {
      TypedValue value = new TypedValue();
      if (context.getTheme().resolveAttribute(attr, value, true)) {
         return value;
      }
      return null;
   }
}
