/*
 * Three-valued setting whose constants are On, Off and Auto.
 */
package r7;

public enum c_2 {
    On,
    Off,
    Auto
}
