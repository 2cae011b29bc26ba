/*
 * Class with no fields or methods beyond the implicit default constructor.
 */
package model;

public class EmptyBody {
}
