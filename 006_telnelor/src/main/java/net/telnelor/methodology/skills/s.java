/*
 * An empty public class in the skills package, with no fields, methods or behavior.
 */
package net.telnelor.methodology.skills;

public class s {

}
