package app.res.styleattrs;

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

}
