/*
 * Empty class that declares no fields or methods of its own.
 */
package dy.bean;

public class Coupon {
}
